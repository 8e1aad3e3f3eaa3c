// Stand-in for the RongCloud push SDK (not served here): a push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushContent, pushData;

    public PushNotificationMessage(String pushContent, String pushData) {
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getPushContent() { return pushContent; }
    public String getPushData() { return pushData; }
}
