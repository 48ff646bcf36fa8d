package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldezo.provider.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ImageOverlayView extends FrameLayout {
    private kotlin.jvm.functions.Function0<Unit> onCloseClickedListener;
    private HashMap viewCache;

    /**
     * Looks up a child once and caches it by id; an id that finds nothing is stored as null and
     * looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    // Default-argument constructor: bits in i select the defaults for attrs and defStyleAttr.
    public ImageOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker gVar) {
        // Example: i = 2 drops attrs to null but keeps defStyleAttr; i = 6 drops both, giving null
        // and 0.
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    public final kotlin.jvm.functions.Function0<Unit> getOnCloseClicked() {
        return this.onCloseClickedListener;
    }

    public final void setOnCloseClicked(kotlin.jvm.functions.Function0<Unit> listener) {
        this.onCloseClickedListener = listener;
    }

    public ImageOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        Intrinsics.checkNotNullParameter(context, "context");
        super(context, attrs, defStyleAttr);
        // Must run before the back button lookup below, because the button is a child of this
        // inflated layout.
        View.inflate(context, R.layout.view_image_overlay, this);
        // Color 0 is fully transparent, so whatever lies under the overlay shows through.
        setBackgroundColor(0);
        ((ImageView) findCachedView(R.id.vio_imv_btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at click time, so one set after construction still applies;
                // with none set the click is ignored.
                kotlin.jvm.functions.Function0<Unit> onCloseClicked = getOnCloseClicked();
                if (onCloseClicked != null) {
                    onCloseClicked.invoke();
                }
            }
        });
    }
}
