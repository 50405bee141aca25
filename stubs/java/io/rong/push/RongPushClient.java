// Stands in for RongCloud push's RongPushClient: no push service here; the click record is accepted.
package io.rong.push;

public class RongPushClient {
    public static void recordNotificationEvent(String pushId) {
    }
}
