/*
 * Adds an empty load-more hook to the plain PrescriptionPhotoItem binder; it binds, renders and
 * unbinds exactly as that binder does, and does nothing when more items are requested.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class PrescriptionPhotoItem$LoadMoreViewBinder extends PrescriptionPhotoItem$ViewBinder implements LoadMoreCallbackBinder<PrescriptionPhotoItem> {

    public PrescriptionPhotoItem$LoadMoreViewBinder(PrescriptionPhotoItem resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(PrescriptionPhotoItem resolver) {

    }
}
