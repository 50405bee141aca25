// Stands in for Xiaomi push's MiPushMessage: one push message.
package com.xiaomi.mipush.sdk;

/**
 * Keeps only content, alias, topic and user account, where Xiaomi's MiPushMessage also carries a
 * message id, title, description and extras.
 */
public class MiPushMessage {
    private String content, alias, topic, userAccount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
