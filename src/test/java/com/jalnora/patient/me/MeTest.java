/*
 * Robolectric tests for the Me tab and the screens it leads to: wallet top-up and withdrawal,
 * points tasks, the mall, orders and feedback. me logs in through home, clicks the imzhu_geren tab
 * and idles the looper; tests then click by id, take each started screen with next(), and check
 * toasts, screen text and started intents. find walks a view tree for an exact text, answer waits
 * for the latest dialog to show that text and clicks it, and row waits for a RecyclerView child
 * holding a text. Unlike PptRoomTest.withText, find also matches hidden views.
 */
package com.jalnora.patient.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.personcenter.MoneyActivity;
import com.jalnora.patient.activity.zhuye.xuetang.JixuetangActivity;
import com.jalnora.patient.util.Util;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.webviewx5.X5WebView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, tasks, top-up, withdrawals, the mall, orders, feedback. */
public class MeTest extends AppTest {

    /** The home tabs with the Me tab shown. */
    static Activity me(String phone) throws Exception {
        Activity tabs = home(phone);
        tabs.findViewById(R.id.imzhu_geren).performClick();
        // Idling runs what the tab click posted, so the Me page is filled in before it is
        // returned.
        ShadowLooper.idleMainLooper();
        return tabs;
    }

    /** Clicks the view of the latest dialog that shows text, once one shows it. */
    static void answer(final String text) throws Exception {
        // The whole condition is checked again on each poll, so a dialog that shows before its
        // text is present is waited out; only the latest dialog is searched.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static View find(View v, String text) {
        // No visibility check is made: a hidden view with the text matches too, and the first one
        // depth-first wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void theMeTabShowsTheWalletAndLeadsOn() throws Exception {
        final Activity tabs = me("13900000101");
        String shown = screen(tabs);
        // The screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(shown, shown.contains("钱包用户") && shown.contains("50.00") && shown.contains("30"));
        // the age in whole years from the stored birthday 1975-06-01
        assertTrue(shown, shown.contains(Period.between(LocalDate.of(1975, 6, 1), LocalDate.now()).getYears() + "岁"));
        tabs.findViewById(R.id.jifenshangchengll).performClick();
        Activity points = next();
        assertTrue(screen(points).contains("积分明细"));
        tabs.findViewById(R.id.lianxikefull).performClick();
        // lianxikefull asks for confirmation; only after "确定" is the dial intent started.
        answer("确定");
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void sendFeedbackFromTheSettings() throws Exception {
        Activity tabs = me("13900000101");
        tabs.findViewById(R.id.geren_shezhi).performClick();
        // The settings screen is only a way to the feedback screen.
        next().findViewById(R.id.setting_fankui).performClick();
        Activity feedback = next();
        ((EditText) feedback.findViewById(R.id.et_activity)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void topUpTheWallet() throws Exception {
        Activity tabs = me("13900000103");
        tabs.findViewById(R.id.geren_yue).performClick();
        Activity money = next();
        money.findViewById(R.id.querenzhifu).performClick();
        // An empty amount is refused at once with a toast, before any screen is started.
        assertEquals("请输入您要充值的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.amount_text)).setText("50");
        money.findViewById(R.id.querenzhifu).performClick();
        final Activity pay = next();
        // The pay screen finishes itself as soon as it starts.
        assertTrue(pay.isFinishing());
        // The wallet screen still shows the starting 50.00 because no payment has been confirmed
        // yet.
        assertTrue(screen(money).contains("50.00"));

        // WeChat's answer when the payment went through (the stand-in itself always answers unpaid)
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        ((IWXAPIEventHandler) pay).onResp(paid);
        // The balance is kept in hundredths: 50.00 plus the 50 topped up is 100.00, stored as
        // 10000.
        await(() -> Config.getThisUser(money).getBalance() == 10000);
        ((MoneyActivity) money).onResume();
        assertTrue(screen(money).contains("100.00"));
    }

    @Test
    public void withdrawMoney() throws Exception {
        Activity tabs = me("13900000102");
        tabs.findViewById(R.id.geren_yue).performClick();
        next().findViewById(R.id.tixian).performClick();
        final Activity empty = next();
        // From the withdrawal list, action_bar_right_title opens the application form.
        empty.findViewById(R.id.action_bar_right_title).performClick();
        final Activity apply = next();
        // The form is prefilled with the account's phone number.
        assertTrue(screen(apply).contains("13900000102"));
        apply.findViewById(R.id.tijiaoshenqing).performClick();
        // With every field empty, the bank field is the one reported first.
        assertEquals("开户行不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.tx_bank)).setText("招商银行");
        ((EditText) apply.findViewById(R.id.tx_number)).setText("6225880000000000");
        ((EditText) apply.findViewById(R.id.tx_money)).setText("500");
        apply.findViewById(R.id.tijiaoshenqing).performClick();
        // The 500 request is refused with "余额不足"; that answer is awaited because it comes back
        // later, while 30 below goes through.
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) apply.findViewById(R.id.tx_money)).setText("30");
        apply.findViewById(R.id.tijiaoshenqing).performClick();
        final Activity list = next();
        // The success toast is already there when next() returns the list screen.
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        await(() -> screen(list).contains("30.00元") && screen(list).contains("已申请"));
        // the list is singleTask: the one opened first, showing no withdrawal yet, gets the intent and reloads
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(empty, list.getIntent());
        await(() -> screen(empty).contains("30.00元"));
    }

    @Test
    public void pointsTasksLeadToTheirScreensAndInvite() throws Exception {
        Activity tabs = me("13900000101");
        // The dot is the second child of the parent of the jifenrenwull row.
        View dot = ((ViewGroup) tabs.findViewById(R.id.jifenrenwull).getParent()).getChildAt(1);
        assertTrue("a red dot: tasks left today", dot.isShown());
        // A points update is triggered to check that the dot survives a refresh while tasks
        // remain.
        Util.updataIntegral();
        ShadowLooper.idleMainLooper();
        assertTrue("a task notice leaves the dot while tasks are left", dot.isShown());
        tabs.findViewById(R.id.jifenrenwull).performClick();
        Activity tasks = next();
        View glucose = tasks.findViewById(R.id.integral_user_blood_sugar);
        assertTrue("a red dot: no glucose recorded today", ((ViewGroup) glucose.getParent()).getChildAt(1).isShown());
        glucose.performClick();
        assertTrue(next() instanceof JixuetangActivity);
        tasks.findViewById(R.id.yaoqinghaoyou).performClick();
        // The invite starts a chooser; the share intent inside its EXTRA_INTENT carries the text.
        Intent share = shadowOf(tasks).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("糖友助手好友邀请"));
    }

    @Test
    public void theMallAddsToTheCartAndSearches() throws Exception {
        final Activity tabs = home("13900000101");
        tabs.findViewById(R.id.imzhu_shangcheng).performClick();
        await(() -> screen(tabs).contains("无糖燕麦片"));
        final View cart = tabs.findViewById(R.id.gouwuche);
        GridView goods = (GridView) tabs.findViewById(R.id.storegridview);
        // The third product's cart button is clicked; the badge beside gouwuche then shows "1".
        goods.getChildAt(2).findViewById(R.id.red_gouwuche).performClick();
        await(() -> ((ViewGroup) cart.getParent()).getChildAt(1).isShown());
        assertEquals("1", ((TextView) ((ViewGroup) cart.getParent()).getChildAt(1)).getText().toString());

        ((EditText) tabs.findViewById(R.id.mall_et)).setText("燕麦");
        // An Enter key-down on mall_et starts the search, and the web page's URL carries the typed
        // keyword in percent-encoded UTF-8.
        tabs.findViewById(R.id.mall_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        X5WebView web = (X5WebView) next().findViewById(R.id.web_filechooser);
        assertTrue(web.getUrl(), web.getUrl().contains("keywords=%E7%87%95%E9%BA%A6"));
    }

    /** The row of a list that shows text, once it shows it. */
    static View row(final RecyclerView list, final String text) throws Exception {
        // Only attached children are searched, so the row must be laid out; found is reset on each
        // poll and the last matching child of that poll is returned.
        final View[] found = new View[1];
        await(() -> {
            found[0] = null;
            for (int i = 0; i < list.getChildCount(); i++)
                if (find(list.getChildAt(i), text) != null) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The tall h1500dp screen lets the list lay out every order row, which row needs in order to
     * find them.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1500dp")
    public void manageMallOrders() throws Exception {
        Activity tabs = me("13900000101");
        tabs.findViewById(R.id.mydingdanll).performClick();
        final Activity orders = next();
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_list_mydingdan);

        // Paying an unpaid order opens a pay screen that finishes at once and ends with "支付未完成".
        row(list, "未付款").findViewById(R.id.querenshouhuo).performClick();
        assertTrue(next().isFinishing());
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        row(list, "已发货").findViewById(R.id.querenshouhuo).performClick();
        // Cancelling the receipt confirmation leaves the shipped order as it was.
        answer("取消");

        row(list, "申请退款-等待审核").findViewById(R.id.shenqingtuikuan).performClick();
        answer("确定");
        // Confirming the refund request leaves that order shown as "已付款-等待发货".
        row(list, "已付款-等待发货");

        row(list, "未付款").performLongClick();
        answer("确定");
        // A long press on the unpaid order and a confirm delete it.
        await(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));

        row(list, "已发货").findViewById(R.id.querenshouhuo).performClick();
        answer("确定");
        // Confirming receipt opens the web page for commenting on the order.
        assertTrue(((X5WebView) next().findViewById(R.id.web_filechooser)).getUrl().contains("orderComments"));

        // what the portal stored, listed again
        orders.finish();
        tabs.findViewById(R.id.mydingdanll).performClick();
        RecyclerView again = (RecyclerView) next().findViewById(R.id.rv_list_mydingdan);
        row(again, "已确认收货");
        // find searches the whole list, so the deleted unpaid order must be in no row, hidden or
        // shown.
        assertTrue(find(again, "未付款") == null);
    }
}
