// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk package, not served here).
package com.tencent.mm.sdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;
}
