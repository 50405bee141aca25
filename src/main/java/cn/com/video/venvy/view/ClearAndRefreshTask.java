/*
 * Runnable that clears the overlay container, then redraws the layer's own current annotation with
 * false, where the reload task passes true.
 */
package cn.com.video.venvy.view;

final class ClearAndRefreshTask implements Runnable {
    final OverlayLayer overlayLayer;

    ClearAndRefreshTask(OverlayLayer overlayLayer) {
        this.overlayLayer = overlayLayer;
    }

    public final void run() {
        this.overlayLayer.container.removeAllViews();
        OverlayLayer.showAnnotation(this.overlayLayer, this.overlayLayer.annotation, false);
    }
}
