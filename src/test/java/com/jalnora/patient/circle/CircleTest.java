package com.jalnora.patient.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.circlefriends.MoreCircleActivity;
import com.jalnora.patient.activity.conversation.GroupByConversationActivity;
import com.jalnora.patient.fragment.FragmentTangFriends;
import com.jalnora.patient.live.PptRoomTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patients' circle, from the start and the login, as the app runs. */
public class CircleTest extends AppTest {

    /** The circle tab of the home tabs, once its page has loaded. */
    static View circleTab(String phone) throws Exception {
        // The tabs are cast to FragmentActivity so that the support fragment manager can be
        // reached.
        FragmentActivity tabs = (FragmentActivity) home(phone);
        tabs.findViewById(R.id.imzhu_zaixianjiaoyu).performClick();
        // Waiting for 最新帖子 ensures the circle page has loaded before its fragment is looked up.
        await(() -> screen(tabs).contains("最新帖子"));
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentTangFriends) return f.getView();
        // This is reached only when no FragmentTangFriends is attached to the tabs.
        throw new AssertionError("no circle tab");
    }

    /** The first view below root whose text is text. */
    static View find(View root, String text) {
        // The search is depth first in child order, and the root itself counts. The text must
        // match exactly, so a view that shows more than text is passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The first view of type below root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = first(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /** The row (item layout) that holds text: the child of a list or column. */
    static View row(View root, String text) {
        // Climbs from the matching text until the parent is a LinearLayout with an id, an
        // AdapterView or a RecyclerView, and returns that child. For a title inside a RecyclerView
        // item, the item layout comes back. && binds tighter than ||, so the id test applies only
        // to LinearLayout. A null from find is returned as it is.
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof LinearLayout && ((View) v.getParent()).getId() != View.NO_ID
                || v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /** Clicks the button named text on the dialog shown last, which asks question. */
    static void dialogClick(String question, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The question must be on the latest dialog and that dialog must still be showing, so a
        // dialog left from an earlier step fails here.
        assertTrue(d.isShowing() && find(d.getWindow().getDecorView(), question) != null);
        find(d.getWindow().getDecorView(), text).performClick();
    }

    /** Hands the result that child finished with to parent, as Android does on return. */
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The child's own intent, the one the parent started it with, is passed back with the code
        // and data the child set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The phone's picture gallery: one picture, its file named in the DATA column, as the media store answers. */
    public static class Gallery extends ContentProvider {
        static Uri picture() throws Exception {
            Robolectric.setupContentProvider(Gallery.class, "media");
            return Uri.parse("content://media/external/images/media/1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or projection, writes a new 40 × 30 JPEG to a
            // temporary file and answers one row holding that file's path in the DATA column.
            try {
                File f = File.createTempFile("picture", ".jpg");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                c.addRow(new Object[]{f.getPath()});
                return c;
            } catch (Exception e) {
                // query cannot throw checked exceptions, so a failed write ends the test with an
                // unchecked one.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider answers reads only: insert gives null, and delete and update change no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void toast(String text) throws Exception {
        // Waits until the latest toast reads exactly text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void browseJoinAndLeaveCircles() throws Exception {
        View tab = circleTab("13900000071");
        // The circle this user has already joined is listed together with its owner.
        await(() -> find(tab, "胰岛素交流圈") != null);
        assertTrue(find(tab, "圈主老周") != null);
        tab.findViewById(R.id.morecirclell).performClick();
        Activity more = next();
        assertTrue(more instanceof MoreCircleActivity);
        await(() -> screen(more).contains("足部护理圈"));
        // Joining from the more-circles list must also add the circle to the tab, which stays open
        // behind this screen.
        row(more.getWindow().getDecorView(), "足部护理圈").findViewById(R.id.addquanzi).performClick();
        toast("加入成功");
        await(() -> find(tab, "足部护理圈") != null);
        row(more.getWindow().getDecorView(), "足部护理圈").findViewById(R.id.addquanzi).performClick();
        // A second join of the same circle is answered with the already-joined toast.
        toast("您已加入此圈子");

        row(tab, "足部护理圈").performLongClick();
        dialogClick("确定退出此圈子？", "确定");
        toast("退出成功");
        // The row may remain as a view that is not shown, so the check passes when the text is
        // either gone or hidden.
        assertFalse(find(tab, "足部护理圈") != null && find(tab, "足部护理圈").isShown());

        tab.findViewById(R.id.rel_morequanzi).performClick();
        // rel_morequanzi brings more circles onto the tab, and the wait is for one of them to
        // become visible.
        await(() -> find(tab, "病友交流") != null && find(tab, "病友交流").isShown());
    }

    @Test
    public void visitACircleSignInFilterAndSeeItsMembers() throws Exception {
        View tab = circleTab("13900000072");
        await(() -> find(tab, "胰岛素交流圈") != null);
        row(tab, "胰岛素交流圈").performClick();
        Activity circle = next();
        await(() -> screen(circle).contains("注射部位要轮换"));
        assertTrue(screen(circle).contains("圈主老周"));
        circle.findViewById(R.id.cm_qiandao).performClick();
        toast("签到成功！");
        // Signing in turns the label into 已签到.
        assertEquals("已签到", ((TextView) circle.findViewById(R.id.cm_tvqiandao)).getText().toString());

        circle.findViewById(R.id.quanzhu_quanbu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_quanbu).performClick();
        // Reloading through the 全部 filter turns the label back to 签到. A second sign-in is still
        // refused with 今天已签到, and the label returns to 已签到.
        await(() -> "签到".equals(((TextView) circle.findViewById(R.id.cm_tvqiandao)).getText().toString()));
        circle.findViewById(R.id.cm_qiandao).performClick();
        toast("今天已签到");
        assertEquals("已签到", ((TextView) circle.findViewById(R.id.cm_tvqiandao)).getText().toString());

        int[] filters = {R.id.ll_zhiding, R.id.ll_jinghua, R.id.ll_tuijian, R.id.ll_quanbu};
        // shown[i] is a title that the filter filters[i] must bring up.
        String[] shown = {"胰岛素开封后放多久", "针头一定要一次一换", "注射部位要轮换", "针头一定要一次一换"};
        for (int i = 0; i < filters.length; i++) {
            circle.findViewById(R.id.quanzhu_quanbu).performClick();
            ShadowDialog.getLatestDialog().findViewById(filters[i]).performClick();
            String want = shown[i];
            await(() -> screen(circle).contains(want));
            // Only the last filter, ll_quanbu, lists both titles at once; the other three must
            // not.
            assertEquals(i == 3, screen(circle).contains("注射部位要轮换") && screen(circle).contains("针头一定要一次一换"));
        }

        circle.findViewById(R.id.ll_quanyou).performClick();
        Activity members = next();
        await(() -> screen(members).contains("圈友阿兰"));
        // The member list gives this member a sign-in count of 1.
        assertTrue(screen(members).contains("签到：1"));
    }

    @Test
    public void publishAPostWithAPhoto_eachMissingFieldIsNamed() throws Exception {
        View tab = circleTab("13900000073");
        tab.findViewById(R.id.fabu_tiezi).performClick();
        Activity send = next();
        View publish = send.findViewById(R.id.action_bar_right_title);
        // Publishing checks the circle first, then the content, then the title, and each missing
        // field is named by its own toast. Filling them in that order walks through all three
        // toasts.
        publish.performClick();
        assertEquals("您还未选择圈子", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.sp_circle).performClick();
        Activity choose = next();
        await(() -> find(choose.getWindow().getDecorView(), "足部护理圈") != null);
        row(choose.getWindow().getDecorView(), "足部护理圈").performClick();
        // The chooser has finished with the picked circle, and its result reaches the send screen
        // only through back.
        back(choose, send);
        assertEquals("足部护理圈", ((TextView) send.findViewById(R.id.sp_circletitle)).getText().toString());
        publish.performClick();
        assertEquals("请填写发布内容", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.sp_circlecontent)).setText("每天睡前用温水泡脚十分钟，水温别超过37度。");
        publish.performClick();
        assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.sp_title)).setText("泡脚的水温");

        GridView photos = send.findViewById(R.id.photogridview);
        photos.performItemClick(null, 0, 0);
        ListView sheet = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Item 1 of the sheet must be the album entry.
        assertEquals("从相册中选取", sheet.getAdapter().getItem(1));
        sheet.performItemClick(null, 1, 1);
        Activity picker = next();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/71");
        // registerInputStream serves a single stream for the URI, so the picture can be read once.
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Answering the picker's request with RESULT_OK and the URI hands the picture back, after
        // which the picker finishes.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(picker.isFinishing());
        publish.performClick();
        toast("发布成功");
        await(() -> find(tab, "泡脚的水温") != null);
        // The new post's row on the tab has exactly one picture cell.
        assertEquals(1, ((GridView) row(tab, "泡脚的水温").findViewById(R.id.tupiangridview)).getAdapter().getCount());
    }

    @Test
    public void commentReplyFollowSeeMoreRepliesAndDeleteOwnPost() throws Exception {
        View tab = circleTab("13900000074");
        await(() -> find(tab, "糖友问答圈") != null);
        row(tab, "糖友问答圈").performClick();
        Activity circle = next();
        await(() -> screen(circle).contains("测血糖前要洗手吗"));
        row(circle.getWindow().getDecorView(), "测血糖前要洗手吗").performClick();
        Activity post = next();
        View page = post.getWindow().getDecorView();
        await(() -> screen(post).contains("要洗，酒精擦完还要等干。"));

        post.findViewById(R.id.pm_guanzhu).performClick();
        dialogClick("确定关注此人？", "确定");
        // Following the author is asked about and confirmed before the toast appears.
        toast("关注成功");

        post.findViewById(R.id.pm_lldel).performLongClick();
        dialogClick("确定删除此帖子？", "确定");
        // Deleting this post is refused with 删除失败, unlike the user's own post at the end of the
        // test.
        toast("删除失败");

        post.findViewById(R.id.rela_dianji).performClick();
        post.findViewById(R.id.pinglun_fasong).performClick();
        // Sending with an empty box is refused. rela_dianji is tapped again before typing.
        toast("请输入评论内容");
        post.findViewById(R.id.rela_dianji).performClick();
        ((EditText) post.findViewById(R.id.pinglun_et)).setText("我都是用温水洗手");
        post.findViewById(R.id.pinglun_tupian).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        // Gallery.picture registers the provider and returns its URI, so the comment's image is
        // read from the JPEG file named in the DATA column.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.picture()));
        post.findViewById(R.id.pinglun_fasong).performClick();
        await(() -> find(page, "我都是用温水洗手") != null);
        // The new comment's row must show its picture view.
        assertTrue(row(page, "我都是用温水洗手").findViewById(R.id.pingluntu).isShown());

        // cpl_huifu on the existing comment's row starts a reply to that comment.
        row(page, "要洗，酒精擦完还要等干。").findViewById(R.id.cpl_huifu).performClick();
        ((EditText) post.findViewById(R.id.pinglun_et)).setText("谢谢提醒");
        post.findViewById(R.id.pinglun_fasong).performClick();
        // the comment shows its first nine replies and counts the rest, the new one among them
        await(() -> find(page, "查看全部12条回复") != null);
        // There are twelve replies counting the new one. The 9th is shown, while the 11th and the
        // new reply are left to the full list.
        assertTrue(find(page, "第9条回复") != null && find(page, "第11条回复") == null && find(page, "谢谢提醒") == null);

        row(page, "要洗，酒精擦完还要等干。").findViewById(R.id.cpl_lookmore).performClick();
        Activity more = next();
        await(() -> screen(more).contains("第1条回复"));
        more.findViewById(R.id.rela_dianji).performClick();
        ((EditText) more.findViewById(R.id.pinglun_et)).setText("补充一句：棉签别蘸太多酒精");
        more.findViewById(R.id.pinglun_fasong).performClick();
        RecyclerView replies = more.findViewById(R.id.rv_list_morepl);
        await(() -> {
            // The RecyclerView lays out only the rows in view, so each check scrolls to the last
            // item first.
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return screen(more).contains("补充一句：棉签别蘸太多酒精");
        });

        // circle is still open behind the post screens. The user's own post is opened from there
        // and deleted, and its screen then finishes.
        row(circle.getWindow().getDecorView(), "我的第一篇帖子").performClick();
        Activity mine = next();
        mine.findViewById(R.id.pm_lldel).performLongClick();
        dialogClick("确定删除此帖子？", "确定");
        toast("删除成功");
        assertTrue(mine.isFinishing());
    }

    @Test
    public void aPhotoTakenForACommentOnAPostIsShownWithIt() throws Exception {
        View tab = circleTab("13900000074");
        await(() -> find(tab, "糖友问答圈") != null);
        row(tab, "糖友问答圈").performClick();
        Activity circle = next();
        await(() -> screen(circle).contains("测血糖前要洗手吗"));
        row(circle.getWindow().getDecorView(), "测血糖前要洗手吗").performClick();
        Activity post = next();
        PptRoomTest.commentPhoto(post, post.getWindow().getDecorView());
    }

    @Test
    public void myFollowsLeadToAProfileWithItsCountsAndPosts() throws Exception {
        FragmentActivity tabs = (FragmentActivity) home("13900000075");
        tabs.findViewById(R.id.imzhu_geren).performClick();
        await(() -> tabs.findViewById(R.id.myguanzhull) != null);
        tabs.findViewById(R.id.myguanzhull).performClick();
        Activity follows = next();
        await(() -> screen(follows).contains("控糖达人小林"));
        // The follow list also shows the followed person's region.
        assertTrue(screen(follows).contains("浙江省杭州市西湖区"));
        row(follows.getWindow().getDecorView(), "控糖达人小林").performClick();
        Activity profile = next();
        await(() -> screen(profile).contains("我的控糖早餐"));
        // The expected age counts whole years up to today, so it grows by one on each birthday and
        // is not a fixed number.
        int age = Period.between(LocalDate.of(1990, 2, 20), LocalDate.now()).getYears();
        int[] ids = {R.id.cpm_name, R.id.cpm_age, R.id.cpm_fensi, R.id.cpm_guanzhu, R.id.cpm_huati, R.id.cpm_jifen};
        // shown[i] is the text expected in the view ids[i], and the age entry is built from the
        // computed number.
        String[] shown = {"控糖达人小林", "" + age, "1", "0", "1", "210"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(shown[i], ((TextView) profile.findViewById(ids[i])).getText().toString());
    }

    @Test
    public void groupChatItsInformationQrCodeAndRemovingAMember() throws Exception {
        Activity tabs = home("13900000076");
        // a member's message to the group lists it on 消息 by its name; its row opens the chat, titled
        Activity chat = openChat(tabs, "胰岛素互助群\n明早一起测空腹血糖");
        assertTrue(chat instanceof GroupByConversationActivity);
        assertEquals("胰岛素互助群", ((TextView) chat.findViewById(R.id.action_bar_title)).getText().toString());
        // The chat's text box and its 发送 button are found inside rc_extension, the box by its type
        // and the button by its text.
        EditText text = first(chat.findViewById(R.id.rc_extension), EditText.class);
        text.setText("今晚八点一起打卡");
        find(chat.findViewById(R.id.rc_extension), "发送").performClick();
        await(() -> find(chat.findViewById(R.id.conversation), "今晚八点一起打卡") != null);
        // and reaches the group's other members as a group message
        StringBuilder pulled = new StringBuilder();
        // Each poll appends the pull reply to pulled, so the search here and the groupId check
        // below run over all the replies received so far.
        await(() -> pulled.append(post("/rong/pull", "userId=u-circle-2")).indexOf("今晚八点一起打卡") >= 0);
        assertTrue(pulled.toString().contains("\"groupId\":\"groupby_g-circle-1\""));

        chat.findViewById(R.id.action_bar_right_title).performClick();
        Activity info = next();
        await(() -> screen(info).contains("圈友阿兰"));
        assertTrue(screen(info).contains("群号码：710001"));
        // The information page shows the group number and a member count of 4.
        assertTrue(screen(info).contains("4人"));

        info.findViewById(R.id.action_bar_right_title).performClick();
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.ecode_img);
        // The QR dialog must hold a bitmap image.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        ShadowDialog.getLatestDialog().dismiss();

        ((View) find(info.getWindow().getDecorView(), "圈友阿兰").getParent()).performLongClick();
        dialogClick("确定将此人移出群？", "确定");
        toast("移除成功");
        await(() -> !screen(info).contains("圈友阿兰"));
        // After the removal the member count drops to 3.
        assertTrue(screen(info).contains("3人"));

        info.findViewById(R.id.beginqunliao).performClick();
        Intent again = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupByConversationActivity.class.getName(),
                info.getPackageManager().resolveActivity(again, 0).activityInfo.name);

        // on the same phone, the next user sees only the conversations of their own, and the first one's stay theirs
        logOut(tabs);
        // A second user on the same phone opens the group and sees the latest message with its
        // sender, but not the first user's earlier message.
        Activity otherTabs = home("13900000079"), other = openChat(otherTabs, "胰岛素互助群\n今晚八点一起打卡");
        await(() -> screen(other).contains("圈友阿梅: 今晚八点一起打卡"));
        assertFalse(screen(other).contains("明早一起测空腹血糖"));
        logOut(otherTabs);
        Activity mine = openChat(home("13900000076"), "胰岛素互助群\n今晚八点一起打卡");
        // Once the first user logs back in, their earlier message is shown again.
        await(() -> screen(mine).contains("明早一起测空腹血糖"));
    }

    /** 设置 → 退出登录 from the me tab; the login screen follows. */
    static void logOut(Activity tabs) throws Exception {
        tabs.findViewById(R.id.imzhu_geren).performClick();
        // The main looper is idled so that the me tab's views exist before geren_shezhi is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.geren_shezhi).performClick();
        next().findViewById(R.id.setting_logout).performClick();
        // next() takes the login screen that logging out starts.
        next();
    }
}
