/*
 * Shows a top dialog with four filter rows. Tapping a row builds an Options holding a display name
 * and an id ("sticky", "featured", "recommended" or "latest"), hands it to the callback given to
 * the constructor, if there is one, and then dismisses the dialog. onCreateView inflates the
 * layout and finds the four rows, and setUiBeforShow then attaches the listeners to those rows, so
 * it depends on onCreateView having run first.
 */
package com.jalnora.patient.activity.circlefriends;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.ViewFindUtils;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.TopBaseDialog;
import com.jalnora.patient.R;
import com.solberio.popwindow.Options;

import dorbetia.live.rtcutil.CallbackFunction;

public class ShareTopDialog extends TopBaseDialog<ShareTopDialog> {

    private Context context;
    private LinearLayout ll_zhiding,ll_jinghua,ll_tuijian,ll_quanbu;
    /**
     * Declared as a raw GetObj, so it accepts the Options passed to data() without a cast. It
     * stays null when the single-argument constructor is used, which is why every handler checks
     * it.
     */
    private CallbackFunction.GetObj fun;

    /**
     * Sets context and fun; onCreateView relies on context and every click handler reports to fun.
     */
    public ShareTopDialog(Context context,CallbackFunction.GetObj<Options> fun) {
        super(context);
        this.context=context;
        this.fun=fun;
    }

    /**
     * Sets context but leaves fun unset, so the dialog built this way inflates but reports no
     * choice.
     */
    public ShareTopDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public View onCreateView() {
        // Sets the vertical flip-swing entrance animation and passes null for dismissal, so the
        // dialog gets no exit animation from this call.
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);
        View inflate = View.inflate(context, R.layout.dialog_share, null);
        ll_zhiding = (LinearLayout) ViewFindUtils.find(inflate, R.id.ll_zhiding);
        ll_jinghua = (LinearLayout) ViewFindUtils.find(inflate, R.id.ll_jinghua);
        ll_tuijian = (LinearLayout) ViewFindUtils.find(inflate, R.id.ll_tuijian);
        ll_quanbu = (LinearLayout) ViewFindUtils.find(inflate, R.id.ll_quanbu);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Each handler builds a new Options object, so the callback never receives a shared
        // instance. The dialog dismisses after reporting, whether or not a callback is set.
        ll_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Options options=new Options();
                options.setName("置顶");
                options.setId("sticky");
                if (fun != null) fun.data(options);
                dismiss();
            }
        });
        ll_jinghua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Options options=new Options();
                options.setName("精华");
                options.setId("featured");
                if (fun != null) fun.data(options);
                dismiss();
            }
        });
        ll_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Options options=new Options();
                options.setName("推荐");
                options.setId("recommended");
                if (fun != null) fun.data(options);
                dismiss();
            }
        });
        ll_quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Options options=new Options();
                options.setName("全部");
                // The "全部" row maps to the id "latest", not to a separate id of its own.
                options.setId("latest");
                if (fun != null) fun.data(options);
                dismiss();
            }
        });

    }
}
