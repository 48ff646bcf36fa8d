/*
 * Image-viewer loader singleton that loads each PhotoViewItem's url into the view, using its
 * thumbUrl as the thumbnail. Mask 12 selects the default no-photo placeholder and error drawables,
 * and a null view is skipped.
 */
package com.zaldezo.provider.mvvm.utils;

import android.widget.ImageView;

import com.zaldezo.provider.entity.model.PhotoViewItem;

final class ImageViewerLoader<T> implements com.stfalcon.imageviewer.loader.ImageLoader<PhotoViewItem> {

    public static final ImageViewerLoader INSTANCE = new ImageViewerLoader();

    @Override
    public final void loadImage(ImageView view, PhotoViewItem image) {
        if (view != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(image, "image");
            UiExtensionsKt.loadImageWithThumbnail(view, image.getUrl(), image.getThumbUrl(), 0, 0, 12, null);
        }
    }
}
