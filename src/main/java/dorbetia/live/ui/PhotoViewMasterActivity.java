/*
 * Parses the "json" extra into a picture list and a start index, then shows them in a ViewPager
 * whose adapter builds one ImageView per page on demand, binds its picture, and drops it when the
 * pager discards the page. A page-change listener keeps the "n/total" label in step, and a tap on
 * any picture closes the screen.
 */
package dorbetia.live.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.xutils.x;

import dorbetia.live.rtcutil.Config;

/**
 * Pictures to swipe through, full size on black, with "n/total" on top. The "json" extra is a
 * web page descriptor: img holds the pictures separated by ";", title the index to start at.
 */
public class PhotoViewMasterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults hold when the extra is absent or does not parse: no pictures and index 0.
        String[] images = {};
        int start = 0;
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            // split drops trailing empty entries, so "a.jpg;b.jpg;" gives two pictures, while a
            // missing or empty img gives one empty entry.
            images = json.optString("img").split(";");
            // If only the index fails to parse, as with title "x", the pictures are kept and start
            // stays 0.
            start = Integer.parseInt(json.optString("title", "0"));
        } catch (Exception e) {
        }
        final String[] pictures = images;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(pager);
        root.addView(index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoViewMasterActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                x.image().bind(image, Config.getHeadPortrait(pictures[position]));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + pictures.length);
            }
        });
        // Clamps the start index into the list: with three pictures, title "5" opens the third
        // page, labelled "3/3", and "-1" opens the first.
        int first = Math.max(0, Math.min(start, pictures.length - 1));
        pager.setCurrentItem(first);
        // The label is set here because the listener need not fire for the page shown at start,
        // such as position 0, which is already current.
        index.setText((first + 1) + "/" + pictures.length);
    }
}
