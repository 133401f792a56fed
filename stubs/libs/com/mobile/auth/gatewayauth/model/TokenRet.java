// Stand-in for Alibaba number auth's TokenRet (com.mobile.auth.gatewayauth.model), which no registry serves: the result JSON's bean (fastjson target).
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code, msg, token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
