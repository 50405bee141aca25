package com.jalnora.patient.activity.circlefriends;

import android.os.Bundle;
import android.widget.ImageView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.Bimp;

import dorbetia.live.ui.BaseActivity;

/**
 * Shows one photo of the post being written (extra "ID", its place in Bimp.bmp); 删除 takes it out
 * of the post.
 */
public class PhotoActivity extends BaseActivity {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circlephoto);
        position = getIntent().getIntExtra("ID", 0);
        setActionBarTitle((position + 1) + "/" + Bimp.bmp.size());
        rightTitleActionBarEvent("删除");
        ((ImageView) findViewById(R.id.circle_photo_image)).setImageBitmap(Bimp.bmp.get(position));
    }

    @Override
    protected void actionBarRightGoPressed() {
        Bimp.bmp.remove(position);
        if (position < Bimp.drr.size()) {
            Bimp.drr.remove(position);
            Bimp.max -= 1;
        }
        finish();
    }
}
