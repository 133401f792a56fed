/*
 * Lazily created singleton that wraps two OkHttp clients for JSON POSTs, a streamed file download
 * and a multipart upload with progress. Every request is enqueued, and each result, progress value
 * or error is reposted through a main-looper Handler, so listeners run on the UI thread.
 * Request-building errors such as a malformed URL are caught and reported through the same failure
 * callbacks instead of being thrown. POST and upload pass the response body string to OnSuccess as
 * received, while download reports a non-2xx status as a failure.
 */
package com.galravio.module_base.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galravio.module_base.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 网络请求 : JSON POST / 下载 / 多文件上传, 回调均在主线程
 */
public class OkhttpUtils {

    /**
     * Content type for the JSON bodies built in post.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkhttpUtils instance;
    /**
     * Bound to the main looper; every listener callback in this class is posted through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    // 10秒超时
    private final OkHttpClient client10 = client.newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized OkhttpUtils getInstener() {
        if (instance == null) {
            instance = new OkhttpUtils();
        }
        return instance;
    }

    public void doPostJson(String url, Map<String, Object> params, OnNetListener listener) {
        post(client, url, params, listener);
    }

    public void doPostJson10(String url, Map<String, Object> params, OnNetListener listener) {
        post(client10, url, params, listener);
    }

    private void post(OkHttpClient httpClient, String url, Map<String, Object> params, OnNetListener listener) {
        // Null params are sent as an empty JSON object, "{}".
        String json = GsonUtils.getInstance().toJson(params == null ? new HashMap<>() : params);
        Request request;
        try {
            // Request.Builder.url throws for an invalid URL; catching it here turns that into an
            // OnFailed callback.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (Exception e) {
            failed(listener, e);
            return;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read on OkHttp's worker thread; only the delivery of the string
                    // is moved to the main thread.
                    String body = response.body().string();
                    succeeded(listener, body);
                } catch (IOException e) {
                    failed(listener, e);
                } finally {
                    // Closing the response releases its connection on both the success and the
                    // error path.
                    response.close();
                }
            }
        });
    }

    /**
     * 下载文件到 dir/fileName
     */
    public void download(String url, String dir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            downloadFailed(listener, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                try (InputStream in = response.body().byteStream()) {
                    // The status check sits inside try-with-resources, so the body stream is still
                    // closed when a non-2xx status aborts the download.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates dir and any missing parent directories before the output stream is
                    // opened.
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // at 0.
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (OutputStream out = new FileOutputStream(file)) {
                        for (int len; (len = in.read(buf)) != -1; ) {
                            out.write(buf, 0, len);
                            sum += len;
                            // For example, total 200000 and sum 100000 give 50; one callback is
                            // posted per chunk read, so the same percent can arrive several times.
                            final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    // Posted after the output stream has closed and after all progress posts,
                    // since the Handler runs them in order, so the file is complete when
                    // onDownloadSuccess runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    // Catches the status IOException as well as any read, write or directory
                    // error.
                    downloadFailed(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 多文件上传 : textParams 为表单字段, files 每项 {fileName:String, filePath:Uri}
     */
    public void upLoadFiles(Context context, String url, Map<String, String> textParams, List<Map<String, Object>> files,
                            OnNetListener listener, OnUpFileListener upFileListener) {
        // FORM makes the body multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : textParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        try {
            for (Map<String, Object> file : files) {
                // Each entry must hold a Uri under "filePath" and a String under "fileName"; a
                // wrong type throws a ClassCastException, which the outer catch reports through
                // upFileFailed.
                Uri uri = (Uri) file.get("filePath");
                String type = context.getContentResolver().getType(uri);
                byte[] bytes;
                // Each file is read fully into memory before the request body is built.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bytes = readAll(in);
                }
                builder.addFormDataPart("file", (String) file.get("fileName"),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), bytes));
            }
        } catch (Exception e) {
            upFileFailed(upFileListener, listener, e);
            return;
        }
        MultipartBody body = builder.build();
        // Wraps the multipart body so the upload reports progress as it is written in 8 KB chunks.
        RequestBody progressBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                okio.Buffer buffer = new okio.Buffer();
                // The whole body is serialized into memory first so its total size is known, then
                // drained to the network sink.
                body.writeTo(buffer);
                long total = buffer.size();
                long sent = 0;
                while (!buffer.exhausted()) {
                    long n = Math.min(8192, buffer.size());
                    sink.write(buffer, n);
                    sent += n;
                    // For example, a total of 16384 bytes gives 50 after the first 8192-byte chunk
                    // and 100 after the second.
                    final int progress = (int) (sent * 100 / total);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            upFileListener.onUpFileing(progress);
                        }
                    });
                }
            }
        };
        client.newCall(new Request.Builder().url(url).post(progressBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported to both listeners.
                upFileFailed(upFileListener, listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    // Success goes only to the OnNetListener; upFileListener receives progress and
                    // failures.
                    succeeded(listener, result);
                } catch (IOException e) {
                    failed(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failed(final OnNetListener listener, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnFailed(e);
            }
        });
    }

    private void succeeded(final OnNetListener listener, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnSuccess(body);
            }
        });
    }

    private void downloadFailed(final OnDownloadListener listener, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(e);
            }
        });
    }

    /**
     * Posts the upload failure first, then the general failure, so both run on the main thread in
     * that order.
     */
    private void upFileFailed(final OnUpFileListener upFileListener, OnNetListener listener, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                upFileListener.onUpFileFailed(e);
            }
        });
        failed(listener, e);
    }

    /**
     * Reads until end of stream into a growing buffer and returns all the bytes read.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int len; (len = in.read(buf)) != -1; ) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
