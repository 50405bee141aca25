package com.jalnora.patient.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.StartApp;
import com.jalnora.patient.activity.personcenter.CitySelectionActivity;
import com.jalnora.patient.activity.personcenter.EdittextActivity;
import com.jalnora.patient.activity.personcenter.PersonMessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.jalnora.patient.account.AccountTest.click;
import static com.jalnora.patient.account.AccountTest.pick;
import static com.jalnora.patient.account.AccountTest.result;
import static com.jalnora.patient.account.AccountTest.toast;
import static com.jalnora.patient.account.AccountTest.type;
import static com.jalnora.patient.account.AccountTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5 completing the profile after registering, J9 editing the personal data. */
public class ProfileTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The personal data screen, reached from the "me" tab through the points tasks. */
    private static Activity personalData(FragmentActivity tabs) throws Exception {
        click(tabs, R.id.imzhu_geren);
        ShadowLooper.idleMainLooper();
        click(tabs, R.id.jifenrenwull);
        click(next(), R.id.integral_user_data);
        Activity mess = next();
        assertTrue(mess instanceof PersonMessActivity);
        return mess;
    }

    @Test
    public void personalDataIsEditedAndKeptAtThePortal() throws Exception {
        Activity mess = personalData((FragmentActivity) home("13900000003"));
        assertTrue(((ImageView) mess.findViewById(R.id.imerweima)).getDrawable() instanceof BitmapDrawable);

        click(mess, R.id.rela_name);
        Activity edit = next();
        assertTrue(edit instanceof EdittextActivity);
        assertEquals("1/5", text(edit, R.id.edit_num));
        type(edit, R.id.et_activity, "王小明明明明");
        assertEquals("字数超出限制", ShadowToast.getTextOfLatestToast());
        assertEquals("-1/5", text(edit, R.id.edit_num));
        type(edit, R.id.et_activity, "王小明");
        click(edit, R.id.action_bar_right_title);
        result(edit, mess);
        assertEquals("王小明", text(mess, R.id.my_name));

        click(mess, R.id.rela_zhiye);
        await(() -> pick(window(), "教师"));
        toast("设置成功");
        assertEquals("教师", text(mess, R.id.my_zhiye));

        click(mess, R.id.rela_tangniaobing);
        pick("一型糖尿病");

        click(mess, R.id.rela_quyu);
        Activity city = next();
        assertTrue(city instanceof CitySelectionActivity);
        pickIn(city, "广东省");
        pickIn(city, "广州市");
        pickIn(city, "天河区");
        result(city, mess);
        assertEquals("广东省-天河区", text(mess, R.id.my_quyu));

        // the app starts again: the saved login signs in and brings the data from the portal
        StartApp.answerPermissions(launch(), true);
        Activity again = personalData((FragmentActivity) next());
        await(() -> "王小明".equals(text(again, R.id.my_name)));
        assertEquals("教师", text(again, R.id.my_zhiye));
        assertEquals("一型糖尿病", text(again, R.id.my_tangniaobing));
        assertEquals("广东省-天河区", text(again, R.id.my_quyu));
    }

    /** Taps an entry of the region list once the list shows it. */
    private static void pickIn(Activity a, String entry) throws Exception {
        await(() -> pick(a.findViewById(R.id.listview_province), entry));
    }
}
