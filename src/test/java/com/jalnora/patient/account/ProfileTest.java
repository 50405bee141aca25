/*
 * Fills in and edits a patient's personal data through the app's screens and checks that the
 * portal keeps it. Values are set through sub-screens, pickers and dialogs with AccountTest's
 * helpers, and each sub-screen's result is handed back with result. Avatars come either from an
 * album answer built here as a small PNG or from PptRoomTest.takePhoto, and both pass the crop
 * screen. crop waits until the user's stored portrait path changes to an uploaded one. A freshly
 * registered phone leads to the profile completion screen, whose submit names the first missing
 * field each time.
 */
package com.jalnora.patient.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.StartApp;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.login.WanshanMessageActivity;
import com.jalnora.patient.activity.personcenter.CitySelectionActivity;
import com.jalnora.patient.activity.personcenter.CropActivity;
import com.jalnora.patient.activity.personcenter.EdittextActivity;
import com.jalnora.patient.activity.personcenter.PersonMessActivity;
import com.jalnora.patient.live.PptRoomTest;
import com.jalnora.patient.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import dorbetia.live.rtcutil.Config;

import static com.jalnora.patient.account.AccountTest.click;
import static com.jalnora.patient.account.AccountTest.pick;
import static com.jalnora.patient.account.AccountTest.result;
import static com.jalnora.patient.account.AccountTest.toast;
import static com.jalnora.patient.account.AccountTest.type;
import static com.jalnora.patient.account.AccountTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the profile after registering, editing the personal data. */
public class ProfileTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The personal data screen, reached from the "me" tab through the points tasks. */
    private static Activity personalData(FragmentActivity tabs) throws Exception {
        // The idle lets the me tab attach before its points-task entry is tapped.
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
        // Six characters go over the limit of five: the counter drops to -1 and a toast warns.
        // Three characters are then accepted.
        assertEquals("1/5", text(edit, R.id.edit_num));
        type(edit, R.id.et_activity, "王小明明明明");
        assertEquals("字数超出限制", ShadowToast.getTextOfLatestToast());
        assertEquals("-1/5", text(edit, R.id.edit_num));
        type(edit, R.id.et_activity, "王小明");
        click(edit, R.id.action_bar_right_title);
        // The edit screen's result is handed back to the data screen, which then shows the new
        // name.
        result(edit, mess);
        assertEquals("王小明", text(mess, R.id.my_name));

        click(mess, R.id.rela_zhiye);
        // The list of jobs fills in later, so the pick is retried until the entry is there.
        await(() -> pick(window(), "教师"));
        toast("设置成功");
        assertEquals("教师", text(mess, R.id.my_zhiye));

        click(mess, R.id.rela_tangniaobing);
        pick("一型糖尿病");

        click(mess, R.id.rela_quyu);
        Activity city = next();
        assertTrue(city instanceof CitySelectionActivity);
        // Each level's list loads after the pick above it, so every pick waits; the region shown
        // keeps the province and district only.
        pickIn(city, "广东省");
        pickIn(city, "广州市");
        pickIn(city, "天河区");
        result(city, mess);
        assertEquals("广东省-天河区", text(mess, R.id.my_quyu));

        mess.findViewById(R.id.sexybutton).performClick();
        assertEquals("男", text(mess, R.id.my_sex));
        click(mess, R.id.my_tall);
        pick("170");
        click(mess, R.id.rela_tall);
        pick("170");
        click(mess, R.id.rela_weith);
        pick("65");
        click(mess, R.id.rela_birthday);
        // The date pickers are confirmed as opened, so only the yyyy-MM-dd form of what they leave
        // is checked.
        pick("确定");
        click(mess, R.id.rela_bingcheng);
        pick("确定");
        click(mess, R.id.rela_bingfazheng);
        pick("高血压");
        pick("确定");
        String[] shown = {text(mess, R.id.my_birthday), text(mess, R.id.my_bingcheng)};
        assertTrue(shown[0].matches("\\d{4}-\\d\\d-\\d\\d") && shown[1].matches("\\d{4}-\\d\\d-\\d\\d"));

        click(mess, R.id.rela_image);
        pick("本地文件");
        cropFromAlbum(mess);
        // Kept to compare with what the portal hands back after the restart.
        String avatar = Config.getThisUser(mess).getHeadPortrait();

        click(mess, R.id.rela_erweima);
        assertTrue(((ImageView) window().findViewById(R.id.ecode_img)).getDrawable() instanceof BitmapDrawable);

        // the app starts again: the saved login signs in and brings the data from the portal
        StartApp.answerPermissions(launch(), true);
        Activity again = personalData((FragmentActivity) next());
        await(() -> "王小明".equals(text(again, R.id.my_name)));
        // kept and views are parallel; height and weight come back with their units appended, 170
        // as 170CM and 65 as 65kg.
        String[] kept = {"教师", "一型糖尿病", "广东省-天河区", "男", "170CM", "65kg", shown[0], shown[1], "高血压"};
        int[] views = {R.id.my_zhiye, R.id.my_tangniaobing, R.id.my_quyu, R.id.my_sex, R.id.my_tall, R.id.my_weith,
                R.id.my_birthday, R.id.my_bingcheng, R.id.my_bingfazheng};
        for (int i = 0; i < kept.length; i++) assertEquals(kept[i], text(again, views[i]));
        assertEquals(avatar, Config.getThisUser(again).getHeadPortrait());
    }

    @Test
    public void anAvatarTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
        Activity mess = personalData((FragmentActivity) home("13900000003"));
        click(mess, R.id.rela_image);
        pick("相机");
        PptRoomTest.takePhoto(mess);
        crop(mess);
    }

    /** Registers phone; gives the screen that completes the profile. */
    private static Activity registered(String phone) throws Exception {
        StartApp.answerPermissions(launch(), true);
        click(next(), R.id.register);
        Activity reg = next();
        type(reg, R.id.et_register_num, phone);
        click(reg, R.id.bt_register_yanzm);
        toast("验证码发送成功");
        type(reg, R.id.et_register_yanzm, codeFor(phone));
        type(reg, R.id.et_register_pwd, "123456");
        click(reg, R.id.register);
        Activity w = next();
        assertTrue(w instanceof WanshanMessageActivity);
        return w;
    }

    @Test
    public void theProfileIsCompletedWithAnAvatarAfterRegistering_eachMissingFieldSaysSo() throws Exception {
        Activity w = registered("13900000007");

        // asked lists the toasts in the order submit checks the fields; answers[i] fills the field
        // named at step i, so each submit must name the next missing one.
        String[] asked = {"请完善您的姓名", "请完善您的性别", "请完善您的生日", "请选择糖尿病类型", "请选择并发症时间"};
        Runnable[] answers = {
                () -> type(w, R.id.et_realname, "李新"),
                () -> { click(w, R.id.ll_sex); pickNow("男"); },
                () -> { click(w, R.id.ll_birthday); pickNow("确定"); },
                () -> { click(w, R.id.ll_tangniaobingleixing); pickNow("二型糖尿病"); },
                () -> { click(w, R.id.ll_bingfazheng); pickNow("高血压"); pickNow("确定"); }};
        for (int i = 0; i < asked.length; i++) {
            click(w, R.id.tijiao_xinxi);
            assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
            answers[i].run();
        }

        // the avatar: a picture from the album, cropped, then uploaded
        click(w, R.id.image_touxiang);
        pick("本地相簿");
        cropFromAlbum(w);

        click(w, R.id.tijiao_xinxi);
        toast("信息已完善");
        FragmentActivity tabs = (FragmentActivity) next();
        assertTrue(tabs instanceof ZhujiemianActivity);
        click(tabs, R.id.imzhu_geren);
        ShadowLooper.idleMainLooper();
        assertEquals("李新", text(tabs, R.id.user_name_text));
        assertTrue(Config.getThisUser(tabs).getHeadPortrait().startsWith("/upload/img/"));
        assertEquals("二型糖尿病", Config.getThisPatient(tabs).getDiabetesType().getInfo());
    }

    @Test
    public void anAvatarTakenWithTheCameraWhileRegisteringIsCroppedAndUploaded() throws Exception {
        Activity w = registered("13900000020");
        click(w, R.id.image_touxiang);
        pick("拍一张");
        PptRoomTest.takePhoto(w);
        crop(w);
    }

    /** Answers the album with a picture, crops it on the crop screen and waits for its upload. */
    private static void cropFromAlbum(Activity a) throws Exception {
        // The picker request must be a GET_CONTENT intent. It is answered with a file URI to an
        // 80x60 PNG written to the cache directory.
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File photo = new File(a.getCacheDir(), "album.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(a);
    }

    /** Crops the picture just given on the crop screen and waits for its upload. */
    private static void crop(Activity a) throws Exception {
        // The path before cropping; the wait ends only once it has changed and lies under
        // /upload/img/, which the stored user gets after the upload.
        String before = Util.objToString(Config.getThisUser(a).getHeadPortrait());
        Activity crop = next();
        assertTrue(crop instanceof CropActivity);
        click(crop, R.id.action_bar_right_title);
        result(crop, a);
        await(() -> !before.equals(Config.getThisUser(a).getHeadPortrait()) && Util.objToString(Config.getThisUser(a).getHeadPortrait()).startsWith("/upload/img/"));
    }

    /**
     * Runnable cannot throw checked exceptions, so pick's are rethrown unchecked for the answers
     * array.
     */
    private static void pickNow(String text) {
        try {
            pick(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps an entry of the region list once the list shows it. */
    private static void pickIn(Activity a, String entry) throws Exception {
        // The list fills in after the previous selection, so pick is retried until the entry
        // appears.
        await(() -> pick(a.findViewById(R.id.listview_province), entry));
    }
}
