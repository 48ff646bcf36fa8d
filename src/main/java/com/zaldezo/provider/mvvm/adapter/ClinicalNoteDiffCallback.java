/*
 * Tells DiffUtil how to compare clinical note list items. Two items are the same entry when their
 * ids are equal, and their content is unchanged when the ecp avatar URL, ecp name, creation time
 * and title all match. A missing ecp or avatar becomes null, so both sides lacking one compare
 * equal.
 */
package com.zaldezo.provider.mvvm.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem;
import com.zaldezo.provider.mvvm.model.common.Avatar;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteDiffCallback extends DiffUtil.ItemCallback<ClinicalNoteItem> {
    @Override
    public boolean areItemsTheSame(ClinicalNoteItem oldItem, ClinicalNoteItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Null-safe equality: two null ids are treated as the same item.
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(ClinicalNoteItem oldItem, ClinicalNoteItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Each avatar URL is pulled through two null checks; an absent ecp or avatar yields null
        // rather than throwing.
        Ecp oldEcp = oldItem.getEcp();
        String oldAvatar = null;

        if (oldEcp != null) {
            Avatar avatar = oldEcp.getAvatar();
            oldAvatar = avatar != null ? avatar.getUrl() : null;
        }

        Ecp newEcp = newItem.getEcp();
        String newAvatar = null;

        if (newEcp != null) {
            Avatar avatar = newEcp.getAvatar();
            newAvatar = avatar != null ? avatar.getUrl() : null;
        }

        // Status is not compared here, so an item whose only change is its status is not reported
        // as changed.
        return Intrinsics.areEqual(oldAvatar, newAvatar) &&
                Intrinsics.areEqual(oldEcp != null ? oldEcp.getName() : null, newEcp != null ? newEcp.getName() : null) &&
                Intrinsics.areEqual(oldItem.getCreatedAt(), newItem.getCreatedAt()) &&
                Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle());
    }
}
