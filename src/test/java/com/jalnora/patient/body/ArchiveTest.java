/*
 * Robolectric tests that log in with a phone number, move to the me tab through fromMe, follow one
 * of its rows and then wait for the texts the next screen shows. Two tests post readings or a
 * record to the portal with BodyTest.post before they log in, so the lists must show data that did
 * not come through the app's own forms. The goals test saves its goals, clears the login flag with
 * forgetLogin and logs in again. Its last check therefore reads goals loaded on a fresh login, not
 * the screen that set them.
 */
package com.jalnora.patient.body;

import android.app.Activity;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.personcenter.FilterResultListActivity;
import com.jalnora.patient.activity.personcenter.HistoryBMIActivity;
import com.jalnora.patient.activity.personcenter.HistoryBingliActivity;
import com.jalnora.patient.activity.personcenter.HistoryXuetangActivity;
import com.jalnora.patient.activity.personcenter.HistoryXueyaActivity;
import com.jalnora.patient.activity.personcenter.HistoryYaotunbiActivity;
import com.jalnora.patient.activity.personcenter.HistoryYinshiActivity;
import com.jalnora.patient.activity.personcenter.HistoryYongyaoActivity;
import com.jalnora.patient.activity.personcenter.HistoryYundongActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BMI and waist-hip history, the health archive, health goals, health reports: from the "me" tab. */
public class ArchiveTest extends BodyTest {

    /** Logs in and opens one of the rows of the "me" tab. */
    static Activity fromMe(String phone, int row) throws Exception {
        // home gives the home tabs after the login. The me tab has to be selected before open,
        // which waits for the row's view to exist and returns the screen that the row starts.
        Activity tabs = home(phone);
        tabs.findViewById(R.id.imzhu_geren).performClick();
        return open(tabs, row);
    }

    @Test
    public void bmiAndWaistHipHistory_listTheLastWeeksReadings() throws Exception {
        // The reading goes in through the portal before the app opens: 86 kg at 172 cm gives 86 /
        // 1.72² = 86 / 2.9584 ≈ 29.07, which is listed as 29.1.
        post("/healthapp/api/physique/addHeightWeight", "userId", "u-body-7", "height", "172", "weight", "86");
        post("/healthapp/api/physique/addWaistHip", "userId", "u-body-7", "waist", "98", "hip", "104");
        Activity archive = fromMe("13900000047", R.id.jiankangdanganll);
        archive.findViewById(R.id.lishi_bmi).performClick();
        Activity bmi = next();
        // The headers and the values must appear in this order, weight then height then BMI, and
        // the wait lasts until the list has loaded.
        await(() -> screen(bmi).contains("体重(kg)\n身高(cm)\nBMI\n") && screen(bmi).contains("86\n172\n29.1"));
        // This test posts no reading with a BMI of 25.7, so the list must not show one.
        assertFalse(screen(bmi).contains("25.7"));
        archive.findViewById(R.id.lishi_yaotunbi).performClick();
        Activity whr = next();
        // Waist 98 over hip 104 gives 0.942, shown as 0.94 under the HIP header.
        await(() -> screen(whr).contains("腰围\n臀围\nHIP\n") && screen(whr).contains("98\n104\n0.94"));
    }

    @Test
    public void recordHistoryListsTheLastWeeksRecords() throws Exception {
        // The record is dated today so that it falls inside the recent span that the history
        // lists.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        post("/healthapp/api/medicalRecord/addRecord", "userId", "u-body-7", "type", "others", "time", today, "note", "足部检查");
        Activity archive = fromMe("13900000047", R.id.jiankangdanganll);
        archive.findViewById(R.id.lishi_bingli).performClick();
        Activity records = next();
        // The row shows MM-dd, which substring(5) takes from the yyyy-MM-dd text, above the
        // four-digit year from substring(0, 4), then 0项 for the posted record.
        await(() -> screen(records).contains(today.substring(5) + "\n" + today.substring(0, 4) + "\n0项\n"));
        assertFalse(screen(records).contains("02-03"));
    }

    @Test
    public void archiveRowsOpenTheirHistories_riskRowScoresTheStoredReadings() throws Exception {
        Activity archive = fromMe("13900000044", R.id.jiankangdanganll);
        int[] rows = {R.id.lishi_xuetang, R.id.lishi_xueya, R.id.lishi_yongyao, R.id.lishi_yundong, R.id.lishi_yinshi,
                R.id.lishi_bmi, R.id.lishi_yaotunbi, R.id.lishi_bingli};
        Class<?>[] screens = {HistoryXuetangActivity.class, HistoryXueyaActivity.class, HistoryYongyaoActivity.class,
                HistoryYundongActivity.class, HistoryYinshiActivity.class, HistoryBMIActivity.class,
                HistoryYaotunbiActivity.class, HistoryBingliActivity.class};
        for (int i = 0; i < rows.length; i++) {
            archive.findViewById(rows[i]).performClick();
            // Only the started intent is checked, taken from the application's queue in start
            // order, so each click is matched right after it is made.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        archive.findViewById(R.id.lishi_fengxian).performClick();
        Activity risk = next();
        assertTrue(risk instanceof FilterResultListActivity);
        // Both scores are computed from the readings stored for this login: 31 carries the text
        // that names the 25-point mark, and 21 carries the other text.
        await(() -> screen(risk).contains("评估分数:31分\n2025-06-01 08:00\n您的评分超过25分"));
        assertTrue(screen(risk).contains("评估分数:21分\n2025-03-01 08:00\n一切良好"));
    }

    @Test
    public void setGoals_theNextLoginShowsThemAndTheButtonReadsModify() throws Exception {
        Activity goals = fromMe("13900000043", R.id.jiankangmubiaoll);
        // Until goals have been saved the button reads 提交; after saving and logging in again it
        // reads 修改.
        assertEquals("提交", ((TextView) goals.findViewById(R.id.healthmubiao_tijiao)).getText().toString());
        goals.findViewById(R.id.ll_yundongbushu).performClick();
        // Each row is tapped before its ruler is dragged. drag moves the finger 8 dp per unit, and
        // these four drags must end at the 8000, 6.5, 8.0 and 6.5% checked after the new login.
        drag(goals.findViewById(R.id.rule_bushu), 20);
        goals.findViewById(R.id.ll_kongfuxuetang).performClick();
        drag(goals.findViewById(R.id.rule_xuetang), 35);
        goals.findViewById(R.id.ll_canhouxuetang).performClick();
        drag(goals.findViewById(R.id.rule_xuetanghou), 50);
        goals.findViewById(R.id.ll_xuehongdanbai).performClick();
        drag(goals.findViewById(R.id.rule_danbai), 25);
        goals.findViewById(R.id.healthmubiao_tijiao).performClick();
        toast("提交成功");

        // With islogin set to 0, the next home call goes through the login screen again.
        forgetLogin();
        Activity again = fromMe("13900000043", R.id.jiankangmubiaoll);
        assertTrue(screen(again), screen(again).contains(
                "每日步数\n8000\n空腹血糖\n6.5mmol/L\n餐后血糖\n8.0mmol/L\n糖化血红蛋白\n6.5%\n修改"));
    }

    @Test
    public void goalsWithoutAStepGoalAreRefused() throws Exception {
        Activity goals = fromMe("13900000048", R.id.jiankangmubiaoll);
        goals.findViewById(R.id.ll_kongfuxuetang).performClick();
        drag(goals.findViewById(R.id.rule_xuetang), 35);
        goals.findViewById(R.id.healthmubiao_tijiao).performClick();
        // Without a step goal the submit is refused with this toast and the screen stays open.
        toast("请设置目标步数");
        assertFalse(goals.isFinishing());
    }

    @Test
    public void healthReportsListWhatTheDoctorsWrote() throws Exception {
        Activity reports = fromMe("13900000044", R.id.jiankangbaogaoll);
        // The wait is for both doctors' entries, then each one's advice text is checked.
        await(() -> screen(reports).contains("林医生") && screen(reports).contains("陈医生"));
        assertTrue(screen(reports).contains("晚餐清淡，减少油脂"));
        assertTrue(screen(reports).contains("每天快走三十分钟"));
    }
}
