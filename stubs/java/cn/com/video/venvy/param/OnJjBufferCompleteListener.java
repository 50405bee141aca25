// Stands in for the Venvy player's OnJjBufferCompleteListener.
package cn.com.video.venvy.param;

public interface OnJjBufferCompleteListener {
    void onJjBufferCompleteListener(int endBuffer);
}
