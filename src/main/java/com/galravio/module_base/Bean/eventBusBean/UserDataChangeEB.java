/*
 * EventBus payload that pairs the name of a changed user field with its new value, both as
 * strings.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * 用户资料变化: type 为 UserHead / UserNickName / UserInfo / UserEmail / qqOpenId / weCatOpenId
 */
public class UserDataChangeEB {

    /**
     * Defaults to empty rather than null, so receivers can call equals on it or switch on it
     * without a null check; a switch on a null string would throw. The value field has no default.
     */
    private String userDataChangeType = "";
    private String userDataChangeValue;

    public String getUserDataChangeType() {
        return userDataChangeType;
    }

    public void setUserDataChangeType(String userDataChangeType) {
        this.userDataChangeType = userDataChangeType;
    }

    public String getUserDataChangeValue() {
        return userDataChangeValue;
    }

    public void setUserDataChangeValue(String userDataChangeValue) {
        this.userDataChangeValue = userDataChangeValue;
    }
}
