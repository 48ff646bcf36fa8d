package com.zaldezo.provider.mvvm.ui.clinical_note;

import kotlin.e.b.n;
import kotlin.e.b.s;

/**
 * Reads the viewer from the shared holder when invoked. While the holder is still null, this does
 * nothing.
 */
final class ImageViewerCloseHandler extends n implements kotlin.e.a.a_2 {
    final s.c_2 $viewerRef;

    @Override
    public Object invoke() {
        dismissViewer();
        return kotlin.s.a;
    }

    public final void dismissViewer() {
        com.stfalcon.imageviewer.StfalconImageViewer viewer = (com.stfalcon.imageviewer.StfalconImageViewer) $viewerRef.a;
        if (viewer != null) {
            viewer.dismiss();
        }
    }

    ImageViewerCloseHandler(s.c_2 ref) {
        super(0);
        this.$viewerRef = ref;
    }
}
