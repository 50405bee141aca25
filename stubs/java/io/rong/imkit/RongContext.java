// Stands in for RongCloud IMKit's RongContext: here only the send listener, shared with RongIM.
package io.rong.imkit;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public void setOnSendMessageListener(RongIM.OnSendMessageListener listener) {
        RongIM.getInstance().setSendMessageListener(listener);
    }
}
