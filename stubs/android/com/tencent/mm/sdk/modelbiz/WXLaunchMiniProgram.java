// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk package, not served here).
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName; // mini program's original id
        public String path;
    }
}
