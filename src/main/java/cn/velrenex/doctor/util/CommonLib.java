/*
 * Registers app keys and secrets for Weixin, Sina Weibo and QQ Zone sharing through the Umeng
 * PlatformConfig each time initSocialSDK is called.
 */
package cn.velrenex.doctor.util;

import com.umeng.socialize.PlatformConfig;

/**
 * 第三方平台配置工具类
 */
public class CommonLib {

    /**
     * @功能描述 : 初始化社会化分享SDK
     */
    public static void initSocialSDK() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
