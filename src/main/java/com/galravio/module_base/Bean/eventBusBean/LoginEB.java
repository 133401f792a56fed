/*
 * EventBus payload with a single int login status; a new instance reads 0, the logged-out value,
 * until set.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * 登录状态 : 1 已登录 / 0 已退出
 */
public class LoginEB {

    private int loginStatus;

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
