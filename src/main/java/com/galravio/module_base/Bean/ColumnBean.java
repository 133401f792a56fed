/*
 * Response envelope for the column list: the reply's status and desc plus one ColumnChildBean as
 * data, which in turn nests child columns and scripts.
 */
package com.galravio.module_base.Bean;

/**
 * 栏目及其子栏目 (column/list)
 */
public class ColumnBean {

    private int status;
    private String desc;
    private ColumnChildBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ColumnChildBean getData() {
        return data;
    }

    public void setData(ColumnChildBean data) {
        this.data = data;
    }
}
