// Stands in for Qiniu PLDroid RTC's RTCMediaStreamingManager (camera, encoder, RTMP push and RTC
// conference): a plain stand-in with no device or server behind it. It accepts the calls; prepare and
// push report their states to the streaming state listener, and a conference starts with no one else in it.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RTCMediaStreamingManager {
    private StreamingStateChangedListener stateListener;
    private StreamingProfile profile;
    private final List<RTCVideoWindow> remoteWindows = new ArrayList<>();
    private boolean streaming, conference, muted;

    public static void init(Context context) {
    }

    public static void deinit() {
    }

    public RTCMediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone) {
        return prepare(camera, microphone, null, null);
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, WatermarkSetting watermark,
                           StreamingProfile profile) {
        this.profile = profile;
        report(StreamingState.PREPARING);
        report(StreamingState.READY);
        return true;
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setUserEventListener(RTCUserEventListener listener) {
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
    }

    public void setAudioLevelCallback(RTCAudioLevelCallback callback) {
    }

    public void setMixedFrameCallback(RTCFrameMixedCallback callback) {
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public boolean setPreviewMirror(boolean mirror) {
        return true;
    }

    public void setStreamStatsEnabled(boolean enabled) {
    }

    public void addRemoteWindow(RTCVideoWindow window) {
        remoteWindows.add(window);
    }

    public void switchRenderView(GLSurfaceView a, GLSurfaceView b) {
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        return CameraStreamingSetting.hasCameraFacing(id);
    }

    public boolean startCapture() {
        return true;
    }

    public void stopCapture() {
    }

    /** Pushes to the profile's publish URL; false when there is none. */
    public boolean startStreaming() {
        if (profile == null || profile.getPublishUrl() == null) return false;
        streaming = true;
        report(StreamingState.CONNECTING);
        report(StreamingState.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) return false;
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public void startConference(String userId, String roomName, String roomToken, final RTCStartConferenceCallback callback) {
        conference = true;
        new Handler(Looper.getMainLooper()).post(callback::onStartConferenceSuccess);
    }

    public void stopConference() {
        conference = false;
    }

    public boolean kickoutUser(int remoteWindowId) {
        return false;
    }

    public boolean mute(boolean mute) {
        muted = mute;
        return true;
    }

    public void destroy() {
        streaming = false;
        conference = false;
    }

    private void report(final StreamingState state) {
        final StreamingStateChangedListener l = stateListener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onStateChanged(state, null));
    }
}
