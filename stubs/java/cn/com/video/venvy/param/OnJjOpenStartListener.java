// Stands in for the Venvy player's OnJjOpenStartListener.
package cn.com.video.venvy.param;

public interface OnJjOpenStartListener {
    void onJjOpenStart(String videoName);
}
