package com.jalnora.patient.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.personcenter.MoneyActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import dorbetia.live.rtcutil.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J70 the Me tab, J71 tasks, J72 top-up, J73 withdrawals, J74 the mall, J75 orders, J76 feedback. */
public class MeTest extends AppTest {

    /** The home tabs with the Me tab shown. */
    static Activity me(String phone) throws Exception {
        Activity tabs = home(phone);
        tabs.findViewById(R.id.imzhu_geren).performClick();
        ShadowLooper.idleMainLooper();
        return tabs;
    }

    /** Clicks the view of the latest dialog that shows text. */
    static void answer(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), text).performClick();
    }

    static View find(View v, String text) {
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
        assertTrue(shown, shown.contains("钱包用户") && shown.contains("50.00") && shown.contains("30"));
        tabs.findViewById(R.id.jifenshangchengll).performClick();
        Activity points = next();
        assertTrue(screen(points).contains("积分明细"));
        tabs.findViewById(R.id.lianxikefull).performClick();
        answer("确定");
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void sendFeedbackFromTheSettings() throws Exception {
        Activity tabs = me("13900000101");
        tabs.findViewById(R.id.geren_shezhi).performClick();
        next().findViewById(R.id.setting_fankui).performClick();
        Activity feedback = next();
        ((EditText) feedback.findViewById(R.id.et_activity)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void topUpTheWallet() throws Exception {
        Activity tabs = me("13900000101");
        tabs.findViewById(R.id.geren_yue).performClick();
        Activity money = next();
        money.findViewById(R.id.querenzhifu).performClick();
        assertEquals("请输入您要充值的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.amount_text)).setText("50");
        money.findViewById(R.id.querenzhifu).performClick();
        final Activity pay = next();
        assertTrue(pay.isFinishing());
        assertTrue(screen(money).contains("50.00"));

        // WeChat's answer when the payment went through (the stand-in itself always answers unpaid)
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        ((IWXAPIEventHandler) pay).onResp(paid);
        await(() -> Config.getThisUser(money).getBalance() == 10000);
        ((MoneyActivity) money).onResume();
        assertTrue(screen(money).contains("100.00"));
    }

    @Test
    public void withdrawMoney() throws Exception {
        Activity tabs = me("13900000102");
        tabs.findViewById(R.id.geren_yue).performClick();
        next().findViewById(R.id.tixian).performClick();
        next().findViewById(R.id.action_bar_right_title).performClick();
        final Activity apply = next();
        assertTrue(screen(apply).contains("13900000102"));
        apply.findViewById(R.id.tijiaoshenqing).performClick();
        assertEquals("开户行不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.tx_bank)).setText("招商银行");
        ((EditText) apply.findViewById(R.id.tx_number)).setText("6225880000000000");
        ((EditText) apply.findViewById(R.id.tx_money)).setText("500");
        apply.findViewById(R.id.tijiaoshenqing).performClick();
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) apply.findViewById(R.id.tx_money)).setText("30");
        apply.findViewById(R.id.tijiaoshenqing).performClick();
        final Activity list = next();
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        await(() -> screen(list).contains("30.00元") && screen(list).contains("已申请"));
    }
}
