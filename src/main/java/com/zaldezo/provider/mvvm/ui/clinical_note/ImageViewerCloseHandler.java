/*
 * Zero-argument callback for the image overlay's close button. When clicked, it dismisses whatever
 * viewer the shared holder contains, and does nothing while the holder is still empty;
 * showImageViewer fills the holder after creating this handler.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ImageViewerCloseHandler extends Lambda implements kotlin.jvm.functions.Function0 {
    final Ref.ObjectRef $viewerRef;

    @Override
    public Object invoke() {
        dismissViewer();
        return kotlin.Unit.INSTANCE;
    }

    public final void dismissViewer() {
        com.stfalcon.imageviewer.StfalconImageViewer viewer = (com.stfalcon.imageviewer.StfalconImageViewer) $viewerRef.element;
        if (viewer != null) {
            viewer.dismiss();
        }
    }

    ImageViewerCloseHandler(Ref.ObjectRef ref) {
        super(0);
        this.$viewerRef = ref;
    }
}
