/*
 * Runs once per process and sets up crash handling, the two image loaders, LitePal, the Baidu
 * location client and the social SDK. Only in the main process does it then start the RongIM
 * client, register the custom message types and set up the chat center. Other code reads
 * process-wide static state through the static getters: the application Context, a chat-database
 * session opened on first use, and a pending push payload that callers set and later clear.
 * getChatSession can be called with any Context, because it opens the database once and then
 * returns the same session.
 */
package cn.velrenex.doctor;

import android.app.ActivityManager;
import android.content.Context;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import cn.velrenex.doctor.model.PushContent;
import cn.velrenex.doctor.model.chat.HYBLecture;
import cn.velrenex.doctor.model.chat.HYBNotMessage;
import cn.velrenex.doctor.model.chat.HYBNotifyMessage;
import cn.velrenex.doctor.model.chat.HybMessage;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.ui.activity.other.SplashActivity;
import cn.velrenex.doctor.util.CommonLib;
import cn.velrenex.doctor.util.crash.CustomErrorActivity;

import com.baidu.location.LocationClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.rong.imlib.RongIMClient;

import org.litepal.LitePal;

import java.util.List;

import renmetia.DaoMaster;
import renmetia.DaoSession;
import totem.app.TTApplication;

/**
 * 应用入口：初始化图片加载、崩溃页、LitePal、定位、分享、融云，并持有聊天数据库会话和待处理的推送内容
 */
public class App extends TTApplication {

    /**
     * File name of the chat database that getChatSession opens.
     */
    private static final String DB_NAME = "velrenex_doctor.db";

    private static Context context;
    private static DaoSession daoSession;
    /** 点击推送打开应用时要处理的内容，MainActivity 处理后置为 null */
    private static PushContent pushContent;

    /** 百度定位（选择省市时用） */
    public LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        daoSession = null; // 新进程打开自己的数据库（同一 JVM 里再次创建应用时不沿用旧会话）

        // Installed before the other libraries, so an exception thrown during their setup also
        // reaches CustomErrorActivity. A restart then goes back through SplashActivity.
        CustomActivityOnCrash.install(this);
        CustomActivityOnCrash.setErrorActivityClass(CustomErrorActivity.class);
        CustomActivityOnCrash.setRestartActivityClass(SplashActivity.class);

        // Universal Image Loader is configured with a lowered thread priority and one cached
        // bitmap per URI in memory. Disk cache files are named by the MD5 of the URI, and the most
        // recently queued load runs first (LIFO).
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build());
        Fresco.initialize(this);
        LitePal.initialize(this);
        locationClient = new LocationClient(getApplicationContext());
        CommonLib.initSocialSDK();

        // 融云只在主进程初始化
        if (getApplicationInfo().packageName.equals(getCurProcessName(this))) {
            RongIMClient.init(this);
            // All registrations share one try block, so an exception stops the registrations after
            // it. It is only printed, and startup continues.
            try {
                RongIMClient.registerMessageType(HybMessage.class);
                RongIMClient.registerMessageType(HYBNotifyMessage.class);
                RongIMClient.registerMessageType(HYBNotMessage.class);
                RongIMClient.registerMessageType(HYBLecture.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits in the same branch as RongIMClient.init, so the chat center gets its default
            // listener only in the main process.
            ChatCenterCallback.getChatCenter().initDefaultListener(this);
        }
    }

    /** 应用 Context，应用创建前为 null */
    public static Context getContext() {
        return context;
    }

    public static PushContent getPushContent() {
        return pushContent;
    }

    public static void setPushContent(PushContent content) {
        pushContent = content;
    }

    /** 聊天数据库会话（全局一个） */
    public static synchronized DaoSession getChatSession(Context context) {
        // Synchronized, so two threads calling this for the first time cannot open two helpers.
        // Later calls return the cached session and ignore the Context argument.
        if (daoSession == null) {
            // Uses the application context so the helper does not hold an Activity. The null
            // argument is the cursor factory.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /**
     * Alias of getChatSession; both return the same session instance.
     */
    public static DaoSession getDaoSession(Context context) {
        return getChatSession(context);
    }

    /** 当前进程名 */
    public static String getCurProcessName(Context context) {
        // Matches this process's pid against the list of running processes. It returns null if
        // ActivityManager or the list is unavailable, or if no entry matches. In that case
        // onCreate's equals check fails and the process is treated as not the main one.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
