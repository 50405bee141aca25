/*
 * Holds one tag item as a serializable bean: an id and title set by the second constructor, a
 * checked state, a boolean flag named or, and three drawable resource ids for background, left and
 * right. Each field has a plain getter and setter with no checks, so callers own any validation.
 */
package com.selsalor;

import java.io.Serializable;

/**
 * Item information holder.
 */
public class Tag implements Serializable {


    /**
     * Fixed so that serialized tags stay readable across builds as long as the fields keep their
     * names and types.
     */
    private static final long serialVersionUID = 2684657309332033242L;
    boolean or;

    public boolean getOr() {
        return or;
    }

    public void setOr(boolean or) {
        this.or = or;
    }

    private int backgroundResId;

    private int id;

    private boolean isChecked;

    private int leftDrawableResId;

    private int rightDrawableResId;

    private String title;


    /**
     * Leaves every int at 0, both booleans false and the title null until the setters run.
     */
    public Tag() {
    }

    /**
     * Sets only id and title; the resource ids stay 0 and the flags stay false.
     */
    public Tag(final int tagId, final String tagTitle) {
        id = tagId;
        title = tagTitle;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(final int newBackgroundResId) {
        backgroundResId = newBackgroundResId;
    }

    public void setChecked(final boolean checked) {
        this.isChecked = checked;
    }

    public void setId(final int newId) {
        id = newId;
    }

    public void setLeftDrawableResId(final int newLeftDrawableResId) {
        leftDrawableResId = newLeftDrawableResId;
    }

    public void setRightDrawableResId(final int newRightDrawableResId) {
        rightDrawableResId = newRightDrawableResId;
    }

    public void setTitle(final String newTitle) {
        title = newTitle;
    }
}
