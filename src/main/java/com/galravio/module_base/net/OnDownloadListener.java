/*
 * Receives a download's progress, its finished file, or the exception that ended it.
 */
package com.galravio.module_base.net;

import java.io.File;

/**
 * 下载回调 (主线程)
 */
public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    void onDownloading(int progress);

    void onDownloadFailed(Exception e);
}
