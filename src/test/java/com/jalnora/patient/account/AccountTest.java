/*
 * Walks the account flows from the launcher: third-party sign-in, registering with a verification
 * code, resetting a forgotten password, and changing password or phone from the settings. Its
 * package-level helpers type, click, toast, window, pick, result and settings are shared with the
 * other account tests, which import them statically. pick looks for text in the window added last,
 * so a dialog or popup must be on screen, which window ensures by idling the main looper first.
 * Codes come from codeFor, so a test only needs the phone number to finish a code step.
 */
package com.jalnora.patient.account;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.StartApp;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.login.LoginActivity;
import com.jalnora.patient.activity.login.WanshanMessageActivity;
import com.jalnora.patient.activity.personcenter.ChangePhoneActivity;
import com.jalnora.patient.activity.personcenter.ChangePwdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** WeChat/QQ sign-in, register, forgotten password, change password, change phone. */
public class AccountTest extends AppTest {

    /**
     * Sets the text directly; the field's text watchers fire as they would on typing.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Waits until the latest toast equals text. An earlier toast with the same text also satisfies
     * it, which is why a test resets toasts between repeats.
     */
    static void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The window shown last: a dialog or a popup over the screen. */
    @SuppressWarnings("unchecked")
    static View window() throws Exception {
        // Runs queued main-thread work first, so a dialog or popup just requested has been added.
        ShadowLooper.idleMainLooper();
        // Reads the window manager's internal list of root views by reflection; the last entry is
        // the newest window. With no window at all, get(-1) throws.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        return shown.get(shown.size() - 1);
    }

    /** Taps the entry or button showing text in the window shown last, as a finger would. */
    static void pick(String text) throws Exception {
        if (!pick(window(), text)) fail("no " + text + " shown");
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search from v; the first match wins. An AdapterView is searched through its
     * adapter items by their string form, not through its child views, and that branch ends there.
     * Any TextView, buttons included, matches on its exact text.
     */
    static boolean pick(View v, String text) {
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    // The row view is built afresh from the adapter, so the item listener gets a
                    // view even for rows that were never laid out.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (pick(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Hands the result that from finished with to the activity that started it, as Android does. */
    static void result(Activity from, Activity to) {
        // from's own starting intent lets the shadow find which request of to this answers; the
        // code and data are what from set before finishing.
        ShadowActivity shadow = shadowOf(from);
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Lets to handle the result before the test reads its views.
        ShadowLooper.idleMainLooper();
    }

    /** From the home tabs: the "me" tab, then the settings icon. */
    static Activity settings(String phone) throws Exception {
        FragmentActivity tabs = (FragmentActivity) home(phone);
        click(tabs, R.id.imzhu_geren);
        // The me tab's views exist only after the tab switch has run, so the settings icon is
        // tapped after this idle.
        ShadowLooper.idleMainLooper();
        click(tabs, R.id.geren_shezhi);
        return next();
    }

    @Test
    public void weixinAndQqSignInEndInTheRefusalOnTheLoginScreen() throws Exception {
        StartApp.answerPermissions(launch(), true);
        Activity login = next();
        type(login, R.id.login_edit_name, "13900000001");
        click(login, R.id.weixin_butoon);
        toast("错误没有安装应用");
        // Clears the first toast, so the wait after the QQ tap is met only by a new toast with the
        // same text.
        ShadowToast.reset();
        click(login, R.id.qq_butoon);
        toast("错误没有安装应用");
        // The typed phone survives both refusals and the screen stays the login screen.
        assertEquals("13900000001", ((EditText) login.findViewById(R.id.login_edit_name)).getText().toString());
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void registerSendsACodeAndLeadsToTheProfile_eachMissingFieldSaysSo() throws Exception {
        StartApp.answerPermissions(launch(), true);
        click(next(), R.id.register);
        Activity reg = next();
        // Missing fields are reported in order: account, then code, then password. A phone already
        // registered is refused when a code is asked for.
        click(reg, R.id.register);
        toast("请输入账号");
        type(reg, R.id.et_register_num, "13900000001");
        click(reg, R.id.bt_register_yanzm);
        toast("该手机号已注册");
        type(reg, R.id.et_register_num, "13900000009");
        click(reg, R.id.register);
        toast("请输入验证码");
        click(reg, R.id.bt_register_yanzm);
        toast("验证码发送成功");
        // After a code is sent, the button counts down and shows the seconds left.
        assertTrue(((Button) reg.findViewById(R.id.bt_register_yanzm)).getText().toString().matches("已发送\\d+s"));
        type(reg, R.id.et_register_yanzm, codeFor("13900000009"));
        click(reg, R.id.register);
        toast("请输入密码");
        type(reg, R.id.et_register_pwd, "123456");
        click(reg, R.id.register);
        toast("注册成功");
        assertTrue(next() instanceof WanshanMessageActivity);
    }

    @Test
    public void withThePhonePermissionRefusedOneStillRegistersAndLogsIn() throws Exception {
        StartApp.answerPermissions(launch(), false);
        // refused, the device id is refused too, as Android does
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Activity login = next();
        click(login, R.id.register);
        Activity reg = next();
        type(reg, R.id.et_register_num, "13900000010");
        click(reg, R.id.bt_register_yanzm);
        toast("验证码发送成功");
        // The login screen is still alive beneath the register screen, so it is filled directly
        // without going back.
        type(login, R.id.login_edit_name, "13900000001");
        type(login, R.id.login_edit_pwd, "123456");
        click(login, R.id.login);
        assertTrue(next() instanceof ZhujiemianActivity);
    }

    @Test
    public void aForgottenPasswordIsResetWithACode_aMissingConfirmationOrAWrongCodeSaysSo() throws Exception {
        StartApp.answerPermissions(launch(), true);
        click(next(), R.id.forget_password);
        Activity forget = next();
        type(forget, R.id.et_xgmm_phone, "13900000005");
        click(forget, R.id.bt_xgmm_getyzm);
        toast("验证码获取成功");
        type(forget, R.id.et_xgmm_yzm, codeFor("13900000005"));
        type(forget, R.id.et_xgmm_newpass, "654321");
        // With no confirmation typed, the reset is refused before the code is checked.
        click(forget, R.id.bt_xgmm_queding);
        toast("请确认密码");
        type(forget, R.id.et_xgmm_renewpass, "654321");
        // Chooses a code that surely differs from the real one: if codeFor gives 000000, 111111 is
        // typed, otherwise 000000.
        type(forget, R.id.et_xgmm_yzm, "000000".equals(codeFor("13900000005")) ? "111111" : "000000");
        click(forget, R.id.bt_xgmm_queding);
        toast("验证码错误");
        type(forget, R.id.et_xgmm_yzm, codeFor("13900000005"));
        click(forget, R.id.bt_xgmm_queding);
        // With a right code and a confirmed password, the reset ends on the login screen, where
        // the new password must work.
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.login_edit_name, "13900000005");
        type(login, R.id.login_edit_pwd, "654321");
        click(login, R.id.login);
        assertTrue(next() instanceof ZhujiemianActivity);
    }

    /** Logs out from the settings and in again on the login screen; gives the screen the app opens then. */
    private static Activity logInAgain(Activity setting, String phone, String password) throws Exception {
        click(setting, R.id.setting_logout);
        Activity login = next();
        type(login, R.id.login_edit_name, phone);
        type(login, R.id.login_edit_pwd, password);
        click(login, R.id.login);
        return next();
    }

    @Test
    public void thePasswordIsChangedFromTheSettings() throws Exception {
        Activity setting = settings("13900000001");
        click(setting, R.id.setting_changepwd);
        Activity change = next();
        assertTrue(change instanceof ChangePwdActivity);
        type(change, R.id.et_jiumima, "123456");
        type(change, R.id.et_xinmima, "abcdef");
        type(change, R.id.et_querenmima, "abcdef");
        click(change, R.id.bt_changepass);
        toast("修改成功");
        assertTrue(change.isFinishing());
        // Logging in again with the new password shows the portal kept it.
        assertTrue(logInAgain(setting, "13900000001", "abcdef") instanceof ZhujiemianActivity);
    }

    @Test
    public void changingThePasswordChecksEachFieldThenTheOldPassword() throws Exception {
        // Each empty field is refused locally in the order old, new, confirmation, then a
        // mismatch; only when all pass is 000000 sent as the old password, and the portal's error
        // arrives later, hence the final wait.
        click(settings("13900000006"), R.id.setting_changepwd);
        Activity change = next();
        click(change, R.id.bt_changepass);
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_jiumima, "000000");
        click(change, R.id.bt_changepass);
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_xinmima, "abcdef");
        click(change, R.id.bt_changepass);
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_querenmima, "abcdeg");
        click(change, R.id.bt_changepass);
        assertEquals("新密码和确认密码需一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_querenmima, "abcdef");
        click(change, R.id.bt_changepass);
        toast("服务器出错了");
    }

    @Test
    public void theBoundPhoneIsChangedWithACodeSentToTheOldOne() throws Exception {
        Activity setting = settings("13900000002");
        click(setting, R.id.setting_changephone);
        Activity change = next();
        assertTrue(change instanceof ChangePhoneActivity);
        // The new number alone is not enough: the old one is asked for first. The code goes to the
        // old phone, so codeFor is asked with the old number.
        type(change, R.id.changephone_newphone, "13900000008");
        click(change, R.id.changephone_xiugai);
        assertEquals("请输入旧手机号", ShadowToast.getTextOfLatestToast());
        type(change, R.id.changephone_oldphone, "13900000002");
        click(change, R.id.changephone_bt);
        toast("验证码发送成功");
        click(change, R.id.changephone_xiugai);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.changephone_yzm, codeFor("13900000002"));
        click(change, R.id.changephone_xiugai);
        toast("修改成功");
        // The new number, with the unchanged password, now logs in.
        assertTrue(logInAgain(setting, "13900000008", "123456") instanceof ZhujiemianActivity);
    }
}
