/*
 * Models one yes/no row for a Specification, with an optional change callback and an enable flag.
 * A binder stores the row's RadioGroup and two RadioButtons in the public fields, then calls
 * onResolved. onResolved checks Yes or No from the specification's preselection, enables or
 * disables both buttons, and installs a listener. That listener writes each new choice back into
 * the specification and passes it to the callback. The getters throw while a field is null, so
 * onResolved only works between bindViews and unbind.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

public final class YesNoItemView {

    /**
     * The same Specification object passed in is changed by the listener, so whoever holds it sees
     * the user's latest choice.
     */
    private final Specification                           data;
    /**
     * May be null, either passed directly or through the mask constructor; the listener checks for
     * this before invoking it.
     */
    private final Function2<Specification, Boolean, Unit> onCheckedChanged;
    private final boolean                                 isEnable;
    public        RadioGroup                              iync_container;
    public        RadioButton                             iync_yes;
    public        RadioButton                             iync_no;

    /**
     * Only data is required to be non-null; the callback may be null.
     */
    public YesNoItemView(Specification data, Function2<? super Specification, ? super Boolean, Unit> onCheckedChanged, boolean isEnable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.onCheckedChanged = (Function2<Specification, Boolean, Unit>) onCheckedChanged;
        this.isEnable = isEnable;
    }

    /**
     * Bit 2 of mask replaces onCheckedChanged with null and bit 4 forces isEnable to true, so mask = 6 gives no
     * callback and enabled buttons. marker is not read.
     */
    public YesNoItemView(Specification specification, kotlin.jvm.functions.Function2 onCheckedChanged, boolean isEnable, int mask, DefaultConstructorMarker marker) {
        this(specification, (mask & 2) != 0 ? (Function2) null : onCheckedChanged, (mask & 4) != 0 ? true : isEnable);
    }

    public final Specification getData() {
        return data;
    }

    public final Function2<Specification, Boolean, Unit> getOnCheckedChanged() {
        return onCheckedChanged;
    }

    public final boolean isEnable() {
        return isEnable;
    }

    /**
     * Throws UninitializedPropertyAccessException while the field is null, before a binder runs
     * bindViews or after unbind clears it.
     */
    public final RadioGroup getIync_container() {
        RadioGroup iync_container = this.iync_container;
        if (iync_container == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("iync_container");
        }
        return iync_container;
    }

    public final void setIync_container(RadioGroup iync_container) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iync_container, "<set-?>");
        this.iync_container = iync_container;
    }

    public final RadioButton getIync_yes() {
        RadioButton iync_yes = this.iync_yes;
        if (iync_yes == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("iync_yes");
        }
        return iync_yes;
    }

    public final void setIync_yes(RadioButton iync_yes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iync_yes, "<set-?>");
        this.iync_yes = iync_yes;
    }

    public final RadioButton getIync_no() {
        RadioButton iync_no = this.iync_no;
        if (iync_no == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("iync_no");
        }
        return iync_no;
    }

    public final void setIync_no(RadioButton iync_no) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iync_no, "<set-?>");
        this.iync_no = iync_no;
    }

    public final void onResolved() {
        // The old listener is removed first so that the setChecked calls below do not fire it.
        // Otherwise a listener left from an earlier bind could, for example, rewrite preSelected
        // to false and call the callback just from redrawing a row whose value was null.
        getIync_container().setOnCheckedChangeListener(null);
        // Only a Boolean true selects Yes. Both false and null select No, so a row with no
        // preselection shows No without changing the stored value.
        if (kotlin.jvm.internal.Intrinsics.areEqual(data.getPreSelected(), true))
            getIync_yes().setChecked(true);
        else
            getIync_no().setChecked(true);

        // Both buttons take the same flag; when it is false the preselected answer still shows but
        // cannot be changed.
        getIync_yes().setEnabled(isEnable);
        getIync_no().setEnabled(isEnable);

        getIync_container().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including -1 when the group is cleared, leaves preSelected
                // unchanged and does not call the callback.
                switch (checkedId) {
                    case R.id.iync_no: {
                        data.setPreSelected(false);
                        if (onCheckedChanged != null) {
                            onCheckedChanged.invoke(data, false);
                        }
                        break;
                    }
                    case R.id.iync_yes: {
                        data.setPreSelected(true);
                        if (onCheckedChanged != null) {
                            onCheckedChanged.invoke(data, true);
                        }
                        break;
                    }
                    default: {
                        // Do nothing
                    }
                }

            }
        });
    }
}
