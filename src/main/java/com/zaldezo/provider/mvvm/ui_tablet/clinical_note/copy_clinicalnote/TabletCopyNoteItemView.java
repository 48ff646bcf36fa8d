/*
 * Holds one CopyNote and the copy callback for a row of the copy list, with view fields that its
 * binder fills before onResolved draws the note.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.copy_clinicalnote;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.copy.CopyNote;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A previous note's text on the tablet's copy screen, with its author and date; the copy tap hands
 * the text to the callback.
 */
public final class TabletCopyNoteItemView {
    private final CopyNote copyNote;
    private final Function1<String, Unit> onCopy;
    public ImageView itcn_iv_avatar;
    public TextView itcn_tv_name;
    public TextView itcn_tv_date;
    public TextView itcn_tv_content;

    public TabletCopyNoteItemView(CopyNote copyNote, Function1<String, Unit> onCopy) {
        this.copyNote = copyNote;
        this.onCopy = onCopy;
    }

    public final void onResolved() {
        Ecp ecp = copyNote.getEcp();
        // A note with no ECP shows no name and passes a null avatar URL to the circle loader.
        itcn_tv_name.setText(ecp != null ? ecp.getFullName() : null);
        UiExtensionsKt.loadCircleDoctorAvatar(itcn_iv_avatar, ecp != null && ecp.getAvatar() != null ? ecp.getAvatar().getFileURL() : null, 0, 0);
        Long date = copyNote.getDateCreated();
        // A missing creation time is formatted from 0 milliseconds, so the row still shows a date
        // instead of failing.
        itcn_tv_date.setText(DateUtils.INSTANCE.formatDateMillisShort(date != null ? date : 0, itcn_tv_date.getContext()));
        itcn_tv_content.setText(copyNote.getContent());
    }

    public final void onCopyClick() {
        // Sends the content stored in the note, not the text currently shown in the view.
        onCopy.invoke(copyNote.getContent());
    }
}
