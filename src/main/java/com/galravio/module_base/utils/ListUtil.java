/*
 * Provides a fluent builder that collects objects into a list, and a deep copy that goes through
 * Java serialization.
 */
package com.galravio.module_base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表构建 / 深拷贝
 */
public class ListUtil {

    /**
     * Each builder owns its own list, and getInstance always creates a new builder, so separate
     * builders never share entries.
     */
    private final List<Object> list = new ArrayList<>();

    // 每次返回新的构建器
    public static ListUtil getInstance() {
        return new ListUtil();
    }

    public ListUtil addParam(Object o) {
        list.add(o);
        return this;
    }

    @SuppressWarnings("rawtypes")
    public List build() {
        // Returns the builder's own list, not a copy, so later addParam calls show up in lists
        // already returned.
        return list;
    }

    /**
     * 深拷贝 (元素须实现 Serializable)
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> depCopy(List<T> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            // src is wrapped in an ArrayList first, so the copy comes back as an ArrayList
            // whatever type src was. A null src fails inside the try and surfaces as an
            // IllegalStateException.
            out.writeObject(new ArrayList<>(src));
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            // Reading the bytes back creates new element objects. Any element that is not
            // serializable makes this method throw IllegalStateException.
            return (List<T>) in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
