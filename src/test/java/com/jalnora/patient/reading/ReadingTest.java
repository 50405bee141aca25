package com.jalnora.patient.reading;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalnora.patient.AppTest;
import com.jalnora.patient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** J63 articles and comments, J64 events, J65 videos, L6 the in-app web page: from the home tab. */
public class ReadingTest extends AppTest {

    /** Clicks the row of list that shows text, once the list shows it. */
    static void tapRow(final Activity a, final int list, final String text) throws Exception {
        await(() -> row(a.findViewById(list), text) != null);
        row(a.findViewById(list), text).performClick();
    }

    private static View row(View list, String text) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            if (rv.getChildAt(i).toString() != null && texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    private static String texts(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The child view id of the row of list that shows text. */
    static View inRow(Activity a, int list, String text, int id) throws Exception {
        tapRow(a, list, text);
        return row(a.findViewById(list), text).findViewById(id);
    }

    private static Activity openArticle(Activity tabs, String title) throws Exception {
        tabs.findViewById(R.id.zhuye_morewenzhang).performClick();
        Activity list = next();
        tapRow(list, R.id.list_jinqiwz, title);
        Activity article = next();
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
        article.findViewById(R.id.rela_dianji).performClick();
        send(article, "写得很清楚");
        await(() -> screen(article).contains("写得很清楚"));
        inRow(article, R.id.rv_list_pinglun, "写得很清楚", R.id.zhu_huifu).performClick();
        send(article, "谢谢分享");
        await(() -> screen(article).contains("谢谢分享"));
        inRow(article, R.id.rv_list_pinglun, "写得很清楚", R.id.pinglun_dianzan).performClick();
        await(() -> screen(article).contains("写得很清楚\n1") || screen(article).contains("\n1\n写得很清楚"));

        // what the portal stored, read again by a new visit
        article.finish();
        final Activity again = openArticle(tabs, "饭后散步多久合适");
        await(() -> screen(again).contains("谢谢分享"));
        String shown = screen(again);
        assertTrue(shown, shown.contains("写得很清楚") && shown.contains("读者小周"));
    }
}
