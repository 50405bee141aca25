// Stands in for Qiniu PLDroid RTC's RTCRemoteWindowEventListener.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCRemoteWindowEventListener {
    void onRemoteWindowAttached(RTCVideoWindow window, String remoteUserId);

    void onRemoteWindowDetached(RTCVideoWindow window, String remoteUserId);

    void onFirstRemoteFrameArrived(String remoteUserId);
}
