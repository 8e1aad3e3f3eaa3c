// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk package, not served here).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** False when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);
}
