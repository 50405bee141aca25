// Stands in for Qiniu PLDroid RTC's RTCAudioInfo: one user's audio level.
package com.qiniu.pili.droid.rtcstreaming;

public class RTCAudioInfo {
    private final String userId;
    private final int volume;

    public RTCAudioInfo(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "RTCAudioInfo{userId=" + userId + ", volume=" + volume + "}";
    }
}
