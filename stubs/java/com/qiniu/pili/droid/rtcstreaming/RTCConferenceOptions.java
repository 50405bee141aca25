// Stands in for Qiniu PLDroid RTC's RTCConferenceOptions: conference encoding settings.
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {
    public enum VIDEO_ENCODING_SIZE_RATIO { RATIO_4_3, RATIO_16_9 }

    private static final int[] HEIGHTS = {240, 480, 544, 720, 1088};

    private VIDEO_ENCODING_SIZE_RATIO ratio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private int level, minBitrate, maxBitrate, fps;
    private boolean hwCodec;

    public void setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
        this.ratio = ratio;
    }

    public void setVideoEncodingSizeLevel(int level) {
        this.level = level;
    }

    /**
     * Bitrate, fps and hardware-codec settings are only stored and nothing reads them; the library
     * applies them when it encodes the conference stream.
     */
    public void setVideoBitrateRange(int min, int max) {
        minBitrate = min;
        maxBitrate = max;
    }

    public void setVideoEncodingFps(int fps) {
        this.fps = fps;
    }

    public void setHWCodecEnabled(boolean enabled) {
        hwCodec = enabled;
    }

    public int getVideoEncodingHeight() {
        return HEIGHTS[Math.max(0, Math.min(level, HEIGHTS.length - 1))];
    }

    public int getVideoEncodingWidth() {
        int h = getVideoEncodingHeight();
        return ratio == VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9 ? h * 16 / 9 : h * 4 / 3;
    }
}
