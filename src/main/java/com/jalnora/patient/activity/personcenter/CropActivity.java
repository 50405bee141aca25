/*
 * Decodes the input image into one Bitmap and builds a CropView whose crop rectangle is kept in
 * bitmap pixels. The right action-bar button cuts that rectangle out, scales it down to the
 * optional max size keeping its proportions, and writes it as JPEG at quality 90 to the output
 * Uri. A failure while reading or writing finishes with UCrop.RESULT_ERROR and the exception under
 * EXTRA_ERROR. After a failed read, cropView stays null, which the button handler checks first.
 */
package com.jalnora.patient.activity.personcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnora.patient.R;
import com.kevin.crop.UCrop;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dorbetia.live.ui.BaseActivity;

/**
 * 图片裁剪：显示 UCrop 传来的图片和一个按所要比例的裁剪框（可拖动），
 * "完成" 时把框内部分（不超过所给最大尺寸）写入输出 Uri 并返回 RESULT_OK。
 */
public class CropActivity extends BaseActivity {

    private Bitmap source;
    private Uri output;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setActionBarTitle("裁剪图片");
        rightTitleActionBarEvent("完成");
        Intent intent = getIntent();
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
            // A file Uri is opened by its path; any other scheme goes through the ContentResolver.
            InputStream in = "file".equals(input.getScheme()) ? new FileInputStream(input.getPath()) : getContentResolver().openInputStream(input);
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // decodeStream returns null for data it cannot decode; raising an exception here sends
            // that case down the same fail path.
            if (source == null) throw new IOException("无法读取图片");
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Missing ratio extras default to 0, which makes the frame cover the whole picture.
        cropView = new CropView(this, source, intent.getIntExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getIntExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
        ((FrameLayout) findViewById(R.id.crop_frame)).addView(cropView);
    }

    @Override
    protected void actionBarRightGoPressed() {
        if (cropView == null) return;
        Rect r = cropView.crop;
        // The rectangle lies within the bitmap because the constructor and the drag both keep it
        // inside.
        Bitmap result = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
        int maxX = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        // Scales only down. For example, a 1000×500 crop with a 400×400 max gives scale min(0.4,
        // 0.8) = 0.4, so 400×200. Math.max(1, …) keeps each side at least 1 pixel.
        if (maxX > 0 && maxY > 0 && (result.getWidth() > maxX || result.getHeight() > maxY)) {
            float scale = Math.min((float) maxX / result.getWidth(), (float) maxY / result.getHeight());
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)), Math.max(1, Math.round(result.getHeight() * scale)), true);
        }
        try {
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void fail(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }

    /** Shows the picture fitted to the view and the crop frame (in picture pixels); a drag moves the frame. */
    static class CropView extends View {
        /**
         * Package-visible so the activity can read the final rectangle.
         */
        final Rect crop = new Rect();
        private final Bitmap bitmap;
        private final Paint paint = new Paint();
        private final RectF shown = new RectF();
        /**
         * scale maps bitmap pixels to view pixels; onDraw recomputes it and onTouchEvent uses it
         * to convert drags.
         */
        private float scale = 1, lastX, lastY;

        CropView(Context context, Bitmap bitmap, int ratioX, int ratioY) {
            super(context);
            this.bitmap = bitmap;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                // Longs keep the cross-multiplication from overflowing. A picture wider than the
                // ratio is narrowed; otherwise it is shortened. For example, 4000×3000 at 1:1
                // gives a 3000×3000 frame with left edge 500.
                if ((long) w * ratioY > (long) h * ratioX) w = Math.max(1, h * ratioX / ratioY);
                else h = Math.max(1, w * ratioY / ratioX);
            }
            int left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
            crop.set(left, top, left + w, top + h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fits the whole picture inside the view and centres it, leaving equal margins on the
            // looser axis.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float dx = (getWidth() - bitmap.getWidth() * scale) / 2, dy = (getHeight() - bitmap.getHeight() * scale) / 2;
            shown.set(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, shown, null);
            RectF frame = new RectF(dx + crop.left * scale, dy + crop.top * scale, dx + crop.right * scale, dy + crop.bottom * scale);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // Four strips dim everything outside the frame: above, below, left and right.
            canvas.drawRect(shown.left, shown.top, shown.right, frame.top, paint);
            canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, paint);
            canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
                // The finger's movement is converted to bitmap pixels, then clamped so the frame
                // cannot leave the picture.
                int mx = Math.round((event.getX() - lastX) / scale), my = Math.round((event.getY() - lastY) / scale);
                mx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, mx));
                my = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, my));
                crop.offset(mx, my);
                // The reference point advances only by the movement actually applied. When the
                // frame is stopped at an edge, the finger must come back before the frame moves
                // again.
                lastX += mx * scale;
                lastY += my * scale;
                invalidate();
            } else {
                // DOWN and every other event reset the reference point, so a new drag starts from
                // where the finger lands instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
            }
            return true;
        }
    }
}
