package dorbetia.live.ui;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The live chat kit: joins one chat room at a time, sends messages to it as the current user, and
 * hands every IM message that arrives, and every message that was sent, to the registered
 * handlers (what = MESSAGE_ARRIVED with the Message, MESSAGE_SENT or MESSAGE_SEND_ERROR with the
 * MessageContent).
 */
public class LiveKit {
    public static final int MESSAGE_ARRIVED = 10;
    public static final int MESSAGE_SENT = 11;
    public static final int MESSAGE_SEND_ERROR = 12;

    private static final List<Handler> handlers = new ArrayList<>();
    private static UserInfo currentUser;
    private static String currentRoomId;

    private static final RongIMClient.OnReceiveMessageListener receiver = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            handleEvent(MESSAGE_ARRIVED, message);
            return false;
        }
    };

    /** The first handler also makes the kit the IM's receive listener. */
    public static void addEventHandler(Handler handler) {
        RongIMClient.setOnReceiveMessageListener(receiver);
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void removeEventHandler(Handler handler) {
        handlers.remove(handler);
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void joinChatRoom(final String roomId, int defMessageCount, final RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                currentRoomId = roomId;
                callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public static void quitChatRoom(final RongIMClient.OperationCallback callback) {
        String roomId = currentRoomId;
        currentRoomId = null;
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    /** Sends the content to the joined chat room, signed with the current user. */
    public static void sendMessage(final MessageContent content) {
        content.setUserInfo(currentUser);
        Message message = Message.obtain(currentRoomId, Conversation.ConversationType.CHATROOM, content);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                handleEvent(MESSAGE_SENT, content);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                handleEvent(MESSAGE_SEND_ERROR, content);
            }
        });
    }

    private static void handleEvent(int what, Object obj) {
        for (Handler handler : new ArrayList<>(handlers)) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }
}
