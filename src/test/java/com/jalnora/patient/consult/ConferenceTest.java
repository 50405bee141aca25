/*
 * Exercises the multi-party video conference from the speaker's side under Robolectric: a second
 * RTCMediaStreamingManager plays a guest who joins and leaves, and room settings change by posting
 * forms to room endpoints while the tests await the speaker's screen. Three tests open the live
 * room through conference, which logs in and clicks the row on the live list; the last enters a
 * consultation room booked as AppointmentTest books one. told and roomUser read back what the room
 * recorded: the newest chat-room notice and one user's record. The tests pause or destroy the
 * speaker's activity so that it leaves the conference a later test joins.
 */
package com.jalnora.patient.consult;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.util.StringToJson;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.model.RoomObj;
import dorbetia.live.ui.CapStreamingActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-party video conference of a live room. */
@Config(qualifiers = "w360dp-h1280dp")
public class ConferenceTest extends AppTest {

    /** What a guest's phone does once it is in the conference: nothing here. */
    private static final RTCStartConferenceCallback JOINED = new RTCStartConferenceCallback() {
        // Both callbacks are empty, so any result of a guest's start shows only through the
        // speaker's screen.
        @Override
        public void onStartConferenceSuccess() {
        }

        @Override
        public void onStartConferenceFailed(int errorCode) {
        }
    };

    /** Logs in and opens the conference room from the live list. */
    static CapStreamingActivity conference(String phone) throws Exception {
        Activity tabs = home(phone);
        tabs.findViewById(R.id.zhuye_zhibo).performClick();
        final Activity list = next();
        // The list fills later, so the row text is awaited before row climbs from it to the
        // RecyclerView item and clicks it.
        await(() -> ConsultTest.find(list.getWindow().getDecorView(), "糖尿病足病例会诊") != null);
        AppointmentTest.row(ConsultTest.find(list.getWindow().getDecorView(), "糖尿病足病例会诊")).performClick();
        // The cast needs the room screen to be the next activity.
        return (CapStreamingActivity) next();
    }

    static String roomUser(String userId) throws Exception {
        // Returns post's response for one user of room room-live-consult; tests look in it for
        // quoted JSON fields such as "microphone":"false".
        return post("/zhibo/api/getRoomuserId/", "roomId=room-live-consult&userId=" + userId);
    }

    /** The newest message of the conference's chat room, a notice as "type content extra". */
    static String told() {
        // Only the first conversation is read, as the newest, and its content must be an
        // OnSiteNotice.
        List<Message> l = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.CHATROOM);
        // An empty list or other content gives an empty string, so awaits on it keep waiting
        // rather than throwing.
        if (l.isEmpty() || !(l.get(0).getContent() instanceof OnSiteNotice)) return "";
        OnSiteNotice n = (OnSiteNotice) l.get(0).getContent();
        // Joined with single spaces: type zhibo_microphone, content false and extra u-live-3 give
        // "zhibo_microphone false u-live-3".
        return n.getContentType() + " " + n.getContent() + " " + n.getExtra();
    }

    @Test
    public void theSpeakerSeesAGuestJoinEnlargesThemMutesThemAndLeaves() throws Exception {
        final CapStreamingActivity room = conference("13900000096");
        // the guest's phone enters the room and joins its conference
        post("/ZhiBoLogin/api/login/login", "roomId=room-live-consult&id=u-live-3");
        RTCMediaStreamingManager guest = new RTCMediaStreamingManager(room, null, null, null);
        guest.startConference("u-live-3", "roomliveconsult", "", JOINED);
        // The guest takes window A, shown by its name; window B and the second row stay hidden
        // with one guest.
        await(() -> "嘉宾医生".equals(((TextView) room.findViewById(R.id.textnameA)).getText().toString()));
        assertEquals(View.VISIBLE, room.findViewById(R.id.RemoteWindowA).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.RemoteWindowB).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.twofloorshiping).getVisibility());

        // Tapping window A opens the enlarged view titled with the guest's name, and its close
        // button hides it again.
        room.findViewById(R.id.RemoteWindowA).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.lin_big).getVisibility());
        assertEquals("嘉宾医生", ((TextView) room.findViewById(R.id.big_textname)).getText().toString());
        room.findViewById(R.id.big_guanbi).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.lin_big).getVisibility());

        // Muting the guest at window A swaps its icon at once; the user's record and the chat-room
        // notice change later, so both are awaited.
        room.findViewById(R.id.huatongA).performClick();
        assertEquals(R.mipmap.huatongguan, shadowOf(((ImageView) room.findViewById(R.id.huatongA)).getDrawable()).getCreatedFromResId());
        await(() -> roomUser("u-live-3").contains("\"microphone\":\"false\""));
        await(() -> told().equals("zhibo_microphone false u-live-3"));
        // MuteCheckBox mutes the speaker's own microphone, which the record of u-live-6 shows.
        room.findViewById(R.id.MuteCheckBox).performClick();
        await(() -> roomUser("u-live-6").contains("\"microphone\":\"false\""));

        // the host mutes the room's chat, then frees it
        final EditText input = (EditText) room.findViewById(R.id.edit_text);
        // An empty userId bans the whole room: the input shows the ban notice and takes no focus
        // until the ban is lifted.
        post("/zhibo/api/setBanned", "roomId=room-live-consult&banned=true&userId=");
        await(() -> "全体禁言".equals(input.getText().toString()));
        assertFalse(input.isFocusable());
        post("/zhibo/api/setBanned", "roomId=room-live-consult&banned=false&userId=");
        await(() -> input.getText().toString().isEmpty() && input.isFocusable());

        // Once the guest stops, window A's menu hides.
        guest.stopConference();
        await(() -> room.findViewById(R.id.llcaidanA).getVisibility() == View.GONE);

        // Leaving asks for confirmation in a dialog; confirming finishes the screen, and the
        // speaker's record turns offline.
        ConsultTest.click(room, "退出");
        Dialog sure = ShadowDialog.getLatestDialog();
        ConsultTest.find(sure.getWindow().getDecorView(), "确定").performClick();
        await(room::isFinishing);
        assertTrue(roomUser("u-live-6").contains("\"online\":\"false\""));
    }

    /** A guest who left with the camera and microphone off comes back with both on: the window shows them on. */
    @Test
    public void aGuestBackWithTheCameraOnIsShownOn() throws Exception {
        final CapStreamingActivity room = conference("13900000096");
        post("/ZhiBoLogin/api/login/login", "roomId=room-live-consult&id=u-live-3");
        // Shared form prefix; each post appends the equipment name and the cloce flag.
        String set = "roomId=room-live-consult&userId=u-live-3&equipment=";
        // cloce=false leaves the guest's camera and microphone off, so the avatar covers window A;
        // cloce=true below turns both on, and the icons show them on.
        post("/zhibo/api/closeEquipment", set + "camera&cloce=false");
        post("/zhibo/api/closeEquipment", set + "microphone&cloce=false");
        RTCMediaStreamingManager guest = new RTCMediaStreamingManager(room, null, null, null);
        guest.startConference("u-live-3", "roomliveconsult", "", JOINED);
        await(() -> "嘉宾医生".equals(((TextView) room.findViewById(R.id.textnameA)).getText().toString()));
        assertEquals(View.VISIBLE, room.findViewById(R.id.touxiangA).getVisibility());
        guest.stopConference();
        await(() -> room.findViewById(R.id.llcaidanA).getVisibility() == View.GONE);

        post("/zhibo/api/closeEquipment", set + "camera&cloce=true");
        post("/zhibo/api/closeEquipment", set + "microphone&cloce=true");
        guest.startConference("u-live-3", "roomliveconsult", "", JOINED);
        await(() -> room.findViewById(R.id.llcaidanA).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.touxiangA).getVisibility());
        assertEquals(R.mipmap.shipingkai, shadowOf(((ImageView) room.findViewById(R.id.shipingA)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.huatong, shadowOf(((ImageView) room.findViewById(R.id.huatongA)).getDrawable()).getCreatedFromResId());
        guest.stopConference();
        // the speaker leaves the screen: paused, it leaves the conference that later tests join
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
    }

    /** Back from the background the speaker is in the conference again, and leaves it from a guest's enlarged window. */
    @Test
    public void theSpeakerBackFromTheBackgroundSeesAGuestAndLeavesFromTheEnlargedWindow() throws Exception {
        final CapStreamingActivity room = conference("13900000096");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(room);
        post("/ZhiBoLogin/api/login/login", "roomId=room-live-consult&id=u-live-3");
        RTCMediaStreamingManager guest = new RTCMediaStreamingManager(room, null, null, null);
        guest.startConference("u-live-3", "roomliveconsult", "", JOINED);
        await(() -> "嘉宾医生".equals(((TextView) room.findViewById(R.id.textnameA)).getText().toString()));

        // Leaving while the guest's window is enlarged still asks for confirmation.
        room.findViewById(R.id.RemoteWindowA).performClick();
        ConsultTest.click(room, "退出");
        ConsultTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(room::isFinishing);
        // Android destroys the finished screen, which leaves the conference; so does the guest
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(room);
        guest.stopConference();
    }

    /** A video consultation's room, booked as AppointmentTest books one, on its default screen. */
    @Test
    @Config(qualifiers = "mdpi")
    public void aUserOfAConsultationRoomIsMutedAndFreed() throws Exception {
        // Enters a consultation room by booking a current time and tapping the first invitation.
        AppointmentTest.tapInvitation(AppointmentTest.bookVideo(ConsultTest.doctorPage("13900000066", "王医生"), false), 0);
        final CapStreamingActivity room = (CapStreamingActivity) next();
        room.findViewById(R.id.qiehuanmoshi).performClick();
        room.findViewById(R.id.rel_liaotian).performClick();
        await(() -> room.findViewById(R.id.edit_text) != null);
        final EditText input = (EditText) room.findViewById(R.id.edit_text);
        // The room id comes from the json extra that started the screen and the user id from the
        // room's current user, so the ban below targets this user only.
        String roomId = StringToJson.StringToobj(room.getIntent().getStringExtra("json"), RoomObj.class).getRoomInfo().getId();
        String form = "roomId=" + roomId + "&userId=" + dorbetia.live.rtcutil.Config.getThisUser(room).getId();
        // A ban on one user shows its own notice, distinct from the room-wide one in the first
        // test.
        post("/zhibo/api/setBanned", form + "&banned=true");
        await(() -> "您已被禁言".equals(input.getText().toString()));
        assertFalse(input.isFocusable());
        post("/zhibo/api/setBanned", form + "&banned=false");
        await(() -> input.getText().toString().isEmpty() && input.isFocusable());
    }
}
