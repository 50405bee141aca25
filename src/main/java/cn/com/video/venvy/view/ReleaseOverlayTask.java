/*
 * Runnable that, when run, calls OverlayLayer.releaseOverlay for the layer given at construction.
 */
package cn.com.video.venvy.view;

final class ReleaseOverlayTask implements Runnable {
    final OverlayLayer overlayLayer;

    ReleaseOverlayTask(OverlayLayer overlayLayer) {
        this.overlayLayer = overlayLayer;
    }

    public final void run() {
        OverlayLayer.releaseOverlay(this.overlayLayer);
    }
}
