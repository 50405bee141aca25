/*
 * Holds everything about one remote video slot: its GL surface, the RTCVideoWindow bound to it,
 * the FrameLayout that contains it, and the views for its avatar, name, mic, video and menu. It
 * also holds an int num and the userId of whoever fills the slot. Each value only comes from its
 * setter or from a same-package direct field write, and the class does no other work.
 */
package dorbetia.live.lianmaiUtil;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

public class LianmaiModel {
    GLSurfaceView RemoteGLSurfaceView;
    /**
     * The RTC video window drawn on RemoteGLSurfaceView; the model only stores it and never binds
     * the two itself.
     */
    RTCVideoWindow mRTCVideoWindow;
    FrameLayout RemoteWindow;

    /**
     * Package-private fields here can be written directly by classes in this package as well as
     * through the setters below.
     */
    LinearLayout oneshiping;
    ImageView touxiang;
    TextView textname;
    ImageView huatong;
    ImageView shiping;
    LinearLayout llcaidan;
    ImageButton guanbi;
    /**
     * Stays 0 and null until set, since no constructor fills them.
     */
    private int num;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns whatever setNum last stored; the model itself never checks or changes the value.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    public GLSurfaceView getRemoteGLSurfaceView() {
        return RemoteGLSurfaceView;
    }

    /**
     * Swapping the surface does not update mRTCVideoWindow, so callers replace both together when
     * reusing a slot.
     */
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
