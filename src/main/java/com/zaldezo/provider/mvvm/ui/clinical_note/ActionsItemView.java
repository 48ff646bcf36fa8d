/*
 * Holds one clinical-note item's data together with a map from each allowed ClinicalNoteAction to
 * a callback and an optional label, plus the five controls that the binders look up in the layout.
 * The binders write the public view fields, and then onResolved shows one control for each key in
 * the map. Later clicks reach the on…Clicked methods. Each one looks up its own action in the map
 * and passes data and that action to the callback. Actions missing from the map stay hidden, and
 * their handlers do nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class ActionsItemView {

    /**
     * Passed unchanged as the first argument to every callback; nothing else in this class reads
     * it.
     */
    private final Object data;
    /**
     * The key set decides which controls are visible. Each value pairs the action's callback
     * (first) with its button label (second). A null map hides every control and makes every click
     * handler a no-op.
     */
    private final Map<ClinicalNoteAction, Pair<Function2<Object, ClinicalNoteAction, Unit>, String>> actions;

    /**
     * Public so the binders can assign and clear them directly; they are null until bindViews runs
     * and again after unbind.
     */
    public TextView iacn_tv_reopen;

    public TextView iacn_tv_addNote;

    public TextView iacn_tv_resolve;

    public ImageView iacn_imv_delete;

    public ImageView iacn_imv_edit;

    public ActionsItemView(Object data, Map<ClinicalNoteAction, Pair<Function2<Object, ClinicalNoteAction, Unit>, String>> actions) {
        this.data = data;
        this.actions = actions;
    }

    public final Map<ClinicalNoteAction, Pair<Function2<Object, ClinicalNoteAction, Unit>, String>> getActions() {
        return actions;
    }

    public final Object getData() {
        return data;
    }

    public final TextView getIacn_tv_reopen() {
        return iacn_tv_reopen;
    }

    public final void setIacn_tv_reopen(TextView iacn_tv_reopen) {
        this.iacn_tv_reopen = iacn_tv_reopen;
    }

    public final TextView getIacn_tv_addNote() {
        return iacn_tv_addNote;
    }

    public final void setIacn_tv_addNote(TextView iacn_tv_addNote) {
        this.iacn_tv_addNote = iacn_tv_addNote;
    }

    public final TextView getIacn_tv_resolve() {
        return iacn_tv_resolve;
    }

    public final void setIacn_tv_resolve(TextView iacn_tv_resolve) {
        this.iacn_tv_resolve = iacn_tv_resolve;
    }

    public final ImageView getIacn_imv_delete() {
        return iacn_imv_delete;
    }

    public final void setIacn_imv_delete(ImageView iacn_imv_delete) {
        this.iacn_imv_delete = iacn_imv_delete;
    }

    public final ImageView getIacn_imv_edit() {
        return iacn_imv_edit;
    }

    public final void setIacn_imv_edit(ImageView iacn_imv_edit) {
        this.iacn_imv_edit = iacn_imv_edit;
    }

    /**
     * Does nothing when the map is null, has no ACTION_ADD entry, or its pair has no callback;
     * otherwise it calls the callback with data and ACTION_ADD. The four handlers below follow the
     * same steps, each with its own action.
     */
    public final void onAddClicked() {
        Pair<Function2<Object, ClinicalNoteAction, Unit>, String> pair;
        if (actions != null && (pair = actions.get(ClinicalNoteAction.ACTION_ADD)) != null) {
            Function2<Object, ClinicalNoteAction, Unit> callback;
            if ((callback = pair.getFirst()) != null) {
                Unit result = callback.invoke(
                        data,
                        ClinicalNoteAction.ACTION_ADD
                );
            }
        }
    }

    public final void onReopenClicked() {
        Pair<Function2<Object, ClinicalNoteAction, Unit>, String> pair;
        if (actions != null && (pair = actions.get(ClinicalNoteAction.ACTION_REOPEN)) != null) {
            Function2<Object, ClinicalNoteAction, Unit> callback;
            if ((callback = pair.getFirst()) != null) {
                Unit result = callback.invoke(
                        data,
                        ClinicalNoteAction.ACTION_REOPEN
                );
            }
        }
    }

    public final void onResolveClicked() {
        Pair<Function2<Object, ClinicalNoteAction, Unit>, String> pair;
        if (actions != null && (pair = actions.get(ClinicalNoteAction.ACTION_RESOLVE)) != null) {
            Function2<Object, ClinicalNoteAction, Unit> callback;
            if ((callback = pair.getFirst()) != null) {
                Unit result = callback.invoke(
                        data,
                        ClinicalNoteAction.ACTION_RESOLVE
                );
            }
        }
    }

    public final void onDeleteClicked() {
        Pair<Function2<Object, ClinicalNoteAction, Unit>, String> pair;
        if (actions != null && (pair = actions.get(ClinicalNoteAction.ACTION_DELETE)) != null) {
            Function2<Object, ClinicalNoteAction, Unit> callback;
            if ((callback = pair.getFirst()) != null) {
                Unit result = callback.invoke(
                        data,
                        ClinicalNoteAction.ACTION_DELETE
                );
            }
        }
    }

    public final void onEditClicked() {
        Pair<Function2<Object, ClinicalNoteAction, Unit>, String> pair;
        if (actions != null && (pair = actions.get(ClinicalNoteAction.ACTION_EDIT)) != null) {
            Function2<Object, ClinicalNoteAction, Unit> callback;
            if ((callback = pair.getFirst()) != null) {
                Unit result = callback.invoke(
                        data,
                        ClinicalNoteAction.ACTION_EDIT
                );
            }
        }
    }

    // Shows only the controls of the configured actions, using their label when one is given
    public final void onResolved() {

        // Hiding all five first means a control whose action is not a key stays gone, whatever
        // visibility the layout or an earlier call left it with. Each field must be non-null here,
        // or setVisibility throws NullPointerException.
        iacn_tv_addNote.setVisibility(View.GONE);
        iacn_tv_resolve.setVisibility(View.GONE);
        iacn_tv_reopen.setVisibility(View.GONE);
        iacn_imv_edit.setVisibility(View.GONE);
        iacn_imv_delete.setVisibility(View.GONE);

        if (actions != null) {
            // Map order does not matter, because each key touches only its own control, and map
            // keys are unique, so each control is set at most once.
            for (Map.Entry<ClinicalNoteAction, Pair<Function2<Object, ClinicalNoteAction, Unit>, String>> entry : actions.entrySet()) {

                ClinicalNoteAction action = entry.getKey();

                // Only the three text controls take a label. Delete and edit are images, so the
                // second value of their pairs is never read.
                switch (action) {
                    case ACTION_RESOLVE:
                        iacn_tv_resolve.setVisibility(View.VISIBLE);
                        // setText is skipped when the pair or its label is null, or when the label
                        // is empty or only whitespace, so the current text stays. For example, a
                        // resolve label of "  " keeps the existing text, while "Mark done"
                        // replaces it.
                        if (!(entry != null
                                && entry.getValue() != null
                                && entry.getValue().getSecond() != null
                        ) || StringsKt.isBlank(entry
                                .getValue()
                                .getSecond())) {
                            break;
                        } else {
                            iacn_tv_resolve.setText(
                                    entry != null && entry.getValue() != null
                                            ? entry.getValue().getSecond()
                                            : null
                            );
                        }
                        break;
                    case ACTION_ADD:
                        iacn_tv_addNote.setVisibility(View.VISIBLE);
                        // Same label rule as the resolve case: only a non-null, non-blank label
                        // replaces the add control's text.
                        if (!(entry != null
                                && entry.getValue() != null
                                && entry.getValue().getSecond() != null
                        ) || StringsKt.isBlank(entry
                                .getValue()
                                .getSecond())) {
                            break;
                        } else {
                            iacn_tv_addNote.setText(
                                    entry != null && entry.getValue() != null
                                            ? entry.getValue().getSecond()
                                            : null
                            );
                        }
                        break;
                    case ACTION_REOPEN:
                        iacn_tv_reopen.setVisibility(View.VISIBLE);
                        // Same label rule again, applied to the reopen control.
                        if (!(entry != null
                                && entry.getValue() != null
                                && entry.getValue().getSecond() != null
                        ) || StringsKt.isBlank(entry
                                .getValue()
                                .getSecond())) {
                            break;
                        } else {
                            iacn_tv_reopen.setText(
                                    entry != null && entry.getValue() != null
                                            ? entry.getValue().getSecond()
                                            : null
                            );
                        }
                        break;
                    case ACTION_DELETE:
                        // Delete and edit are only made visible; they are given no text.
                        iacn_imv_delete.setVisibility(View.VISIBLE);
                        break;
                    case ACTION_EDIT:
                        iacn_imv_edit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
