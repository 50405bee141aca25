/*
 * Wraps one inflated layout as a ViewInterface page: the constructor builds it and getView returns
 * it, while the other lifecycle hooks are empty.
 */
package com.jalnora.patient.fragment;

import android.view.View;

import com.jalnora.patient.R;
import dorbetia.live.ui.BaseActivity;
import com.jalnora.patient.viewutil.ViewInterface;

public class ViewAfterQuestion implements ViewInterface {
    private BaseActivity context;
    private View view;

    /**
     * 初始化变量
     */
    @Override
    public void onInitVariable() {

    }

    public ViewAfterQuestion(BaseActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }

    /**
     * 初始化控件
     */
    @Override
    public void onInitView() {
        // Inflated with a null parent, so whoever calls getView attaches it; until the constructor
        // has run this, getView returns null.
        view = context.getLayoutInflater().inflate(R.layout.view_videomess, null);

    }

    /**
     * 初始化事件
     */
    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {

    }

    @Override
    public void onRequestData() {

    }

    @Override
    public View getView() {
        return view;
    }

}
