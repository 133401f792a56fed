// Stand-in for LitePal's FluentQuery (org.litepal), which no registry serves: the query LitePal.where(...) starts.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The matching rows of the model's table, in insertion order. */
    public <T> List<T> find(Class<T> modelClass) {
        return Tables.query(modelClass, conditions);
    }
}
