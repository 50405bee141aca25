/*
 * Places a ViewPager of slides under a centred row of dots and lights the dot of the selected
 * page. SlideAdapter makes each slide's ImageView on demand and leaves loading the image and
 * handling taps to the listener. A posted runnable moves one page ahead every three seconds while
 * rolling is on and there is more than one slide. startImageCycle removes any pending post before
 * posting, so repeated calls do not queue it twice. The listener hears the landing page, counted
 * from 1, only after a user drag, which the dragged flag tracks.
 */
package com.solberio.scrollimage.imagecycleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable row of slides with a dot for each at the bottom. The listener loads each image,
 * hears taps, and hears the page a swipe lands on, numbered from 1. While rolling is on,
 * startImageCycle moves to the next slide every few seconds (wrapping to the first) until
 * pushImageCycle stops it.
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;
    private final ViewPager viewPager;
    private final LinearLayout group;
    private final List<View> dots = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private ImageCycleViewListener listener;
    private boolean rolling = true;
    /**
     * Set when the user starts dragging, and cleared by every programmatic move and after each
     * selection, so only swipes reach thisPostion.
     */
    private boolean dragged;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With one slide, or with rolling off, the runnable stops reposting itself, and only
            // startImageCycle queues it again. With 4 slides, page 3 advances to (3 + 1) % 4 = 0.
            if (rolling && infos.size() > 1) {
                dragged = false;
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % infos.size());
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        group = new LinearLayout(context);
        group.setGravity(Gravity.CENTER);
        LayoutParams groupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The dots sit 8 dp above the bottom edge, over the pager.
        groupParams.bottomMargin = dp(8);
        addView(group, groupParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragged = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                markDot(position);
                if (dragged && listener != null) {
                    // Reported from 1: a swipe onto page 0 tells the listener 1.
                    listener.thisPostion(position + 1);
                }
                dragged = false;
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Auto-advance on or off; off keeps the slides still except for swipes and setPostion. */
    public void setRolling(boolean rolling) {
        this.rolling = rolling;
        // Turning rolling back on does not restart the timer; startImageCycle must follow.
        if (!rolling) {
            removeCallbacks(cycle);
        }
    }

    /** Shows or hides the row of dots. */
    public void setmGroupVisibility(boolean visible) {
        group.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Replaces the slides with infos, one image each, and starts cycling. */
    public void setImageResources(ArrayList<ADInfo> infos, ImageCycleViewListener listener) {
        // The list is copied, so later changes to the caller's list do not alter the slide count.
        // Each slide gets one 7 dp dot with 3 dp margins on both sides.
        this.infos = new ArrayList<>(infos);
        this.listener = listener;
        group.removeAllViews();
        dots.clear();
        for (int i = 0; i < this.infos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = params.rightMargin = dp(3);
            group.addView(dot, params);
            dots.add(dot);
        }
        // A new adapter makes the pager rebuild its pages from the new infos.
        viewPager.setAdapter(new SlideAdapter());
        markDot(viewPager.getCurrentItem());
        startImageCycle();
    }

    /** Moves to slide page (from 0) without telling the listener. */
    public void setPostion(int page) {
        // Out-of-range pages are ignored. The jump is immediate, and dragged is cleared so the
        // listener does not hear it.
        if (page >= 0 && page < infos.size()) {
            dragged = false;
            viewPager.setCurrentItem(page, false);
        }
    }

    public void startImageCycle() {
        removeCallbacks(cycle);
        if (rolling) {
            postDelayed(cycle, CYCLE_DELAY);
        }
    }

    public void pushImageCycle() {
        removeCallbacks(cycle);
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // A fresh oval for each dot on every call: opaque white for the selected page, white
            // at 0x88 alpha for the rest. A position outside the dots lights none.
            shape.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.get(i).setBackground(shape);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise the queued runnable would keep reposting itself for a view no longer in a
        // window.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, since instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new ImageView, added to the container here and removed in
            // destroyItem. The listener loads its image and hears taps with the position counted
            // from 0.
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final ADInfo info = infos.get(position);
            if (listener != null) {
                listener.displayImage(info.getIma(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(info, position, imageView);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Callbacks from the slides. The listener may be null, and each call site checks for that.
     */
    public interface ImageCycleViewListener {
        /** Loads imageURL into imageView. */
        void displayImage(String imageURL, ImageView imageView);

        /** A slide was tapped. */
        void onImageClick(ADInfo info, int position, View imageView);

        /** A swipe landed on page postion, counted from 1. */
        void thisPostion(int postion);
    }
}
