package dorbetia.live.chatul.adapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The chat's send button; it looks pressed while it is disabled.
 */
public class StateButton extends Button {
    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
