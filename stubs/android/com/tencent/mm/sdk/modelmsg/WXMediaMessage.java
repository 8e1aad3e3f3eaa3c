// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk package, not served here).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
