/*
 * Wraps a single Gson instance to parse JSON into a generic map or a given class, and to serialize
 * objects.
 */
package com.galravio.module_base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson : JSON 数字解析为 Double
 */
public class GsonUtils {

    private static final GsonUtils instance = new GsonUtils();
    /**
     * One Gson object, created with default settings, is shared by every call through the
     * singleton.
     */
    private final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        return instance;
    }

    public Map<String, Object> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the Map<String, Object> generic type at runtime,
        // so objects become maps and numbers become Double.
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public <T> T json2Bean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
