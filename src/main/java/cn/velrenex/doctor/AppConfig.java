/*
 * Static holder for constants and mutable flags that legacy pages pass to each other, plus URL
 * building against RetrofitInstance.HYB_APP_URL. The flags are plain statics, so every screen
 * shares them and they reset when the process dies.
 */
package cn.velrenex.doctor;

import cn.velrenex.doctor.util.http.RetrofitInstance;

/**
 * 旧版页面的配置：页面之间的一次性标记、Intent 的键，和 App 接口（HYB_APP_URL）上的完整地址。
 * 令牌、当前会话和圈子刷新标记在 GlobalConstant 中（ACCESS_TOKEN、INTO_CHAT_ID、QUANZI_REFRS）。
 */
public class AppConfig {

    public static final String USER_DOC_ENTITY = "user_doc_entity";
    public static final String DOC_FOLLOW_UP_BOOKING = "doc_follow_up_booking";

    /** 病历页返回会话时要做的事 */
    public static boolean bingliPending;
    public static boolean bingliConsult;
    public static boolean bingliReset;
    /** 医生主页的列表回到前台时重新加载 */
    public static boolean refreshPending;

    /** 以 "/" 开头的接口路径在 App 接口地址上的完整 URL */
    public static String getUrl(String path) {
        // Drops a single leading slash before appending, so "/user/info" and "user/info" both give
        // HYB_APP_URL + "user/info". A null path throws.
        return RetrofitInstance.HYB_APP_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Same result as getUrl.
     */
    public static String getApiUrl(String path) {
        return getUrl(path);
    }
}
