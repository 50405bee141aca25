// Stands in for Qiniu PLDroid RTC's RTCAudioLevelCallback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCAudioLevelCallback {
    void onAudioLevelChanged(RTCAudioInfo audioInfo);
}
