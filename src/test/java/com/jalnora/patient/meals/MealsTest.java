/*
 * Drives the diet screens end to end on Robolectric: each test opens the home page for a phone
 * number, walks into the diet diary and its forms and pickers, then checks toasts and the text the
 * screens show. The private helpers chain screens through next(), so each step has to run in the
 * order the app starts activities. food and photo return a picker's result by hand to the meal
 * form that opened it, because the test harness does not do this itself. await is used wherever a
 * result only shows after a reply arrives, and screen gives the visible text that the assertions
 * search.
 */
package com.jalnora.patient.meals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.personcenter.PersonMessActivity;
import com.jalnora.patient.activity.zhuye.yinshi.JiYinshiActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Record a meal, recommended recipes, diet history. */
public class MealsTest extends MealsAppTest {

    /** The diet diary, opened from the home page. */
    private static Activity diary(String phone) throws Exception {
        // The click on the home page's diet entry starts the diary, and next() is taken to be that
        // screen, so nothing else may start an activity between these two calls.
        home(phone).findViewById(R.id.zhuye_yinshi).performClick();
        return next();
    }

    /** Picks food and grams in the food list that the form opened. */
    private static void food(Activity form, String name, String grams) throws Exception {
        // The food list was started by the form's add-food click made just before this helper
        // runs, so it is the next started screen.
        Activity foods = next();
        tap(foods.findViewById(R.id.listview_yundong), name);
        // Tapping a food opens the grams pop-up; choose finds it as the latest pop-up that is
        // showing and taps the row reading grams.
        choose(grams);
        // The food list's result is delivered to the form by hand; only then does the form add the
        // food and grams as a row.
        back(foods, form);
    }

    /** Picks a picture from the gallery for the form's photo grid. */
    private static void photo(Activity form) throws Exception {
        GridView grid = (GridView) form.findViewById(R.id.photogridview);
        // The last cell of the photo grid is tapped as the add-picture cell, which opens the
        // source sheet that choose answers.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        choose("从相册中选取");
        Activity picker = next();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An in-memory 40 by 30 pixel PNG gives the bytes the content resolver returns for uri
        // below.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream over the same bytes on every open, so the app can read
        // the picture more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // The picker's own pending request is answered with RESULT_OK and the picture's uri, as a
        // gallery reply would come back; the picker is then expected to be finishing.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void recordMeal() throws Exception {
        diary("13900000021").findViewById(R.id.add_yinshi).performClick();
        Activity form = next();
        form.findViewById(R.id.shicai_tianjia).performClick();
        // Two foods are added in turn, each through the add button, the food list and the grams
        // pop-up.
        food(form, "米饭", "150");
        form.findViewById(R.id.shicai_tianjia).performClick();
        food(form, "清蒸鱼", "100");
        ((EditText) form.findViewById(R.id.diet_add_note_text)).setText("少盐");
        photo(form);
        // The action bar's right title saves the meal; the success toast only appears after the
        // reply, hence await.
        form.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        final Activity back = next();
        // After the save the next started screen has to be the diet diary.
        assertTrue(back instanceof JiYinshiActivity);
        await(() -> screen(back).contains("清蒸鱼"));
        String today = screen(back);
        // The day's total, the rice row and the note typed above must all show; on failure the
        // message is the whole screen text.
        assertTrue(today, today.contains("已加量278大卡\n") && today.contains("米饭\n") && today.contains("备注: 少盐"));
        final RecyclerView list = (RecyclerView) back.findViewById(R.id.rv_list_jinriyongcan);
        // a later reply for the same day can set the list's rows again: wait for them to be laid out
        await(() -> list.getChildCount() > 0);
        GridView photos = (GridView) list.getChildAt(0).findViewById(R.id.photogridview_jinriyongcan);
        // The single photo added by photo(form) shows in the first row's photo grid.
        assertEquals(1, photos.getCount());
    }

    @Test
    public void reviewAndDeleteDietHistory() throws Exception {
        Activity tabs = home("13900000024");
        tabs.findViewById(R.id.zhuye_yinshi).performClick();
        final Activity diary = next();
        await(() -> screen(diary).contains("备注: 午餐"));
        assertTrue(screen(diary).contains("2026-12-01\n已加量530.8大卡"));
        // A long press on the lunch entry opens a confirm dialog; pressing 确定 deletes it, and the
        // success toast follows the reply.
        longPress(diary, "备注: 午餐");
        press("确定");
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen(diary).contains("备注: 午餐"));

        // The start date uses a zero-based month, so 10 is the eleventh month; history() sets the
        // end to today.
        final Activity history = history(tabs, R.id.lishi_yinshi, new int[]{2026, 10, 15});
        await(() -> screen(history).contains("备注: 早餐"));
        String shown = screen(history);
        // The history must show the day's lower total and no longer list the deleted lunch.
        assertTrue(shown, shown.contains("2026-12-01\n已加量281.8大卡") && !shown.contains("备注: 午餐"));
        // The right title opens the chart screen, which receives the history as a string extra
        // named json.
        history.findViewById(R.id.action_bar_right_title).performClick();
        Activity chart = next();
        String data = chart.getIntent().getStringExtra("json");
        assertTrue(data, data.contains("diet.html") && data.contains("281.8") && data.contains("2026-11-20"));
    }

    @Test
    public void recipesFillTheMealForm_anIncompleteProfileIsAskedFor() throws Exception {
        final Activity diary = diary("13900000022");
        // Opening the diary with an incomplete profile shows a dialog holding the 请完善个人资料 text.
        assertEquals("请完善个人资料", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请完善个人资料").getText().toString());
        press("确定");
        // Confirming that dialog starts the personal details screen.
        assertEquals(PersonMessActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        await(() -> screen(diary).contains("燕麦牛奶早餐\n低升糖的燕麦配牛奶和一个鸡蛋"));

        diary.findViewById(R.id.add_shipujianyi).performClick();
        // The add-recipe button offers meal types; picking breakfast must list breakfast combos
        // and leave out the dinner one.
        choose("早餐食谱");
        final Activity combos = next();
        await(() -> screen(combos).contains("燕麦牛奶早餐"));
        assertTrue(screen(combos).contains("全麦面包早餐") && !screen(combos).contains("清蒸鱼晚餐"));
        RecyclerView list = (RecyclerView) combos.findViewById(R.id.rv_list_recipes);
        // Clicking the first combo opens its detail page, whose right title fills a new meal form
        // with its foods.
        list.getChildAt(0).performClick();
        Activity page = next();
        assertTrue(screen(page).contains("燕麦牛奶早餐"));
        page.findViewById(R.id.action_bar_right_title).performClick();
        final Activity form = next();
        // Each of the combo's foods shows in the form with its grams and calories.
        await(() -> screen(form).contains("燕麦片/40g\n146.80大卡") && screen(form).contains("鸡蛋/50g\n72.00大卡"));
        await(() -> ((GridView) form.findViewById(R.id.photogridview)).getCount() == 2);

        // a combo suggested on the diary's today page fills the form the same way
        ((RecyclerView) diary.findViewById(R.id.rv_list_jinriyongcan)).getChildAt(0).performClick();
        Activity suggested = next();
        suggested.findViewById(R.id.action_bar_right_title).performClick();
        final Activity form2 = next();
        await(() -> screen(form2).contains("大卡"));
        // The second form must show calories and not the 请选择食物 prompt, so the suggested combo
        // filled it too.
        assertFalse(screen(form2).contains("请选择食物"));
    }

    @Test
    public void mealFormAsksForFoodThenGrams() throws Exception {
        diary("13900000021").findViewById(R.id.add_yinshi).performClick();
        Activity form = next();
        // Saving with no food shows a toast asking for one.
        form.findViewById(R.id.action_bar_right_title).performClick();
        assertEquals("请选择食物", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.rv_list_addyinshi);
        // Tapping the grams area of a row that has no food yet gives a toast asking for the food
        // first.
        rows.getChildAt(0).findViewById(R.id.ll_xuanzeyongliang).performClick();
        assertEquals("请先选择食物", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.shicai_tianjia).performClick();
        Activity foods = next();
        tap(foods.findViewById(R.id.listview_yundong), "鸡蛋");
        // Tapping a food opens the grams pop-up, whose title asks for the amount in grams.
        assertEquals("请选择用量(g)", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popwin_title)).getText().toString());
        choose("50");
        back(foods, form);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row's grams area again reopens the pop-up, and 205 replaces the 50 chosen
        // before.
        rows.getChildAt(0).findViewById(R.id.ll_xuanzeyongliang).performClick();
        choose("205");
        shadowOf(Looper.getMainLooper()).idle();
        // The row shows the new grams together with calories recomputed for 205 g.
        assertTrue(screen(form), screen(form).contains("鸡蛋/205g\n295.20大卡"));
    }
}
