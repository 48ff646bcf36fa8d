/*
 * Wraps an inflated row view for a RecyclerView and keeps no child view references; it only checks
 * that the view is non-null.
 */
package com.zaldezo.provider.mvvm.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteDetailViewHolder extends RecyclerView.ViewHolder {

    public ClinicalNoteDetailViewHolder(View itemView) {
        super(itemView);

        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }
}
