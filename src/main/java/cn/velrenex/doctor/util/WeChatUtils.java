/*
 * Opens a WeChat mini program page through the WeChat open SDK, creating a fresh IWXAPI for the
 * configured app id on every call.
 */
package cn.velrenex.doctor.util;

import android.content.Context;

import com.tencent.mm.sdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信相关
 */
public class WeChatUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /** 打开小程序的 path 页面 */
    public static void launchMiniProgram(Context context, String miniProgramId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        // Only sends the request; the result of sendReq is not checked.
        api.sendReq(req);
    }
}
