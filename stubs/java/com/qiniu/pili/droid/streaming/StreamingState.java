// Stands in for Qiniu PLDroid's StreamingState: the states a push stream reports.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, UNKNOWN, SENDING_BUFFER_EMPTY, SENDING_BUFFER_FULL,
    OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL, IOERROR, DISCONNECTED
}
