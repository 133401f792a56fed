/*
 * Immutable description of a mine-page button: an int image id, a label and an int type, set once
 * in the constructor and exposed through getters only.
 */
package com.galravio.module_base.Bean;

/**
 * 我的页面按钮
 */
public class MineBottomBean {

    private int img;
    private String name;
    private int type;

    public MineBottomBean(int img, String name, int type) {
        this.img = img;
        this.name = name;
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
