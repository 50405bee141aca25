// Stands in for Qiniu PLDroid's WatermarkSetting: a watermark's settings, kept only.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {
    public enum WATERMARK_SIZE { SMALL, MEDIUM, LARGE }

    private int resourceId, alpha;
    private WATERMARK_SIZE size = WATERMARK_SIZE.MEDIUM;
    private float x, y;

    /**
     * The context is ignored and values are only stored; the library's streamer draws this
     * watermark.
     */
    public WatermarkSetting(Context context) {
    }

    public WatermarkSetting setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        this.size = size;
        return this;
    }

    public WatermarkSetting setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public WatermarkSetting setCustomPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
