// Stands in for Qiniu PLDroid RTC's RTCMediaStreamingManager (camera, encoder, RTMP push and RTC
// conference): a plain stand-in with no device or media behind it. It accepts the calls; prepare and
// push report their states to the streaming state listener. The conferences are kept in this process by
// room name: a user who joins or leaves one is told to the others in it, and each side gets a free
// remote window of its own for the other (no frames arrive in it); a user who joins again from
// elsewhere puts the earlier connection out (USER_JOINED_AGAIN).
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTCMediaStreamingManager {
    private static final Map<String, List<RTCMediaStreamingManager>> conferences = new HashMap<>();
    private RTCUserEventListener userListener;
    private RTCConferenceStateChangedListener stateChangedListener;
    private RTCRemoteWindowEventListener windowListener;
    private final Map<String, RTCVideoWindow> attached = new HashMap<>();
    private String userId, roomName;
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

    /**
     * Always returns true and opens no camera or microphone, whatever settings are passed; the
     * library can fail here.
     */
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
        stateChangedListener = listener;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setUserEventListener(RTCUserEventListener listener) {
        userListener = listener;
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
        windowListener = listener;
    }

    /**
     * Dropped, as is the mixed-frame callback below, so no audio levels or mixed frames are ever
     * delivered.
     */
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

    /**
     * The room token is never checked and onStartConferenceFailed is never called; the library
     * authenticates with the token against its server and can report failure.
     */
    public void startConference(String userId, String roomName, String roomToken, final RTCStartConferenceCallback callback) {
        synchronized (conferences) {
            if (conference) leave();
            conference = true;
            this.userId = userId;
            this.roomName = roomName;
            List<RTCMediaStreamingManager> in = conferences.computeIfAbsent(roomName, k -> new ArrayList<>());
            for (RTCMediaStreamingManager earlier : new ArrayList<>(in)) {
                if (!userId.equals(earlier.userId)) continue;
                earlier.leave();
                final RTCConferenceStateChangedListener l = earlier.stateChangedListener;
                if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onConferenceStateChanged(RTCConferenceState.USER_JOINED_AGAIN, 0));
            }
            for (RTCMediaStreamingManager other : in) {
                other.joined(userId);
                joined(other.userId);
            }
            in.add(this);
        }
        new Handler(Looper.getMainLooper()).post(callback::onStartConferenceSuccess);
    }

    public void stopConference() {
        synchronized (conferences) {
            if (conference) leave();
        }
    }

    private void leave() {
        conference = false;
        List<RTCMediaStreamingManager> in = conferences.get(roomName);
        in.remove(this);
        for (RTCMediaStreamingManager other : in) {
            other.left(userId);
            left(other.userId);
        }
    }

    /** Another user is in the conference: told, and given the first remote window not in use. */
    private void joined(final String other) {
        RTCVideoWindow free = null;
        for (RTCVideoWindow w : remoteWindows) if (free == null && !attached.containsValue(w)) free = w;
        if (free != null) attached.put(other, free);
        final RTCVideoWindow window = free;
        final RTCUserEventListener u = userListener;
        final RTCRemoteWindowEventListener l = windowListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (u != null) u.onUserJoinConference(other);
            if (l != null && window != null) l.onRemoteWindowAttached(window, other);
        });
    }

    private void left(final String other) {
        final RTCVideoWindow window = attached.remove(other);
        final RTCUserEventListener u = userListener;
        final RTCRemoteWindowEventListener l = windowListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (u != null) u.onUserLeaveConference(other);
            if (l != null && window != null) l.onRemoteWindowDetached(window, other);
        });
    }

    /**
     * Always false, so no remote user can be kicked out.
     */
    public boolean kickoutUser(int remoteWindowId) {
        return false;
    }

    /**
     * Only the flag is stored; there is no audio stream to mute.
     */
    public boolean mute(boolean mute) {
        muted = mute;
        return true;
    }

    public void destroy() {
        streaming = false;
        stopConference();
    }

    private void report(final StreamingState state) {
        final StreamingStateChangedListener l = stateListener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onStateChanged(state, null));
    }
}
