package dorbetia.live.pptliaotian.draglistview;

import android.view.View;

/**
 * Where a row sits in its list.
 */
public class ViewUtil {
    public static float getX(View view) {
        return view.getX();
    }

    public static float getY(View view) {
        return view.getY();
    }
}
