/*
 * Drives the patient app end to end under Robolectric for consultations booked from a doctor's
 * page: phone and video booking, the tabs of my appointments, joint consultation and transfer
 * records, and the video room reached from a chat invitation. Static helpers return the latest
 * pop-up and the list inside it, walk the view tree up to a RecyclerView row or down to matching
 * text, and book a video consultation; ConferenceTest reuses bookVideo, tapInvitation and row.
 * Each test moves from screen to screen by clicking views and taking the activity from next, and
 * it awaits conditions wherever a toast or screen text arrives later.
 */
package com.jalnora.patient.consult;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import android.support.v7.widget.RecyclerView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.solberio.calendar.widget.WheelView;
import com.jalnora.patient.activity.askdoctor.docmessage.PhoneCallingActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.TuwenAskActivity;
import com.jalnora.patient.activity.conversation.ConversationActivity;
import com.jalnora.patient.activity.conversation.GroupByConversationActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.ui.CapStreamingActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and video consultations with 王医生, the video room, my appointments, joint consultations, transfers. */
public class AppointmentTest extends AppTest {

    /**
     * Returns the pop-up window that the Robolectric shadow application last recorded, so a caller
     * must have just opened the pop-up it means.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks row position of the list in the pop-up that shows. */
    static void choose(int position) {
        // Searches the pop-up's content depth-first for its first ListView, so the pop-up must
        // contain one.
        ListView list = list(popup().getContentView());
        // Passing the list itself as the view and position as both the position and the id fires
        // the item-click listener as a tap on that row would; choose(1) picks the second row.
        list.performItemClick(list, position, position);
    }

    /**
     * Pre-order search: returns v when it is a ListView, else the first ListView among its
     * children in index order, else null for a subtree without one.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Logs in and opens 我的预约 from the me tab. */
    static Activity myAppointments(String phone) throws Exception {
        // home gives the tabs screen, and the overload below walks on from it.
        return myAppointments(home(phone));
    }

    static Activity myAppointments(Activity tabs) throws Exception {
        // After the switch to the me tab, idling the main looper runs the work the switch posted
        // before the entry inside that tab is clicked.
        tabs.findViewById(R.id.imzhu_geren).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.myyuyuell).performClick();
        // The appointments screen is the activity that this click starts.
        return next();
    }

    /** The row of a list that shows v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v is now the direct child of the RecyclerView, the item view whose click a test
        // performs; the climb above stops only for a view inside a RecyclerView.
        return v;
    }

    /** Confirms the time picker at the time it shows (now). */
    static void pickTime(Activity a, int field) {
        // Opens the time picker pop-up for the given field; confirming without turning its wheels
        // keeps the time it opened at.
        a.findViewById(field).performClick();
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void bookAPhoneConsultation_orCallNow() throws Exception {
        Activity doctor = ConsultTest.doctorPage("13900000066", "王医生");
        doctor.findViewById(R.id.docmess_phonezixun).performClick();
        // Row 1 of this pop-up opens booking for an appointment time; row 0 further down opens the
        // screen for a booking already held.
        choose(1);
        Activity phone = next();
        assertTrue(screen(phone).contains("3.00元/分"));
        // One tap on the minute button moves the duration to 11 minutes at the listed rate: 11 ×
        // 3.00 = 33.00.
        phone.findViewById(R.id.bt_minuteadd).performClick();
        assertTrue(screen(phone).contains("11分钟"));
        assertTrue(screen(phone).contains("33.00元"));
        // Paying before a time is picked only gives a toast, so the time has to come first.
        phone.findViewById(R.id.docquerenzhifu).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        pickTime(phone, R.id.phone_appointment_time);
        phone.findViewById(R.id.kongtangyue_kaiguan).performClick();
        phone.findViewById(R.id.docquerenzhifu).performClick();
        // The booking result arrives later, so its toast is awaited; the chat with the doctor
        // opens after it.
        await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(next() instanceof ConversationActivity);

        doctor.findViewById(R.id.docmess_phonezixun).performClick();
        choose(0);
        phone = next();
        // The second visit finds the booking: the 11 minutes already bought show, with an offer to
        // buy more.
        assertTrue(screen(phone).contains("已预约\n"));
        assertTrue(screen(phone).contains("11分钟\n继续购买"));
        phone.findViewById(R.id.yuyue_minute).performClick();
        // Row 1 of the minute pop-up sets 20 minutes: 20 × 3.00 = 60.00.
        choose(1);
        assertTrue(screen(phone).contains("20分钟"));
        assertTrue(screen(phone).contains("60.00元"));
        phone.findViewById(R.id.kongtangyue_kaiguan).performClick();
        phone.findViewById(R.id.docquerenzhifu).performClick();
        // With a booking held, paying starts the calling screen rather than a chat.
        Activity calling = next();
        assertTrue(calling instanceof PhoneCallingActivity);
        assertTrue(screen(calling).contains("电话呼叫中"));
    }

    @Test
    public void bookAVideoConsultation_needsATime() throws Exception {
        Activity doctor = ConsultTest.doctorPage("13900000067", "王医生");
        doctor.findViewById(R.id.docmess_shipinzixun).performClick();
        final Activity video = next();
        // A video consultation is priced per session, not per minute.
        assertTrue(screen(video).contains("50.00元/次"));
        video.findViewById(R.id.docquerenzhifu).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        pickTime(video, R.id.video_appointment_time);
        video.findViewById(R.id.kongtangyue_kaiguan).performClick();
        video.findViewById(R.id.docquerenzhifu).performClick();
        await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the video screen itself shows the booked state before the consultation
        // chat opens.
        await(() -> screen(video).contains("已预约\n"));
        assertTrue(next() instanceof TuwenAskActivity);
    }

    @Test
    public void myAppointments_openingATabClearsItsCount() throws Exception {
        final Activity mine = myAppointments("13900000068");
        // Waiting for the 45.00 record means the first tab's list has loaded before its counts are
        // read.
        await(() -> screen(mine).contains("45.00元"));
        assertTrue(screen(mine).contains("王医生"));
        // The video tab label carries a count of 1 on the next line, while the phone tab carries
        // none.
        assertTrue(screen(mine).contains("视频咨询\n1\n"));
        assertFalse(screen(mine).contains("电话咨询\n1\n"));
        // Opening the video tab lists its 50.00 record and clears that tab's count.
        mine.findViewById(R.id.rel_videozixun).performClick();
        await(() -> screen(mine).contains("50.00元"));
        assertFalse(screen(mine).contains("视频咨询\n1\n"));
    }

    @Test
    public void followAJointConsultation_participantsAndGroupChat() throws Exception {
        // The tabs screen is kept so the group chat can be opened from its messages list at the
        // end.
        Activity tabs = home("13900000069");
        final Activity mine = myAppointments(tabs);
        mine.findViewById(R.id.rel_huizhen).performClick();
        await(() -> screen(mine).contains("等待会诊开始"));
        assertTrue(screen(mine).contains("王医生\n主任医师"));
        assertTrue(screen(mine).contains("200.00元"));
        // find returns the text view; row climbs to the RecyclerView item so the click reaches the
        // row's listener.
        row(ConsultTest.find(mine.getWindow().getDecorView(), "等待会诊开始")).performClick();
        final Activity info = next();
        assertTrue(screen(info).contains("等待会诊开始"));
        assertTrue(screen(info).contains("血糖控制不佳，足部麻木两周"));
        assertTrue(screen(info).contains("陈医生"));
        // The info entry lists the patient and the invited doctor.
        ConsultTest.click(info, "信息");
        Activity people = next();
        assertTrue(screen(people).contains("咨询患者9"));
        assertTrue(screen(people).contains("陈医生"));
        // The chat-room button belongs to the info screen, which is still alive under the
        // participants screen.
        info.findViewById(R.id.huizhen_chat_room).performClick();
        Activity group = next();
        assertTrue(group instanceof GroupByConversationActivity);
        assertTrue(screen(group).contains("王医生-会诊"));
        // the chat is listed on 消息 by the same name, and its row opens it so titled
        ConsultTest.say(group, "会诊那天需要带血糖记录本吗");
        assertTrue(screen(openChat(tabs, "王医生-会诊\n会诊那天需要带血糖记录本吗")).contains("王医生-会诊"));
    }

    @Test
    public void hospitalTransfer_confirmAdmissionOrComplain() throws Exception {
        // The same account as the joint consultation test; its transfer tab holds a 300.00 and a
        // 250.00 record.
        final Activity mine = myAppointments("13900000069");
        mine.findViewById(R.id.rel_zhuanyuan).performClick();
        await(() -> screen(mine).contains("300.00元"));
        row(ConsultTest.find(mine.getWindow().getDecorView(), "300.00元")).performClick();
        Activity transfer = next();
        assertTrue(screen(transfer).contains("等待转院开始"));
        assertTrue(screen(transfer).contains("糖尿病足溃疡，需住院清创"));
        // Confirming admission ends the 300.00 transfer, and the list screen, still alive
        // underneath, is awaited to show it ended.
        transfer.findViewById(R.id.zy_tijiao).performClick();
        await(() -> "确认入院".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> screen(mine).contains("转院已结束"));

        // The 250.00 record takes the refusal path, where refusing opens the complaint form.
        row(ConsultTest.find(mine.getWindow().getDecorView(), "250.00元")).performClick();
        transfer = next();
        transfer.findViewById(R.id.zy_jujue).performClick();
        Activity complain = next();
        complain.findViewById(R.id.tijiaotousu).performClick();
        // An empty complaint is refused with a toast.
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) complain.findViewById(R.id.et_tousu)).setText("入院后一直没有安排床位");
        complain.findViewById(R.id.tijiaotousu).performClick();
        await(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the complaint the record in the list shows complaint handling.
        await(() -> screen(mine).contains("投诉处理"));
    }

    /** Books a video consultation with the doctor at the picked time, a year back when asked; gives the chat that opens. */
    static Activity bookVideo(Activity doctor, boolean lastYear) throws Exception {
        doctor.findViewById(R.id.docmess_shipinzixun).performClick();
        final Activity video = next();
        // The appointment time field is a row of this list and only exists once bound.
        final RecyclerView rows = (RecyclerView) video.findViewById(R.id.video_ask_list_rv);
        await(() -> {
            // Each check scrolls to the last item first, so the rows holding the time field get
            // bound and findViewById can find it.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return video.findViewById(R.id.video_appointment_time) != null;
        });
        video.findViewById(R.id.video_appointment_time).performClick();
        WheelView year = (WheelView) popup().getContentView().findViewById(R.id.id_year);
        // Turning the year wheel back one item before confirming books a time a year earlier than
        // now, so that consultation is already over.
        if (lastYear) year.setCurrentItem(year.getCurrentItem() - 1);
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        video.findViewById(R.id.kongtangyue_kaiguan).performClick();
        video.findViewById(R.id.docquerenzhifu).performClick();
        // Returns the activity that paying starts, which the tests expect to be the chat carrying
        // the invitation card.
        return next();
    }

    /** Taps the index-th invitation card of the chat. */
    static void tapInvitation(final Activity chat, final int index) throws Exception {
        final List<View> cards = new ArrayList<>();
        await(() -> {
            // The list is refilled from scratch on each check so repeated checks do not pile up
            // copies.
            cards.clear();
            invitations(chat.getWindow().getDecorView(), cards);
            // Waits for at least index + 1 cards; index 1 needs the card of a second booking.
            return cards.size() > index;
        });
        View card = cards.get(index);
        while (!(card.getParent().getParent() instanceof android.widget.ScrollView)) card = (View) card.getParent();
        // card is now the ancestor whose grandparent is the ScrollView, the whole card, and that
        // view takes the click.
        card.performClick();
    }

    private static void invitations(View v, List<View> out) {
        // Collects, in view-tree order, each TextView whose whole text equals the invitation line
        // exactly.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals("王医生邀请您进入视频会诊")) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) invitations(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void joinTheVideoConsultationFromTheChat_anEndedOneHasExpired() throws Exception {
        Activity doctor = ConsultTest.doctorPage("13900000066", "王医生");
        // The time a year back makes this first invitation expired.
        Activity chat = bookVideo(doctor, true);
        assertTrue(chat instanceof ConversationActivity);
        tapInvitation(chat, 0);
        await(() -> "会议已过期".equals(ShadowToast.getTextOfLatestToast()));

        // A second booking adds a second card to the chat, so index 1 is the one that is still
        // current.
        chat = bookVideo(doctor, false);
        tapInvitation(chat, 1);
        assertTrue(next() instanceof CapStreamingActivity);
    }

    @Test
    public void inTheConference_backTwiceLeavesTheRoom() throws Exception {
        Activity doctor = ConsultTest.doctorPage("13900000066", "王医生");
        tapInvitation(bookVideo(doctor, false), 0);
        final Activity room = next();
        assertTrue(room instanceof CapStreamingActivity);
        // One key-down event serves both presses: the first only warns with a toast, and the
        // second finishes the room.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        room.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出视频会议", ShadowToast.getTextOfLatestToast());
        room.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        await(room::isFinishing);
    }

    @Test
    public void chatInTheConference_aTextGoesToTheRoom() throws Exception {
        Activity doctor = ConsultTest.doctorPage("13900000066", "王医生");
        tapInvitation(bookVideo(doctor, false), 0);
        final CapStreamingActivity room = (CapStreamingActivity) next();
        room.findViewById(R.id.qiehuanmoshi).performClick();
        room.findViewById(R.id.rel_liaotian).performClick();
        // Waits for the chat panel's notice to show before typing.
        await(() -> screen(room).contains("请在预约时间进入会诊"));
        ((android.widget.EditText) room.findViewById(R.id.edit_text)).setText("我已经进来了");
        room.findViewById(R.id.emotion_send).performClick();
        // the courseware page tells which page it shows; no script runs in this WebView
        shadowOf((android.webkit.WebView) room.getWebView().getView()).getLastEvaluatedJavascriptCallback().onReceiveValue("3");
        await(() -> screen(room).contains("我已经进来了"));
        // Tapping the sent message shows its page, 3, in a toast and turns the courseware WebView
        // to that page through goIndex(3).
        ConsultTest.find(room.getWindow().getDecorView(), "我已经进来了").performClick();
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:goIndex(3)", shadowOf((android.webkit.WebView) room.getWebView().getView()).getLastLoadedUrl());
    }
}
