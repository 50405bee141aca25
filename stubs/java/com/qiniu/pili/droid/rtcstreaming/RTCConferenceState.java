// Stands in for Qiniu PLDroid RTC's RTCConferenceState: the states a conference reports.
package com.qiniu.pili.droid.rtcstreaming;

public enum RTCConferenceState {
    READY, RECONNECTING, RECONNECTED, CONNECT_FAIL, VIDEO_PUBLISH_FAILED, VIDEO_PUBLISH_SUCCESS, AUDIO_PUBLISH_FAILED,
    AUDIO_PUBLISH_SUCCESS, USER_JOINED_AGAIN, USER_KICKOUT_BY_HOST
}
