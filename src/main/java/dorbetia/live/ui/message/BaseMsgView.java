/*
 * Abstract RelativeLayout base whose subclasses must render a Rong IM MessageContent through
 * setContent.
 */
package dorbetia.live.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

/**
 * 所有信息体view的base类。
 */
public abstract class BaseMsgView extends RelativeLayout {
    public BaseMsgView(Context context) {
        super(context);
    }

    public abstract void setContent(MessageContent content);
}
