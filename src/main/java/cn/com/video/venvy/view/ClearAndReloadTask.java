/*
 * Runnable that empties the container of the holder's layer, then shows the annotation captured at
 * construction, passing the flag true.
 */
package cn.com.video.venvy.view;

import cn.com.video.venvy.data.model.Annotation;

final class ClearAndReloadTask implements Runnable {
    /**
     * Fixed when the task is built, rather than read from the layer when it runs.
     */
    private final Annotation annotation;
    final OverlayHolder holder;

    ClearAndReloadTask(OverlayHolder overlayHolder, Annotation annotation) {
        this.holder = overlayHolder;
        this.annotation = annotation;
    }

    public final void run() {
        this.holder.layer.container.removeAllViews();
        OverlayLayer.showAnnotation(this.holder.layer, this.annotation, true);
    }
}
