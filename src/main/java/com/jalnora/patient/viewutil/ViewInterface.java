package com.jalnora.patient.viewutil;

import android.view.View;

/**
 * A page of a ViewPager screen: it builds its view, then loads its data when it is shown.
 */
public interface ViewInterface {

    void onInitVariable();

    void onInitView();

    void onInitEvent();

    void onLoadData();

    void onUnloadData();

    void onRequestData();

    View getView();
}
