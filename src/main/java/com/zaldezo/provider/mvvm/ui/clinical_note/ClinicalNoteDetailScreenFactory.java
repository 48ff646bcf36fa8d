/*
 * Builds the clinical-note detail screen. The tablet ClinicalNoteDetailFragment2 is used only when
 * an activity is given and DeviceUtils reports a landscape tablet; otherwise the phone class of
 * the same name is used. One overload gives the fragment a note id to load, and the other gives it
 * a detail response already in hand. Both return the fragment as BaseFragment.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.app.Activity;

import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.ClinicalNoteDetailResponseV2;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteDetailScreenFactory {
    /**
     * Shared stateless instance through which callers reach both create overloads.
     */
    public static final Factory factory = new Factory((kotlin.jvm.internal.DefaultConstructorMarker) null);

    public static final class Factory {

        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final BaseFragment create(Activity activity, long noteId) {
            // The phone fragment is the fallback: a null activity or any device not reported as a
            // landscape tablet lands here, and the null check keeps a null out of the device
            // query.
            if (activity == null || !DeviceUtils.INSTANCE.isLandscapeTablet(activity)) {
                com.zaldezo.provider.mvvm.ui.clinical_note.detail.ClinicalNoteDetailFragment2 phoneFragment = new com.zaldezo.provider.mvvm.ui.clinical_note.detail.ClinicalNoteDetailFragment2();
                phoneFragment.setNoteId(noteId);
                return phoneFragment;
            }
            com.zaldezo.provider.mvvm.ui_tablet.clinical_note.detail.ClinicalNoteDetailFragment2 tabletFragment = new com.zaldezo.provider.mvvm.ui_tablet.clinical_note.detail.ClinicalNoteDetailFragment2();
            tabletFragment.setNoteId(noteId);
            return tabletFragment;
        }

        public final BaseFragment create(Activity activity, ClinicalNoteDetailResponseV2 clinicalNoteDetail) {
            // Only the detail is required non-null. The activity may still be null, and then it
            // selects the phone fragment.
            Intrinsics.checkNotNullParameter(clinicalNoteDetail, "clinicalNoteDetail");
            if (activity == null || !DeviceUtils.INSTANCE.isLandscapeTablet(activity)) {
                com.zaldezo.provider.mvvm.ui.clinical_note.detail.ClinicalNoteDetailFragment2 phoneFragment = new com.zaldezo.provider.mvvm.ui.clinical_note.detail.ClinicalNoteDetailFragment2();
                phoneFragment.setDetail(clinicalNoteDetail);
                return phoneFragment;
            }
            com.zaldezo.provider.mvvm.ui_tablet.clinical_note.detail.ClinicalNoteDetailFragment2 tabletFragment = new com.zaldezo.provider.mvvm.ui_tablet.clinical_note.detail.ClinicalNoteDetailFragment2();
            tabletFragment.setDetail(clinicalNoteDetail);
            return tabletFragment;
        }
    }
}
