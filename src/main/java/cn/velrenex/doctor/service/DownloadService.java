/*
 * Downloads an APK from the URL passed in the APK_DOWNLOAD_URL extra and saves it as update.apk in
 * the app's external downloads folder, or in the internal files folder when that is unavailable.
 * When the download finishes it hands the file to the system package installer. While it runs,
 * progress appears as an ongoing notification under NOTIFY_ID. On success that notification is
 * cancelled; on failure it is replaced by a failure notice and the partial file is deleted.
 * builder() creates every notification with the app name as its title, and the response body is
 * closed on every path.
 */
package cn.velrenex.doctor.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.NotificationUtil;
import cn.velrenex.doctor.util.http.retrofithttp.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包：通知栏显示进度，下载完成后打开安装界面
 */
public class DownloadService extends IntentService {

    /**
     * Key under which callers put the download URL. An intent without it, or with an empty value,
     * makes onHandleIntent return before touching the file or the notifications.
     */
    public static final String APK_DOWNLOAD_URL = "apk_download_url";
    /**
     * One ID shared by the progress and failure notifications, so each post replaces the previous
     * one and a single cancel removes it.
     */
    private static final int NOTIFY_ID = 0x4d4c;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(APK_DOWNLOAD_URL);
        if (TextUtils.isEmpty(url)) return;
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String title = getString(R.string.app_name);
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files folder is the fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        // The name is fixed, so each download overwrites the previous package.
        File apk = new File(dir, "update.apk");
        Response response = null;
        try {
            // execute() blocks until the response arrives; onHandleIntent already runs on the
            // IntentService worker thread.
            response = OkHttpClientManager.getOkhttp().newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx status is thrown so the catch block treats it like a network error: it
            // deletes the partial file and shows the failure notice.
            if (!response.isSuccessful()) throw new Exception("HTTP " + response.code());
            // contentLength is -1 when the server sends no length. The total <= 0 checks below
            // then keep percent at 0 and make the progress bar indeterminate.
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Multiplying before dividing keeps the integer result exact: 3,000,000 of
                // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // The notification is re-posted only when the whole percent changes, so there are
                // about 101 posts instead of one per 8 KB read.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    nm.notify(NOTIFY_ID, builder(title).setContentText("正在下载 " + percent + "%")
                            .setProgress(100, percent, total <= 0).setOngoing(true).build());
                }
            }
            // The stream is closed before the installer starts, so every byte has been written
            // when the file is read.
            out.close();
            nm.cancel(NOTIFY_ID);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // From Android 7 a file: URI may not leave the app; the installer reads the package through the FileProvider
            Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "cn.velrenex.doctor.fileprovider", apk) : Uri.fromFile(apk);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because a Service has no activity task to start into; the read
            // grant lets the installer open the FileProvider URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            apk.delete();
            // Auto-cancel lets the user dismiss the failure notice by tapping it.
            nm.notify(NOTIFY_ID, builder(title).setContentText("下载失败").setAutoCancel(true).build());
        } finally {
            // The body is closed whether the download finished, failed on its status or threw
            // midway.
            if (response != null) response.body().close();
        }
    }

    /**
     * On API 26 and later the channel ID from NotificationUtil is used; if that ID is null, the
     * builder falls back to the constructor without a channel.
     */
    private Notification.Builder builder(String title) {
        String channelId = NotificationUtil.createNotificationChannel(this);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 && channelId != null
                ? new Notification.Builder(this, channelId) : new Notification.Builder(this);
        return builder.setContentTitle(title).setSmallIcon(R.drawable.logo_white_new);
    }
}
