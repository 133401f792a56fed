/*
 * Holds a response whose data is a list of unit categories, each an id and a display name, with
 * plain getters and setters and no other logic.
 */
package com.galravio.module_net_ask_politics.bean;

import java.util.List;

/**
 * 单位分类 (politics/unitclassify)
 */
public class AllUnitsTitleBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Neither field is checked when set, so a missing value reads back as null.
     */
    public static class DataBean {
        private String unitClassifyId;
        private String unitClassifyName;

        public String getUnitClassifyId() {
            return unitClassifyId;
        }

        public void setUnitClassifyId(String unitClassifyId) {
            this.unitClassifyId = unitClassifyId;
        }

        public String getUnitClassifyName() {
            return unitClassifyName;
        }

        public void setUnitClassifyName(String unitClassifyName) {
            this.unitClassifyName = unitClassifyName;
        }
    }
}
