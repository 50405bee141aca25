package com.jalnora.patient.meals;

import android.app.Activity;

import com.jalnora.patient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J27 record exercise, J28 steps against the goal, J29 exercise history. */
public class SportsTest extends MealsAppTest {

    /** The exercise diary, opened from the home page. */
    private static Activity diary(String phone) throws Exception {
        home(phone).findViewById(R.id.zhuye_yundong).performClick();
        return next();
    }

    @Test
    public void recordExercise() throws Exception {
        final Activity diary = diary("13900000023");
        diary.findViewById(R.id.action_bar_right_title).performClick();
        Activity form = next();
        form.findViewById(R.id.action_bar_right_title).performClick();
        assertEquals("请选择运动项目", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.addyundong_xiangmu).performClick();
        Activity types = next();
        tap(types.findViewById(R.id.listview_yundong), "慢跑");
        choose("30");
        back(types, form);
        assertTrue(screen(form), screen(form).contains("慢跑\n") && screen(form).contains("30分钟\n"));
        form.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        await(() -> screen(diary).contains("慢跑\n30分\n(210大卡)"));
    }
}
