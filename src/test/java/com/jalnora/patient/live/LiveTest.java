/*
 * Robolectric tests of the live section: opening the live list from the home tabs, entering the
 * PPT room and the video rooms from it, chatting, asking and liking there, hosting a broadcast,
 * refusing an expired meeting, and the consultation room's chat with photos and an incoming voice
 * clip. Rows are found by their text with row() and texts(), which search every RecyclerView on
 * the screen, and waits go through await() because messages and room data arrive asynchronously.
 * The consultation helpers first switch that room to its chat tab and wait for the chat adapter;
 * the tests then answer the courseware page's JavaScript call with pageShown after each send,
 * before waiting for its row.
 */
package com.jalnora.patient.live;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.live.LiveActivity;
import com.jalnora.patient.activity.live.LiveShowActivity;

import dorbetia.live.rtcutil.LiveMsg;
import dorbetia.live.ui.CapStreamingActivity;
import dorbetia.live.ui.LivePushActivity;
import dorbetia.live.ui.WebActivity;
import dorbetia.live.ui.progress.AuditWindows;

import org.junit.Test;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live list, the PPT live room, the consultation room's chat, watching a video live and its status, hosting. */
public class LiveTest extends AppTest {

    private static Activity list(String phone) throws Exception {
        Activity tabs = home(phone);
        tabs.findViewById(R.id.zhuye_zhibo).performClick();
        return next();
    }

    /** Scrolls the list to its end; true when the screen then shows text. */
    static boolean shows(Activity a, int list, String text) {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        // Scrolling to the last position lays out the final row so its text can show; callers poll
        // this through await, since rows may still be loading.
        if (rv.getAdapter() != null) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        return screen(a).contains(text);
    }

    /** Taps the list row (in any list of the screen) that shows text, once it shows. */
    static void tapRow(final Activity a, final String text) throws Exception {
        await(() -> row(a.getWindow().getDecorView(), text) != null);
        row(a.getWindow().getDecorView(), text).performClick();
    }

    private static View row(View v, String text) {
        // A row is a shown view whose direct parent is a RecyclerView and whose texts contain
        // text; each text ends in a newline, so text without one matches inside a single TextView
        // only.
        if (v.getParent() instanceof RecyclerView && v.isShown() && texts(v).contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    private static String texts(View v) {
        // EditTexts are TextViews, so typed text counts too.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void joinThePptRoomFromTheList() throws Exception {
        final Activity list = list("13900000091");
        assertTrue(screen(list), screen(list).contains("糖友控糖第一课"));
        list.findViewById(R.id.live_top_img_lay).performClick();
        final Activity room = next();
        assertEquals(LiveActivity.class, room.getClass());
        // (?s) lets .* cross newlines, so only the first four lines are pinned: the count in
        // parentheses after 人数 and three fixed labels.
        assertTrue(screen(room), screen(room).matches("(?s)人数\\(\\d+\\)\n聊天\n提问\n简介\n.*"));
    }

    @Test
    public void chatAndAskInThePptRoom() throws Exception {
        final Activity list = list("13900000094");
        list.findViewById(R.id.live_top_img_lay).performClick();
        final Activity room = next();
        ((EditText) room.findViewById(R.id.edit_text)).setText("请问今天讲几页");
        room.findViewById(R.id.emotion_send).performClick();
        await(() -> screen(room).contains("请问今天讲几页"));
        room.findViewById(R.id.rel_tiwen).performClick();
        room.findViewById(R.id.rela_dianji).performClick();
        ((EditText) room.findViewById(R.id.pinglun_et)).setText("餐后多久测血糖？");
        room.findViewById(R.id.pinglun_fasong).performClick();
        // shows() scrolls the question list to its end before each look.
        await(() -> shows(room, R.id.rv_list_videopinglun, "餐后多久测血糖？"));
        room.findViewById(R.id.rel_shipinxinxi).performClick();
        System.out.println(screen(room));
    }

    @Test
    public void aPhotoTakenForAQuestionInThePptRoomIsShownWithIt() throws Exception {
        final Activity list = list("13900000094");
        list.findViewById(R.id.live_top_img_lay).performClick();
        final Activity room = next();
        room.findViewById(R.id.rel_tiwen).performClick();
        PptRoomTest.commentPhoto(room, room.getWindow().getDecorView());
    }

    @Test
    public void watchAVideoLiveAndSeeItsStatus() throws Exception {
        Activity list = list("13900000095");
        tapRow(list, "饮食与运动直播");
        final Activity show = next();
        assertEquals(LiveShowActivity.class, show.getClass());
        // Pins the speaker label on the first line and a number followed by 人 on the second.
        assertTrue(screen(show), screen(show).matches("(?s)主讲医生\n\\d+人\n.*"));
        // the room's five viewers and this one, counted from the room's information, plus one as the label counts
        assertEquals("7人", ((TextView) show.findViewById(R.id.zhibo_participant_count)).getText().toString());
        // The status dialog appears asynchronously; it must be an AuditWindows dialog whose image
        // was made from live_end.
        await(() -> ShadowDialog.getLatestDialog() instanceof AuditWindows && ShadowDialog.getLatestDialog().isShowing());
        ImageView status = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.live_audit_img);
        assertEquals(R.mipmap.live_end, shadowOf(status.getDrawable()).getCreatedFromResId());
        ShadowDialog.getLatestDialog().dismiss();
        show.findViewById(R.id.btn_heart).performClick();
        await(() -> screen(show).contains("为您点赞"));
        // The input panel's first child is the text field and its second the send button.
        show.findViewById(R.id.btn_input).performClick();
        ((EditText) ((ViewGroup) show.findViewById(R.id.input_panel)).getChildAt(0)).setText("画面卡住了");
        ((ViewGroup) show.findViewById(R.id.input_panel)).getChildAt(1).performClick();
        await(() -> screen(show).contains("画面卡住了"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void anEndedMeetingCannotBeJoinedAndARoomFarOffCountsDown() throws Exception {
        Activity list = list("13900000095");
        tapRow(list, "明年的控糖讲座");
        Activity countdown = next();
        assertEquals(WebActivity.class, countdown.getClass());
        assertTrue(screen(countdown), screen(countdown).contains("控糖直播"));
        // After rel_lishi is tapped, tapping the ended meeting must only raise a toast.
        list.findViewById(R.id.rel_lishi).performClick();
        tapRow(list, "去年的病例讨论会");
        await(() -> "会议已过期".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hostASingleCameraBroadcast() throws Exception {
        Activity list = list("13900000092");
        tapRow(list, "饮食与运动直播");
        final Activity push = next();
        assertEquals(LivePushActivity.class, push.getClass());
        assertTrue(screen(push), screen(push).matches("(?s)主讲医生\n\\d+人\n.*"));
        // The first tap on video_call_start starts the broadcast, hiding camera_fenxiang and
        // showing the 00:00 timer; the second tap further down ends it and finishes the screen.
        push.findViewById(R.id.video_call_start).performClick();
        assertEquals(View.GONE, push.findViewById(R.id.camera_fenxiang).getVisibility());
        assertTrue(screen(push), screen(push).contains("00:00"));
        push.findViewById(R.id.btn_input).performClick();
        ((EditText) ((ViewGroup) push.findViewById(R.id.input_panel)).getChildAt(0)).setText("大家好，开始了");
        ((ViewGroup) push.findViewById(R.id.input_panel)).getChildAt(1).performClick();
        // The host's own message is prefixed with the speaker label.
        await(() -> screen(push).contains("主讲医生: 大家好，开始了"));
        push.findViewById(R.id.btn_heart).performClick();
        await(() -> screen(push).contains("为您点赞"));
        push.findViewById(R.id.video_call_start).performClick();
        assertTrue(push.isFinishing());
    }

    /** Opens the consultation room of the live list, on its chat, once the chat's history is shown. */
    private static CapStreamingActivity consultChat(String phone) throws Exception {
        tapRow(list(phone), "糖尿病足病例会诊");
        final CapStreamingActivity room = (CapStreamingActivity) next();
        room.findViewById(R.id.rel_liaotian).performClick();
        // The chat's RecyclerView gets its adapter asynchronously, so the room is returned only
        // once it has one.
        await(() -> chat(room).getAdapter() != null);
        return room;
    }

    private static RecyclerView chat(Activity room) {
        // Relies on the chat list being chat_list's first child.
        return (RecyclerView) ((ViewGroup) room.findViewById(R.id.chat_list)).getChildAt(0);
    }

    /** The view of the chat's row at position, once the row is laid out and shows it. */
    private static View shown(Activity room, int position, int view) {
        RecyclerView.ViewHolder row = chat(room).findViewHolderForAdapterPosition(position);
        // Null while the row is unbound or the view hidden, so await can poll for it.
        return row != null && row.itemView.findViewById(view).isShown() ? row.itemView.findViewById(view) : null;
    }

    /** The courseware page tells which page it shows when a message is sent; no script runs in this WebView. */
    private static void pageShown(CapStreamingActivity room) {
        // The callback is the one passed to the latest evaluateJavascript call, so this must run
        // right after the send that made it; "3" is the page number handed back.
        shadowOf((android.webkit.WebView) room.getWebView().getView()).getLastEvaluatedJavascriptCallback().onReceiveValue("3");
    }

    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void aPhotoSentInTheConsultationChatShowsInItsRow() throws Exception {
        final CapStreamingActivity room = consultChat("13900000096");
        // emotion_add opens the panel with the photo action; idling the main looper lays it out
        // before the button is searched by its text.
        room.findViewById(R.id.emotion_add).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PptRoomTest.withText(room.getWindow().getDecorView(), "拍照").performClick();
        // The row count before the photo is the position its new row must take.
        final int before = chat(room).getAdapter().getItemCount();
        PptRoomTest.takePhoto(room);
        pageShown(room);
        await(() -> shown(room, before, R.id.chat_item_date) != null);
        assertTrue(shown(room, before, R.id.chat_item_content_image) != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void theSpeakersVoicePlaysAndAnimatesNoOtherRow() throws Exception {
        final MediaPlayer[] played = new MediaPlayer[1];
        // Every source gets a 2000 ms duration and no preparation delay, so players can start at
        // once; the create listener keeps the latest player for the check below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        final CapStreamingActivity room = consultChat("13900000091");
        // The text sent next takes position said and the voice clip said + 1.
        final int said = chat(room).getAdapter().getItemCount();
        ((EditText) room.findViewById(R.id.edit_text)).setText("能听到吗");
        room.findViewById(R.id.emotion_send).performClick();
        pageShown(room);
        await(() -> shown(room, said, R.id.chat_item_content_text) != null);
        // the speaker's clip reaches the room through the IM
        LiveMsg voice = new LiveMsg();
        voice.setUserId("u-live-6");
        voice.setUserName("会诊主持人");
        voice.setType("audio");
        voice.setContent("/upload/live/clip.amr");
        // The LiveMsg carries the speaker's id and name and is sent to the current user in a
        // private conversation.
        String me = RongIMClient.getInstance().getCurrentUserId();
        RongIMClient.getInstance().sendMessage(Message.obtain(me, Conversation.ConversationType.PRIVATE, voice), null, null, null);
        await(() -> shown(room, said + 1, R.id.chat_item_layout_voice) != null);
        // The clip must start playing by itself on arrival.
        assertTrue(played[0] != null && played[0].isPlaying());
        // Rows 0 to said are all rows before the clip; unbound ones have no holder and are
        // skipped, and none of the others may show voice_left.
        for (int i = 0; i <= said; i++) {
            RecyclerView.ViewHolder row = chat(room).findViewHolderForAdapterPosition(i);
            ImageView icon = row == null ? null : (ImageView) row.itemView.findViewById(R.id.chat_item_voices);
            if (icon != null) assertNotEquals(R.drawable.voice_left, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
