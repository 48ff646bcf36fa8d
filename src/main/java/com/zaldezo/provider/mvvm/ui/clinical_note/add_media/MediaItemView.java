/*
 * Holds one media tile's data and view references and renders the tile. A binder fills the public
 * view fields, onResolved picks what to show from the type of data, and taps return through
 * onClick and onDeleteClick, which report an action to the callback. Null data is the add tile,
 * shown with a dashed background and only the add label. Non-null data may be a MediaModel, a
 * Media or a String, and each is loaded into the image view in its own way.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Media;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaType;
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaItemView {
    /**
     * Null for the add tile; otherwise onResolved can load only a MediaModel, a Media or a String.
     */
    private final Object data;
    private final Function2<Object, MediaAction, Unit> callback;
    public View im_tv_add;
    public View im_imv_play;
    public View im_imv_delete;
    public ImageView im_imv_image;
    public RelativeLayout im_container;

    /**
     * A null value counts as allowed, since onResolved hides the delete icon only for
     * Boolean.FALSE.
     */
    private final Boolean canDelete;
    private final Boolean isHorizontalSquare;
    public int position;

    public MediaItemView(Object data,
                         Function2<Object, ? super MediaAction, Unit> callback,
                         Boolean canDelete,
                         Boolean isHorizontalSquare) {
        this.data = data;
        // A function that accepts any supertype of MediaAction also accepts MediaAction, which is
        // the only thing it is ever given here.
        this.callback = (Function2<Object, MediaAction, Unit>) callback;
        this.canDelete = canDelete;
        this.isHorizontalSquare = isHorizontalSquare;
    }

    public MediaItemView(Object data, Function2<Object, ? super MediaAction, Unit> callback) {
        this(data, callback, true, false);
    }

    public final Object getData() {
        return this.data;
    }

    /**
     * Each set bit in mask replaces one argument with its default: 2 sets the callback to null, 4
     * sets canDelete to true, and 8 sets isHorizontalSquare to false; voor is not read. For
     * example, mask 6 gives a null callback, canDelete true and the isHorizontalSquare that was
     * passed in.
     */
    public MediaItemView(Object data, Function2 callback, Boolean canDelete, Boolean isHorizontalSquare, int mask, DefaultConstructorMarker voor) {
        this(data, (mask & 2) != 0 ? (Function2) null : callback, (mask & 4) != 0 ? Boolean.valueOf(true) : canDelete, (mask & 8) != 0 ? Boolean.valueOf(false) : isHorizontalSquare);
    }

    public final Function2<Object, MediaAction, Unit> getCallback() {
        return this.callback;
    }

    public final Boolean getCanDelete() {
        return this.canDelete;
    }

    public final Boolean isHorizontalSquare() {
        return this.isHorizontalSquare;
    }

    public final View getIm_tv_add() {
        return this.im_tv_add;
    }

    public final void setIm_tv_add(View im_tv_add) {
        this.im_tv_add = im_tv_add;
    }

    public final View getIm_imv_play() {
        return this.im_imv_play;
    }

    public final void setIm_imv_play(View im_imv_play) {
        this.im_imv_play = im_imv_play;
    }

    public final View getIm_imv_delete() {
        return this.im_imv_delete;
    }

    public final void setIm_imv_delete(View im_imv_delete) {
        this.im_imv_delete = im_imv_delete;
    }

    public final ImageView getIm_imv_image() {
        return this.im_imv_image;
    }

    public final void setIm_imv_image(ImageView im_imv_image) {
        this.im_imv_image = im_imv_image;
    }

    public final RelativeLayout getIm_container() {
        return this.im_container;
    }

    public final void setIm_container(RelativeLayout im_container) {
        this.im_container = im_container;
    }

    /**
     * The data decides the action: null sends ADD with null data, and anything else sends OPEN
     * with the data. Without a callback the tap is ignored.
     */
    public final void onClick() {
        if (this.data == null) {
            Function2<Object, MediaAction, Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke(this.data, MediaAction.ADD);
            }
        } else {
            Function2<Object, MediaAction, Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke(this.data, MediaAction.OPEN);
            }
        }
    }

    /**
     * DELETE is sent even for null data, but for the add tile onResolved hides the delete icon, so
     * the icon leads here only when data is set.
     */
    public final void onDeleteClick() {
        Function2<Object, MediaAction, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(this.data, MediaAction.DELETE);
        }
    }

    /**
     * All five view fields are dereferenced, so bindViews must have run and unbind must not have
     * cleared them, or this throws NullPointerException.
     */
    public final void onResolved() {
        if (Boolean.TRUE.equals(this.isHorizontalSquare)) {
            // -1 is the match-parent width, so the tile fills its parent instead of using the
            // layout's own width.
            this.im_container.getLayoutParams().width = -1;
        }

        if (this.data == null) {
            this.im_tv_add.setVisibility(View.VISIBLE);
            this.im_imv_play.setVisibility(View.GONE);
            this.im_imv_delete.setVisibility(View.GONE);
            this.im_imv_image.setVisibility(View.GONE);
            this.im_container.setBackgroundResource(R.drawable.bg_dash_light_appt_corner_10);
        } else {
            this.im_container.setBackgroundResource(R.drawable.bg_light_appt_corner_10);
            this.im_tv_add.setVisibility(View.GONE);
            this.im_imv_delete.setVisibility(Boolean.FALSE.equals(this.canDelete) ? View.GONE : View.VISIBLE);
            this.im_imv_image.setVisibility(View.VISIBLE);

            Context context = this.im_imv_delete.getContext();
            // Gives the corner radius in pixels, from the space_10 dimension, for the
            // rounded-corner transform.
            int imageRadius = context.getResources().getDimensionPixelOffset(R.dimen.space_10);
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.ic_no_photo_active)
                    .transform(new CenterCrop(), new RoundedCorners(imageRadius));
            // The type checks run in the order MediaModel, Media, String. Any other non-null type
            // loads nothing and leaves the play icon as it was.
            Object currentData = this.data;
            // The last two arguments of the image loaders are a mask of the arguments that take their defaults and an unused marker.
            if (currentData instanceof MediaModel) {
                UiExtensionsKt.loadImageFromUri(this.im_imv_image, ((MediaModel) this.data).getUri(), 0, 0, options, 6, null);
                // The play icon shows only for TYPE_VIDEO; JPG, PNG and any other type keep it
                // hidden.
                if (((MediaModel) this.data).getType() != MediaType.TYPE_IMAGE_JPG && ((MediaModel) this.data).getType() != MediaType.TYPE_IMAGE_PNG) {
                    if (((MediaModel) this.data).getType() == MediaType.TYPE_VIDEO) {
                        this.im_imv_play.setVisibility(View.VISIBLE);
                    } else {
                        this.im_imv_play.setVisibility(View.GONE);
                    }
                } else {
                    this.im_imv_play.setVisibility(View.GONE);
                }
            } else if (currentData instanceof Media) {
                String mimeType = ((Media) this.data).getMimeType();
                // A null mime type is replaced by an empty string before the image check.
                if (BmiCalculator.INSTANCE.isImageType(mimeType == null ? "" : mimeType)) {
                    UiExtensionsKt.loadImageWithTransparentPixels(this.im_imv_image, ((Media) this.data).getFileURL(), 0, 0, options, 6, null);
                    this.im_imv_play.setVisibility(View.GONE);
                } else {
                    String videoMimeType = ((Media) this.data).getMimeType();
                    if (BmiCalculator.INSTANCE.isVideoType(videoMimeType != null ? videoMimeType : "")) {
                        // Videos load the same file URL but pass the video placeholder drawable as
                        // the third argument, with mask 4 instead of 6, and they show the play
                        // icon.
                        UiExtensionsKt.loadImageWithTransparentPixels(this.im_imv_image, ((Media) this.data).getFileURL(), R.drawable.ic_video_placeholder, 0, options, 4, null);
                        this.im_imv_play.setVisibility(View.VISIBLE);
                    } else {
                        UiExtensionsKt.loadImageWithTransparentPixels(this.im_imv_image, ((Media) this.data).getFileURL(), 0, 0, options, 6, null);
                        this.im_imv_play.setVisibility(View.GONE);
                    }
                }
            } else if (currentData instanceof String) {
                UiExtensionsKt.loadImageWithTransparentPixels(this.im_imv_image, (String) this.data, 0, 0, options, 6, null);
                this.im_imv_play.setVisibility(View.GONE);
            }
        }
    }
}
