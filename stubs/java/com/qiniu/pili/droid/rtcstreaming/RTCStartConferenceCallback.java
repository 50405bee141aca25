// Stands in for Qiniu PLDroid RTC's RTCStartConferenceCallback.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
    void onStartConferenceSuccess();

    void onStartConferenceFailed(int errorCode);
}
