// Stands in for the Venvy player's OnJjOutsideLinkClickListener.
package cn.com.video.venvy.param;

public interface OnJjOutsideLinkClickListener {
    void onJjOutsideLinkClick(String outsideUrl);

    void onJjOutsideLinkClose();
}
