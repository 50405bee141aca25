// Stands in for RongCloud IMLib's MessageContent: the body of a message, with the sender's user info.
// Messages stay in this process, so a body is kept as an object; encode() is only for subclasses that
// want to say how they would be written.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    protected MessageContent(byte[] data) {
    }

    public byte[] encode() {
        return new byte[0];
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
