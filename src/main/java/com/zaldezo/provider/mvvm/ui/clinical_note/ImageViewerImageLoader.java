/*
 * Shared, stateless image loader for the full-screen viewer. A String is loaded as a URL and a Uri
 * through the app's Uri helper, both scaled centre-inside. Any other object, or a null ImageView,
 * leaves the view blank.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

final class ImageViewerImageLoader<T> implements com.stfalcon.imageviewer.loader.ImageLoader<Object> {
    public static final ImageViewerImageLoader INSTANCE = new ImageViewerImageLoader();

    ImageViewerImageLoader() {
    }

    /**
     * showImageViewer wraps a single object in a list, so this receives the String or Uri chosen
     * by openMedia.
     */
    @Override
    public final void loadImage(ImageView imageView, Object image) {
        if (image instanceof String) {
            if (imageView != null) {
                String url = (String) image;
                com.bumptech.glide.request.BaseRequestOptions options = new RequestOptions().centerInside();
                Intrinsics.checkNotNullExpressionValue(options, "RequestOptions().centerInside()");
                UiExtensionsKt.loadImageWithOptions(imageView, url, 0, 0, (RequestOptions) options, 6, null);
            }
        } else if ((image instanceof Uri) && imageView != null) {
            Uri uri = (Uri) image;
            com.bumptech.glide.request.BaseRequestOptions options = new RequestOptions().centerInside();
            Intrinsics.checkNotNullExpressionValue(options, "RequestOptions().centerInside()");
            UiExtensionsKt.loadImageFromUri(imageView, uri, 0, 0, (RequestOptions) options, 6, null);
        }
    }
}
