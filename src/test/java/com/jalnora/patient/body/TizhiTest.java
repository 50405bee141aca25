/*
 * Robolectric tests of the two ruler screens behind the home tab's body-measures entry: height
 * with weight, and waist with hip. The tests drag rulers with BodyTest.drag and read the gauge's
 * status with status. Two of them save through the action bar, reopen the hub to find the computed
 * row and delete it with a long press. The rulers start at 160 cm and 60 kg, and at 60 cm for both
 * waist and hip, so each expected value follows from the drag counts.
 */
package com.jalnora.patient.body;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnora.patient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Height and weight, waist and hip: recorded on the body-measures screens, listed, deleted. */
public class TizhiTest extends BodyTest {

    /** The status that a ruler screen's gauge shows. */
    static String status(Activity add, int gauge) {
        // The gauge keeps its status text in a field named unit, which is read here by reflection.
        return ReflectionHelpers.getField(add.findViewById(gauge), "unit");
    }

    @Test
    public void recordHeightAndWeight_listedWithBmi_deletedOnLongPress() throws Exception {
        Activity tabs = home("13900000041");
        rightTitle(open(tabs, R.id.zhuye_tizhi));
        Activity add = next();
        assertTrue(screen(add), screen(add).contains("身高(cm)\n160\n体重(kg)\n60"));
        // Each drag unit moves the ruler by one: 160 + 15 = 175 cm and 60 + 10 = 70 kg.
        drag(add.findViewById(R.id.ruler_shengao), 15);
        drag(add.findViewById(R.id.ruler_tizhong), 10);
        assertEquals("正常", status(add, R.id.colorrunprogressbar_shengao));
        assertTrue(screen(add), screen(add).contains("身高(cm)\n175\n体重(kg)\n70"));
        rightTitle(add);
        toast("保存成功");
        assertTrue(add.isFinishing());

        Activity again = open(tabs, R.id.zhuye_tizhi);
        // 70 / 1.75² = 70 / 3.0625 ≈ 22.86, listed as 22.9 after the weight and the height.
        await(() -> screen(again).contains("70\n175\n22.9"));
        deleteFirstRow(again.findViewById(R.id.rv_list_shengao));
        assertFalse(screen(again).contains("22.9"));
    }

    @Test
    public void recordWaistAndHip_listedWithRatio_deletedOnLongPress() throws Exception {
        Activity tabs = home("13900000045");
        Activity hub = open(tabs, R.id.zhuye_tizhi);
        hub.findViewById(R.id.rel_tunweiyaowei).performClick();
        rightTitle(hub);
        Activity add = next();
        assertTrue(screen(add), screen(add).contains("腰围(cm)\n60\n臀围(cm)\n60"));
        // At 60 cm each the ratio is 1.0, which the gauge shows as 高.
        assertEquals("高", status(add, R.id.colorrunprogressbar_tunwei));
        drag(add.findViewById(R.id.ruler_yaowei), 20);
        drag(add.findViewById(R.id.ruler_tunwei), 35);
        // Waist 80 and hip 95 give 80 / 95 ≈ 0.842, listed as 0.84 and shown as 正常.
        assertEquals("正常", status(add, R.id.colorrunprogressbar_tunwei));
        rightTitle(add);
        toast("保存成功");

        Activity again = open(tabs, R.id.zhuye_tizhi);
        again.findViewById(R.id.rel_tunweiyaowei).performClick();
        // Both pages of the view pager use the id rv_list_shengao, so the waist-hip list is looked
        // up inside the second page, not through the activity.
        View page = ((ViewGroup) again.findViewById(R.id.tizhi_viewpager)).getChildAt(1);
        await(() -> screen(again).contains("80\n95\n0.84"));
        deleteFirstRow(page.findViewById(R.id.rv_list_shengao));
        assertFalse(screen(again).contains("0.84"));
    }

    @Test
    public void statusFollowsTheRulers() throws Exception {
        Activity hub = open(home("13900000041"), R.id.zhuye_tizhi);
        rightTitle(hub);
        Activity bmi = next();
        // At 160 cm, 45 kg gives a BMI of about 17.6 (低) and 75 kg about 29.3 (高); at 175 cm, 75
        // kg gives about 24.5 (正常).
        drag(bmi.findViewById(R.id.ruler_tizhong), -15);
        assertEquals("低", status(bmi, R.id.colorrunprogressbar_shengao));
        drag(bmi.findViewById(R.id.ruler_tizhong), 30);
        assertEquals("高", status(bmi, R.id.colorrunprogressbar_shengao));
        drag(bmi.findViewById(R.id.ruler_shengao), 15);
        assertEquals("正常", status(bmi, R.id.colorrunprogressbar_shengao));
        String today = ((TextView) bmi.findViewById(R.id.tv_time)).getText().toString();
        // The shown date must stay unchanged when a future day is refused. The check is skipped
        // when tomorrow starts a new year.
        if (confirmTomorrow(bmi.findViewById(R.id.lin_time))) {
            assertEquals("不能超过当前时间", ShadowToast.getTextOfLatestToast());
            assertEquals(today, ((TextView) bmi.findViewById(R.id.tv_time)).getText().toString());
        }

        hub.findViewById(R.id.rel_tunweiyaowei).performClick();
        rightTitle(hub);
        Activity whr = next();
        // Waist 60 over hip 100 gives 0.6 (低); waist 100 then gives 1.0 (高), and waist 75 gives
        // 0.75 (正常).
        drag(whr.findViewById(R.id.ruler_tunwei), 40);
        assertEquals("低", status(whr, R.id.colorrunprogressbar_tunwei));
        // a phone that writes decimals with a comma
        Locale.setDefault(Locale.GERMANY);
        drag(whr.findViewById(R.id.ruler_yaowei), 40);
        assertEquals("高", status(whr, R.id.colorrunprogressbar_tunwei));
        drag(whr.findViewById(R.id.ruler_yaowei), -25);
        assertEquals("正常", status(whr, R.id.colorrunprogressbar_tunwei));
    }
}
