// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk package, not served here).
// There is no WeChat client to talk to, so every request is refused (sendReq returns false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "no WeChat client; request " + req.transaction + " not sent");
                // Always false, unlike the WeChat SDK, which returns true when it hands the
                // request to an installed WeChat client.
                return false;
            }
        };
    }
}
