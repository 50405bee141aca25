package com.jalnora.patient.body;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.solberio.calendar.widget.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the body-measure and record tests do on the screens: drag rulers, pick, click, delete rows. */
abstract class BodyTest extends AppTest {

    /** Clicks an entry of the home tabs (waiting for its page) and gives the screen it opens. */
    static Activity open(Activity tabs, int entry) throws Exception {
        await(() -> tabs.findViewById(entry) != null);
        tabs.findViewById(entry).performClick();
        return next();
    }

    /** As after logging out: the next start shows the login screen. */
    static void forgetLogin() {
        Map<String, Object> login = new HashMap<>();
        login.put("islogin", "0");
        DateShared.put(Config.thisUserSharedName, login, RuntimeEnvironment.getApplication());
    }

    /** Drags a ruler by the given number of units (positive: towards larger values), as a finger would. */
    static void drag(View ruler, int units) {
        float step = 8 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 200 - units * step, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200 - units * step, 10, 0));
    }

    /** Clicks the view whose text is text under root, or the list row showing it; false if none. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getCount(); i++)
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) return list.performItemClick(list.getChildAt(i), i, i);
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the date wheels from trigger, turns them to tomorrow and confirms; false when tomorrow
     * is in the next year, which the wheels do not offer.
     */
    static boolean confirmTomorrow(View trigger) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        if (tomorrow.get(Calendar.DAY_OF_YEAR) == 1) return false;
        trigger.performClick();
        View pop = popup().getContentView();
        ((WheelView) pop.findViewById(R.id.id_month)).setCurrentItem(tomorrow.get(Calendar.MONTH));
        ((WheelView) pop.findViewById(R.id.id_day)).setCurrentItem(tomorrow.get(Calendar.DATE) - 1);
        pop.findViewById(R.id.btn_confirm).performClick();
        return true;
    }

    /** Presses the action bar's right-hand text (添加, 保存...). */
    static void rightTitle(Activity activity) {
        activity.findViewById(R.id.action_bar_right_title).performClick();
    }

    /** Waits for the latest toast to read text. */
    static void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Long-presses the first row of a list, checks the question and confirms it. */
    static void deleteFirstRow(View list) throws Exception {
        ((RecyclerView) list).getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView(), new StringBuilder()).contains("确定删除此数据？"));
        assertTrue(click(dialog.getWindow().getDecorView(), "确定"));
        toast("删除成功");
    }

    static String texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out.toString();
    }

    /** Posts a form to the portal, as another device of the user would; gives the reply. */
    static String post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2)
            form.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("portal.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
