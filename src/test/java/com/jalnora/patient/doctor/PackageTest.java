/*
 * Tests the my-doctors list and doctor packages: buying one from a doctor's page, paying from the
 * balance or through WeChat, and the packages a user already holds. buyScreen walks from the
 * ask-doctor tab through the full doctor list, the doctor's packages and the package's web page to
 * the buy screen, and also returns the doctor page so a test can reopen the package list after
 * paying. The phone number picks a user whose balance sets the outcome: enough, too little or
 * zero.
 */
package com.jalnora.patient.doctor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.docmessage.DoctorMessageActivityBak;
import com.jalnora.patient.activity.personcenter.MyServiceActivity;
import com.jalnora.patient.fragment.ViewTaocanfuwu;
import com.jalnora.patient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My doctors, buying a doctor's package, my purchased packages. */
public class PackageTest extends AskDoctorScreens {

    /** From the tabs to the doctor 王建国's packages, then to the buy screen of the first. */
    private static Activity[] buyScreen(String phone) throws Exception {
        Activity tabs = askDoctorTab(phone);
        tabs.findViewById(R.id.more_doctor).performClick();
        tapRow(next(), R.id.rv_list_moredoctor, "王建国");
        Activity doctor = next();
        doctor.findViewById(R.id.docmess_dingzhitaocan).performClick();
        Activity packages = next();
        tapRow(packages, R.id.rv_list_taocan, "三个月控糖管理");
        Activity web = next();
        web.findViewById(R.id.bt_shenqing).performClick();
        // Index 0 is the doctor page, index 1 the buy screen opened by the apply button.
        return new Activity[]{doctor, next()};
    }

    private static void pay(Activity buy, boolean fromBalance) {
        // Without the balance switch, confirming sends the payment to WeChat.
        if (fromBalance) buy.findViewById(R.id.kongtangyue_kaiguan).performClick();
        buy.findViewById(R.id.docquerenzhifu).performClick();
    }

    @Test
    public void myDoctorsAreTheFollowedAndThoseOfMyPackages() throws Exception {
        Activity tabs = askDoctorTab("13900000053");
        tabs.findViewById(R.id.my_doctor).performClick();
        final Activity mine = next();
        await(() -> screen(mine).contains("刘芳"));
        assertTrue(screen(mine).contains("孙立"));
        // This user's list holds followed doctors and doctors of bought packages; a doctor of
        // neither kind is absent.
        assertFalse(screen(mine).contains("王建国"));
        tapRow(mine, R.id.rv_list_alldoctor, "孙立");
        Activity doctor = next();
        assertTrue(doctor instanceof DoctorMessageActivityBak);
        assertTrue(screen(doctor).contains("孙立"));
    }

    @Test
    public void aPackagePaidFromTheBalanceIsListedWithItsEndDate() throws Exception {
        Activity[] screens = buyScreen("13900000051");
        Activity buy = screens[1];
        assertTrue(screen(buy).contains("1000.00"));
        assertTrue(screen(buy).contains("300元"));
        pay(buy, true);
        // The wait needs both the success toast and the stored balance reaching 70000, so the
        // deduction itself is checked, not only the message.
        await(() -> ShadowToast.showedToast("支付成功") && Config.getThisUser(buy).getBalance() == 70000);
        // showedToast looks at every toast shown, so a failure toast at any point during payment
        // fails this.
        assertFalse(ShadowToast.showedToast("支付失败！"));

        screens[0].findViewById(R.id.docmess_dingzhitaocan).performClick();
        final Activity packages = next();
        // The three-month package ends three months from today, so the expected text is built from
        // the current date.
        String end = "到期时间:" + LocalDate.now().plusMonths(3);
        await(() -> screen(packages).contains(end));
    }

    @Test
    public void theBalanceMustCoverThePrice() throws Exception {
        // This user's balance is below the package price, so paying from it is refused with a
        // toast.
        Activity buy = buyScreen("13900000053")[1];
        pay(buy, true);
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatLeavesItUnpaid() throws Exception {
        Activity buy = buyScreen("13900000052")[1];
        // at a zero balance the balance switch springs back off, and the payment goes to WeChat
        pay(buy, true);
        Activity wechat = next();
        assertTrue(wechat instanceof WXPayEntryActivity);
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myPurchasedPackagesAndTheirDoctors() throws Exception {
        final Activity tabs = askDoctorTab("13900000053");
        // The purchased-packages screen is built directly with Robolectric; the askDoctorTab call
        // above supplies the logged-in user.
        final Activity service = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        await(() -> screen(service).contains("膳食指导月卡"));
        // A package this user already holds, with a fixed end date.
        assertTrue(screen(service).contains("到期时间:2027-01-01"));

        tabs.findViewById(R.id.my_doctor).performClick();
        Activity mine = next();
        // The package-doctors page is built on the my-doctors activity and added to its layout so
        // its list is attached and can fill in.
        View doctors = new ViewTaocanfuwu((BaseActivity) mine).getView();
        ((ViewGroup) mine.findViewById(R.id.yisheng_viewpager).getParent()).addView(doctors, 0);
        await(() -> texts(doctors).contains("刘芳"));
        // Only doctors of bought packages appear here; the followed doctor listed under my doctors
        // does not.
        assertFalse(texts(doctors).contains("孙立"));
    }
}
