/*
 * Drives the logged-in app through pushes and server events and checks what each one leads to,
 * using the helpers inherited from AppTest to log in, post to the server, wait and read screens.
 * Chat pushes are sent as broadcasts and followed through the activities they start, including
 * after the IM connection and the main screen's static are cleared. Xiaomi pushes are sent the
 * same way with a JSON content extra. The server-side tests post a balance payment or a call end
 * and wait for the open screens to show the result.
 */
package com.jalnora.patient.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.GoRongYunMessageList;
import com.jalnora.patient.activity.askdoctor.docmessage.PhoneCallingActivity;
import com.jalnora.patient.activity.conversation.ConversationActivity;
import com.jalnora.patient.activity.personcenter.MoneyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import io.rong.imkit.ConversationListActivity;
import io.rong.imkit.RongIM;
import io.rong.push.notification.PushMessageReceiver;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat push opens the message list, in-app notices and Xiaomi pushes: from the login, as the app runs. */
public class NotifyTest extends AppTest {

    /** What RongCloud's push delivers when the user taps its notification. */
    private static void tapChatPush() {
        // setPackage keeps the broadcast to this app's own receivers, as a real push delivery
        // would be.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICKED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("pushId", "push-1"));
    }

    @Test
    public void tappingAChatPushOpensTheMessageList() throws Exception {
        home("13900000111");
        tapChatPush();
        // The tap first passes through GoRongYunMessageList, which forwards to the conversation
        // list, so the two activities are taken in that order.
        assertTrue(next() instanceof GoRongYunMessageList);
        final Activity list = next();
        assertTrue(list instanceof ConversationListActivity);
        // Rows are read as one string with a newline after each text: sender, last message, then
        // the unread count.
        await(() -> screen(list).contains("陈医生\n您的复查结果已出，请按时用药。\n1条未读"));
        ListView rows = list(list.getWindow().getDecorView());
        // Passing the list as the clicked view with position and id 0 taps the first row.
        rows.performItemClick(rows, 0, 0);
        assertTrue(next() instanceof ConversationActivity);
    }

    @Test
    public void aChatPushAfterTheAppWasKilledLogsInAgainFirst() throws Exception {
        // The home screen is finished so that only the state cleared below stands for a killed
        // process.
        home("13900000112").finish();
        // the process ends: the IM connection and the main screen's static go with it
        RongIM.getInstance().disconnect();
        // getDeclaredField with setAccessible lets the static be written whatever its modifier;
        // set(null, null) writes the static itself, as no instance is needed.
        Field main = ZhujiemianActivity.class.getDeclaredField("mContext");
        main.setAccessible(true);
        main.set(null, null);
        tapChatPush();
        assertTrue(next() instanceof GoRongYunMessageList);
        // With the static gone, the push has to pass through the main screen before the list
        // opens.
        assertTrue(next() instanceof ZhujiemianActivity);
        assertTrue(next() instanceof ConversationListActivity);
    }

    @Test
    public void aPaymentFromTheBalanceUpdatesTheBalanceShown() throws Exception {
        Activity tabs = home("13900000113");
        tabs.findViewById(R.id.imzhu_geren).performClick();
        // Idling the main looper runs the posted work of the tab switch before its views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView mine = (TextView) tabs.findViewById(R.id.user_balance_text);
        // The account starts at 100.00; paying the doctor's fee of 20.00 from the balance must
        // leave 80.00 on both screens.
        await(() -> "100.00".equals(mine.getText().toString()));
        tabs.findViewById(R.id.geren_yue).performClick();
        Activity money = next();
        assertTrue(money instanceof MoneyActivity);
        final TextView yue = (TextView) money.findViewById(R.id.yue);
        assertTrue(screen(money).contains("100.00"));
        // the same account asks 陈医生 (20.00) on another phone, paying from the balance
        post("/healthapp/api/communication/startupCommunication", "initiator_userId=u-notify-3"
                + "&participant_userId=d0000000000000000000000000000001&msgContent=%E8%A1%80%E7%B3%96%E5%81%8F%E9%AB%98&kongtangPay=true");
        await(() -> "80.00".equals(yue.getText().toString()));
        // The tab's text is read once, without waiting, after the money screen has shown the new
        // balance.
        assertTrue("80.00".equals(mine.getText().toString()));
    }

    /** What Xiaomi's push service delivers: a pass-through message, or the tap on its notification. */
    private static void miPush(String action, String content) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("content", content));
    }

    @Test
    public void aXiaomiPushReachesTheAppsHandler() throws Exception {
        Activity tabs = home("13900000114");
        // A pass-through message of type url opens a WebActivity whose screen shows the message
        // title.
        miPush(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_PASS_THROUGH, "{\"title\":\"控糖讲座\",\"type\":\"url\",\"url\":\"http://127.0.0.1/activity/e1.html\"}");
        Activity page = next();
        assertTrue(page instanceof WebActivity);
        assertTrue(screen(page), screen(page).contains("控糖讲座"));
        // A clicked notification of type activity names the class to start through the
        // androidPatient field.
        miPush(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_CLICKED, "{\"title\":\"余额变动\",\"pushType\":\"APPPUSH\",\"type\":\"activity\","
                + "\"activity\":{\"androidPatient\":\"" + MoneyActivity.class.getName() + "\"}}");
        assertTrue(next() instanceof MoneyActivity);
        // an in-app notice by Xiaomi's push; and a push that is not the app's goes to RongCloud's receiver
        miPush(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_PASS_THROUGH, "{\"title\":\"余额\",\"type\":\"onSiteNotice\","
                + "\"json\":{\"contentType\":\"balance\",\"content\":\"4321\"}}");
        miPush(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_PASS_THROUGH, "{\"description\":\"RongCloud\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The in-app balance notice sets the stored user's balance to the number in its content;
        // 4321 here.
        assertEquals(4321, Config.getThisUser(tabs).getBalance());
        // The two pass-through messages started no activity: neither the notice nor the push left
        // for RongCloud's receiver.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Picks row position of the list in the pop-up that shows. */
    private static void choose(int position) {
        // The latest pop-up window's content is searched for its list, so choose only works while
        // that pop-up is the newest.
        ListView list = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        list.performItemClick(list, position, position);
    }

    /**
     * Depth-first search returning the first ListView at or under v, or null if there is none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        // For a view that is not a ViewGroup the loop runs zero times and the method returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void anEndedCallIsToldOnTheCallingScreen() throws Exception {
        Activity tabs = home("13900000115");
        final RecyclerView doctors = (RecyclerView) tabs.findViewById(R.id.zhuye_doctorlist);
        // Waits until at least three doctor rows exist so child 2 can be tapped.
        await(() -> doctors.getChildCount() > 2);
        doctors.getChildAt(2).performClick();
        Activity doctor = next();
        doctor.findViewById(R.id.docmess_phonezixun).performClick();
        // The first pass picks row 1, sets a time in the picker pop-up and pays; the activity it
        // opens is taken by next() and not checked.
        choose(1);
        Activity phone = next();
        phone.findViewById(R.id.phone_appointment_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        phone.findViewById(R.id.kongtangyue_kaiguan).performClick();
        phone.findViewById(R.id.docquerenzhifu).performClick();
        next();
        doctor.findViewById(R.id.docmess_phonezixun).performClick();
        // The second pass picks row 0, whose payment opens the calling screen directly.
        choose(0);
        phone = next();
        phone.findViewById(R.id.kongtangyue_kaiguan).performClick();
        phone.findViewById(R.id.docquerenzhifu).performClick();
        final Activity calling = next();
        assertTrue(calling instanceof PhoneCallingActivity);
        // the phone line reports the end of the call: 61 seconds
        String call = new JSONObject(calling.getIntent().getStringExtra("json")).getString("serviceId");
        assertTrue(post("/netPhone/callEnd", "callId=" + call + "&seconds=61").contains("\"success\":true"));
        await(calling::isFinishing);
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        // Ending the same call again is refused, so the first call end removed it.
        assertTrue(post("/netPhone/callEnd", "callId=" + call + "&seconds=61").contains("通话不存在"));
    }
}
