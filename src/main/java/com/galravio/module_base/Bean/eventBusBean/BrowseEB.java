/*
 * EventBus payload carrying one article id whose view count changed; the id is null until set.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * 浏览数量变化 (id 为稿件的 releaseSourceId)
 */
public class BrowseEB {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
