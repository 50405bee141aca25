package com.selsalor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * One tag of a TagListView: its title in a checkable box.
 */
public class TagView extends CheckedTextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
