// Stands in for RongCloud IMLib's RongIMClient: an in-process IM store. connect accepts the token that
// the app's server issues, "rong-" + userId + "/" + the number of the login that issued it; while
// connected, a newer token of the same account (a login on another device) kicks this connection off;
// messages are kept per user and conversation (a connection sees only its user's) and numbered, and the
// callbacks and listeners are called on the main thread, as the SDK does. While connected, the messages
// that the app's server (the setting portal.url) posts to the user are fetched from its /rong/pull and
// received, in the group that it names (groupId) or else from its sender: a TextMessage from its text,
// any other body from its class's (byte[]) constructor.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    /** The form of the token that the app's server issues for a user. */
    public static final String TOKEN_PREFIX = "rong-";

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "not connected"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum MediaType { IMAGE, AUDIO, VIDEO, FILE }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class DownloadMediaCallback extends ResultCallback<String> {
        public abstract void onProgress(int progress);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    private static RongIMClient instance;
    private static Context appContext;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, Conversation.ConversationType> types = new HashMap<>();
    private final Set<String> chatRooms = new HashSet<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    private int lastMessageId;
    private String currentUserId;
    private int tokenIssued;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    /** Starts the IM for this process with an empty store. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        instance = new RongIMClient();
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) instance = new RongIMClient();
        return instance;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.trim().length() == TOKEN_PREFIX.length()) {
            client.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) post(callback::onTokenIncorrect);
            return client;
        }
        String id = token.substring(TOKEN_PREFIX.length()).trim();
        int issued = 0;
        if (id.lastIndexOf('/') > 0) {
            issued = Integer.parseInt(id.substring(id.lastIndexOf('/') + 1));
            id = id.substring(0, id.lastIndexOf('/'));
        }
        final String userId = id;
        if (client.connected() && userId.equals(client.currentUserId) && issued > client.tokenIssued) {
            // the same account signs in on another device: the connection here is closed
            client.setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            if (callback != null) post(() -> callback.onSuccess(userId));
            return client;
        }
        client.currentUserId = userId;
        client.tokenIssued = issued;
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        client.pull(userId);
        if (callback != null) post(() -> callback.onSuccess(userId));
        return client;
    }

    private boolean connectedAs(String userId) {
        return instance == this && connected() && userId.equals(currentUserId);
    }

    /** Fetches what the server posts to userId, while this client stays the one connected as userId. */
    private void pull(final String userId) {
        final String portal = System.getProperty("portal.url");
        if (portal == null) return;
        Thread t = new Thread(() -> {
            while (connectedAs(userId)) {
                try {
                    URLConnection conn = new URL(portal + "/rong/pull?userId=" + java.net.URLEncoder.encode(userId, "UTF-8")).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    org.json.JSONArray list = new org.json.JSONObject(out.toString("UTF-8")).getJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        org.json.JSONObject o = list.getJSONObject(i);
                        String type = o.getString("className"), text = o.getString("content");
                        MessageContent content = type.equals(io.rong.message.TextMessage.class.getName()) ? io.rong.message.TextMessage.obtain(text)
                                : (MessageContent) Class.forName(type).getConstructor(byte[].class).newInstance((Object) text.getBytes("UTF-8"));
                        String group = o.optString("groupId");
                        final Message m = Message.obtain(group.isEmpty() ? o.getString("fromUserId") : group,
                                group.isEmpty() ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP, content);
                        m.setSenderUserId(o.getString("fromUserId"));
                        m.setSentTime(System.currentTimeMillis());
                        post(() -> {
                            if (connectedAs(userId)) receive(m);
                        });
                    }
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException x) {
                        return;
                    }
                }
            }
        }, "rong-pull");
        t.setDaemon(true);
        t.start();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        chatRooms.clear();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        final ConnectionStatusListener l = statusListener;
        if (l != null) post(() -> l.onChanged(s));
    }

    private boolean connected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, final OperationCallback callback) {
        // defMessageCount is ignored and no earlier chat room messages are fetched, whereas
        // RongCloud's client pulls that many recent messages on joining.
        if (connected()) chatRooms.add(chatRoomId);
        answer(callback, connected() ? null : ErrorCode.IPC_DISCONNECT);
    }

    public void quitChatRoom(String chatRoomId, final OperationCallback callback) {
        chatRooms.remove(chatRoomId);
        answer(callback, null);
    }

    private static void answer(final OperationCallback callback, final ErrorCode error) {
        if (callback == null) return;
        post(() -> {
            if (error == null) callback.onSuccess();
            else callback.onError(error);
        });
    }

    /** Stores the message as sent by the current user, numbers it and reports it through the callback;
     *  a private message to oneself is also received. Fails when not connected. */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored here; RongCloud's client uses them for the push
        // notification shown to an offline recipient.
        final boolean ok = connected() && message.getContent() != null;
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        store(message);
        post(() -> {
            if (callback != null) callback.onAttached(message);
            message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            if (callback != null) {
                if (ok) callback.onSuccess(message);
                else callback.onError(message, connected() ? ErrorCode.PARAMETER_ERROR : ErrorCode.IPC_DISCONNECT);
            }
            changed();
        });
        if (ok && message.getConversationType() == Conversation.ConversationType.PRIVATE
                && currentUserId.equals(message.getTargetId())) {
            receive(message.copy());
        }
    }

    private void receive(final Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setReceivedTime(System.currentTimeMillis());
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag == null || (tag.flag() & MessageTag.ISPERSISTED) == MessageTag.ISPERSISTED) store(message);
        String key = key(message.getConversationType(), message.getTargetId());
        if (tag == null || (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            unread.put(key, unreadOf(key) + 1);
        }
        final OnReceiveMessageListener l = receiveListener;
        // left is always 0 here, whereas RongCloud's client passes how many more received messages
        // are still queued behind this one.
        if (l != null) post(() -> l.onReceived(message, 0));
        changed();
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              long sentTime, final ResultCallback<Message> callback) {
        if (content == null || targetId == null) {
            if (callback != null) post(() -> callback.onError(ErrorCode.PARAMETER_ERROR));
            return;
        }
        final Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(senderUserId);
        boolean mine = senderUserId != null && senderUserId.equals(currentUserId);
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.READ);
        m.setSentTime(sentTime);
        store(m);
        if (callback != null) post(() -> callback.onSuccess(m));
        changed();
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        String key = key(type, targetId);
        conversations.remove(key);
        unread.remove(key);
        if (callback != null) post(() -> callback.onSuccess(true));
        changed();
    }

    /** Up to count messages older than oldestMessageId (all when it is -1), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   final ResultCallback<List<Message>> callback) {
        List<Message> all = conversations.get(key(type, targetId));
        final List<Message> result = new ArrayList<>();
        if (all != null) {
            for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                if (oldestMessageId <= 0 || all.get(i).getMessageId() < oldestMessageId) result.add(all.get(i));
            }
        }
        post(() -> callback.onSuccess(result));
    }

    /** The latest message of each conversation of these types, newest first. */
    public List<Message> getConversationList(Conversation.ConversationType... conversationTypes) {
        // This returns each conversation's latest Message, whereas RongCloud's getConversationList
        // returns Conversation objects.
        List<Conversation.ConversationType> wanted = Arrays.asList(conversationTypes);
        List<Message> latest = new ArrayList<>();
        for (Map.Entry<String, List<Message>> e : conversations.entrySet()) {
            if (mine(e.getKey()) && wanted.contains(types.get(e.getKey())) && !e.getValue().isEmpty()) latest.add(e.getValue().get(e.getValue().size() - 1));
        }
        java.util.Collections.sort(latest, (a, b) -> b.getMessageId() - a.getMessageId());
        return latest;
    }

    /** The unread count of one conversation. */
    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        return unreadOf(key(type, targetId));
    }

    public void getUnreadCount(final ResultCallback<Integer> callback, Conversation.ConversationType... conversationTypes) {
        List<Conversation.ConversationType> wanted = Arrays.asList(conversationTypes);
        int n = 0;
        for (Map.Entry<String, Integer> e : unread.entrySet()) {
            if (mine(e.getKey()) && wanted.contains(types.get(e.getKey()))) n += e.getValue();
        }
        final int total = n;
        post(() -> callback.onSuccess(total));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        boolean had = unread.remove(key(type, targetId)) != null;
        if (callback != null) post(() -> callback.onSuccess(true));
        if (had) changed();
    }

    /** Fetches the media at url into the app's cache and reports the local path. */
    public void downloadMedia(Conversation.ConversationType type, String targetId, MediaType mediaType, final String url,
                              final DownloadMediaCallback callback) {
        final File dir = new File(appContext != null ? appContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir")), "rong_media");
        new Thread(() -> {
            try {
                dir.mkdirs();
                String name = url.substring(url.lastIndexOf('/') + 1);
                File out = new File(dir, Integer.toHexString(url.hashCode()) + "_" + name);
                URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
                final String path = out.getPath();
                post(() -> {
                    // Progress is reported only once, as 100 after the file is complete, whereas
                    // RongCloud's client reports it repeatedly during the download.
                    callback.onProgress(100);
                    callback.onSuccess(path);
                });
            } catch (IOException e) {
                post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
        }).start();
    }

    /** Watches the store: run on the main thread after each change (used by the IM kit's views). */
    public void addOnChangedListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeOnChangedListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Tells the watchers that what they show of the store changed (e.g. a user's name came). */
    public void notifyChanged() {
        changed();
    }

    private void store(Message m) {
        m.setMessageId(++lastMessageId);
        String key = key(m.getConversationType(), m.getTargetId());
        types.put(key, m.getConversationType());
        List<Message> list = conversations.get(key);
        if (list == null) conversations.put(key, list = new ArrayList<>());
        list.add(m);
    }

    private int unreadOf(String key) {
        Integer n = unread.get(key);
        return n == null ? 0 : n;
    }

    private void changed() {
        for (final Runnable r : new ArrayList<>(changeListeners)) post(r);
    }

    /** A conversation of the current user. */
    private String key(Conversation.ConversationType type, String targetId) {
        return currentUserId + "/" + type + "/" + targetId;
    }

    private boolean mine(String key) {
        return key.startsWith(currentUserId + "/");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
