/*
 * Drives the app from its launcher through the permission prompt and checks whether the login
 * screen or the home tabs open next. A login saved beforehand with storeLogin lets the start skip
 * the login form, but its password is still checked, so a wrong one falls back to login with a
 * toast. Each test answers the permission request with StartApp.answerPermissions before taking
 * the next screen.
 */
package com.jalnora.patient;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start, logging in, the five home tabs: from the launcher, as the app runs. */
public class StartTest extends AppTest {

    /**
     * Writes the values the start reads as a saved login under Config.thisUserSharedName: islogin
     * set to "1", plus phone and password. The next launch tries these instead of showing the
     * login form.
     */
    private static void storeLogin(String phone, String password) {
        Map<String, Object> login = new HashMap<>();
        login.put("islogin", "1");
        login.put("phone", phone);
        login.put("password", password);
        DateShared.put(Config.thisUserSharedName, login, RuntimeEnvironment.getApplication());
    }

    /**
     * Fills both fields and taps login, then returns the same screen so it can be tried again with
     * other input.
     */
    private static Activity logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_edit_name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void refusedPermissionsWarnAndLeadToLogin_aStoredLoginOpensTheTabs() throws Exception {
        StartApp.answerPermissions(launch(), false);
        assertEquals("您拒绝授权控糖卫士可能会影响部分程序正常运行", ShadowToast.getTextOfLatestToast());
        assertTrue(next() instanceof LoginActivity);

        // A saved login with the right password goes straight to the home tabs.
        storeLogin("13800000000", "123456");
        StartApp.answerPermissions(launch(), true);
        assertTrue(next() instanceof ZhujiemianActivity);

        // The same phone with a wrong saved password: the start falls back to login and shows the
        // server's refusal.
        storeLogin("13800000000", "wrong");
        StartApp.answerPermissions(launch(), true);
        assertTrue(next() instanceof LoginActivity);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksBothFieldsThenTheServer() throws Exception {
        StartApp.answerPermissions(launch(), true);
        Activity login = next();
        // Empty fields are refused one at a time before anything is sent; the answer to a bad
        // password arrives later, hence the wait rather than an assert.
        logIn(login, "", "123456");
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000000", "bad");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "13800000000", "123456");
        assertTrue(next() instanceof ZhujiemianActivity);
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        storeLogin("13800000000", "123456");
        StartApp.answerPermissions(launch(), true);
        final FragmentActivity tabs = (FragmentActivity) next();
        // The home page's content loads after the tabs open, so the tab clicks wait for it.
        await(() -> screen(tabs).contains("胰岛素的保存方法"));
        // icons and pages are parallel: tapping icons[i] must leave pages[i] as the visible
        // fragment. The loop ends on the home tab, where it began.
        int[] icons = {R.id.imzhu_wenyisheng, R.id.imzhu_zaixianjiaoyu, R.id.imzhu_shangcheng, R.id.imzhu_geren, R.id.imzhu_zhuye};
        String[] pages = {"FragmentWenyisheng", "FragmentTangFriends", "FragmentShangcheng", "FragmentGeren", "FragmentZhuye"};
        for (int i = 0; i < icons.length; i++) {
            tabs.findViewById(icons[i]).performClick();
            // Lets the fragment transaction started by the tap run before the fragments are
            // inspected.
            ShadowLooper.idleMainLooper();
            Fragment shown = null;
            // The last fragment that is not hidden counts as the one shown; if every one is
            // hidden, shown stays null and the next line fails.
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (!f.isHidden()) shown = f;
            assertEquals(pages[i], shown.getClass().getSimpleName());
            assertTrue(shown.getView().isShown());
        }
    }
}
