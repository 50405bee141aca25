package com.solberio.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of the blood-pressure entry; the caller shows the value in its own bubble above it.
 */
public class BubbleSeekBar extends SeekBar {

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
