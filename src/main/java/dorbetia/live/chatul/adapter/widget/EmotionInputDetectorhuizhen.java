package dorbetia.live.chatul.adapter.widget;

import android.app.Activity;

/**
 * The input bar of the video-conference chat; it works like the live room's.
 */
public class EmotionInputDetectorhuizhen extends EmotionInputDetector<EmotionInputDetectorhuizhen> {

    private EmotionInputDetectorhuizhen(Activity activity) {
        super(activity);
    }

    public static EmotionInputDetectorhuizhen with(Activity activity) {
        return new EmotionInputDetectorhuizhen(activity);
    }
}
