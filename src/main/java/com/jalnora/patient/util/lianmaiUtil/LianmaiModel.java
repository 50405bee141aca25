/*
 * Holds the views and identifiers for one remote video slot: a container layout, the RTC video
 * window and its GL surface, and the overlay views shown around them. It has no behavior of its
 * own. Callers fill it through setters and read it back through getters, and each getter returns
 * exactly the reference its setter stored. Until set, every reference is null and num is 0.
 */
package com.jalnora.patient.util.lianmaiUtil;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

public class LianmaiModel {
    /**
     * These view fields have package access, so other classes in this package can read or replace
     * them directly without going through the setters.
     */
    FrameLayout RemoteWindow;
    RTCVideoWindow mRTCVideoWindow;
    GLSurfaceView RemoteGLSurfaceView;
    /**
     * num and userId are plain values supplied by the caller; nothing here checks them for range,
     * duplicates or null.
     */
    private int num;
    private String userId;
    LinearLayout oneshiping;
    //未视频时显示的头像和名称
    TextView textname;
    ImageView huatong;
    ImageView shiping;
    LinearLayout llcaidan;
    ImageView touxiang;
    /**
     * Like the other view references, guanbi is only stored here; this class attaches no listener
     * and changes no visibility.
     */
    ImageButton guanbi;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public GLSurfaceView getRemoteGLSurfaceView() {
        return RemoteGLSurfaceView;
    }

    public void setRemoteGLSurfaceView(GLSurfaceView remoteGLSurfaceView) {
        RemoteGLSurfaceView = remoteGLSurfaceView;
    }

    public RTCVideoWindow getmRTCVideoWindow() {
        return mRTCVideoWindow;
    }

    public void setmRTCVideoWindow(RTCVideoWindow mRTCVideoWindow) {
        this.mRTCVideoWindow = mRTCVideoWindow;
    }

    public FrameLayout getRemoteWindow() {
        return RemoteWindow;
    }

    public void setRemoteWindow(FrameLayout remoteWindow) {
        RemoteWindow = remoteWindow;
    }


    public LinearLayout getOneshiping() {
        return oneshiping;
    }

    public void setOneshiping(LinearLayout oneshiping) {
        this.oneshiping = oneshiping;
    }

    public TextView getTextname() {
        return textname;
    }

    public void setTextname(TextView textname) {
        this.textname = textname;
    }

    public ImageView getHuatong() {
        return huatong;
    }

    public void setHuatong(ImageView huatong) {
        this.huatong = huatong;
    }

    public ImageView getShiping() {
        return shiping;
    }

    public void setShiping(ImageView shiping) {
        this.shiping = shiping;
    }

    public LinearLayout getLlcaidan() {
        return llcaidan;
    }

    public void setLlcaidan(LinearLayout llcaidan) {
        this.llcaidan = llcaidan;
    }

    public ImageView getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(ImageView touxiang) {
        this.touxiang = touxiang;
    }

    public ImageButton getGuanbi() {
        return guanbi;
    }

    public void setGuanbi(ImageButton guanbi) {
        this.guanbi = guanbi;
    }
}
