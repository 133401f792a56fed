/*
 * EventBus payload naming a subscription account and whether it was followed or unfollowed.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * 订阅状态变化: flag 1 关注 / 2 取消关注
 */
public class SubscriptionStatusEB {

    private String subscriptionNumberId;
    /**
     * Defaults to 0, which is neither 1 nor 2, so an unset flag stands for neither state.
     */
    private int flag;

    public String getSubscriptionNumberId() {
        return subscriptionNumberId;
    }

    public void setSubscriptionNumberId(String subscriptionNumberId) {
        this.subscriptionNumberId = subscriptionNumberId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
