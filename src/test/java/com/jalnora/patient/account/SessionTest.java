/*
 * Checks what the app keeps between runs and what ends a session: settings switches and the saved
 * login survive a restart, while a login of the same phone elsewhere or a logout from the settings
 * sends the next start to the login screen. The update tests clear the stored day so the check
 * runs, answer the offer, then run the download service by hand with Robolectric and bind it for
 * the app. installer waits for the view intent that opens the package installer on the download.
 */
package com.jalnora.patient.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.StartApp;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.login.LoginActivity;
import com.jalnora.patient.activity.update.DownAPKService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import io.rong.imlib.RongIMClient;

import static com.jalnora.patient.account.AccountTest.click;
import static com.jalnora.patient.account.AccountTest.pick;
import static com.jalnora.patient.account.AccountTest.settings;
import static com.jalnora.patient.account.AccountTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login and settings kept across a restart, signed out by a login elsewhere, the update. */
public class SessionTest extends AppTest {

    @Test
    public void aRestartSignsInByItselfAndKeepsTheSwitches() throws Exception {
        // Both switches start on; only the voice one is turned off before the restart.
        Activity setting = settings("13900000006");
        Switch voice = (Switch) setting.findViewById(R.id.setting_voice);
        assertTrue(voice.isChecked() && ((Switch) setting.findViewById(R.id.setting_doctor_message)).isChecked());
        voice.performClick();

        StartApp.answerPermissions(launch(), true);
        FragmentActivity tabs = (FragmentActivity) next();
        assertTrue(tabs instanceof ZhujiemianActivity);
        click(tabs, R.id.imzhu_geren);
        ShadowLooper.idleMainLooper();
        // This name comes from the portal after the automatic sign-in.
        assertEquals("更新患者", ((TextView) tabs.findViewById(R.id.user_name_text)).getText().toString());
        click(tabs, R.id.geren_shezhi);
        Activity again = next();
        assertFalse(((Switch) again.findViewById(R.id.setting_voice)).isChecked());
        // Vibration, left alone, stays on.
        assertTrue(((Switch) again.findViewById(R.id.setting_vibration)).isChecked());
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
        home("13900000004");
        // the other device logs in at the portal and connects to the IM with the token it was given
        String token = new JSONObject(post("/healthapp/api/login/login", "phone=13900000004&password=123456"))
                .getJSONObject("data").getJSONObject("user").getString("rongYunToken");
        RongIMClient.connect(token, null);
        await(() -> "您的账号在其他设备上登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(next() instanceof LoginActivity);
        // The saved login flag is cleared, so the next start stops at login.
        assertEquals("", DateShared.getValueString(Config.thisUserSharedName, "islogin", RuntimeEnvironment.getApplication()));

        StartApp.answerPermissions(launch(), true);
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void loggingOutFromTheSettingsLeadsToTheLoginScreen() throws Exception {
        click(settings("13900000006"), R.id.setting_logout);
        assertTrue(next() instanceof LoginActivity);
        StartApp.answerPermissions(launch(), true);
        assertTrue(next() instanceof LoginActivity);
    }

    /** Runs the service that the app started, as Android would, and lets it be bound. */
    private static void runStartedService() throws Exception {
        runStartedService(null);
    }

    /** The same, downloading from address instead of the app's one when it is given. */
    private static void runStartedService(String address) throws Exception {
        // A one-slot array lets the lambda hand back the intent it found.
        final Intent[] started = new Intent[1];
        // getNextStartedService takes the intent off the queue, so the intent is kept as soon as
        // one is seen.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // The json extra replaces the download address the app put in the intent.
        if (address != null) started[0].putExtra("json", address);
        // create, then startCommand with flags 0 and start id 1, as Android would call them.
        DownAPKService service = Robolectric.buildService(DownAPKService.class, started[0]).create().startCommand(0, 1).get();
        // Registers the service's binder, so the app's bindService connects to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownAPKService.class), service.onBind(started[0]));
    }

    /** Waits for the app to open the installer on the downloaded file. */
    private static Intent installer() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> {
            // Each call takes the next started activity off the queue, so other started screens
            // are passed over until a VIEW one appears.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && Intent.ACTION_VIEW.equals(started[0].getAction());
        });
        return started[0];
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Clearing the stored day makes the once-a-day check due again.
        DateShared.put(Config.thisUserSharedName, java.util.Collections.<String, Object>singletonMap("today", ""), RuntimeEnvironment.getApplication());
        StartApp.answerPermissions(launch(), true);
        next();
        await(() -> pick(window(), "检测到新版本是否下载"));
        pick("下载");
        runStartedService();
        Intent install = installer();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer is given a content URI it may read (a file URI is refused from Android 7), serving the download
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI serves the download: its first read is not the end of the stream.
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()).read() != -1);

        // on wifi the download starts at once, then the installer is offered; once a day only
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Cleared again so the second start checks as well.
        DateShared.put(Config.thisUserSharedName, java.util.Collections.<String, Object>singletonMap("today", ""), RuntimeEnvironment.getApplication());
        StartApp.answerPermissions(launch(), true);
        next();
        runStartedService();
        await(() -> pick(window(), "新版本下载完成是否安装?"));
        pick("安装");
        install = installer();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void aFailedDownloadIsToldAndItsProgressClosed() throws Exception {
        DateShared.put(Config.thisUserSharedName, java.util.Collections.<String, Object>singletonMap("today", ""), RuntimeEnvironment.getApplication());
        StartApp.answerPermissions(launch(), true);
        next();
        await(() -> pick(window(), "检测到新版本是否下载"));
        pick("下载");
        // the server answers the download with an error (404)
        runStartedService(System.getProperty("portal.url") + "/apk/missing.apk");
        await(() -> "新版本下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
