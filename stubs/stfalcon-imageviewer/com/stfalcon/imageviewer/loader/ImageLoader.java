/*
 * Stand-in for StfalconImageViewer's ImageLoader (com.stfalcon.imageviewer; no version served by the
 * registry): the caller's code that puts one image into an ImageView.
 */
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {

    void loadImage(ImageView imageView, T image);
}
