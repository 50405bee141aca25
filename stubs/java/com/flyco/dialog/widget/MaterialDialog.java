// Stands in for FlycoDialog's MaterialDialog: a message with two buttons (left, right) that call the
// listeners given to setOnBtnClickL, or close the dialog when none is given.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {
    private String mContent = "", mLeftText = "取消", mRightText = "确定";
    private TextView mTvContent;
    private Button mBtnLeft, mBtnRight;
    private OnBtnClickL mLeftL, mRightL;

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    public MaterialDialog btnText(String left, String right) {
        mLeftText = left;
        mRightText = right;
        return this;
    }

    /**
     * Only a left and a right button exist in this stub, so a third listener is ignored;
     * FlycoDialog's dialog can also show a middle button that takes it.
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mLeftL = listeners.length > 0 ? listeners[0] : null;
        mRightL = listeners.length > 1 ? listeners[1] : null;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad / 2);
        mTvContent = new TextView(mContext);
        mTvContent.setTextColor(0xFF383838);
        mTvContent.setTextSize(16);
        root.addView(mTvContent);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        mBtnLeft = new Button(mContext);
        mBtnRight = new Button(mContext);
        buttons.addView(mBtnLeft);
        buttons.addView(mBtnRight);
        root.addView(buttons);
        mBtnLeft.setOnClickListener(v -> click(mLeftL));
        mBtnRight.setOnClickListener(v -> click(mRightL));
        return root;
    }

    private void click(OnBtnClickL l) {
        if (l != null) l.onBtnClick();
        else dismiss();
    }

    @Override
    public void setUiBeforShow() {
        mTvContent.setText(mContent);
        mBtnLeft.setText(mLeftText);
        mBtnRight.setText(mRightText);
    }
}
