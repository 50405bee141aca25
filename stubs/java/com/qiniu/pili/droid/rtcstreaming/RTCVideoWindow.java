// Stands in for Qiniu PLDroid RTC's RTCVideoWindow: a remote user's video slot (a parent view and its
// GLSurfaceView).
package com.qiniu.pili.droid.rtcstreaming;

import android.opengl.GLSurfaceView;
import android.view.View;

public class RTCVideoWindow {
    private final View parentView;
    private final GLSurfaceView glSurfaceView;

    public RTCVideoWindow(View parentView, GLSurfaceView glSurfaceView) {
        this.parentView = parentView;
        this.glSurfaceView = glSurfaceView;
    }

    public View getParentView() {
        return parentView;
    }

    public GLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void setZOrderOnTop(boolean onTop) {
        glSurfaceView.setZOrderOnTop(onTop);
    }
}
