// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk package, not served here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
