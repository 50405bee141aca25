// Stands in for the Venvy player's UsetMediaContoller: a controls bar whose shown state is kept.
package cn.com.video.venvy.widget;

import android.app.Activity;
import android.widget.FrameLayout;

public class UsetMediaContoller extends FrameLayout {
    private boolean mShowing;

    public UsetMediaContoller(Activity activity) {
        super(activity);
    }

    public void setmShowing(boolean showing) {
        mShowing = showing;
    }
}
