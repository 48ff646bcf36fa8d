/*
 * Inflates the BMI vital item layout into this LinearLayout and lets callers write a BMI string
 * into its value field. The field is found by id once and kept in a lazily created map, so later
 * setBmiValue calls reuse the same EditText.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import static com.zaldezo.provider.R.id.*;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaldezo.provider.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BmiVitalView extends LinearLayout {
    private HashMap viewCache;

    // Default-argument constructor: bits of mask select the defaults for set and defStyle.
    public BmiVitalView(Context context, AttributeSet set, int defStyle, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 sets both bits and yields this(context, null, 0), while mask 0
        // passes set and defStyle through unchanged.
        this(context, (mask & 2) != 0 ? (AttributeSet)null : set, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final void setBmiValue(String bmi) {
        Intrinsics.checkNotNullParameter(bmi, "bmi");
        ((EditText)findCachedView(ibv_edt_value)).setText((CharSequence)bmi);
    }

    public BmiVitalView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        // Attaching to this view makes the inflated widgets its children, which is what lets
        // findCachedView reach them through findViewById.
        LayoutInflater.from(context).inflate(R.layout.itemview_bmi_vital, (ViewGroup)this, true);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}
