/*
 * Static view helpers written in Kotlin extension style: status bar setup, truncating dates to the
 * day, index checks, Glide image loading, a full-screen image viewer, a fade-in and a red required
 * marker. Most image loaders come in pairs. The variant taking mask and obj replaces each argument
 * whose bit is set with a default drawable or RequestOptions, then calls the full variant. The
 * full variant builds one Glide request from the view's context with placeholder and error
 * drawables. openImageViewer hands PhotoViewItem lists to ImageViewerLoader, which calls back into
 * loadImageWithThumbnail.
 */
package com.zaldezo.provider.mvvm.utils;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class UiExtensionsKt {

    /**
     * Makes the status bar transparent with dark icons and lets the window content extend under
     * it.
     */
    public static final void makeFullScreenStatusBar(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$this$makeFullScreenStatusBar");
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS is cleared because the bar colour is ignored while it is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor below takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(decorView, "decorView");
        // Content goes under the bar and its icons draw dark.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Returns a new Calendar at local midnight of the same day.
     */
    public static final Calendar getDateWithoutTime(Date date) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "$this$getDateWithoutTime");
        Calendar calendar = Calendar.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "this");
        calendar.setTimeInMillis(date.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Same truncation as the Date overload, reading the millis from a Calendar. The source is left
     * unchanged, and midnight is computed in the default time zone rather than the source's own
     * zone.
     */
    public static final Calendar getDateWithoutTime(Calendar source) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "$this$getDateWithoutTime");
        Calendar calendar = Calendar.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "this");
        calendar.setTimeInMillis(source.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Checks that the index lies within the collection's bounds. For size 3, only 0 to 2 pass. A
     * negative index or an empty collection gives false.
     */
    public static final <T> boolean isContainIndex(Collection<? extends T> collection, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(collection, "$this$isContainIndex");
        return index >= 0 && index < collection.size();
    }

    /**
     * Mask bit 2 replaces thumbUrl with an empty string, bit 4 sets the default placeholder and
     * bit 8 sets the default error drawable. Other bits and obj are not read. ImageViewerLoader
     * passes 12, which keeps its thumbUrl and defaults both drawables.
     */
    public static void loadImageWithThumbnail(ImageView imageView, String url, String thumbUrl, int placeholderRes, int errorRes, int mask, Object obj) {
        if ((mask & 2) != 0) {
            thumbUrl = "";
        }
        if ((mask & 4) != 0) {
            placeholderRes = R.drawable.ic_no_photo_active;
        }
        if ((mask & 8) != 0) {
            errorRes = R.drawable.ic_no_photo_active;
        }
        loadImageWithThumbnail(imageView, url, thumbUrl, placeholderRes, errorRes);
    }

    /**
     * Circle-crops the avatar and cross-fades it in once it loads.
     */
    public static final void loadCircleDoctorAvatar(ImageView imageView, String url, int placeholderRes, int errorRes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$this$loadCircleDoctorAvatar");
        Glide.with(imageView.getContext()).load(url)
                .transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().circleCrop().placeholder(placeholderRes).error(errorRes)).into(imageView);
    }

    /**
     * Mask bit 2 defaults the placeholder and bit 4 defaults the error drawable, both to the
     * doctor avatar image.
     */
    public static void loadCircleDoctorAvatar(ImageView imageView, String url, int placeholderRes, int errorRes, int mask, Object obj) {
        if ((mask & 2) != 0) {
            placeholderRes = R.drawable.ic_doctor_default_avatar;
        }
        if ((mask & 4) != 0) {
            errorRes = R.drawable.ic_doctor_default_avatar;
        }
        loadCircleDoctorAvatar(imageView, url, placeholderRes, errorRes);
    }

    /**
     * Glide runs the thumbnail request alongside the main one and shows its result until the full
     * image replaces it, and both requests cross-fade. An empty thumbUrl still builds a thumbnail
     * request.
     */
    public static final void loadImageWithThumbnail(ImageView imageView, String url, String thumbUrl, int placeholderRes, int errorRes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$this$loadImage");
        Glide.with(imageView.getContext()).load(url)
                .transition(DrawableTransitionOptions.withCrossFade()).thumbnail(Glide.with(imageView.getContext())
                        .load(thumbUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())).apply(new RequestOptions().placeholder(placeholderRes).error(errorRes)).into(imageView);
    }

    /**
     * Cross-fades in one image with the given placeholder and error drawables, with no thumbnail
     * and no transformation.
     */
    public static final void loadImage(ImageView imageView, String url, int placeholderRes, int errorRes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$this$loadImage");
        Glide.with(imageView.getContext()).load(url)
                .transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().placeholder(placeholderRes).error(errorRes)).into(imageView);
    }

    /**
     * Bits 2 and 4 default the drawables. Bit 8 replaces requestOptions with a fresh centerCrop,
     * so caller options are used only when that bit is clear.
     */
    public static void loadImageWithOptions(ImageView imageView, String url, int placeholderRes, int errorRes, RequestOptions requestOptions, int mask, Object obj) {
        if ((mask & 2) != 0) {
            placeholderRes = R.drawable.ic_no_photo_active;
        }
        if ((mask & 4) != 0) {
            errorRes = R.drawable.ic_no_photo_active;
        }
        if ((mask & 8) != 0) {
            BaseRequestOptions centerCropTransform = new RequestOptions().centerCrop();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(centerCropTransform, "RequestOptions().centerCrop()");
            requestOptions = (RequestOptions) centerCropTransform;
        }
        loadImageWithOptions(imageView, url, placeholderRes, errorRes, requestOptions);
    }

    /**
     * Unlike the other URL loaders, this one adds no transition, so the image appears without
     * fading. Any transformation comes only from requestOptions.
     */
    public static final void loadImageWithOptions(ImageView imageView, String url, int placeholderRes, int errorRes, RequestOptions requestOptions) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$this$loadImageWithoutTransition");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestOptions, "requestOptions");
        Glide.with(imageView.getContext()).load(url).apply(requestOptions.placeholder(placeholderRes).error(errorRes)).into(imageView);
    }

    /**
     * Same defaults as loadImageWithOptions: bits 2 and 4 set the no-photo drawables, and bit 8
     * sets a centerCrop.
     */
    public static void loadImageFromUri(ImageView imageView, Uri uri, int placeholderRes, int errorRes, RequestOptions requestOptions, int mask, Object obj) {
        if ((mask & 2) != 0) {
            placeholderRes = R.drawable.ic_no_photo_active;
        }
        if ((mask & 4) != 0) {
            errorRes = R.drawable.ic_no_photo_active;
        }
        if ((mask & 8) != 0) {
            BaseRequestOptions centerCropTransform = new RequestOptions().centerCrop();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(centerCropTransform, "RequestOptions().centerCrop()");
            requestOptions = (RequestOptions) centerCropTransform;
        }
        loadImageFromUri(imageView, uri, placeholderRes, errorRes, requestOptions);
    }

    /**
     * The URI's path is opened as a File, so the URI must name a local file.
     */
    public static final void loadImageFromUri(ImageView imageView, Uri imgUri, int placeholderRes, int errorRes, RequestOptions requestOptions) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$this$loadImage");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imgUri, "imgUri");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestOptions, "requestOptions");
        // Cross-fade enabled makes the placeholder fade out while the loaded image fades in.
        DrawableCrossFadeFactory transitionOptions = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        Glide.with(imageView.getContext()).load(new File(imgUri.getPath())).apply(requestOptions.placeholder(placeholderRes).error(errorRes)).transition(DrawableTransitionOptions.withCrossFade(transitionOptions)).into(imageView);
    }

    /**
     * Bits 2 and 4 default the placeholder and error drawable to the generic avatar.
     */
    public static void loadCircleAvatar(ImageView imageView, String url, int placeholderRes, int errorRes, int mask, Object obj) {
        if ((mask & 2) != 0) {
            placeholderRes = R.drawable.ic_avatar_default;
        }
        if ((mask & 4) != 0) {
            errorRes = R.drawable.ic_avatar_default;
        }
        loadCircleAvatar(imageView, url, placeholderRes, errorRes);
    }

    /**
     * Circle-crops with no transition.
     */
    public static final void loadCircleAvatar(ImageView imageView, String url, int placeholderRes, int errorRes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$this$loadCircleAvatar");
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholderRes).error(errorRes)).into(imageView);
    }

    /**
     * Bits 2 and 4 default to the no-photo drawable. Bit 8 supplies empty RequestOptions, so by
     * default no crop or other transformation is applied.
     */
    public static void loadImageWithTransparentPixels(ImageView imageView, String url, int placeholderRes, int errorRes, RequestOptions requestOptions, int mask, Object obj) {
        if ((mask & 2) != 0) {
            placeholderRes = R.drawable.ic_no_photo_active;
        }
        if ((mask & 4) != 0) {
            errorRes = R.drawable.ic_no_photo_active;
        }
        if ((mask & 8) != 0) {
            requestOptions = new RequestOptions();
        }
        loadImageWithTransparentPixels(imageView, url, placeholderRes, errorRes, requestOptions);
    }

    /**
     * Loads with the caller's options and cross-fades, with the placeholder fading out as the
     * image fades in.
     */
    public static final void loadImageWithTransparentPixels(ImageView imageView, String url, int placeholderRes, int errorRes, RequestOptions requestOptions) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$this$loadImageWithTransparentPixels");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestOptions, "requestOptions");
        DrawableCrossFadeFactory transitionOptions = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        Glide.with(imageView.getContext()).load(url).apply(requestOptions.placeholder(placeholderRes).error(errorRes)).transition(DrawableTransitionOptions.withCrossFade(transitionOptions)).into(imageView);
    }

    /**
     * Opens a full-screen viewer over a translucent gray background, starting at position, with
     * zooming and swipe-to-dismiss enabled and the status bar hidden. Each page is loaded through
     * ImageViewerLoader.
     */
    public static final void openImageViewer(BaseFragment fragment, List<? extends PhotoViewItem> listOfImages, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "$this$openImages");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listOfImages, "listOfImages");
        new com.stfalcon.imageviewer.StfalconImageViewer.Builder<PhotoViewItem>(fragment.getContext(), listOfImages, ImageViewerLoader.INSTANCE).withStartPosition(position).allowZooming(true).withBackgroundColorResource(R.color.transparentGray).allowSwipeToDismiss(true).withHiddenStatusBar(true).build().show();
    }

    /**
     * Fades the view in only when it is not already VISIBLE, so repeated calls do not restart
     * the fade. Alpha goes from 0 to 1 over 300 ms.
     */
    public static final void showView(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$this$showView");
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0.0F);
            // scaleY(1) also restores the vertical scale from any earlier animation. The animator
            // starts on its own at the next frame, which is why setting the interpolator
            // afterwards still applies.
            ViewPropertyAnimator animator = view.animate().alpha(1.0F).scaleY(1.0F).setDuration(300);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(animator, "animate()\n            .a\u2026n(ANIMATION_TIME_DEFAULT)");
            animator.setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Appends " *" in opaque red after the existing text, whose spans are
     * kept. Null text counts as empty, and each call adds another asterisk.
     */
    public static final void markRequiredInRed(TextView textView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "$this$markRequiredInRed");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence text = textView.getText();
        if (text == null) {
            text = (CharSequence) "";
        }

        builder.append(text);
        ForegroundColorSpan color = new ForegroundColorSpan(Color.RED);
        int start = builder.length();
        builder.append((CharSequence) " *");
        // The span covers just the two appended characters.
        builder.setSpan(color, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText((CharSequence) (new SpannedString((CharSequence) builder)));
    }
}
