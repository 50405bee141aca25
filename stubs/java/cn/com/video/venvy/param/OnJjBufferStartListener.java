// Stands in for the Venvy player's OnJjBufferStartListener.
package cn.com.video.venvy.param;

public interface OnJjBufferStartListener {
    void onJjBufferStartListener(int startBuffer);
}
