// Stands in for the Venvy player's OnJjOnOpenFailedListener.
package cn.com.video.venvy.param;

public interface OnJjOnOpenFailedListener {
    boolean onJjOpenFailed(int what, int extra);
}
