// Stands in for the Venvy player's OnJjOpenSuccessListener.
package cn.com.video.venvy.param;

public interface OnJjOpenSuccessListener {
    void onJjOpenSuccess();
}
