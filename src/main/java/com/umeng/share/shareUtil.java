package com.umeng.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a web page (article, chart, event, live room, invitation): its title, text and link go to
 * the phone's share sheet. The picture address is not sent; a text share carries no image.
 */
public class shareUtil {

    public void urlShar(Activity activity, String title, String content, String url, String img) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
