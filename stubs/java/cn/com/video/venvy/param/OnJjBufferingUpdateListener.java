// Stands in for the Venvy player's OnJjBufferingUpdateListener.
package cn.com.video.venvy.param;

public interface OnJjBufferingUpdateListener {
    void onJjBufferingUpdate(int percent);
}
