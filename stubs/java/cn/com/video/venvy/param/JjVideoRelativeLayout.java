// Stands in for the Venvy player's JjVideoRelativeLayout: the RelativeLayout around the player.
package cn.com.video.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class JjVideoRelativeLayout extends RelativeLayout {
    public JjVideoRelativeLayout(Context context) {
        super(context);
    }

    public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJjToFront(RelativeLayout layout) {
        layout.bringToFront();
    }
}
