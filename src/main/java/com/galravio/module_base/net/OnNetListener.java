/*
 * Delivers a request's response body as text, or the exception that made it fail.
 */
package com.galravio.module_base.net;

/**
 * 网络请求回调 (主线程)
 */
public interface OnNetListener {
    void OnSuccess(String result);

    void OnFailed(Exception e);
}
