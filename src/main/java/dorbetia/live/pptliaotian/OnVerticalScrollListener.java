/*
 * Turns each RecyclerView scroll callback into at most one of four empty hooks for subclasses to
 * override.
 */
package dorbetia.live.pptliaotian;

import android.support.v7.widget.RecyclerView;

/**
 * Tells which way a list scrolls and when it reaches its top or bottom.
 */
public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Final, so subclasses react only through the hooks.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The edges are tested before the direction. On a list too short to scroll, both edges
        // hold and only onScrolledToTop fires. A call with dy 0 away from both edges fires
        // nothing.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }
}
