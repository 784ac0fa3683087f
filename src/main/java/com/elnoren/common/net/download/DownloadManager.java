/*
 * Downloads a file over HTTP with its own OkHttpClient, streams it to disk and reports percentage
 * progress, the finished File or a failure to a DownloadListener. Both methods enqueue the call,
 * so the listener runs on OkHttp's background threads, not the Android main thread. downloadFile
 * names the file after the last URL segment, while downloadFileWithName takes the name from the
 * caller. Otherwise both create the directory, reject a non-2xx status, copy in 2048-byte chunks,
 * flush and report success.
 */
package com.elnoren.common.net.download;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private static DownloadManager instance;

    /**
     * This client has none of the cache, interceptors or timeouts that RetrofitClient configures,
     * so OkHttp's defaults apply.
     */
    private final OkHttpClient client = new OkHttpClient();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {

        if (instance == null) {

            synchronized (DownloadManager.class) {

                if (instance == null) {
                    instance = new DownloadManager();
                }

            }

        }

        return instance;

    }

    public void downloadFile(String fileUrl, String savePath, DownloadListener listener) {

        // An empty or null URL returns at once without calling the listener, so the caller gets no
        // callback at all.
        if (StringUtils.isEmpty(fileUrl)) {
            return;
        }

        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;

                // ensureDirectory runs before the try block, so an IOException it throws leaves
                // onResponse without reaching listener.onFailure.
                String path = ensureDirectory(savePath);

                try {
                    is = response.body().byteStream();
                    // An error status such as 404 is a failed download, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Content length from the body; it is -1 when unknown, and then no progress
                    // is reported.
                    long total = response.body().contentLength();
                    File file = new File(path, getFileName(fileUrl));
                    // FileOutputStream truncates an existing file of the same name, so a repeat
                    // download overwrites it.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int progress;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes so far, truncated: with total 10,000 it is 20 after
                        // 2048 bytes and 40 after 4096. It is computed before the total check but
                        // only sent when the length is known.
                        progress = (int) (sum * 1.0f / total * 100);
                        if (total > 0) {
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    listener.onSuccess(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure();
                } finally {
                    // Each stream is closed on its own and its close error ignored, so one failing
                    // close does not stop the other.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

        });

    }

    /**
     * Same steps as downloadFile, except the file name comes from the caller instead of the URL.
     */
    public void downloadFileWithName(String fileUrl, String fileName, String savePath, DownloadListener listener) {

        if (StringUtils.isEmpty(fileUrl)) {
            return;
        }

        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;

                String path = ensureDirectory(savePath);

                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    File file = new File(path, fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int progress;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        progress = (int) (sum * 1.0f / total * 100);
                        if (total > 0) {
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    listener.onSuccess(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

        });

    }

    /**
     * Returns savePath as an absolute path. mkdirs returns false when the directory already
     * exists, and createNewFile then finds the existing path and leaves it unchanged.
     */
    private String ensureDirectory(String savePath) throws IOException {

        File dir = new File(savePath);

        if (!dir.mkdirs()) {
            dir.createNewFile();
        }

        return dir.getAbsolutePath();

    }

    @NonNull
    public String getFileName(String url) {
        // Takes the text after the last slash, so a/b/app.apk gives app.apk and a/b/app.apk?v=2
        // gives app.apk?v=2; a string without a slash is returned whole.
        int separatorIndex = url.lastIndexOf("/");
        return (separatorIndex < 0) ? url : url.substring(separatorIndex + 1);
    }

    public interface DownloadListener {

        /**
         * Receives a whole-number percentage, only when the response reports its length, and
         * possibly several times in a row with the same value.
         */
        void onProgress(int progress);

        void onSuccess(File realFile);

        void onFailure();
    }

}
