package com.jalnora.patient.circle;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.circlefriends.MoreCircleActivity;
import com.jalnora.patient.fragment.FragmentTangFriends;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The patients' circle: J57 to J62, from the start and the login, as the app runs. */
public class CircleTest extends AppTest {

    /** The circle tab of the home tabs, once its page has loaded. */
    static View circleTab(String phone) throws Exception {
        FragmentActivity tabs = (FragmentActivity) home(phone);
        tabs.findViewById(R.id.imzhu_zaixianjiaoyu).performClick();
        await(() -> screen(tabs).contains("最新帖子"));
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentTangFriends) return f.getView();
        throw new AssertionError("no circle tab");
    }

    /** The first view below root whose text is text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The row (item layout) that holds text: the child of a list or column. */
    static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof android.widget.LinearLayout && ((View) v.getParent()).getId() != View.NO_ID
                || v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof android.support.v7.widget.RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /** Clicks the button named text on the dialog shown last. */
    static void dialogClick(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), text).performClick();
    }

    static void toast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j57_browseJoinAndLeaveCircles() throws Exception {
        View tab = circleTab("13900000071");
        await(() -> find(tab, "胰岛素交流圈") != null);
        assertTrue(find(tab, "圈主老周") != null);
        tab.findViewById(R.id.morecirclell).performClick();
        Activity more = next();
        assertTrue(more instanceof MoreCircleActivity);
        await(() -> screen(more).contains("足部护理圈"));
        row(more.getWindow().getDecorView(), "足部护理圈").findViewById(R.id.addquanzi).performClick();
        toast("加入成功");
        await(() -> find(tab, "足部护理圈") != null);

        row(tab, "足部护理圈").performLongClick();
        dialogClick("确定");
        toast("退出成功");
        assertFalse(find(tab, "足部护理圈") != null && find(tab, "足部护理圈").isShown());
    }

    @Test
    public void j58_visitACircleSignInFilterAndSeeItsMembers() throws Exception {
        View tab = circleTab("13900000072");
        await(() -> find(tab, "胰岛素交流圈") != null);
        row(tab, "胰岛素交流圈").performClick();
        Activity circle = next();
        await(() -> screen(circle).contains("注射部位要轮换"));
        assertTrue(screen(circle).contains("圈主老周"));
        circle.findViewById(R.id.cm_qiandao).performClick();
        toast("签到成功！");
        assertEquals("已签到", ((TextView) circle.findViewById(R.id.cm_tvqiandao)).getText().toString());

        int[] filters = {R.id.ll_zhiding, R.id.ll_jinghua, R.id.ll_tuijian, R.id.ll_quanbu};
        String[] shown = {"胰岛素开封后放多久", "针头一定要一次一换", "注射部位要轮换", "针头一定要一次一换"};
        for (int i = 0; i < filters.length; i++) {
            circle.findViewById(R.id.quanzhu_quanbu).performClick();
            ShadowDialog.getLatestDialog().findViewById(filters[i]).performClick();
            String want = shown[i];
            await(() -> screen(circle).contains(want));
            assertEquals(i == 3, screen(circle).contains("注射部位要轮换") && screen(circle).contains("针头一定要一次一换"));
        }

        circle.findViewById(R.id.ll_quanyou).performClick();
        Activity members = next();
        await(() -> screen(members).contains("圈友阿兰"));
        assertTrue(screen(members).contains("签到：1"));
    }
}
