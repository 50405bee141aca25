package com.jalnora.patient.glucose;

import android.app.Activity;
import androidx.test.platform.app.InstrumentationRegistry;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J18 recording blood pressure, J19 its history, J20 the pressure meter. */
public class PressureTest extends AppTest {

    static Activity diary(String phone) throws Exception {
        Activity tabs = home(phone);
        await(() -> tabs.findViewById(R.id.zhuye_xueya) != null && tabs.findViewById(R.id.zhuye_xueya).isShown());
        tabs.findViewById(R.id.zhuye_xueya).performClick();
        return next();
    }

    @Test
    public void recordBloodPressure() throws Exception {
        Activity diary = diary("13900000014");
        diary.findViewById(R.id.addxueya_bt).performClick();
        Activity add = next();
        ((SeekBar) add.findViewById(R.id.seekbar_gaoya)).setProgress(40);
        ((SeekBar) add.findViewById(R.id.seekbar_diya)).setProgress(25);
        ((SeekBar) add.findViewById(R.id.seekbar_xinlv)).setProgress(15);
        assertEquals("130", ((TextView) add.findViewById(R.id.textview_gaoya)).getText().toString());

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        add.findViewById(R.id.xueya_timell).performClick();
        GlucoseTest.pickTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), 8, 0);
        assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
        c.add(Calendar.DATE, -1);
        GlucoseTest.pickTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), 0);
        String time = ((TextView) add.findViewById(R.id.xueya_time)).getText().toString();
        assertEquals(String.format("%tF %<tH:00:00", c), time);

        add.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(diary);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(diary);
        await(() -> screen(diary).contains(time + "\n130\n85\n75"));
        assertTrue(screen(diary).contains("正常"));
    }
}
