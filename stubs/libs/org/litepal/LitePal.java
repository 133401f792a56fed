// Stand-in for LitePal (org.litepal), which no registry serves: stores model rows in SQLite for real, a table per model class (see Tables).
package org.litepal;

import java.util.List;

public class LitePal {
    public static void initialize(android.content.Context context) {
        Tables.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** {@code where("newsid = ?", id)}: a condition with ? placeholders, then their values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Tables.query(modelClass, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.db(modelClass).delete(Tables.table(modelClass), Tables.clause(conditions), Tables.args(conditions));
    }
}
