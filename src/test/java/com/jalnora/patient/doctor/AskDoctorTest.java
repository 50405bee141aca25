/*
 * Covers the ask-doctor tab and a doctor's page, reached through the AskDoctorScreens helpers that
 * log in, open the tab and wait for list rows. One test checks which doctors the tab recommends
 * and where its entries lead; the other opens a doctor from the full list, reads prices, schedule
 * and a review with its replies, and toggles following.
 */
package com.jalnora.patient.doctor;

import android.app.Activity;
import android.view.View;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.askdoctor.MyzixunActivity;
import com.jalnora.patient.activity.askdoctor.docmessage.DoctorMessageActivityBak;
import com.jalnora.patient.activity.zhuye.MorePinglunActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ask-doctor tab, a doctor's page (with the replies to a review) and follow, unfollow. */
public class AskDoctorTest extends AskDoctorScreens {

    @Test
    public void theTabShowsTheRecommendedDoctorsAndOpensOne() throws Exception {
        Activity tabs = askDoctorTab("13900000051");
        assertTrue(screen(tabs).contains("陈医生"));
        assertTrue(screen(tabs).contains("林医生"));
        // A doctor found elsewhere in these tests is not among the recommended ones.
        assertFalse(screen(tabs).contains("赵医生"));
        tapRow(tabs, R.id.rv_list_doctor, "林医生");
        Activity doctor = next();
        assertTrue(doctor instanceof DoctorMessageActivityBak);
        assertTrue(screen(doctor).contains("林医生"));
        assertTrue(screen(doctor).contains("副主任医师"));
        tabs.findViewById(R.id.my_zixun).performClick();
        assertTrue(next() instanceof MyzixunActivity);
    }

    @Test
    public void aDoctorsPageShowsPricesScheduleAndReviews_followThenUnfollow() throws Exception {
        Activity tabs = askDoctorTab("13900000054");
        tabs.findViewById(R.id.more_doctor).performClick();
        Activity more = next();
        tapRow(more, R.id.rv_list_moredoctor, "王建国");
        final Activity doctor = next();
        // The page text is read once here; the title, price and schedule checks further down use
        // this copy.
        String shown = screen(doctor);
        View review = row(doctor, R.id.rv_list_docpinglun, "王医生讲解很清楚");
        // The review row shows a count of its replies, and its look-more control opens them all.
        assertTrue(texts(review).contains("查看全部10条回复"));
        review.findViewById(R.id.zhu_lookmore).performClick();
        final Activity replies = next();
        assertTrue(replies instanceof MorePinglunActivity);
        await(() -> screen(replies).contains("下次复查带上血糖记录"));
        assertTrue(shown, shown.contains("主任医师"));
        assertTrue(shown.contains("免费"));
        assertTrue(shown.contains("暂未开通"));
        assertTrue(shown.contains("3.00元/分"));
        assertTrue(shown.contains("周一"));
        assertTrue(shown.contains("08:00"));

        doctor.findViewById(R.id.doctor_msg_follow).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same button toggles: a second tap undoes the follow, with its own toast.
        doctor.findViewById(R.id.doctor_msg_follow).performClick();
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
