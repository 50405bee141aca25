/*
 * Shows one picture passed over the event bus rather than in the intent. onCreate builds the view
 * and then registers, the bus delivers the pending sticky FullImageInfo to onEvent, which binds
 * the picture and drops the sticky event, and onDestroy unregisters.
 */
package dorbetia.live.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

import dorbetia.live.chatul.adapter.enity.FullImageInfo;

/**
 * A chat picture at full size, on black; a tap closes it. The picture comes as a sticky
 * FullImageInfo on the event bus.
 */
public class FullImageActivity extends Activity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        // Registering last matters: a sticky event may be delivered during this call, and onEvent
        // needs imageView already built.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FullImageInfo fullImageInfo) {
        x.image().bind(imageView, fullImageInfo.getImageUrl());
        // Removing the sticky event keeps a later instance from showing this picture again.
        EventBus.getDefault().removeStickyEvent(fullImageInfo);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
