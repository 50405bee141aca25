/*
 * Plain ListView subclass exposing only the attribute-taking constructor used for layout
 * inflation.
 */
package dorbetia.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 聊天列表。
 */
public class ChatListView extends ListView {
    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
