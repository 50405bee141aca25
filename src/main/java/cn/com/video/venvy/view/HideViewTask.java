/*
 * Runnable that marks an annotation widget hidden, hides its content, then sets the widget's view
 * INVISIBLE, which keeps its layout space.
 */
package cn.com.video.venvy.view;

import android.view.View;

final class HideViewTask implements Runnable {
    final AnnotationWidget widget;

    HideViewTask(AnnotationWidget annotationWidget) {
        this.widget = annotationWidget;
    }

    public final void run() {
        this.widget.hidden = true;
        AnnotationWidget.hideContent(this.widget);
        this.widget.view.setVisibility(View.INVISIBLE);
    }
}
