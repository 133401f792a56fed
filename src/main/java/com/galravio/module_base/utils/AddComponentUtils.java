/*
 * Turns a column tree into the flat component list that a list adapter shows. getDataList walks
 * the tree depth-first and keeps each column that has scripts. scriptsList2ColumnChildBean then
 * copies each kept column into a fresh bean without children. The first step returns the original
 * column objects, still linked to their children. The second step detaches the result from the
 * source tree, so callers usually run both in that order.
 */
package com.galravio.module_base.utils;

import com.galravio.module_base.Bean.ColumnChildBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件拼接: 栏目树 -> 组件列表 (ComponentRecAdapter 的数据源).
 * 一个组件 = 一个栏目: 标题 columnName, 样式 columnStyle, 内容 scripts (按 releaseStyle 显示)
 */
public class AddComponentUtils {

    private static final AddComponentUtils instance = new AddComponentUtils();

    public static AddComponentUtils getInstance() {
        return instance;
    }

    /**
     * 按顺序展开栏目树: 有稿件的栏目成为一个组件, 再展开其子栏目; 既无稿件也无子栏目的栏目略过
     */
    public List<ColumnChildBean> getDataList(List<ColumnChildBean> columns) {
        List<ColumnChildBean> result = new ArrayList<>();
        // A null list gives an empty, non-null result, so recursion and callers never need a null
        // check.
        if (columns == null) {
            return result;
        }
        for (ColumnChildBean column : columns) {
            if (column == null) {
                continue;
            }
            if (column.getScripts() != null && !column.getScripts().isEmpty()) {
                // The parent is added before its children, giving pre-order. For example,
                // A(scripts) with children B(scripts) and C(no scripts, child D with scripts)
                // yields [A, B, D].
                result.add(column);
            }
            if (column.getChildren() != null && !column.getChildren().isEmpty()) {
                result.addAll(getDataList(column.getChildren()));
            }
        }
        return result;
    }

    /**
     * 整理为显示用的组件列表 (新列表, 新对象): 每个组件复制栏目信息和稿件列表, 不带子栏目; 无稿件的组件去掉
     */
    public List<ColumnChildBean> scriptsList2ColumnChildBean(List<ColumnChildBean> components) {
        List<ColumnChildBean> result = new ArrayList<>();
        if (components == null) {
            return result;
        }
        for (ColumnChildBean component : components) {
            // Null entries and entries with null or empty scripts are skipped, so only components
            // with something to show survive.
            if (component == null || component.getScripts() == null || component.getScripts().isEmpty()) {
                continue;
            }
            ColumnChildBean bean = new ColumnChildBean();
            bean.setColumnId(component.getColumnId());
            bean.setColumnName(component.getColumnName());
            bean.setColumnStyle(component.getColumnStyle());
            bean.setColumnWebUrl(component.getColumnWebUrl());
            // The scripts list is a new ArrayList, so changing its membership does not touch the
            // source column. The script objects themselves are the same references.
            bean.setScripts(new ArrayList<>(component.getScripts()));
            result.add(bean);
        }
        return result;
    }
}
