/*
 * ImageView that, after drawing its image, outlines a 600 by 80 pixel rectangle and a small circle
 * over it, centered on the display size read once at construction.
 */
package com.jalnora.patient.viewutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

public class AnotherDrawView extends ImageView {
    WindowManager wm;
    int width;
    int height;
    Paint paint;

    public AnotherDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW); // 设置颜色
        paint.setStyle(Paint.Style.STROKE); // 设置描边
        paint.setStrokeWidth(4);
        // Alpha is set after the color because setColor replaces the alpha too.
        paint.setAlpha(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path mpath = new Path();
        // With a 1080 by 1920 display the rectangle spans x 240 to 840 and y 920 to 1000, and the
        // circle centers at (290, 960), inside its left end.
        mpath.moveTo(width / 2 - 300, height / 2 - 40);
        mpath.lineTo(width / 2 - 300, height / 2 + 40);
        mpath.lineTo(width / 2 + 300, height / 2 + 40);
        mpath.lineTo(width / 2 + 300, height / 2 - 40);
        mpath.close();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2 - 250, height / 2, 20, paint);
        canvas.drawPath(mpath, paint);
    }

}
