// Stands in for RongCloud IMKit's RongIM: the kit over the in-process store of RongIMClient (connect,
// send with the app's send listener, user/group info providers and caches, unread observers, message
// templates for the conversation view).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode { UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();

    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private OnSendMessageListener sendListener;

    public static void init(Context context) {
        RongIMClient.init(context);
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    /**
     * The cache flag is ignored here, and answers always stay in this object's in-memory map. In
     * IMKit the flag decides whether user info is cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * The group cache flag is ignored in the same way.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    /** Registers the view of one message body class, named by the provider's @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /** Passes the message through the send listener, then stores and sends it. */
    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = sendListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) return;
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                if (listener != null) listener.onSent(m, null);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                // Every failure is reported as UNKNOWN here. IMKit maps the client's error code to
                // the matching value, such as NOT_IN_GROUP or REJECTED_BY_BLACKLIST.
                if (listener != null) listener.onSent(m, SentMessageErrorCode.UNKNOWN);
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    /** A new entry, or a new name for one (a provider's answer after its placeholder), is shown again by the lists. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null) return;
        UserInfo old = userCache.put(userInfo.getUserId(), userInfo);
        if (old == null || !java.util.Objects.equals(old.getName(), userInfo.getName())) RongIMClient.getInstance().notifyChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null) return;
        Group old = groupCache.put(group.getId(), group);
        if (old == null || !java.util.Objects.equals(old.getName(), group.getName())) RongIMClient.getInstance().notifyChanged();
    }

    /** From the cache, else from the app's provider. */
    public UserInfo getUserInfo(String userId) {
        UserInfo u = userCache.get(userId);
        if (u == null && userInfoProvider != null) refreshUserInfoCache(u = userInfoProvider.getUserInfo(userId));
        return u;
    }

    public Group getGroupInfo(String groupId) {
        Group g = groupCache.get(groupId);
        if (g == null && groupInfoProvider != null) refreshGroupInfoCache(g = groupInfoProvider.getGroupInfo(groupId));
        return g;
    }

    /** Opens the app's conversation list screen: rong://<package>/conversationlist. */
    public void startConversationList(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getApplicationInfo().packageName + "/conversationlist"));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Tells the observer the unread total of these conversation types now and after every change. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, final Conversation.ConversationType... types) {
        Runnable report = () -> RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                observer.onCountChanged(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types);
        unreadReports.put(observer, report);
        RongIMClient.getInstance().addOnChangedListener(report);
        report.run();
    }

    private final Map<IUnReadMessageObserver, Runnable> unreadReports = new HashMap<>();

    /** Stops telling this observer of unread changes. */
    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        RongIMClient.getInstance().removeOnChangedListener(unreadReports.remove(observer));
    }
}
