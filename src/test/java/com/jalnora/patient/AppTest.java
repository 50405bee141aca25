package com.jalnora.patient;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.stepnum.StepService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import io.rong.imkit.RongIM;
import portal.Portal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the portal stand-in, started once on a free port of
 * this machine; the app finds it through the portal.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (log) {
                    log.write(b, off, len);
                }
            }
        }, true));
        if (System.getProperty("portal.url") == null) {
            System.setProperty("portal.url", Portal.start(0).url());
        }
    }

    /**
     * As a phone would: the app may read the phone state, a bound service hands its binder, and
     * the app has looked for an update today already (SessionTest asks for one).
     */
    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        DateShared.put(Config.thisUserSharedName, java.util.Collections.<String, Object>singletonMap("today",
                Util.getTime("yyyy-MM-dd")), RuntimeEnvironment.getApplication());
    }

    /**
     * Each test is a new start of the app, a new process: the user it kept in memory, its IM connection and the
     * FileProvider's roots (this test's folders) are gone.
     */
    @Before
    public void newProcess() throws Exception {
        RongIM.getInstance().disconnect();
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        for (String f : new String[]{"thisUser", "thisPatient", "thisUserSetUpThe"}) {
            java.lang.reflect.Field field = Config.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Lets the main thread run, its clock going on, until done says so; fails after 20 s. */
    protected static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the manifest names as the launcher, as Android would (a new start: no IM connection yet). */
    protected static Activity launch() throws Exception {
        RongIM.getInstance().disconnect();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the app and logs in on its login screen (password 123456); gives the home tabs. */
    protected static Activity home(String phone) throws Exception {
        StartApp.answerPermissions(launch(), true);
        Activity login = next();
        ((EditText) login.findViewById(R.id.login_edit_name)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        return next();
    }

    /** Waits for the app to start one of its activities (an implicit intent resolved as Android would), then starts it. */
    protected static Activity next() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started[0] != null && started[0].getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started[0], 0);
                if (info != null) started[0].setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            return started[0] != null && started[0].getComponent() != null;
        });
        return start(started[0]);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens 消息 from the home tab, waits for the newest conversation's row to read row, and opens it. */
    protected static Activity openChat(Activity tabs, String row) throws Exception {
        tabs.findViewById(R.id.imzhu_zhuye).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.zhuye_xiaoxi).performClick();
        Activity list = next();
        await(() -> screen(list).contains(row));
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(rows, 0, 0);
        return next();
    }

    /** The texts a screen shows, top to bottom: each visible text, or an empty field's hint. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The last verification code that the portal printed for phone. */
    protected static String codeFor(String phone) {
        String text;
        synchronized (log) {
            text = log.toString();
        }
        Matcher m = Pattern.compile("verification code for " + phone + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Posts a form to the portal, as another party (a phone line, another phone) does; gives the answer. */
    protected static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("portal.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int n; (n = in.read()) >= 0; ) b.write(n);
        }
        return b.toString("UTF-8");
    }
}
