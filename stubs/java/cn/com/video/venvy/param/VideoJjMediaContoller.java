// Stands in for the Venvy player's VideoJjMediaContoller: the play controls bar (an empty FrameLayout here).
package cn.com.video.venvy.param;

import android.app.Activity;
import android.widget.FrameLayout;

public class VideoJjMediaContoller extends FrameLayout {
    public VideoJjMediaContoller(Activity activity, boolean isLive) {
        super(activity);
    }
}
