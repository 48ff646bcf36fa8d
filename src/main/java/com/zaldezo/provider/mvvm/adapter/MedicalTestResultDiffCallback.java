/*
 * Compares test result summaries for the paging adapter. Equal ids mean the same row, and the row
 * is rebound unless the title, date, image URL, conclusion and read flag all match.
 */
package com.zaldezo.provider.mvvm.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultSummary;

import kotlin.jvm.internal.Intrinsics;

public final class MedicalTestResultDiffCallback extends DiffUtil.ItemCallback<MedicalTestResultSummary> {
    @Override
    public boolean areItemsTheSame(MedicalTestResultSummary oldItem, MedicalTestResultSummary newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Null-safe id comparison; two null ids match.
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(MedicalTestResultSummary oldItem, MedicalTestResultSummary newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");

        // Conclusion equality relies on that type's equals. Including isRead means marking an item
        // as read rebinds it and changes its title colour.
        return Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle()) &&
                Intrinsics.areEqual(oldItem.getDate(), newItem.getDate()) &&
                Intrinsics.areEqual(oldItem.getImageUrl(), newItem.getImageUrl()) &&
                Intrinsics.areEqual(oldItem.getConclusion(), newItem.getConclusion()) &&
                Intrinsics.areEqual(oldItem.isRead(), newItem.isRead());
    }

}
