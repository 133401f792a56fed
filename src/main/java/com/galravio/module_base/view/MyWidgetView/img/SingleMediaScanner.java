/*
 * Asks the media scanner to index one file: the constructor connects with the application context,
 * the connected callback scans the file's absolute path with the MIME type left to the scanner,
 * and the completion callback disconnects, so each instance handles one scan.
 */
package com.galravio.module_base.view.MyWidgetView.img;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 通知相册扫描单个文件 : 创建即开始扫描, 扫描完断开
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final File file;

    public SingleMediaScanner(Context context, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
