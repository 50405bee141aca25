/*
 * Walks the reading features from the home tab: articles and their comment threads, events and
 * their web pages, videos and their comments, and the home page's lists and banners. Rows are
 * found by the text they show: tapRow waits until a RecyclerView child shows the text, then clicks
 * it, and inRow then returns a child view of that row. Texts are collected depth-first from every
 * TextView with a newline after each, so assertions can match neighbouring texts in order. Several
 * tests finish a screen and open it again to check what the server stored.
 */
package com.jalnora.patient.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.MoreHdActivity;
import com.jalnora.patient.live.PptRoomTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import dorbetia.live.webviewx5.X5WebView;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Articles and comments, events, videos, the in-app web page: from the home tab. */
public class ReadingTest extends AppTest {

    /** Clicks the row of list that shows text, once the list shows it. */
    static void tapRow(final Activity a, final int list, final String text) throws Exception {
        // The row is looked up again after the wait rather than kept, as the lookup runs the
        // looper and the view may change.
        await(() -> row(a.findViewById(list), text) != null);
        row(a.findViewById(list), text).performClick();
    }

    private static View row(View list, String text) {
        // Idling the main looper first lets pending layout and adapter updates place the rows
        // before they are read.
        ShadowLooper.idleMainLooper();
        // Only RecyclerViews are handled, and only attached children are searched, so rows outside
        // the laid-out area are not found.
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            if (rv.getChildAt(i).toString() != null && texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    private static String texts(View v) {
        // An EditText is a TextView too, so typed text is collected along with labels.
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The child view id of the row of list that shows text. */
    static View inRow(Activity a, int list, String text, int id) throws Exception {
        // The row is clicked before its child is looked up; findViewById returns null if the row
        // lacks id.
        tapRow(a, list, text);
        return row(a.findViewById(list), text).findViewById(id);
    }

    private static Activity openArticle(Activity tabs, String title) throws Exception {
        tabs.findViewById(R.id.zhuye_morewenzhang).performClick();
        Activity list = next();
        tapRow(list, R.id.list_jinqiwz, title);
        Activity article = next();
        // The comment area is tapped before returning, so every caller starts on the comment list.
        article.findViewById(R.id.fram_pinglun).performClick();
        return article;
    }

    private static void send(Activity article, String text) {
        ((EditText) article.findViewById(R.id.pinglun_et)).setText(text);
        article.findViewById(R.id.pinglun_fasong).performClick();
    }

    @Test
    public void commentReplyAndLikeAnArticle() throws Exception {
        Activity tabs = home("13900000081");
        final Activity article = openArticle(tabs, "饭后散步多久合适");
        // Tapping this bar before send brings up the comment input.
        article.findViewById(R.id.rela_dianji).performClick();
        send(article, "写得很清楚");
        await(() -> screen(article).contains("写得很清楚"));
        // Tapping the reply control of the new comment makes the next send a reply to it.
        inRow(article, R.id.rv_list_pinglun, "写得很清楚", R.id.zhu_huifu).performClick();
        send(article, "谢谢分享");
        await(() -> screen(article).contains("谢谢分享"));
        inRow(article, R.id.rv_list_pinglun, "写得很清楚", R.id.pinglun_dianzan).performClick();
        // The like count of 1 may be laid out after or before the comment text, so both orders are
        // accepted.
        await(() -> screen(article).contains("写得很清楚\n1") || screen(article).contains("\n1\n写得很清楚"));

        // what the portal stored, read again by a new visit
        article.finish();
        // The first article screen is finished so the comments are read back from the server by a
        // fresh screen.
        final Activity again = openArticle(tabs, "饭后散步多久合适");
        await(() -> screen(again).contains("谢谢分享"));
        String shown = screen(again);
        // The stored comment must also show the commenter's display name of this account.
        assertTrue(shown, shown.contains("写得很清楚") && shown.contains("读者小周"));

        // all replies of the comment, and one more from there
        inRow(again, R.id.rv_list_pinglun, "写得很清楚", R.id.zhu_lookmore).performClick();
        final Activity replies = next();
        await(() -> screen(replies).contains("谢谢分享"));
        replies.findViewById(R.id.rela_dianji).performClick();
        send(replies, "同问");
        await(() -> screen(replies).contains("同问"));

        // a reply name tapped while the keyboard is up leaves it up
        replies.findViewById(R.id.rela_dianji).performClick();
        inRow(replies, R.id.rv_list_morepl, "同问", R.id.reply_user).performClick();
        assertTrue(shadowOf((InputMethodManager) replies.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void aPhotoTakenForACommentOnAnArticleIsShownWithIt() throws Exception {
        Activity article = openArticle(home("13900000081"), "饭后散步多久合适");
        PptRoomTest.commentPhoto(article, article.getWindow().getDecorView());
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void aPhotoTakenForACommentOnAVideoIsShownWithIt() throws Exception {
        Activity video = openVideo(home("13900000081"), "血糖仪的使用");
        video.findViewById(R.id.rel_pinglun).performClick();
        PptRoomTest.commentPhoto(video, video.getWindow().getDecorView());
    }

    @Test
    public void findAnEventAndOpenItsPage() throws Exception {
        Activity tabs = home("13900000081");
        tabs.findViewById(R.id.zhuye_morehuodong).performClick();
        final Activity events = next();
        await(() -> screen(events).contains("糖尿病健康教育讲座"));
        ((EditText) events.findViewById(R.id.et_searchdoc)).setText("筛查");
        // Search text that only the screening event matches removes the lecture from the list.
        await(() -> !screen(events).contains("糖尿病健康教育讲座"));
        tapRow(events, R.id.list_jinqihd, "免费血糖筛查");
        Activity page = next();
        X5WebView web = (X5WebView) page.findViewById(R.id.web_filechooser);
        // The port may vary; the address must carry title=false and this account's user id.
        assertTrue(web.getUrl(), web.getUrl().matches("http://127.0.0.1:\\d+/activity/e2.html\\?title=false&userId=u-reading-1"));
    }

    @Test
    public void aWebPageHidesItsTitleOrShareAsItsAddressAsks() throws Exception {
        Activity tabs = home("13900000081");
        tabs.findViewById(R.id.zhuye_morehuodong).performClick();
        Activity events = next();
        tapRow(events, R.id.list_jinqihd, "免费血糖筛查");
        Activity page = next();
        // The screening page's address asks for no title, so the title bar is hidden.
        assertFalse(page.findViewById(R.id.title).isShown());
        page.finish();
        tapRow(events, R.id.list_jinqihd, "糖尿病健康教育讲座");
        page = next();
        assertTrue(screen(page).contains("糖尿病健康教育讲座"));
        ImageView icon = (ImageView) page.findViewById(R.id.right_action_bar);
        assertTrue(icon.isShown() && icon.getDrawable() != null);
        icon.performClick();
        // Sharing is started through a chooser, so the intent to check is held in its
        // EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/activity/e1.html"));
    }

    private static Activity openVideo(Activity tabs, String title) throws Exception {
        tabs.findViewById(R.id.zhuye_shipin).performClick();
        Activity list = next();
        tapRow(list, R.id.rv_list_videolist, title);
        return next();
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void watchAVideoAndComment() throws Exception {
        Activity tabs = home("13900000081");
        final Activity video = openVideo(tabs, "血糖仪的使用");
        await(() -> screen(video).contains("胰岛素注射方法"));
        assertTrue(screen(video).contains("控糖课堂"));
        video.findViewById(R.id.rel_pinglun).performClick();
        video.findViewById(R.id.rela_dianji).performClick();
        ((EditText) video.findViewById(R.id.pinglun_et)).setText("学会了");
        video.findViewById(R.id.pinglun_fasong).performClick();
        await(() -> screen(video).contains("学会了"));
        video.finish();

        final Activity again = openVideo(tabs, "血糖仪的使用");
        // After the visit that added one comment, a fresh video screen must show a count of one.
        await(() -> screen(again).contains("评论（1)"));
    }

    /** Clicks item i of an AdapterView as a tap on it would. */
    private static void tapItem(AdapterView<?> list, int i) {
        // getChildAt(i) counts visible children, so it is the view at position i only while the
        // list is scrolled to its top.
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
    }

    @Test
    public void theHomePageOpensItsArticlesEventsAndBanners() throws Exception {
        final Activity tabs = home("13900000081");
        await(() -> screen(tabs).contains("胰岛素的保存方法") && screen(tabs).contains("免费血糖筛查"));
        ListView articles = (ListView) tabs.findViewById(R.id.zhuye_wenzhanglist);
        tapItem(articles, 0);
        Activity article = next();
        assertTrue(screen(article).contains("胰岛素的保存方法"));

        tapItem((ListView) tabs.findViewById(R.id.zhuye_huodonglist), 0);
        assertTrue(next() instanceof MoreHdActivity);

        // The banner list's first row holds a grid of tiles; tile 1 opens the screening event's
        // page.
        GridView tiles = (GridView) ((ListView) tabs.findViewById(R.id.zhuye_bannerlist)).getChildAt(0).findViewById(R.id.noscrollgridview);
        tapItem(tiles, 1);
        X5WebView web = (X5WebView) next().findViewById(R.id.web_filechooser);
        assertTrue(web.getUrl(), web.getUrl().matches("http://127.0.0.1:\\d+/activity/e2.html\\?title=false&userId=u-reading-1"));
    }
}
