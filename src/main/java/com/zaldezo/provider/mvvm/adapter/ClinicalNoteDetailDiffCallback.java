/*
 * Tells DiffUtil how to compare clinical note items. Two items are the same entry when their ids
 * are equal, and their content is unchanged when the ecp avatar URL, ecp name, creation time,
 * title and status all match. A missing ecp or avatar becomes null, so two items that both lack
 * one compare equal on those fields.
 */
package com.zaldezo.provider.mvvm.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem;
import com.zaldezo.provider.mvvm.model.common.Avatar;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteDetailDiffCallback extends DiffUtil.ItemCallback<ClinicalNoteItem> {
    @Override
    public boolean areItemsTheSame(ClinicalNoteItem oldItem, ClinicalNoteItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Intrinsics.areEqual is null-safe, so two items whose ids are both null count as the same
        // entry.
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(ClinicalNoteItem oldItem, ClinicalNoteItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        Ecp oldEcp = oldItem.getEcp();
        // The avatar URL stays null if either the ecp or its avatar is missing; for example, an
        // ecp with no avatar yields null.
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

        // Unlike ClinicalNoteDiffCallback, status is compared too, so a status change alone makes
        // DiffUtil report the item as changed.
        return Intrinsics.areEqual(oldAvatar, newAvatar) &&
                Intrinsics.areEqual(oldEcp != null ? oldEcp.getName() : null, newEcp != null ? newEcp.getName() : null) &&
                Intrinsics.areEqual(oldItem.getCreatedAt(), newItem.getCreatedAt()) &&
                Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle()) &&
                Intrinsics.areEqual(oldItem.getStatus(), newItem.getStatus());
    }
}
