// Part of the LitePal stand-in (org.litepal), which no registry serves: the SQLite work behind LitePal, FluentQuery and LitePalSupport (not a LitePal API).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One table per model class, named after its simple name, lower-cased; an id column plus a column per field. */
public final class Tables {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> ready = new HashSet<>();

    private Tables() {
    }

    /** A new start (a new Application) drops the previous database handle. */
    static synchronized void init(Context c) {
        if (db != null) db.close();
        db = null;
        ready.clear();
        context = c;
    }

    /** The database, with the model's table created or given its missing columns. */
    public static synchronized SQLiteDatabase db(Class<?> model) {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        // Always opens the file litepal.db, whereas LitePal takes the database name and version
        // from litepal.xml.
        if (db == null) db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        // The schema is not upgraded by version as LitePal does: on each model's first use after
        // init, missing columns are added, and columns of removed or retyped fields are left as
        // they are.
        if (ready.add(model)) {
            String table = table(model);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Map.Entry<String, Field> e : columns(model).entrySet())
                if (!have.contains(e.getKey()))
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + e.getKey() + " " + sqlType(e.getValue().getType()));
        }
        return db;
    }

    public static String table(Class<?> model) {
        return model.getSimpleName().toLowerCase();
    }

    /** Lower-cased field name to field, for non-static, non-transient fields of storable types (an "id" field is the id column). */
    static Map<String, Field> columns(Class<?> model) {
        Map<String, Field> map = new LinkedHashMap<>();
        for (Class<?> k = model; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) {
                String name = f.getName().toLowerCase();
                // Fields of other model classes or of collections get no column, so LitePal's
                // association columns and join tables are never built.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()
                        || sqlType(f.getType()) == null || name.equals("id") || map.containsKey(name)) continue;
                f.setAccessible(true);
                map.put(name, f);
            }
        return map;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Date.class ? "INTEGER" : null;
    }

    /** The model's column values; with onlySet, only those holding a non-default value (what LitePal's updateAll writes). */
    public static ContentValues values(Object model, boolean onlySet) {
        ContentValues cv = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(model.getClass()).entrySet()) {
                Object v = e.getValue().get(model);
                if (v instanceof Boolean) v = (Boolean) v ? 1 : 0;
                else if (v instanceof Date) v = ((Date) v).getTime();
                else if (v instanceof Character) v = v.toString();
                if (onlySet && (v == null || v.equals(0) || v.equals(0L) || v.equals((short) 0) || v.equals((byte) 0)
                        || v.equals(0f) || v.equals(0d) || "\0".equals(v))) continue;
                if (v == null) cv.putNull(e.getKey());
                else if (v instanceof byte[]) cv.put(e.getKey(), (byte[]) v);
                else if (v instanceof Float || v instanceof Double) cv.put(e.getKey(), ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(e.getKey(), ((Number) v).longValue());
                else cv.put(e.getKey(), v.toString());
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        return cv;
    }

    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** Sets LitePalSupport's row id (and the model's own id field, if it has one). */
    public static void assignId(Object row, long id) {
        for (Class<?> k = row.getClass(); k != null; k = k.getSuperclass())
            try {
                Field f = k.getDeclaredField(k == LitePalSupport.class ? "baseObjId" : "id");
                f.setAccessible(true);
                if (f.getType() == long.class || f.getType() == Long.class) f.set(row, id);
                else if (f.getType() == int.class || f.getType() == Integer.class) f.set(row, (int) id);
                if (k != LitePalSupport.class) continue;
                return;
            } catch (ReflectiveOperationException ignored) { // no such field at this level
            }
    }

    static <T> List<T> query(Class<T> model, String[] conditions) {
        Map<String, Field> cols = columns(model);
        List<T> out = new ArrayList<>();
        try (Cursor c = db(model).query(table(model), null, clause(conditions), args(conditions), null, null, "id")) {
            while (c.moveToNext()) {
                T row = model.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> e : cols.entrySet()) {
                    int i = c.getColumnIndex(e.getKey());
                    if (i >= 0) read(c, i, e.getValue(), row);
                }
                assignId(row, c.getLong(c.getColumnIndexOrThrow("id")));
                out.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + model.getName() + " (it needs a no-arg constructor)", e);
        }
        return out;
    }

    private static void read(Cursor c, int i, Field f, Object row) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(row, null);
        } else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(row, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(row, (byte) c.getInt(i));
        else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
        else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
        else if (t == char.class || t == Character.class) f.set(row, c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0));
        else if (t == Date.class) f.set(row, new Date(c.getLong(i)));
        else if (t == byte[].class) f.set(row, c.getBlob(i));
        else f.set(row, c.getString(i));
    }
}
