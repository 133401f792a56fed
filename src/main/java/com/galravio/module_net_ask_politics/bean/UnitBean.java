/*
 * Holds one unit row: an id, a display name and a head image path, with only getters and setters.
 */
package com.galravio.module_net_ask_politics.bean;

/**
 * 问政单位 (politics/unit 的 data.list 条目)
 */
public class UnitBean {
    /**
     * AllUnitFragment sends this id, together with the name and status, to the unit details page
     * when the row is tapped.
     */
    private String politicsUnitId;
    private String politicsUnitName;
    private String headPath;

    public String getPoliticsUnitId() {
        return politicsUnitId;
    }

    public void setPoliticsUnitId(String politicsUnitId) {
        this.politicsUnitId = politicsUnitId;
    }

    public String getPoliticsUnitName() {
        return politicsUnitName;
    }

    public void setPoliticsUnitName(String politicsUnitName) {
        this.politicsUnitName = politicsUnitName;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }
}
