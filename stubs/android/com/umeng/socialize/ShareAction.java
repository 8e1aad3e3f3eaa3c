// Stand-in for the Umeng share SDK (not served here): only the members this app calls.
// share() sends nothing: it keeps the action as the pending share, and a test (or a later
// integration) ends it with completePending(..), which calls the listener like the SDK would.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static ShareAction pending;

    private final Activity activity;
    private String text, title, targetUrl;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share " + platform + " " + title + " " + targetUrl);
        pending = this;
    }

    public static ShareAction getPending() {
        return pending;
    }

    /** Ends the pending share: error == null reports success, else the error. */
    public static void completePending(Throwable error) {
        ShareAction a = pending;
        pending = null;
        if (a == null || a.callback == null) return;
        if (error == null) a.callback.onResult(a.platform);
        else a.callback.onError(a.platform, error);
    }

    public SHARE_MEDIA getPlatform() { return platform; }
    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getTargetUrl() { return targetUrl; }
    public UMImage getMedia() { return media; }
    public Activity getActivity() { return activity; }
}
