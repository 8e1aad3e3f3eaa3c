/*
 * Static helpers used across the app. They cover null-safe collection and string checks,
 * dp-to-pixel conversion and screen size, network, process and device queries, and turning
 * timestamps into display text. They also resolve picked content URIs to file paths, decode scaled
 * bitmaps and show a confirm-then-dial dialog. No method keeps state between calls, and several
 * only delegate to StatisticsUtil, BitmapUtil or AliyunSendData.ActivityUtil. Many methods that
 * touch files, system services or parsing catch their exceptions and return a neutral value such
 * as false, true, null, 0 or an empty string.
 */
package cn.velrenex.doctor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import totem.content.Preferences;

/**
 * 常用静态方法
 */
public class BaseUtil {

    /** 客服电话 */
    public static final String SERVICE_PHONE = "010-55501234";

    // ---------------- 集合、字符串 ----------------

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isArrayNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /** 把 src 中的 from 全部替换为 to */
    public static String replace(String from, String to, String src) {
        // A null src or from returns src unchanged; a null to deletes each occurrence, so
        // replace("-", null, "a-b-c") gives "abc".
        if (src == null || from == null) return src;
        return src.replace(from, to == null ? "" : to);
    }

    /** 去掉空格、制表符和换行 */
    public static String replaceBlank(String str) {
        // A null input gives "" rather than null. \s already matches spaces, tabs and line breaks,
        // so "a b\n" becomes "ab".
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    /** 是否全部由数字组成 */
    public static boolean isNumeric(String str) {
        // Only ASCII digits count: null, "", "-1" and "1.5" all give false.
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    public static String makeMD5(String str) {
        // A null input is hashed as the empty string.
        return StatisticsUtil.getMd5(str == null ? "" : str);
    }

    // ---------------- 尺寸 ----------------

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getImageStyle(int width, int height) {
        return BitmapUtil.getImageStyle(width, height);
    }

    // ---------------- 网络、应用、系统 ----------------

    public static boolean isNetWorkConnected(Context context) {
        // A null context, a missing ConnectivityManager or no active network all give false.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 应用是否还有任务（界面）在运行 */
    @SuppressWarnings("deprecation")
    public static boolean isRunnig(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Up to 100 tasks are scanned, and the method returns true at the first task whose
            // base activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a failed query and no matching task give false.
        return false;
    }

    /** 应用是否在后台（本进程不在前台） */
    public static boolean isApplicationBroughtToBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // The process is matched by PID. Any importance other than FOREGROUND,
                    // including visible-but-not-foreground, counts as background.
                    if (process.pid == android.os.Process.myPid()) {
                        return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If this process is not listed or the query fails, the app is treated as being in the
        // background.
        return true;
    }

    /** 3.0 及以上 */
    public static boolean isSystemNew() {
        // HONEYCOMB is API level 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getVersionName(Context context) {
        return AliyunSendData.ActivityUtil.getNowVersion(context);
    }

    public static String getNowVersion(Context context) {
        return AliyunSendData.ActivityUtil.getNowVersion(context);
    }

    public static String getSystemName(Context context) {
        return "Android";
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** 机型 */
    public static String getDeviceType(Activity activity) {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * CPU 架构：[0] 为 "ARM"、"INTEL" 等，[1] 为版本号（Integer，如 ARMv7 为 7）
     */
    public static Object[] getCpuArchitecture() {
        // These defaults are returned when /proc/cpuinfo can't be read or has no recognised line.
        Object[] result = {"unknown", Integer.valueOf(0)};
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            // Each line is split at its first colon, and lines without a colon are skipped. A
            // later recognised line overwrites earlier results, so the last one wins.
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // Example: a value of "ARMv7 Processor rev 10 (v7l)" gives "ARM" and 7, taken from
                // the digits after "ARMv".
                if (key.equals("Processor") || key.equals("model name")) {
                    int arm = value.indexOf("ARMv");
                    if (arm >= 0) {
                        result[0] = "ARM";
                        result[1] = Integer.valueOf(leadingNumber(value.substring(arm + 4)));
                    } else if (value.contains("AArch64") || value.contains("aarch64")) {
                        result[0] = "ARM";
                        result[1] = Integer.valueOf(8);
                    } else if (value.contains("Intel") || value.contains("AMD")) {
                        result[0] = "INTEL";
                    }
                } else if (key.equals("CPU architecture")) {
                    result[0] = "ARM";
                    result[1] = Integer.valueOf(leadingNumber(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Parses only the digits at the start of s: "7 Processor" gives 7 and "v7" gives 0. A digit
     * run too long for int makes parseInt throw, and getCpuArchitecture's catch absorbs it.
     */
    private static int leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
        return i == 0 ? 0 : Integer.parseInt(s.substring(0, i));
    }

    /** 住院医师不能使用部分功能 */
    public static boolean getLimits(Context context) {
        // Returns false only when the stored "my_profession" equals the one restricted title. A
        // missing value reads as "" and so allows the feature.
        return !"住院医师".equals(Preferences.getPreferences(context).getString("my_profession", ""));
    }

    // ---------------- 时间 ----------------

    /** 毫秒 -> yyyy-MM-dd HH:mm */
    public static String getHYYMMDDHHMM(long millis) {
        // A new formatter is built on each call, so no SimpleDateFormat is shared between threads;
        // formatting uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 秒 -> yyyy-MM-dd HH:mm */
    public static String getStrTime(String seconds) {
        try {
            // Seconds are turned into milliseconds, so "1500000000" becomes 1,500,000,000,000 ms.
            // A null, blank or non-numeric value lands in the catch and gives "".
            return getHYYMMDDHHMM(Long.parseLong(seconds.trim()) * 1000L);
        } catch (Exception e) {
            return "";
        }
    }

    /** 当天日期 yyyyMMdd */
    public static String getNYYMMDD() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** 2017-05-06T12:30:00（可带时区）或 2017-05-06 12:30:00 -> 毫秒，无法解析时为 0 */
    public static long yymmddThhToLong(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        // Patterns are tried in order and the first that parses wins. parse ignores trailing text,
        // so the zoned pattern must come first or "T…+08:00" would match the plain pattern and
        // lose its offset. Times without an offset use the device time zone.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
            } catch (Exception ignored) {
            }
        }
        // Empty or unparseable input gives 0, the epoch.
        return 0;
    }

    /**
     * 咨询剩余时间：开始时间（秒或毫秒时间戳，或 yyyy-MM-dd HH:mm:ss）加 qa_hour 小时
     */
    public static String getLeftTime(String qa_hour, String qa_start_time) {
        try {
            long start;
            String s = qa_start_time == null ? "" : qa_start_time.trim();
            // An all-digit value is a timestamp. Ten digits or fewer is taken as seconds, so
            // 1500000000 becomes 1,500,000,000,000 ms, while a 13-digit value is already in
            // milliseconds.
            if (s.matches("[0-9]+")) {
                start = Long.parseLong(s);
                if (s.length() <= 10) start *= 1000L;
            } else {
                // A date string goes through yymmddThhToLong; its 0 on failure puts the end time
                // in the past, so the ended text is returned.
                start = yymmddThhToLong(s);
            }
            // qa_hour may be fractional: "0.5" adds 1,800,000 ms. A null or non-numeric qa_hour
            // throws and gives "".
            long end = start + (long) (Double.parseDouble(qa_hour.trim()) * 3600 * 1000);
            long left = end - System.currentTimeMillis();
            if (left <= 0) return "已结束";
            // Whole hours are truncated, and under one hour minutes are shown with a minimum of 1.
            // For example, 5,400,000 ms left shows 1 hour, and 30,000 ms shows 1 minute.
            long hours = left / (3600 * 1000);
            if (hours > 0) return "剩余" + hours + "小时";
            return "剩余" + Math.max(1, left / (60 * 1000)) + "分钟";
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------- 图片 ----------------

    /** 相册/文件选择返回的 Uri -> 文件路径 */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) return null;
        try {
            // A document URI from API 19 on carries a provider-specific ID, which must be mapped
            // back to a storage path or a MediaStore row.
            if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // The ID has the form "volume:relative/path". Only the primary volume is
                    // resolved; any other volume falls through to null.
                    String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // The downloads document ID is parsed as a numeric row ID. A non-numeric ID
                    // throws, is caught and yields null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    // The ID has the form "type:number". The type prefix picks the MediaStore
                    // table (images unless video or audio), and the number becomes the _id
                    // argument.
                    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return queryData(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryData(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row. It gives null when there is no row, the column is
     * missing or the query throws, and the cursor is closed on every path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** 按 inSampleSize 缩小读取本地图片 */
    public static Bitmap dealimage(Context context, String path, int sample) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample below 1 is raised to 1, which means full size; 4 decodes at a quarter of
            // the width and height.
            options.inSampleSize = Math.max(1, sample);
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 读取相册选择的认证照片，宽度缩到 720 像素左右 */
    public static Bitmap dealimageAuth(Context context, Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions without allocating pixels. It consumes the
            // stream, so the stream is reopened for the real decode.
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (options.outWidth / (sample * 2) >= 720) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Centre square of the bitmap. */
    public static Bitmap getCroppedRoundBitmap(Bitmap bitmap) {
        // The shorter side sets the square: 400×300 starts at x 50 and y 0 and gives 300×300.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    // ---------------- 其他 ----------------

    /** 确认后拨打客服电话 */
    public static void callPhone(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("拨打客服电话:" + SERVICE_PHONE)
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK
                        // lets the intent start from a context that is not an activity.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 百度语音识别的参数 */
    public static void bindParams(Intent intent, Context context) {
        intent.putExtra("language", "cmn-Hans-CN");
        intent.putExtra("sample", 16000);
    }
}
