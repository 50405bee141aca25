/*
 * Drives the patient app's text-consultation screens through Robolectric, from the home tab's
 * doctor list to a paid question, then through the chat, rating, complaint and the list of past
 * consultations. Every test starts from doctorPage; ask builds on it to pay from the balance and
 * return the chat, and tests then act on that chat with find, click, say and comment. The static
 * tabs field holds the logged-in tab screen between calls, so a call with a null phone must follow
 * one that logged in. Toasts and screen text are how each test reads the app's results.
 */
package com.jalnora.patient.consult;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.conversation.ConversationActivity;
import com.jalnora.patient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text consultations: ask and pay, the chat, rating, complaint, history. */
public class ConsultTest extends AppTest {

    /**
     * Set by each doctorPage call that is given a phone and reused when the phone is null; it is
     * never cleared, so a null-phone call reuses whatever the last login left here.
     */
    static Activity tabs;

    /** From the home tab's recommended doctor 陈医生 (20 yuan) to the doctor's page. */
    static Activity doctorPage(String phone) throws Exception {
        return doctorPage(phone, "陈医生");
    }

    /** Logs in when phone is given; opens the doctor of that name from the home tab's list. */
    static Activity doctorPage(String phone, final String name) throws Exception {
        if (phone != null) tabs = home(phone);
        tabs.findViewById(R.id.imzhu_zhuye).performClick();
        // Runs the queued main-thread work so the switch to the home tab is done before its doctor
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView doctors = (RecyclerView) tabs.findViewById(R.id.zhuye_doctorlist);
        // A one-element array lets the lambda below record the match, since a captured local must
        // be effectively final.
        final View[] row = new View[1];
        await(() -> {
            // Rescans every child on each poll because rows appear only once the list's data
            // arrives; if several rows contain the name, the last one wins.
            for (int i = 0; i < doctors.getChildCount(); i++)
                if (find(doctors.getChildAt(i), name) != null) row[0] = doctors.getChildAt(i);
            return row[0] != null;
        });
        row[0].performClick();
        return next();
    }

    /** Asks 陈医生 a question and pays from the balance; gives the chat. */
    static Activity ask(String phone, String question) throws Exception {
        Activity doctor = doctorPage(phone);
        // Opens the text-consultation screen; the question typed next must pass the length checks
        // shown in the first test.
        doctor.findViewById(R.id.docmess_tuwenzixun).performClick();
        Activity ask = next();
        ((EditText) ask.findViewById(R.id.tuwem_as_doctor_content)).setText(question);
        ask.findViewById(R.id.money_pay).performClick();
        Activity pay = next();
        // Turns on payment from the balance; without it, confirming goes to WeChat instead, as the
        // first test shows.
        pay.findViewById(R.id.kongtangyue_kaiguan).performClick();
        pay.findViewById(R.id.docquerenzhifu).performClick();
        // The screen after paying is the chat, with the question already sent.
        return next();
    }

    @Test
    public void askAQuestionAndPay_weChatStaysUnpaid() throws Exception {
        Activity doctor = doctorPage("13900000061");
        doctor.findViewById(R.id.docmess_tuwenzixun).performClick();
        Activity ask = next();
        ask.findViewById(R.id.money_pay).performClick();
        // An empty question is refused with a toast before any payment screen opens.
        assertEquals("请输入您要咨询的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.tuwem_as_doctor_content)).setText("血糖");
        ask.findViewById(R.id.money_pay).performClick();
        // A two-character question is still refused as too short.
        assertEquals("请详细描述您的病情", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.tuwem_as_doctor_content)).setText("最近空腹血糖偏高怎么办");
        ask.findViewById(R.id.money_pay).performClick();
        Activity pay = next();
        // The pay screen shows the doctor's 20 yuan fee with two decimals.
        assertTrue(screen(pay).contains("20.00元"));

        // With the balance switch left off, confirming opens the WeChat payment screen, which here
        // ends unpaid.
        pay.findViewById(R.id.docquerenzhifu).performClick();
        assertTrue(next() instanceof WXPayEntryActivity);
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        // The same pay screen stays usable: switching to the balance and confirming again
        // completes the payment.
        pay.findViewById(R.id.kongtangyue_kaiguan).performClick();
        pay.findViewById(R.id.docquerenzhifu).performClick();
        final Activity chat = next();
        assertTrue(chat instanceof ConversationActivity);
        await(() -> screen(chat).contains("最近空腹血糖偏高怎么办"));
        // The chat screen's text begins with the doctor's name, ahead of the messages.
        assertTrue(screen(chat).startsWith("陈医生"));
    }

    /** The shown view whose text is text, or null. */
    static View find(View v, String text) {
        // A view that is not shown, including one under a hidden parent, is never matched and its
        // subtree is skipped; the match is on the whole text, not a substring.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Depth-first in child order, so the first match in layout order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        // Throws a NullPointerException when no shown view carries exactly that text, which fails
        // the test at the click.
        find(a.getWindow().getDecorView(), text).performClick();
    }

    /** Submits the rating screen with this comment. */
    static void comment(Activity rate, String text) {
        ((EditText) rate.findViewById(R.id.et_pingjia)).setText(text);
        // Only the comment is set here; rating and tags stay as the caller left them, and the
        // outcome shows as a toast or as the screen finishing.
        rate.findViewById(R.id.pingjiatijiao_bt).performClick();
    }

    /** Types text in the chat's input box and sends it. */
    static void say(Activity chat, String text) {
        // The send button is found by its label, and the input box is taken to be the first child
        // of the same parent.
        View send = find(chat.getWindow().getDecorView(), "发送");
        ViewGroup row = (ViewGroup) send.getParent();
        ((EditText) row.getChildAt(0)).setText(text);
        send.performClick();
    }

    @Test
    public void chatWithTheDoctor_textAndPicture() throws Exception {
        final Activity chat = ask("13900000062", "餐后两小时血糖11正常吗");
        await(() -> screen(chat).contains("餐后两小时血糖11正常吗"));
        // Both actions of an open consultation are on the chat once the question appears.
        assertTrue(screen(chat).contains("患者申诉"));
        assertTrue(screen(chat).contains("结贴评论"));
        say(chat, "需要加药吗");
        await(() -> screen(chat).contains("需要加药吗"));

        // Tapping the picture action starts an activity for a result, which the test answers
        // itself with a three-byte temporary file.
        click(chat, "图片");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File photo = File.createTempFile("meal", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Delivers RESULT_OK with the file's URI as the data; the chat then lists the sent picture
        // as [图片].
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> screen(chat).contains("[图片]"));
    }

    @Test
    public void rateTheDoctor_aShortCommentIsRefused() throws Exception {
        final Activity chat = ask("13900000063", "胰岛素打在哪里比较好");
        await(() -> screen(chat).contains("胰岛素打在哪里比较好"));
        click(chat, "结贴评论");
        Activity rate = next();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4.5f);
        ((ViewGroup) rate.findViewById(R.id.tagview)).getChildAt(0).performClick();
        // A one-character comment is refused with a toast and the screen stays open.
        comment(rate, "好");
        assertEquals("请认真填写对的医生评论", ShadowToast.getTextOfLatestToast());
        // A longer comment is accepted: the screen finishes, and the chat then shows the comment,
        // the chosen tag and the 4.5 rating.
        comment(rate, "讲得很清楚，谢谢医生");
        await(rate::isFinishing);
        await(() -> screen(chat).contains("讲得很清楚，谢谢医生"));
        assertTrue(screen(chat).contains("耐心细致"));
        assertTrue(screen(chat).contains("4.5"));
    }

    @Test
    public void complainInTheChat_emptyIsRefused() throws Exception {
        final Activity chat = ask("13900000064", "药吃了头晕怎么办");
        await(() -> screen(chat).contains("药吃了头晕怎么办"));
        click(chat, "患者申诉");
        Activity complain = next();
        // Submitting an empty complaint is refused before anything is sent.
        complain.findViewById(R.id.tijiaotousu).performClick();
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.et_tousu)).setText("医生一直没有回复");
        complain.findViewById(R.id.tijiaotousu).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The chat shows the complaint as its own entry, the label line followed by the content.
        await(() -> screen(chat).contains("患者申诉\n申诉内容:医生一直没有回复"));
    }

    @Test
    public void pastConsultations_closedOnesOpenAsALog() throws Exception {
        final Activity first = ask("13900000065", "糖化血红蛋白7.5要紧吗");
        // The first consultation gets a follow-up message and is then closed by rating it.
        say(first, "还要复查吗");
        await(() -> screen(first).contains("还要复查吗"));
        click(first, "结贴评论");
        Activity rate = next();
        comment(rate, "回答得很耐心");
        await(rate::isFinishing);
        // A null phone reuses the tabs from the login above, so the second question comes from the
        // same user and stays open.
        ask(null, "换了新药要注意什么");

        tabs.findViewById(R.id.imzhu_wenyisheng).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.my_zixun).performClick();
        final Activity mine = next();
        await(() -> screen(mine).contains("陈医生"));
        // Two consultations with the doctor, one closed by the rating: total 2, solved 1.
        assertTrue(screen(mine).contains("陈医生\n总咨询\n2\n已解决\n1"));
        ((RecyclerView) mine.findViewById(R.id.rv_list_myzixun)).getChildAt(0).performClick();
        final Activity history = next();
        final RecyclerView rows = (RecyclerView) history.findViewById(R.id.rv_list_historyask);
        // Rows load after the screen opens, so the count is awaited; the open consultation is
        // listed first, the closed one second.
        await(() -> rows.getChildCount() == 2);
        assertTrue(screen(history).contains("沟通中\n换了新药要注意什么"));
        assertTrue(screen(history).contains("已完成\n糖化血红蛋白7.5要紧吗"));

        rows.getChildAt(1).performClick();
        Activity log = next();
        String said = screen(log);
        assertTrue(said.contains("糖化血红蛋白7.5要紧吗") && said.contains("还要复查吗"));
        // indexOf equal to lastIndexOf means the question appears exactly once in the log.
        assertEquals("each message once", said.indexOf("糖化血红蛋白7.5要紧吗"), said.lastIndexOf("糖化血红蛋白7.5要紧吗"));
        // The open consultation reopens as a live chat; on failure the message names the class
        // actually opened.
        rows.getChildAt(0).performClick();
        final Activity open = next();
        assertTrue(open.getClass().getName(), open instanceof ConversationActivity);
        await(() -> screen(open).contains("换了新药要注意什么"));
    }
}
