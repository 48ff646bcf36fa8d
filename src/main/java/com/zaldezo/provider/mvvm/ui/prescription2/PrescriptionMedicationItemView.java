/*
 * Holds one medication entry and the widgets of its list row, and renders the entry into them. A
 * binder fills the public widget fields and then calls onResolved. onResolved shows or hides the
 * action icons according to which callbacks exist, marks templates with an icon, writes the name,
 * description and note from either a Medication or a PrescriptionMedication, and applies optional
 * top and bottom padding. onDelete and onEdit pass the held data to the callbacks given at
 * construction. The widget getters throw while their field is null, for example before bindViews
 * has run.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionMedication;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrescriptionMedicationItemView {

    /**
     * The widget fields are public so the binders can assign and clear them directly. They stay
     * null before bindViews and become null again after a nullable unbind.
     */
    public LinearLayout ipm_container;

    public TextView ipm_tv_medicationName;

    public TextView ipm_tv_introduction;

    public TextView ipm_tv_note;

    public ImageView ipm_imv_delete;

    public ImageView ipm_imv_edit;

    public android.view.View ipm_lnl_actions;

    /**
     * Optional overrides, in pixels, for the row container's top and bottom padding; null keeps
     * the layout's own value. A change takes effect only on the next onResolved.
     */
    private Integer paddingTop;

    private Integer paddingBottom;

    /**
     * Unlike direct field access, this getter throws UninitializedPropertyAccessException naming
     * the field while it is null; the other widget getters follow the same rule.
     */
    public final android.view.View getIpm_lnl_actions() {
        android.view.View view = this.ipm_lnl_actions;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ipm_lnl_actions");
        }
        return view;
    }

    public final void setIpm_lnl_actions(android.view.View view) {
        this.ipm_lnl_actions = view;
    }

    public final android.widget.ImageView getIpm_imv_edit() {
        android.widget.ImageView imageView = this.ipm_imv_edit;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ipm_imv_edit");
        }
        return imageView;
    }

    public final void setIpm_imv_edit(android.widget.ImageView imageView) {
        this.ipm_imv_edit = imageView;
    }

    public final android.widget.ImageView getIpm_imv_delete() {
        android.widget.ImageView imageView = this.ipm_imv_delete;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ipm_imv_delete");
        }
        return imageView;
    }

    public final void setIpm_imv_delete(android.widget.ImageView imageView) {
        this.ipm_imv_delete = imageView;
    }

    public final android.widget.TextView getIpm_tv_note() {
        android.widget.TextView textView = this.ipm_tv_note;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ipm_tv_note");
        }
        return textView;
    }

    public final void setIpm_tv_note(android.widget.TextView textView) {
        this.ipm_tv_note = textView;
    }

    public final android.widget.TextView getIpm_tv_introduction() {
        android.widget.TextView textView = this.ipm_tv_introduction;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ipm_tv_introduction");
        }
        return textView;
    }

    public final void setIpm_tv_introduction(android.widget.TextView textView) {
        this.ipm_tv_introduction = textView;
    }

    public final android.widget.TextView getIpm_tv_medicationName() {
        android.widget.TextView textView = this.ipm_tv_medicationName;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ipm_tv_medicationName");
        }
        return textView;
    }

    public final void setIpm_tv_medicationName(android.widget.TextView textView) {
        this.ipm_tv_medicationName = textView;
    }

    public final android.widget.LinearLayout getIpm_container() {
        android.widget.LinearLayout linearLayout = this.ipm_container;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ipm_container");
        }
        return linearLayout;
    }

    public final void setIpm_container(android.widget.LinearLayout linearLayout) {
        this.ipm_container = linearLayout;
    }

    public final Integer getPaddingBottom() {
        return this.paddingBottom;
    }

    public final void setPaddingBottom(Integer paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public final Integer getPaddingTop() {
        return this.paddingTop;
    }

    public final void setPaddingTop(Integer paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * data may be a Medication, a PrescriptionMedication or any other object, and only those two
     * types are rendered; it is passed unchanged to both callbacks. A null callback hides the
     * matching icon.
     */
    private final Object data;
    private final Function1<Object, Unit> onDelete;
    private final Function1<Object, Unit> onEdit;
    private final Boolean isTemplate;

    public final Object getData() {
        return this.data;
    }
    public final Function1<Object, Unit> getOnDelete() {
        return this.onDelete;
    }
    public final Function1<Object, Unit> getOnEdit() {
        return this.onEdit;
    }
    public final Boolean isTemplate() {
        return this.isTemplate;
    }

    public PrescriptionMedicationItemView(Object data,
                                    Function1<Object, Unit> onDelete,
                                    Function1<Object, Unit> onEdit,
                                    Boolean isTemplate) {
        this.data = data;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.isTemplate = isTemplate;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
    public PrescriptionMedicationItemView(Object data,
                                    Function1 onDelete,
                                    Function1 onEdit,
                                    Boolean isTemplate,
                                    int mask,
                                    DefaultConstructorMarker marker) {
        // Bit 1, which would stand for data, is never checked, so data is always taken as given.
        // For example, mask 6 makes onDelete and onEdit null and keeps isTemplate, while mask 8
        // alone sets isTemplate to false.
        this(data,
                (mask & 2) != 0 ? null : onDelete,
                (mask & 4) != 0 ? null : onEdit,
                (mask & 8) != 0 ? Boolean.valueOf(false) : isTemplate);
    }

    /**
     * Forwards the held data to the delete callback; a null callback makes the call do nothing
     * rather than fail.
     */
    public final void onDelete() {
        Function1<Object, Unit> callback = this.onDelete;
        if (callback != null) {
            callback.invoke(data);
        }
    }

    public final void onEdit() {
        Function1<Object, Unit> callback = this.onEdit;
        if (callback != null) {
            callback.invoke(data);
        }
    }

    public final void onResolved() {
        // For example, with onDelete set and onEdit null, the action row and the delete icon are
        // visible and the edit icon is gone; with both null, the whole row is hidden.
        if (onEdit == null && onDelete == null) {
            ipm_lnl_actions.setVisibility(android.view.View.GONE);
        }else {
            ipm_lnl_actions.setVisibility(android.view.View.VISIBLE);
            ipm_imv_delete.setVisibility(onDelete == null ? android.view.View.GONE: android.view.View.VISIBLE);
            ipm_imv_edit.setVisibility(onEdit == null ? android.view.View.GONE: android.view.View.VISIBLE);
        }

        // areEqual treats a null isTemplate as not a template, so only an explicit true adds the
        // tick icon and its spacing.
        if(Intrinsics.areEqual(isTemplate, true)) {
            ipm_tv_medicationName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_ticked_icon,0,0,0);
            ipm_tv_medicationName.setCompoundDrawablePadding( ipm_tv_medicationName.getContext().getResources().getDimensionPixelOffset(R.dimen.space_5));
        }
        // A missing MedicationDetail leaves the name text null, and PrescriptionHelper builds the
        // description. Data of any other type leaves all three texts as they were.
        if(data instanceof Medication) {
            MedicationDetail medicationDetail = ((Medication)data).getMedicationDetail();
            ipm_tv_medicationName.setText(medicationDetail != null ? medicationDetail.getName() : null);
            ipm_tv_introduction.setText(PrescriptionHelper.INSTANCE.describeMedication((Medication)data));
            // A null or empty note hides the note view, and any other note shows it with its text.
            // Both branches set the visibility, so an earlier state never carries over.
            if(((Medication)data).getNote() == null || ((Medication)data).getNote().isEmpty()) {
                ipm_tv_note.setVisibility(android.view.View.GONE);
            }else{
                ipm_tv_note.setVisibility(android.view.View.VISIBLE);
                ipm_tv_note.setText(((Medication)data).getNote());
            }
        }else if(data instanceof  PrescriptionMedication) {
            // PrescriptionMedication supplies the name and its direction text directly and follows
            // the same note rule.
            ipm_tv_medicationName.setText(((PrescriptionMedication)data).getMedicationName());
            ipm_tv_introduction.setText(((PrescriptionMedication)data).getDirection());
            if(((PrescriptionMedication)data).getNote() == null || ((PrescriptionMedication)data).getNote().isEmpty()) {
                ipm_tv_note.setVisibility(android.view.View.GONE);
            }else{
                ipm_tv_note.setVisibility(android.view.View.VISIBLE);
                ipm_tv_note.setText(((PrescriptionMedication)data).getNote());
            }
        }

        // Top and bottom are overridden separately and keep the other sides; the bottom step reads
        // back any top just set. For example, paddingTop 8 with a null paddingBottom changes only
        // the top, to 8 pixels.
        if(paddingTop != null) {
            ipm_container.setPadding(ipm_container.getPaddingLeft(),paddingTop,ipm_container.getPaddingRight(),ipm_container.getPaddingBottom());
        }

        if(paddingBottom != null) {
            ipm_container.setPadding(ipm_container.getPaddingLeft(), ipm_container.getPaddingTop(), ipm_container.getPaddingRight(),paddingBottom);
        }

    }
}
