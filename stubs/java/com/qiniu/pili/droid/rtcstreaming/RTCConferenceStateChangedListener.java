// Stands in for Qiniu PLDroid RTC's RTCConferenceStateChangedListener.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCConferenceStateChangedListener {
    void onConferenceStateChanged(RTCConferenceState state, int extra);
}
