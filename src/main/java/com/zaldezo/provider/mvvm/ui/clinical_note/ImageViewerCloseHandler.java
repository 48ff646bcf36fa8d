package com.zaldezo.provider.mvvm.ui.clinical_note;

import kotlin.jvm.internal.Lambda;
import kotlin.e.b.s;

/**
 * Reads the viewer from the shared holder when invoked. While the holder is still null, this does
 * nothing.
 */
final class ImageViewerCloseHandler extends Lambda implements kotlin.jvm.functions.Function0 {
    final s.c_2 $viewerRef;

    @Override
    public Object invoke() {
        dismissViewer();
        return kotlin.Unit.a;
    }

    public final void dismissViewer() {
        com.stfalcon.imageviewer.b_2 viewer = (com.stfalcon.imageviewer.b_2) $viewerRef.a;
        if (viewer != null) {
            viewer.b();
        }
    }

    ImageViewerCloseHandler(s.c_2 ref) {
        super(0);
        this.$viewerRef = ref;
    }
}
