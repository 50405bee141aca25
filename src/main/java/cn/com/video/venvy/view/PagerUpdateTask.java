/*
 * Runnable that repopulates the vertical pager's items first and only then refreshes its pages.
 */
package cn.com.video.venvy.view;

final class PagerUpdateTask implements Runnable {
    final VerticalViewPager pager;

    PagerUpdateTask(VerticalViewPager verticalViewPager) {
        this.pager = verticalViewPager;
    }

    public final void run() {
        VerticalViewPager.populateItems(this.pager);
        this.pager.refreshPages();
    }
}
