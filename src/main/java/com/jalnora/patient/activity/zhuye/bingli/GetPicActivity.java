/*
 * Opens the gallery picker in onCreate; onActivityResult then handles the pick. It adds the
 * picture to Bimp only while fewer than nine are collected, keeping bmp, drr and max in step, and
 * closes whatever happened. read() decodes in two passes so a large photo is never loaded at full
 * size.
 */
package com.jalnora.patient.activity.zhuye.bingli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jalnora.patient.util.Bimp;

import java.io.InputStream;

/**
 * Picks one picture from the phone's gallery for the open record form: the picture, scaled to at
 * most about 1000 px a side, joins Bimp (the form redraws its grid in onRestart). No layout: the
 * system picker is the screen.
 */
public class GetPicActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without a Uri adds nothing and just closes.
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The nine-picture limit is counted on drr. Bitmap and Uri string are added together,
            // and max grows with them, only when decoding succeeds.
            if (Bimp.drr.size() >= 9) {
                Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
            } else {
                Bitmap bm = read(data.getData());
                if (bm != null) {
                    Bimp.bmp.add(bm);
                    Bimp.max += 1;
                    Bimp.drr.add(data.getData().toString());
                }
            }
        }
        finish();
    }

    private Bitmap read(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The stream is consumed by the bounds pass, so it is opened again for the real
            // decode.
            in.close();
            int sample = 1;
            // Doubles the sample until the longer side fits 1000 px. For 4000×3000: 4000 gives 2,
            // 2000 gives 4, and 1000 stops, so the result is about 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bm = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bm;
        } catch (Exception e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
