/*
 * Holds one clinical-note entry as an untyped item, together with the ClinicalNoteType that
 * carries the screen's action handlers, and renders it into row views that a binder assigns to its
 * public fields. onResolved shows the edit and delete icons only for actions with a registered
 * handler. It then writes the note text or an empty-note string, and for diagnosis items it also
 * writes a tick, date and author line. onDelete and onEdit store the item on the note type and
 * then call the matching handler. The view fields must be assigned before onResolved runs, because
 * it calls methods on them directly.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.AllergyChiefComplaint;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisItemModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note;
import com.zaldezo.provider.mvvm.utils.DateUtils;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClinicalItemView {

    /**
     * Untyped item. onResolved renders only AllergyChiefComplaint and DiagnosisItemModel, while
     * onDelete and onEdit pass any item on through setData.
     */
    private final Object dataItem;
    /**
     * May be null; in that case onResolved hides both icons, and onDelete and onEdit do nothing.
     */
    private final ClinicalNoteType clinicalNoteType;

    public ClinicalItemView(Object dataItem, ClinicalNoteType clinicalNoteType) {
        this.dataItem = dataItem;
        this.clinicalNoteType = clinicalNoteType;
    }

    public final ClinicalNoteType getClinicalNoteType() {
        return clinicalNoteType;
    }

    public final Object getDataItem() {
        return dataItem;
    }

    /**
     * These public fields are written directly by the binders' bindViews and set back to null by
     * their unbind.
     */
    public TextView iccn_tv_content;

    public final TextView getIccn_tv_content() {
        return this.iccn_tv_content;
    }

    public final void setIccn_tv_content(TextView contentView) {
        this.iccn_tv_content = contentView;
    }

    public TextView iccn_tv_date;

    public final TextView getIccn_tv_date() {
        return this.iccn_tv_date;
    }

    public final void setIccn_tv_date(TextView dateView) {
        this.iccn_tv_date = dateView;
    }

    public ImageView iccn_imv_delete;

    public final ImageView getIccn_imv_delete() {
        return this.iccn_imv_delete;
    }

    public final void setIccn_imv_delete(ImageView deleteView) {
        this.iccn_imv_delete = deleteView;
    }

    public ImageView iccn_imv_edit;

    public final ImageView getIccn_imv_edit() {
        return this.iccn_imv_edit;
    }

    public final void setIccn_imv_edit(ImageView editView) {
        this.iccn_imv_edit = editView;
    }

    /**
     * Looks up the delete handler in the note type's action map. A null type, a null map or an
     * absent entry ends the call without doing anything.
     */
    public final void onDelete() {
        Function2<ClinicalNoteAction, ClinicalNoteType, Unit> fnHandler;
        ClinicalNoteType noteType = this.clinicalNoteType;
        if (noteType != null) {
            Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action = noteType.getAction();
            if (action != null) {
                fnHandler = action.get(ClinicalNoteAction.ACTION_DELETE);
                if (fnHandler != null) {
                    // setData runs before invoke so the handler finds this row's item on the type
                    // object it receives. The type object is changed in place, so it keeps the
                    // last item acted on.
                    this.clinicalNoteType.setData(this.dataItem);
                    fnHandler.invoke(ClinicalNoteAction.ACTION_DELETE, this.clinicalNoteType);
                }
            }
        }
    }

    /**
     * Same lookup as onDelete but for ACTION_EDIT; the handler likewise receives the type after
     * setData.
     */
    public final void onEdit() {
        Function2<ClinicalNoteAction, ClinicalNoteType, Unit> fnHandler;
        ClinicalNoteType noteType = this.clinicalNoteType;
        if (noteType != null) {
            Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action = noteType.getAction();
            if (action != null) {
                fnHandler = action.get(ClinicalNoteAction.ACTION_EDIT);
                if (fnHandler != null) {
                    this.clinicalNoteType.setData(this.dataItem);
                    fnHandler.invoke(ClinicalNoteAction.ACTION_EDIT, this.clinicalNoteType);
                }
            }
        }
    }

    public final void onResolved() {
        Map<ClinicalNoteAction, Function2<ClinicalNoteAction, ClinicalNoteType, Unit>> action;
        Function2<ClinicalNoteAction, ClinicalNoteType, Unit> fnHandler;
        // Edit and delete buttons are shown only when a handler is registered for the action
        ClinicalNoteType noteType = this.clinicalNoteType;
        if (noteType != null) {
            action = noteType.getAction();
            if (action != null) {
                // Only a non-null lookup result counts here. A key mapped to a null function hides
                // the icon just as a missing key does, since get returns null in both cases.
                fnHandler = action.get(ClinicalNoteAction.ACTION_EDIT);
            } else {
                fnHandler = null;
            }
        } else {
            fnHandler = null;
        }

        // GONE also removes the icon's layout space.
        ImageView imageView;
        if (fnHandler == null) {
            imageView = this.iccn_imv_edit;
            imageView.setVisibility(View.GONE);
        } else {
            imageView = this.iccn_imv_edit;
            imageView.setVisibility(View.VISIBLE);
        }

        // The lookup is repeated for delete. The two icons are decided independently, so a type
        // may show one without the other.
        noteType = this.clinicalNoteType;
        if (noteType != null) {
            action = noteType.getAction();
            if (action != null) {
                fnHandler = action.get(ClinicalNoteAction.ACTION_DELETE);
            } else {
                fnHandler = null;
            }
        } else {
            fnHandler = null;
        }

        if (fnHandler == null) {
            imageView = this.iccn_imv_delete;
            imageView.setVisibility(View.GONE);
        } else {
            imageView = this.iccn_imv_delete;
            imageView.setVisibility(View.VISIBLE);
        }

        // Example: an AllergyChiefComplaint with note "" shows the clinical_note_empty_note string
        // and hides the date. An item of any other type leaves both text views as they were.
        Object item = this.dataItem;
        TextView contentView;
        TextView dateView;
        boolean isEmpty;
        String content;
        if (item instanceof AllergyChiefComplaint) {
            contentView = this.iccn_tv_content;

            CharSequence noteText = ((AllergyChiefComplaint) this.dataItem).getNote();
            isEmpty = noteText == null || noteText.length() == 0;

            if (isEmpty) {
                content = this.iccn_tv_content.getContext().getString(R.string.clinical_note_empty_note);
            } else {
                content = ((AllergyChiefComplaint) this.dataItem).getNote();
            }

            contentView.setText((CharSequence) content);
            dateView = this.iccn_tv_date;
            dateView.setVisibility(View.GONE);
        } else if (item instanceof DiagnosisItemModel) {
            contentView = this.iccn_tv_content;

            // A null Note, or a Note whose text is null or empty, falls back to the empty-note
            // string.
            Note note = ((DiagnosisItemModel) this.dataItem).getNote();
            CharSequence noteText;
            if (note != null) {
                noteText = note.getNote();
            } else {
                noteText = null;
            }
            isEmpty = noteText == null || noteText.length() == 0;

            if (isEmpty) {
                content = this.iccn_tv_content.getContext().getString(R.string.clinical_note_empty_note);
            } else {
                Note currentNote = ((DiagnosisItemModel) this.dataItem).getNote();
                if (currentNote != null) {
                    content = currentNote.getNote();
                } else {
                    content = null;
                }
            }

            contentView.setText((CharSequence) content);
            dateView = this.iccn_tv_date;
            // Shown only for diagnosis rows that carry a note object.
            dateView.setVisibility(note != null ? View.VISIBLE : View.GONE);
            // The date line is still filled even when it was just hidden, because the builder runs
            // for every diagnosis item.
            TextView infoView = this.iccn_tv_date;

            // Builds "<tick> <short date> - <author>": the tick string and a space, then the
            // formatted date and, when an author is recorded, " - " and createdBy.
            StringBuilder builder = new StringBuilder();
            builder = builder.append(this.iccn_tv_date.getContext().getString(R.string.common_tick)).append(' ');
            DateUtils dateUtils = DateUtils.INSTANCE;
            Note createdNote = ((DiagnosisItemModel) this.dataItem).getNote();
            Long createdAt;
            long createdAtMillis;
            // A missing Note or createdAt is passed to formatDateMillisShort as 0L; the date is
            // not left out.
            if (createdNote != null && (createdAt = createdNote.getCreatedAt()) != null) {
                createdAtMillis = createdAt;
            } else {
                createdAtMillis = 0L;
            }

            TextView contextView = this.iccn_tv_date;
            Context context = contextView.getContext();
            StringBuilder dateText = builder.append(dateUtils.formatDateMillisShort(createdAtMillis, context));
            Note authorNote = ((DiagnosisItemModel) this.dataItem).getNote();
            String createdBy;
            if (authorNote != null) {
                createdBy = authorNote.getCreatedBy();
            } else {
                createdBy = null;
            }

            // Example: with createdAt set and createdBy "author", the line reads tick, space,
            // short date, then " - author". With createdBy null, the line ends after the date.
            if (createdBy != null) {
                dateText.append(" - ").append(createdBy);
            }
            infoView.setText((CharSequence) dateText.toString());
        }

    }
}
