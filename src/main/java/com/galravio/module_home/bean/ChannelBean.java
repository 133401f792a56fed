/*
 * One row of the channel grid, either a section title or a channel. It carries the column span and
 * the layout that the grid adapter uses.
 */
package com.galravio.module_home.bean;

/**
 * 频道列表的一行: 标题行 (item_channel_title, titleStyle 1 我的频道 / 2 更多频道) 或频道 (item_channel)
 */
public class ChannelBean {
    private String name;
    private int spanSize;   //占几列 (共4列)
    private int layoutId;   //行布局, 也是 viewType
    private int titleStyle;

    public ChannelBean() {
    }

    /**
     * This constructor leaves titleStyle at 0, so title rows must set it separately.
     */
    public ChannelBean(String name, int spanSize, int layoutId) {
        this.name = name;
        this.spanSize = spanSize;
        this.layoutId = layoutId;
    }

    public String getName() {
        return name;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(int titleStyle) {
        this.titleStyle = titleStyle;
    }
}
