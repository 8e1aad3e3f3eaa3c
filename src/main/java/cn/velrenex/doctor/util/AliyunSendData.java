/*
 * Static helpers that hand work to other apps or services through intents: dialing, SMS, opening a
 * URL, picking or capturing an image, and checking which installed activities can handle an
 * intent. The update flow takes an UpdateData from the caller, decides from its level and version
 * whether to show an UpDateDialog, and on confirmation calls download, which starts
 * DownloadService with the package URL. update and delversion share the one static dialog field,
 * so a dialog created by either replaces the reference held by the other. isNeedUpdate compares
 * the server version with the installed versionName read through getNowVersion.
 */
package cn.velrenex.doctor.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.UpdateData;
import cn.velrenex.doctor.service.DownloadService;
import cn.velrenex.doctor.widget.dialog.UpDateDialog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import totem.util.LogUtils;

public class AliyunSendData {

    public static class ActivityUtil {

        /**
         * Holds the most recently created update dialog; the anonymous callbacks below dismiss it
         * through this field rather than through their own instance.
         */
        private static UpDateDialog upDateDialog;

        /** 拨号 */
        public static void dial(Context context, String phone) {
            // ACTION_DIAL opens a dialer with the number filled in but places no call; wrapping it
            // in a chooser with a null title lets the user pick the dialer app.
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), null));
        }

        /** 发送短信 */
        public static void sendMessage(Context context, String phone, String data) {
            // The smsto scheme addresses the message to the number, and the sms_body extra
            // prefills its text for the user to edit and send.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null));
            intent.putExtra("sms_body", data);
            context.startActivity(Intent.createChooser(intent, null));
        }

        /** 打开URL地址 */
        public static void viewUrl(Context context, String url) {

            // String.valueOf turns a null url into the text "null", so Uri.parse always receives a
            // non-null string.
            context.startActivity(Intent
                    .createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(url))), null));
        }

        /**
         * 打开设备认为符合指定条件的任意应用程序
         * 
         * @param p_context 上下文 {@link android.content.Context}
         * @param p_intent 条件意图 {@link android.content.Intent}
         * 
         * @return 满足条件的应用列表
         */
        public static List<ResolveInfo> getAppsForIntent(Context p_context, Intent p_intent) {

            PackageManager packageManager = p_context.getPackageManager();

            // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT,
            // which are the ones an implicit startActivity could actually launch.
            int flags = PackageManager.MATCH_DEFAULT_ONLY;

            // 已安装应用列表
            List<ResolveInfo> installedApps = packageManager.queryIntentActivities(p_intent, flags);

            // Walks the list only to log each matching package name; the same list is returned to
            // the caller.
            Iterator<ResolveInfo> iterator = installedApps.iterator();
            while (iterator.hasNext()) {
                LogUtils.d("resolve info:" + iterator.next().activityInfo.packageName);

            }

            return installedApps;
        }

        /**
         * 查询设备是否存在相应的应用
         * 
         * @param p_context 上下文 {@link android.content.Context}
         * @param p_intent 条件意图 {@link android.content.Intent}
         * 
         * @return 是否存在符合条件的应用
         */
        public static boolean hasAppsStartIntent(Context p_context, Intent p_intent) {
            List<ResolveInfo> resolveInfo;
            resolveInfo = getAppsForIntent(p_context, p_intent);
            // True when at least one activity matched, e.g. a browser for an ACTION_VIEW http
            // intent; an empty or null list gives false.
            if (resolveInfo != null && resolveInfo.size() > 0) {
                return true;
            } else {
                return false;
            }
        }

        /** 打开相册 */
        public static void openPhotoAlbums(Activity activity, Integer requestCode) {
            Intent photosIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photosIntent.setType("image/*");

            // A null requestCode starts the picker without expecting a result, so onActivityResult
            // is never called for it.
            if (requestCode != null) {
                activity.startActivityForResult(photosIntent, requestCode);
            } else {
                activity.startActivity(photosIntent);
            }

        }

        /** 打开照相界面 */
        public static void openCamera(Activity activity, String photoSp, Integer requestCode) {
            // 创建File对象，用于存储拍照后的图片
            File outputImage = new File(photoSp);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full-size photo to the photoSp path
            // instead of returning only a thumbnail in the result data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }

        /** 更新 */
        public static void update(final Activity mContext, final UpdateData updateData) {
            // Missing data or activity ends the call silently with no dialog and no toast.
            if (updateData == null || mContext == null) {
                return;
            }

            // Prevents stacking a second update dialog while one from an earlier call is still
            // visible.
            if (upDateDialog != null && upDateDialog.isShowing()) {
                return;
            }

            String level = updateData.getLevel();// 升级级别
            final String version = updateData.getVersion();// 新包的版本号

            // 如果是强制更新
            if ("force".equals(level)) {
                upDateDialog = new UpDateDialog(mContext) {
                    @Override
                    public void okClickCallBack() {
                        upDateDialog.dismiss();
                        ToastUtil.toast(context, R.string.my_downloading);
                        // Inside the anonymous dialog, context refers to a member of UpDateDialog,
                        // not to mContext.
                        download(context, updateData.getDownloadurl(),
                                "cn.velrenex.doctor.service.DownloadService",
                                context.getString(R.string.app_name), 1);

                        mContext.finish();
                    }

                    @Override
                    public void cancleClickCallBack() {
                        upDateDialog.dismiss();
                        mContext.finish();
                    }
                };
                upDateDialog.setVersion(version);
                upDateDialog.setUpdateContent(updateData.getUpdatecontent());
                upDateDialog.show();

                // The key listener is attached after show, so the back key dismisses the dialog,
                // clears the shared field and finishes the activity; returning true consumes the
                // event so the default cancel handling does not also run.
                upDateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent arg2) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            upDateDialog.dismiss();
                            upDateDialog = null;
                            mContext.finish();

                            return true;
                        }
                        return false;
                    }
                });

            } else {
                // 查看是否需要更新
                if (version != null && isNeedUpdate(mContext, version)) {
                    upDateDialog = new UpDateDialog(mContext) {

                        @Override
                        public void okClickCallBack() {
                            upDateDialog.dismiss();
                            ToastUtil.toast(context, R.string.my_downloading);
                            download(context, updateData.getDownloadurl(),
                                    "cn.velrenex.doctor.service.DownloadService",
                                    context.getString(R.string.app_name), 1);

                        }

                        @Override
                        public void cancleClickCallBack() {
                            upDateDialog.dismiss();
                        }
                    };

                    upDateDialog.setVersion(version);
                    upDateDialog.setUpdateContent(updateData.getUpdatecontent());
                    upDateDialog.show();
                }
            }

        }

        /**
         * Same decision flow as update, but without the null check on mContext and the
         * visible-dialog guard, without a back-key listener for forced updates, and with a toast
         * when no newer version exists.
         */
        public static void delversion(final Activity mContext, final UpdateData updateData) {
            if (updateData == null) {
                return;
            }
            String level = updateData.getLevel();// 升级级别
            final String version = updateData.getVersion();// 新包的版本号

            // 如果是强制更新
            if ("force".equals(level)) {
                upDateDialog = new UpDateDialog(mContext) {
                    @Override
                    public void okClickCallBack() {
                        upDateDialog.dismiss();
                        ToastUtil.toast(context, R.string.my_downloading);
                        download(context, updateData.getDownloadurl(), "cn.velrenex.doctor.service.DownloadService",
                                context.getString(R.string.app_name), 1);

                        mContext.finish();
                    }

                    @Override
                    public void cancleClickCallBack() {
                        upDateDialog.dismiss();
                        mContext.finish();
                    }
                };
                upDateDialog.setVersion(version);
                upDateDialog.setUpdateContent(updateData.getUpdatecontent());
                upDateDialog.show();
            } else {
                // 查看是否需要更新
                if (version != null && isNeedUpdate(mContext, version)) {
                    upDateDialog = new UpDateDialog(mContext) {

                        @Override
                        public void okClickCallBack() {
                            upDateDialog.dismiss();
                            ToastUtil.toast(context, R.string.my_downloading);
                            download(context, updateData.getDownloadurl(),
                                    "cn.velrenex.doctor.service.DownloadService",
                                    context.getString(R.string.app_name), 1);

                        }

                        @Override
                        public void cancleClickCallBack() {
                            upDateDialog.dismiss();
                        }
                    };

                    upDateDialog.setVersion(version);
                    upDateDialog.setUpdateContent(updateData.getUpdatecontent());
                    upDateDialog.show();
                } else {
                    // Reached when the version is missing or not newer, telling the user via a
                    // toast instead of staying silent.
                    ToastUtil.toast(mContext, "\u5df2\u662f\u6700\u65b0\u7248~");
                }
            }
        }

        /**
         * 判断版本是否需要更新 version 服务器上的新版本
         */
        public static boolean isNeedUpdate(Context context, String version) {
            try {

                String nowVersion1 = getNowVersion(context);
                // Both version strings have dots turned into dashes before splitting on "-", so
                // "1.2.3" and "1-2-3" split the same way.
                nowVersion1 = nowVersion1.replace(".", "-");

                String newVersion = version;
                newVersion = newVersion.replace(".", "-");

                String[] oldVersions1 = nowVersion1.split("-");
                String[] newVersions = newVersion.split("-");

                // 如果新的版本号有四位 旧的只有3位那么需要更新
                for (int i = 0; i < newVersions.length; i++) // 一位一位的比较
                {
                    if (oldVersions1.length <= i) {
                        return true;
                    }
                    // Compares part by part as integers, e.g. installed "1.2.3" and server
                    // "1.3.0": part 0 is equal, part 1 has 3 > 2, so true; "1.10" against "1.9" is
                    // also true because 10 > 9 numerically.
                    if (Integer.valueOf(newVersions[i]) > Integer.valueOf(oldVersions1[i])) {
                        return true;
                    } else if (Integer.valueOf(newVersions[i]) < Integer.valueOf(oldVersions1[i])) {
                        return false;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Reached when every server part equals the installed one (same version, or a server
            // version with fewer parts), or when a part such as "beta" is not a number and
            // Integer.valueOf throws.
            return false;
        }

        /** 获取当前版本号 */
        public static String getNowVersion(Context context) {
            try {

                // versionName is read from the package's own PackageInfo; flags 0 requests no
                // extra sections.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure while reading the package info falls back to "1.0.0", so comparisons
            // still have a value to work with.
            return "1.0.0";
        }

        /** 下载 */
        public static void download(Context context, String downloadurl, String downloadservice,
                String string, int i) {
            // Only the download URL is passed to DownloadService in the intent extra; the other
            // parameters do not reach the service.
            Intent refreshIntent = new Intent(context, DownloadService.class);
            refreshIntent.putExtra(DownloadService.APK_DOWNLOAD_URL, downloadurl);
            context.startService(refreshIntent);
        }
    }
}
