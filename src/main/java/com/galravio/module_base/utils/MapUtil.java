/*
 * Collects key/value pairs into a HashMap through chained calls.
 */
package com.galravio.module_base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数构建 (每次 getInstance 返回新的构建器)
 */
public class MapUtil {

    private final Map<String, Object> map = new HashMap<>();

    public static MapUtil getInstance() {
        return new MapUtil();
    }

    public MapUtil addParms(String key, Object value) {
        // Adding the same key twice keeps only the last value.
        map.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        // Returns the builder's own map, not a copy.
        return map;
    }
}
