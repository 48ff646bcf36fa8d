/*
 * Stand-in for StfalconImageViewer (com.stfalcon.imageviewer; not served by the registry): a
 * full-screen dialog that pages through the given images, each loaded by the caller's ImageLoader,
 * with an optional overlay view on top. A double tap zooms (when allowed) and a vertical fling of
 * the page dismisses it (when allowed).
 */
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StfalconImageViewer<T> {

    private final Builder<T> builder;
    private Dialog dialog;

    StfalconImageViewer(Builder<T> builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(builder.backgroundColor);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new ImagesAdapter());
        pager.setCurrentItem(builder.startPosition);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.overlayView != null) {
            if (builder.overlayView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.overlayView.getParent()).removeView(builder.overlayView);
            }
            root.addView(builder.overlayView);
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        if (!builder.hiddenStatusBar && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return builder.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            builder.imageLoader.loadImage(imageView, builder.images.get(position));
            final GestureDetector gestures = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (builder.zoomingAllowed) {
                        // Zoom here is only a double tap that flips the page between 1x and 2x
                        // scale about its centre, with no pinch zoom or panning, unlike the
                        // library, whose pages zoom by pinch as well as by double tap and can be
                        // panned while zoomed.
                        float scale = imageView.getScaleX() > 1f ? 1f : 2f;
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Dismissal here happens at once on any mostly vertical fling of an unzoomed
                    // page, without the image following the finger or an exit animation, unlike
                    // the library, where the image tracks a vertical drag and is dismissed with an
                    // animation once dragged far enough.
                    if (builder.swipeToDismissAllowed && Math.abs(velocityY) > Math.abs(velocityX) && imageView.getScaleX() == 1f) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
            imageView.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static class Builder<T> {

        final Context context;
        final List<T> images;
        final ImageLoader<T> imageLoader;
        int startPosition;
        boolean zoomingAllowed = true;
        boolean swipeToDismissAllowed = true;
        boolean hiddenStatusBar = true;
        int backgroundColor = 0xFF000000;
        View overlayView;

        public Builder(Context context, List<? extends T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = new ArrayList<>(images);
            this.imageLoader = imageLoader;
        }

        public Builder<T> withStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> allowZooming(boolean allowed) {
            zoomingAllowed = allowed;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean allowed) {
            swipeToDismissAllowed = allowed;
            return this;
        }

        public Builder<T> withHiddenStatusBar(boolean hidden) {
            hiddenStatusBar = hidden;
            return this;
        }

        public Builder<T> withBackgroundColorResource(int colorRes) {
            backgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder<T> withOverlayView(View view) {
            overlayView = view;
            return this;
        }

        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(this);
        }
    }
}
