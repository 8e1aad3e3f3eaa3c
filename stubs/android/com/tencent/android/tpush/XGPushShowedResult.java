// Stand-in for the Tencent XG push SDK (not served here): a shown-notification result.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final long msgId;
    private final String title, content, customContent, activity;
    private final int notificationActionType;

    public XGPushShowedResult(long msgId, String title, String content, String customContent,
                              int notificationActionType, String activity) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.notificationActionType = notificationActionType;
        this.activity = activity;
    }

    public long getMsgId() { return msgId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return customContent; }
    public int getNotificationActionType() { return notificationActionType; }
    public String getActivity() { return activity; }
}
