/*
 * Represents one medication row. It holds the row's data, either a Medication or a
 * PrescriptionMedication, along with optional delete and edit callbacks and the five views that
 * the binders assign into its public fields. When a binder resolves the row, onResolved hides the
 * icon of each missing callback and writes the name, introduction and note from whichever data
 * type it holds. Clicks on the icons come back through onDelete and onEdit, which pass the data to
 * the callbacks.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.mvvm.model.pharmacy.MedicationDetail;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionMedication;
import com.zaldezo.provider.mvvm.model.prescription2.Medication;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TabletPrescriptionMedicationItemView {
    /**
     * Typed as Object so one row serves both data types; any other type leaves the three text
     * views as they are.
     */
    private final Object data;
    /**
     * Either callback may be null; a null one hides its icon in onResolved and turns the matching
     * click method into a no-op.
     */
    private final Function1<Object, Unit> onDelete;
    private final Function1<Object, Unit> onEdit;

    /**
     * Public so the binders can assign and clear them directly; null until bindViews runs, and
     * null again after a nullable unbind.
     */
    public TextView   ipm_tv_medicationName;
    public TextView   ipm_tv_introduction;
    public TextView   ipm_tv_note;
    public ImageView  ipm_imv_delete;
    public ImageView  ipm_imv_edit;

    public TabletPrescriptionMedicationItemView(Object data, Function1<Object, Unit> onDelete,
                                                Function1<Object, Unit> onEdit) {
        this.data = data;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
    }

    // Default-argument constructor: bit 2 of mask drops onDelete, bit 4 drops onEdit
    public TabletPrescriptionMedicationItemView(Object data, Function1 onDelete, Function1 onEdit, int mask, DefaultConstructorMarker marker) {
                // For example, a mask of 6 sets both bits, so both callbacks become null and
                // onResolved hides both icons.
                this(data, (mask & 2) != 0 ? (Function1) null : onDelete,
                        (mask & 4) != 0 ? (Function1) null : onEdit);
    }

    public final Object getData() {
        return data;
    }

    public final Function1<Object, Unit> getOnDelete() {
        return onDelete;
    }

    public final Function1<Object, Unit> getOnEdit() {
        return onEdit;
    }

         public TextView getIpm_tv_medicationName() {
                return ipm_tv_medicationName;
            }
            
            public void setIpm_tv_medicationName(TextView ipm_tv_medicationName) {
                this.ipm_tv_medicationName = ipm_tv_medicationName;
            }
            
            public TextView getIpm_tv_introduction() {
                return ipm_tv_introduction;
            }
            
            public void setIpm_tv_introduction(TextView ipm_tv_introduction) {
                this.ipm_tv_introduction = ipm_tv_introduction;
            }
            
            public TextView getIpm_tv_note() {
                return ipm_tv_note;
            }
            
            public void setIpm_tv_note(TextView ipm_tv_note) {
                this.ipm_tv_note = ipm_tv_note;
            }
            
            public ImageView getIpm_imv_delete() {
                return ipm_imv_delete;
            }
            
            public void setIpm_imv_delete(ImageView ipm_imv_delete) {
                this.ipm_imv_delete = ipm_imv_delete;
            }
            
            public ImageView getIpm_imv_edit() {
                return ipm_imv_edit;
            }
            
            public void setIpm_imv_edit(ImageView ipm_imv_edit) {
                this.ipm_imv_edit = ipm_imv_edit;
            }
            
            public void onDelete() {
                if (onDelete != null) {
                    // The callback receives the row's data, not the view, and its Unit result is
                    // discarded.
                    Unit result = onDelete.invoke(data);
                }
            }
            
            public void onEdit() {
                if (onEdit != null) {
                    Unit result = onEdit.invoke(data);
                }
            }
            
            public void onResolved() {
                // Icons are hidden with GONE, so they take no space in the row.
                if (onDelete == null) {
                    ipm_imv_delete.setVisibility(View.GONE);
                }
                if (onEdit == null) {
                    ipm_imv_edit.setVisibility(View.GONE);
                }
                if (data instanceof Medication) {
                    MedicationDetail detail = ((Medication) data).getMedicationDetail();
                    // A Medication without detail gets setText(null), which a TextView shows as
                    // empty text instead of throwing.
                    ipm_tv_medicationName.setText(detail != null ? detail.getName() : null);
                    ipm_tv_introduction.setText(PrescriptionHelper.INSTANCE.describeMedication(((Medication) data)));
                    ipm_tv_note.setText(((Medication) data).getNote());
                } else if (data instanceof PrescriptionMedication) {
                    // For a PrescriptionMedication the direction string fills the introduction
                    // view directly, while a Medication's introduction comes from
                    // PrescriptionHelper.
                    ipm_tv_medicationName.setText(((PrescriptionMedication) data).getMedicationName());
                    ipm_tv_introduction.setText(((PrescriptionMedication) data).getDirection());
                    ipm_tv_note.setText(((PrescriptionMedication) data).getNote());
                }
        }
    }
