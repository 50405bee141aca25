package com.jalnora.patient.activity.circlefriends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.jalnora.patient.util.Bimp;

import java.io.InputStream;

/**
 * Picks one picture from the phone's gallery for the post being written in SendPostActivity: the
 * picture, shrunk to at most about 1000 px a side, joins Bimp, and SendPostActivity redraws its
 * grid in onRestart. The system picker is the screen.
 */
public class GetPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = getContentResolver().openInputStream(data.getData());
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                int sample = 1;
                while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                in = getContentResolver().openInputStream(data.getData());
                Bitmap bm = BitmapFactory.decodeStream(in, null, options);
                in.close();
                if (bm != null) {
                    Bimp.bmp.add(bm);
                    if (Bimp.drr.size() < 9) {
                        Bimp.max += 1;
                        Bimp.drr.add(data.getData().toString());
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
