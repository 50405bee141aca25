// Stands in for FlycoDialog's ActionSheetDialog: a sheet at the bottom with a title, one row an item
// (a tap reaches OnOperItemClickL) and a cancel button.
package com.flyco.dialog.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] mItems;
    private final OnOperItemClickL[] mListener = new OnOperItemClickL[1];
    private boolean mTitleShow = true;
    private TextView mTitle;

    /**
     * animateView is ignored in this stub. In FlycoDialog it is a view, usually the activity's
     * content, that is animated as the sheet opens and closes.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items;
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        mTitleShow = show;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener[0] = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = ListDialogs.title(mContext, "提示", 0xFF8F8F8F);
        root.addView(mTitle);
        root.addView(ListDialogs.list(mContext, mItems, 0xFF44A2FF, mListener));
        Button cancel = new Button(mContext);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTitle.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
    }
}
