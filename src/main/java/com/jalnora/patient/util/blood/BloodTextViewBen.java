/*
 * Carries the eight TextView and ImageView pairs that setDateBloo in BloodSugar fills, one pair
 * for each time slot of a reading record. The constructor takes all sixteen views, and the class
 * only hands them back through getters without changing them. Each TextView shows a slot's value,
 * and the ImageView with the same suffix is shown in its place when that slot is empty, so the two
 * views passed for a suffix should belong together.
 */
package com.jalnora.patient.util.blood;

import android.widget.ImageView;
import android.widget.TextView;

public class BloodTextViewBen {
    /**
     * The slots as setDateBloo maps them: zcq before breakfast, zch after breakfast, wcq before
     * lunch, wch after lunch, wancq before dinner, wanch after dinner, sq before bed, lc early
     * morning.
     */
    private TextView tvzcq;
    private TextView tvzch;
    private TextView tvwcq;
    private TextView tvwch;
    private TextView tvwancq;
    private TextView tvwanch;
    private TextView tvsq;
    private TextView tvlc;

    private ImageView imzcq;
    private ImageView imzch;
    private ImageView imwcq;
    private ImageView imwch;
    private ImageView imwancq;
    private ImageView imwanch;
    private ImageView imsq;
    private ImageView imlc;

    /**
     * Argument order is the eight TextViews, then the eight ImageViews, each in slot order from
     * zcq to lc; swapping two arguments puts one slot's value in another's place with no error.
     */
    public BloodTextViewBen(TextView tvzcq, TextView tvzch, TextView tvwcq, TextView tvwch, TextView tvwancq, TextView tvwanch, TextView tvsq, TextView tvlc, ImageView imzcq, ImageView imzch, ImageView imwcq, ImageView imwch, ImageView imwancq, ImageView imwanch, ImageView imsq, ImageView imlc) {
        this.tvzcq = tvzcq;
        this.tvzch = tvzch;
        this.tvwcq = tvwcq;
        this.tvwch = tvwch;
        this.tvwancq = tvwancq;
        this.tvwanch = tvwanch;
        this.tvsq = tvsq;
        this.tvlc = tvlc;
        this.imzcq = imzcq;
        this.imzch = imzch;
        this.imwcq = imwcq;
        this.imwch = imwch;
        this.imwancq = imwancq;
        this.imwanch = imwanch;
        this.imsq = imsq;
        this.imlc = imlc;
    }

    public TextView getTvzcq() {
        return tvzcq;
    }

    public TextView getTvzch() {
        return tvzch;
    }

    public TextView getTvwcq() {
        return tvwcq;
    }

    public TextView getTvwch() {
        return tvwch;
    }

    public TextView getTvwancq() {
        return tvwancq;
    }

    public TextView getTvwanch() {
        return tvwanch;
    }

    public TextView getTvsq() {
        return tvsq;
    }

    public TextView getTvlc() {
        return tvlc;
    }

    public ImageView getImzcq() {
        return imzcq;
    }

    public ImageView getImzch() {
        return imzch;
    }

    public ImageView getImwcq() {
        return imwcq;
    }

    public ImageView getImwch() {
        return imwch;
    }

    public ImageView getImwancq() {
        return imwancq;
    }

    public ImageView getImwanch() {
        return imwanch;
    }

    public ImageView getImsq() {
        return imsq;
    }

    public ImageView getImlc() {
        return imlc;
    }
}
