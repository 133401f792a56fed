/*
 * LitePal row that holds a local view count per article: the article id, a count and a time.
 * Extending LitePalSupport gives each instance save and delete operations, and the three private
 * fields map to columns.
 */
package com.galravio.module_base.Bean.litePalTable;

import org.litepal.crud.LitePalSupport;

/**
 * 浏览数量 (本地, 待上报)
 */
public class BrowseTable extends LitePalSupport {

    private String newsId;
    private int num;
    private long time;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
