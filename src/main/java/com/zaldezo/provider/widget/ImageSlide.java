/*
 * Gives the slider one view per slide: createView builds an ImageView and has Glide load the URL
 * into it asynchronously.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.bumptech.glide.Glide;

/**
 * A slide of the photo slider showing the image at a URL.
 */
public class ImageSlide extends BaseSliderView {

    private final String url;

    public ImageSlide(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected View createView() {
        ImageView imageView = new ImageView(getContext());
        // CENTER_CROP fills the slide and crops the overflow, so images of any aspect ratio show
        // without empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(url).into(imageView);
        return imageView;
    }
}
