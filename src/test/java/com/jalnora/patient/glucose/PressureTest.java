/*
 * Robolectric tests of the blood-pressure screens: entering a reading on three seek bars with a
 * picked time, the diary's paged history with deleting by long press and refreshing, the archive
 * history for a range with its chart, and binding a pressure meter by serial number. Screens are
 * reached through home(), next() and await(), and the picker, lookup and chart helpers come from
 * GlucoseTest, so both classes share their popup, dialog and chart assumptions. pull() is the one
 * gesture defined here.
 */
package com.jalnora.patient.glucose;

import android.app.Activity;
import androidx.test.platform.app.InstrumentationRegistry;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recording blood pressure, its history, the pressure meter. */
public class PressureTest extends AppTest {

    static Activity diary(String phone) throws Exception {
        return GlucoseTest.open(home(phone), R.id.zhuye_xueya);
    }

    @Test
    public void recordBloodPressure() throws Exception {
        Activity diary = diary("13900000014");
        diary.findViewById(R.id.addxueya_bt).performClick();
        Activity add = next();
        // the bars start at progress 50, which reads 140 and 110
        assertEquals("140 110", GlucoseTest.text(add, R.id.textview_gaoya) + " " + GlucoseTest.text(add, R.id.textview_diya));
        ((SeekBar) add.findViewById(R.id.seekbar_gaoya)).setProgress(40);
        ((SeekBar) add.findViewById(R.id.seekbar_diya)).setProgress(25);
        ((SeekBar) add.findViewById(R.id.seekbar_xinlv)).setProgress(15);
        assertEquals("130", ((TextView) add.findViewById(R.id.textview_gaoya)).getText().toString());

        Calendar c = Calendar.getInstance();
        add.findViewById(R.id.xueya_timell).performClick();
        GlucoseTest.pickTime(c.get(Calendar.YEAR), 12, 31, 23, 59);
        assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
        GlucoseTest.pickTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), 0);
        String time = ((TextView) add.findViewById(R.id.xueya_time)).getText().toString();
        // This label carries seconds, always :00, and is kept to find the saved row later.
        assertEquals(String.format("%tF %<tH:00:00", c), time);

        add.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        // The diary is paused and resumed by hand, as on returning to it, before the saved row is
        // awaited as time, high, low and rate on consecutive lines.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(diary);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(diary);
        await(() -> screen(diary).contains(time + "\n130\n85\n75"));
        assertTrue(screen(diary).contains("正常"));
    }

    @Test
    public void reviewAndDeleteHistory() throws Exception {
        Activity tabs = home("13900000015");
        Activity diary = GlucoseTest.open(tabs, R.id.zhuye_xueya);
        diary.findViewById(R.id.rel_lishixueya).performClick();
        await(() -> screen(diary).contains("2025-05-12"));
        RecyclerView list = diary.findViewById(R.id.rv_list_lishixueya);
        // Each poll scrolls to the last row of the list as it stands, until 1 May is on screen.
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return screen(diary).contains("2025-05-01");
        });

        list.scrollToPosition(0);
        await(() -> GlucoseTest.find(list, "122") != null);
        // From the 122 text it climbs to the child of addview_lishixueya, the view holding that
        // reading, and the long press goes to that view rather than to the text.
        View reading = GlucoseTest.find(list, "122");
        while (((View) reading.getParent()).getId() != R.id.addview_lishixueya) reading = (View) reading.getParent();
        reading.performLongClick();
        GlucoseTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        pull(diary.findViewById(R.id.swipeLayout_lishixueya));
        // back to the first page: ten days (12 May is gone) and the row that loads more
        await(() -> list.getAdapter().getItemCount() == 11);

        tabs.findViewById(R.id.imzhu_geren).performClick();
        GlucoseTest.open(tabs, R.id.jiankangdanganll).findViewById(R.id.lishi_xueya).performClick();
        Activity history = next();
        await(() -> history.findViewById(R.id.kongtaocan).isShown());
        history.findViewById(R.id.begin_data).performClick();
        // Days are tapped latest first again; the labels must still read 10 to 12 May.
        GlucoseTest.pickRange(2025, 5, 12, 2025, 5, 10);
        await(() -> screen(history).contains("2025-05-11"));
        String shown = screen(history);
        assertEquals("2025-05-10", ((TextView) history.findViewById(R.id.begin_data)).getText().toString());
        assertEquals("2025-05-12", ((TextView) history.findViewById(R.id.over_data)).getText().toString());
        assertTrue(shown, shown.contains("2025-05-10"));
        assertFalse(shown.contains("2025-05-09") || shown.contains("122"));

        history.findViewById(R.id.action_bar_right_title).performClick();
        Activity chart = next();
        // Exactly the 10 and 11 May readings, oldest first: nothing is left for 12 May after the
        // deletion.
        assertEquals("[{\"id\":\"bp-glucose-5-10\",\"time\":\"2025-05-10 08:10:00\",\"low\":\"80\",\"rate\":\"70\",\"high\":\"120\"},"
                + "{\"id\":\"bp-glucose-5-11\",\"time\":\"2025-05-11 08:11:00\",\"low\":\"81\",\"rate\":\"71\",\"high\":\"121\"}]",
                GlucoseTest.chartData(chart, "bloodPressure.html"));
    }

    @Test
    public void bindAndUnbindAPressureMeter() throws Exception {
        Activity diary = diary("13900000019");
        diary.findViewById(R.id.bangding_xueya).performClick();
        Activity meter = next();
        ((EditText) meter.findViewById(R.id.et_snma)).setText("YS-20230004");
        meter.findViewById(R.id.bt_bangdingdevice).performClick();
        await(() -> "该设备已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) meter.findViewById(R.id.et_snma)).setText("YS-20240009");
        meter.findViewById(R.id.bt_bangdingdevice).performClick();
        // Success here ends with the 修改成功 toast, and 绑定成功 must have been shown too; showedToast
        // looks through every toast shown, not only the latest.
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("绑定成功"));
        assertTrue(screen(meter).contains("您已绑定成功\n可以使用该设备\nYS-20240009"));
        meter.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> ShadowToast.showedToast("解绑成功"));
        assertTrue(screen(meter).contains("您还尚未绑定"));
    }

    /** Pulls a list down from its top, as a finger would to refresh it. */
    static void pull(View v) {
        // The finger starts 10 px below the top edge, moves straight down 60 px every 50 ms for
        // ten moves to 610 px and lifts at 600 ms: a steady 600 px pull.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 610, 0));
    }
}
