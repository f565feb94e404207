/*
 * Streams an APK over OkHttp into a file in the app's download folder. downApk keeps the
 * asynchronous call in the call field. OkHttp's worker thread writes the file, and each callback
 * is posted through mainHandler to the main looper in the order it was raised. The next downApk or
 * onDestroy cancels the held call, and IO failures of a canceled call are not reported. The file
 * name comes from the URL's last path segment, so URLs ending the same way write to one file.
 */
package com.talrivex.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Bound service that downloads a new APK. The caller binds, takes the service from the
 * DownloadBinder and calls downApk(url, callback); the callback hears, on the main thread, the
 * start, the progress in percent, and the downloaded file or the failure.
 */
public class UpdateDownloadService extends Service {

    /**
     * onPrepare comes first. Then either progress ending in onProgress(100) and onComplete, or
     * onFail, possibly after some progress. A canceled download may get neither.
     */
    public interface DownloadCallback {
        void onPrepare();

        /**
         * Sent only when the integer percent changes, and not until the end when the length is
         * unknown.
         */
        void onProgress(int progress);

        void onComplete(File file);

        void onFail(String msg);
    }

    public class DownloadBinder extends Binder {
        public UpdateDownloadService getService() {
            return UpdateDownloadService.this;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Posts every callback onto the main looper, so callbacks do not run on OkHttp's worker
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private Call call;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Downloads url into the app's download folder (one download at a time). */
    public void downApk(String url, final DownloadCallback callback) {
        if (call != null) {
            call.cancel();
        }
        final File file = new File(downloadDir(), fileName(url));
        // Posted before the URL is checked, so an invalid URL gives onPrepare and then onFail, in
        // that order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPrepare();
            }
        });
        Request request;
        try {
            // OkHttp throws IllegalArgumentException for an unparseable URL or for a scheme other
            // than http or https.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callback, "下载地址无效");
            return;
        }
        // Stored before enqueue so a later downApk or onDestroy can cancel it.
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Cancelling also arrives here as an IOException; this check keeps it from
                // reaching onFail.
                if (!c.isCanceled()) {
                    fail(callback, e.getMessage() == null ? "下载失败" : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                ResponseBody body = response.body();
                // Any status outside 200–299 or a missing body fails with the status code
                // appended, for example 404.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    fail(callback, "下载失败：" + response.code());
                    return;
                }
                // -1 when the length is unknown, which turns off the progress branch below.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // The product stays a long until after the division, because an int
                            // would overflow past about 21 MB. For example, done 1,000,000 of
                            // total 2,000,000 gives 100,000,000 / 2,000,000 = 50.
                            final int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // Removes the partial file on any error, including one caused by cancelling.
                    file.delete();
                    if (!c.isCanceled()) {
                        fail(callback, e.getMessage() == null ? "下载失败" : e.getMessage());
                    }
                    return;
                } finally {
                    // Closes the response on success, on error and on the early return alike.
                    response.close();
                }
                // onProgress(100) always precedes onComplete, even when no length was known.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(100);
                        callback.onComplete(file);
                    }
                });
            }
        });
    }

    private void fail(final DownloadCallback callback, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg);
            }
        });
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and a Downloads folder
     * under internal files is used instead. If mkdirs fails, opening the file throws and the
     * download ends in onFail.
     */
    private File downloadDir() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Ignores query and fragment: a URL ending in /files/app-2.apk?x=1 gives app-2.apk, and a URL
     * with no path segment gives update.apk.
     */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? "update.apk" : name.replace('/', '_').replace('\\', '_');
    }

    @Override
    public void onDestroy() {
        // Stops a running download when the service is destroyed; that download's IO failure is
        // then not reported.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
