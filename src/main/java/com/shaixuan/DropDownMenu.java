/*
 * Builds a vertical layout of a 44dp tab row, a 1px divider and a frame that stacks the content, a
 * dim mask and the panels. setDropDownMenu creates the tabs, the mask and the panel frame, and
 * must run before any tab can open. A tab tap goes to switchMenu, which opens that tab's panel, or
 * closes it if it is already the open one. closeMenu hides the mask and the panel frame.
 * currentTabPosition tracks the open tab, and lastTabPosition tracks the tab that setTabText
 * renames.
 */
package com.shaixuan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of filter tabs above a content view. Tapping a tab drops its panel down over the
 * content behind a dim mask; tapping it again, or the mask, or closeMenu, folds it away.
 * setTabText renames the tab whose panel was opened last.
 */
public class DropDownMenu extends LinearLayout {
    private static final int OPEN_COLOR = 0xFF3C9BEF;
    private static final int CLOSED_COLOR = 0xFF333333;
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * -1 means no panel is open; isShowing and closeMenu test for it.
     */
    private int currentTabPosition = -1;
    /**
     * Kept after closing. It is 0 before any tab is opened, so setTabText then renames the first
     * tab.
     */
    private int lastTabPosition;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(0xFFFFFFFF);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Builds one tab per text, with popupViews.get(i) as tab i's panel, over contentView. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(CLOSED_COLOR);
            tab.setPadding(dp(4), 0, dp(4), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the index up at tap time rather than capturing the loop counter.
                    switchMenu(tabMenuView.indexOfChild(tab));
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A FrameLayout draws later children on top. The order content, mask, panels therefore
        // puts the open panel above the mask and the mask above the content.
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            // A view can have only one parent, so a panel still held elsewhere is detached before
            // it is added here.
            if (popup.getParent() != null) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            popup.setBackgroundColor(0xFFFFFFFF);
            // Each panel starts hidden; switchMenu shows only the one whose index matches the tab.
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void switchMenu(int position) {
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        // Tab i is paired with panel i by index, so popupViews needs at least as many entries as
        // there are tabs. Moving from one open tab to another needs no close step, because this
        // loop recolours every tab and shows only the new panel.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(i == position ? OPEN_COLOR : CLOSED_COLOR);
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
        lastTabPosition = position;
    }

    /** Renames the tab whose panel was opened last. */
    public void setTabText(String text) {
        // Skips the rename when that index no longer names a tab, as after setDropDownMenu rebuilt
        // fewer tabs.
        if (lastTabPosition < tabMenuView.getChildCount()) {
            ((TextView) tabMenuView.getChildAt(lastTabPosition)).setText(text);
        }
    }

    /** Whether a tab's panel is open. */
    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        // With nothing open this returns before touching any view, so it does nothing before
        // setDropDownMenu. The recolour below touches only the open tab, since switchMenu left
        // every other tab in the closed colour.
        if (currentTabPosition == -1) {
            return;
        }
        ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(CLOSED_COLOR);
        // Hiding the frame and the mask is enough to close the menu. The panel inside stays
        // VISIBLE until switchMenu picks another one.
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }
}
