// Stands in for Qiniu PLDroid RTC's RTCFrameMixedCallback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCFrameMixedCallback {
    void onVideoFrameMixed(byte[] data, int width, int height, int format, long timestamp);

    void onAudioFrameMixed(byte[] pcm, long timestamp);
}
