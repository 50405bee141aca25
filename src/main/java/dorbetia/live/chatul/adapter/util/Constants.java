/*
 * Integer codes marking a chat message's side, left or right, and its sending, failed or sent
 * state, plus a log tag.
 */
package dorbetia.live.chatul.adapter.util;

public class Constants {
    public static final String TAG = "rance";
    public static final int CHAT_ITEM_TYPE_LEFT = 0x01;
    public static final int CHAT_ITEM_TYPE_RIGHT = 0x02;
    public static final int CHAT_ITEM_SENDING = 0x03;
    public static final int CHAT_ITEM_SEND_ERROR = 0x04;
    public static final int CHAT_ITEM_SEND_SUCCESS = 0x05;
}
