// Stands in for RongCloud push's PushNotificationMessage: one push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushId;

    public PushNotificationMessage(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
