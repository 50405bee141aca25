package com.jalnora.patient.meals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.yinshi.JiYinshiActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 record a meal, J22 recommended recipes, J23 diet history. */
public class MealsTest extends MealsAppTest {

    /** The diet diary, opened from the home page. */
    private static Activity diary(String phone) throws Exception {
        home(phone).findViewById(R.id.zhuye_yinshi).performClick();
        return next();
    }

    /** Picks food and grams in the food list that the form opened. */
    private static void food(Activity form, String name, String grams) throws Exception {
        Activity foods = next();
        tap(foods.findViewById(R.id.listview_yundong), name);
        choose(grams);
        back(foods, form);
    }

    /** Picks a picture from the gallery for the form's photo grid. */
    private static void photo(Activity form) throws Exception {
        GridView grid = (GridView) form.findViewById(R.id.photogridview);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        choose("从相册中选取");
        Activity picker = next();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void recordMeal() throws Exception {
        diary("13900000021").findViewById(R.id.add_yinshi).performClick();
        Activity form = next();
        form.findViewById(R.id.shicai_tianjia).performClick();
        food(form, "米饭", "150");
        form.findViewById(R.id.shicai_tianjia).performClick();
        food(form, "清蒸鱼", "100");
        ((EditText) form.findViewById(R.id.diet_add_note_text)).setText("少盐");
        photo(form);
        form.findViewById(R.id.action_bar_right_title).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        final Activity back = next();
        assertTrue(back instanceof JiYinshiActivity);
        await(() -> screen(back).contains("清蒸鱼"));
        String today = screen(back);
        assertTrue(today, today.contains("已加量278大卡\n") && today.contains("米饭\n") && today.contains("备注: 少盐"));
        RecyclerView list = (RecyclerView) back.findViewById(R.id.rv_list_jinriyongcan);
        GridView photos = (GridView) list.getChildAt(0).findViewById(R.id.photogridview_jinriyongcan);
        assertEquals(1, photos.getCount());
    }
}
