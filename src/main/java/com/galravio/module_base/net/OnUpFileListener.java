/*
 * Reports upload progress or the exception that stopped an upload; it declares no success
 * callback.
 */
package com.galravio.module_base.net;

/**
 * 文件上传进度回调 (主线程)
 */
public interface OnUpFileListener {
    void onUpFileing(int progress);

    void onUpFileFailed(Exception e);
}
