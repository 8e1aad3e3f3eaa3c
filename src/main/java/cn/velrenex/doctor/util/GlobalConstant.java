/*
 * Process-wide mutable state shared between screens: the access token, the open chat, per-chat
 * notification counts, and refresh flags that one screen sets and another checks. These are plain
 * static fields, so they return to their initial values whenever the process restarts. Directorys
 * builds the storage paths and creates the temp record and audio directories the first time it is
 * loaded.
 */
package cn.velrenex.doctor.util;

import android.os.Environment;

import cn.velrenex.doctor.model.chat.NotificationBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局变量与常量
 */
public class GlobalConstant {

    /**
     * Read at call time by ImageUploader and appended as the accesstoken query parameter.
     */
    public static String ACCESS_TOKEN = "";
    public static String pwd = "";
    /** 当前打开的聊天 id，没有时为 "" */
    public static String INTO_CHAT_ID = "";

    /** 通知栏角标数与每个聊天的未读通知 */
    public static int notifyNum = 0;
    /**
     * Keyed by chat id; counts and entries are kept alongside notifyNum.
     */
    public static Map<String, NotificationBean> notifyMap = new HashMap<>();

    /** 页面刷新标记 */
    public static boolean UNBIND = false;
    public static boolean SUIZHEN_LIST = false;
    public static boolean BINGCHENG_UPDATA = false;
    /** 启动后第一次同步只置位，之后的同步才写入患者 */
    public static boolean isInsertNewMyPatient = false;
    public static boolean ZIXUN = false;
    public static boolean TFOLLOWCHAT = false;
    public static boolean TFOLLOW = false;
    public static boolean QUANZI_REFRS = false;
    public static int GROUP_REFEASH_FLAG = 0;

    /** 视频播放器 appId */
    public static final String VIDIO_TAG = "123456";
    /** 八分之一大小的图片样式 */
    public static final String EIGHT_IMAGE_STYLE = "@12p";

    public static class Directorys {
        /**
         * Every path ends with '/' so subpaths can be joined by plain concatenation; for example,
         * TEMP is ROOT + "temp/".
         */
        public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VelrenexDoc/";
        public static final String TEMP = ROOT + "temp/";
        public static final String TEMP_AUDIO = TEMP + "audio/";

        static {
            new File(TEMP + "record/").mkdirs();
            new File(TEMP_AUDIO).mkdirs();
        }
    }
}
