/*
 * Downloads a file over HTTP into a folder of external storage and then hands it to the system
 * package installer. One shared instance holds the OkHttpClient and the last downloaded file.
 * download runs asynchronously on OkHttp's thread and reports progress, failure or success to the
 * listener. installAPK uses the file that download recorded, so it must be called after
 * onDownloadSuccess; until then mFile is still null.
 */
package com.zenlalor.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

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
 * Downloads the update into a folder of external storage and installs it. The listener is called
 * on the download thread, not the main thread.
 */
public class DownloadUtil {

    private static final DownloadUtil sInstance = new DownloadUtil();
    private final OkHttpClient mClient = new OkHttpClient();
    /** The last file downloaded, which installAPK installs. */
    private volatile File mFile;

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /** progress: percent downloaded, 0 to 100. */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static DownloadUtil get() {
        return sInstance;
    }

    /**
     * The installed app's versionCode, 0 if it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Passing 0 as the flags reads the basic package info, which is enough for
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Saves url into saveDir (a folder of external storage) under the url's file name.
     */
    public void download(String url, String saveDir, final OnDownloadListener listener) {
        // saveDir is relative to the external storage root, so "apk" becomes <root>/apk.
        final File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported as a failure, and the response is
                // closed here because the finally block below is never reached on this path.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                dir.mkdirs();
                // The file name is the last path segment of the request that produced this
                // response (after any redirects), so ".../files/app.apk" gives "app.apk". A URL
                // ending in "/" has an empty last segment, which falls back to update.apk.
                String name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
                File file = new File(dir, name.isEmpty() ? "update.apk" : name);
                // contentLength is -1 when the server sends no length, so progress is skipped and
                // only success or failure is reported.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps the percent exact in long
                            // arithmetic: 4096 bytes of 10000 gives 409600 / 10000 = 40.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    response.close();
                }
                // mFile is set only after the whole body is written, so a failed download leaves
                // the previous file in place.
                mFile = file;
                listener.onDownloadSuccess();
            }
        });
    }

    /**
     * Asks the system to install the last downloaded file, handed over through the FileProvider.
     */
    public void installAPK(Activity activity) {
        // The authority must match a FileProvider declared under that name, or getUriForFile
        // throws. The read grant lets the installer open the content Uri.
        Uri uri = FileProvider.getUriForFile(activity, "com.zenlalor.fileProvider", mFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
