// Stand-in for LitePal's LitePalSupport (org.litepal.crud), which no registry serves: the model base class; save() and updateAll() write to the model's SQLite table.
package org.litepal.crud;

import android.content.ContentValues;
import android.util.Log;

import org.litepal.Tables;

public class LitePalSupport {
    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the row, or updates it if it was saved or found before; false on a database error. */
    public boolean save() {
        try {
            ContentValues cv = Tables.values(this, false);
            String table = Tables.table(getClass());
            if (baseObjId > 0 && Tables.db(getClass()).update(table, cv, "id = ?", new String[]{"" + baseObjId}) > 0) return true;
            long id = Tables.db(getClass()).insertOrThrow(table, null, cv);
            Tables.assignId(this, id);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Updates the matching rows with this model's fields that hold a non-default value, as LitePal does; returns the row count. */
    public int updateAll(String... conditions) {
        ContentValues cv = Tables.values(this, true);
        return cv.size() == 0 ? 0 : Tables.db(getClass()).update(Tables.table(getClass()), cv, Tables.clause(conditions), Tables.args(conditions));
    }
}
