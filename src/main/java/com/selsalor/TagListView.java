/*
 * Lays out one TagView per Tag in rows that fill from the left and wrap when the next tag does not
 * fit, with 8dp between tags and between rows. setTags rebuilds all children and wires each tap to
 * the listener with both the view and its Tag. onMeasure and onLayout walk the children with the
 * same wrapping rule, so the rows that set the height are the rows that get placed.
 */
package com.selsalor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jalnora.patient.R;

import java.util.List;

/**
 * Shows tags as boxes that flow left to right and wrap onto new lines. A checked tag starts with
 * the pressed background, others with the normal one, unless the tag names its own. Taps go to
 * the OnTagClickListener.
 */
public class TagListView extends ViewGroup {
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Replaces every existing tag view. The checked state and background are read once here, so
     * later changes to a Tag show only after setTags is called again.
     */
    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView view = new TagView(getContext());
            view.setText(tag.getTitle());
            view.setChecked(tag.isChecked());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(0xFF333333);
            view.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            // A non-zero background from the Tag wins; otherwise the checked state picks the
            // pressed or the normal drawable.
            view.setBackgroundResource(tag.getBackgroundResId() != 0 ? tag.getBackgroundResId()
                    : tag.isChecked() ? R.drawable.tag_checked_pressed : R.drawable.tag_checked_normal);
            // A resource id of 0 leaves that side without a drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(view, tag);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is limited to the row's inner width, with its height left free.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // Wraps only when the row already holds a tag, so the first tag of a row is placed
            // even if it alone is too wide. For example, with an inner width of 300px, 120px tags
            // and 8px spacing, the second tag ends at 248 and the third would end at 376, so the
            // third starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // The trailing spacing is added after each tag but is not tested against the width, so
            // a tag may end flush with the right edge.
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Only the last row's height is added to y, since y already holds the earlier rows and
        // their gaps.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This must stay the same test as in onMeasure; if the two differ, tags are placed in
            // rows that the measured height did not allow for.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
}
