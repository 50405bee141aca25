// Stands in for FlycoDialog's NormalListDialog: a title over one row a string; a tap on a row reaches
// OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final String[] mItems;
    private final OnOperItemClickL[] mListener = new OnOperItemClickL[1];
    private String mTitleText = "提示";
    private int mTitleBgColor = 0xFF303030, mItemTextColor = 0xFF303030, mDividerColor = 0xFFDDDDDD;
    private int mItemPressColor = 0xFFCCCCCC;
    /**
     * This field stays null until layoutAnimation is called, so rows appear without animation in
     * this stub. FlycoDialog's NormalListDialog starts with a slide-in layout animation of its
     * own.
     */
    private LayoutAnimationController mLac;
    private TextView mTitle;
    private ListView mList;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        mItems = items;
    }

    public NormalListDialog title(String title) {
        mTitleText = title;
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        mTitleBgColor = color;
        return this;
    }

    public NormalListDialog itemPressColor(int color) {
        mItemPressColor = color;
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    public NormalListDialog dividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    public NormalListDialog layoutAnimation(LayoutAnimationController lac) {
        mLac = lac;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener[0] = listener;
    }

    /** Shows the dialog with the given window animation style. */
    public void show(int animStyle) {
        getWindow().setWindowAnimations(animStyle);
        show();
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = ListDialogs.title(mContext, mTitleText, mTitleBgColor);
        root.addView(mTitle);
        mList = ListDialogs.list(mContext, mItems, mItemTextColor, mListener);
        root.addView(mList);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTitle.setText(mTitleText);
        mTitle.setBackgroundColor(mTitleBgColor);
        mList.setDivider(new ColorDrawable(mDividerColor));
        mList.setDividerHeight(1);
        mList.setSelector(new ColorDrawable(mItemPressColor));
        mList.setLayoutAnimation(mLac);
    }
}
