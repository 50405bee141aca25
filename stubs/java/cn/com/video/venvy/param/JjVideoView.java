// Stands in for the Venvy player's JjVideoView (a video renderer): a View that accepts the calls. It has
// no decoder, so opening a stream reports the start and then the failure to the listeners.
package cn.com.video.venvy.param;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class JjVideoView extends FrameLayout {
    private OnJjOpenStartListener openStart;
    private OnJjOpenSuccessListener openSuccess;
    private OnJjBufferStartListener bufferStart;
    private OnJjBufferingUpdateListener bufferingUpdate;
    private OnJjBufferCompleteListener bufferComplete;
    private OnJjOnOpenFailedListener openFailed;
    private OnJjOutsideLinkClickListener outsideLink;
    private VideoJjMediaContoller controller;
    private View bufferingView;
    private String appKey, pageName, title, resource;
    private int type;

    public JjVideoView(Context context) {
        super(context);
    }

    public JjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(VideoJjMediaContoller controller) {
        this.controller = controller;
    }

    public void setMediaBufferingView(View view) {
        bufferingView = view;
    }

    public void setOnJjOpenStart(OnJjOpenStartListener l) {
        openStart = l;
    }

    public void setOnJjOpenSuccess(OnJjOpenSuccessListener l) {
        openSuccess = l;
    }

    public void setOnJjBufferStart(OnJjBufferStartListener l) {
        bufferStart = l;
    }

    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener l) {
        bufferingUpdate = l;
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener l) {
        bufferComplete = l;
    }

    public void setOnJjOpenFailedListener(OnJjOnOpenFailedListener l) {
        openFailed = l;
    }

    public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener l) {
        outsideLink = l;
    }

    public void setVideoJjAppKey(String key) {
        appKey = key;
    }

    public void setVideoJjPageName(String name) {
        pageName = name;
    }

    public void setVideoJjType(int type) {
        this.type = type;
    }

    public void setVideoJjTitle(String title) {
        this.title = title;
    }

    /** Opens the stream: reports the start, then (no decoder) the failure. */
    public void setResourceVideo(final String url) {
        resource = url;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (openStart != null) openStart.onJjOpenStart(title != null ? title : url);
            if (bufferingView != null) bufferingView.setVisibility(View.GONE);
            if (openFailed != null) openFailed.onJjOpenFailed(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        });
    }

    public void setVideoJjResetState() {
        resource = null;
    }

    /**
     * This stub always returns 0, whereas a working player reports how much of the stream has
     * buffered.
     */
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * This stub does nothing here, whereas a working player stops playback.
     */
    public void pause() {
    }

    public void onDestroy() {
        resource = null;
    }
}
