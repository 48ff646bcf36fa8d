/*
 * Binds pages of medical test result summaries into card rows and reports taps through a callback
 * given at construction. The paging base class supplies the items and uses
 * MedicalTestResultDiffCallback to decide which rows changed. onBindViewHolder fills in the image,
 * title, date, a needs-conclusion label and the title colour, then attaches a per-item click
 * listener. A position whose item is not yet loaded gives a null summary, and each field then
 * falls back to null or the unread state.
 */
package com.zaldezo.provider.mvvm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.paging.PagedListAdapter;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultSummary;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MedicalTestResultAdapter extends PagedListAdapter<MedicalTestResultSummary, MedicalTestResultViewHolder> {

    /**
     * Called with the tapped summary; it is fixed for the adapter's lifetime.
     */
    private final Function1<MedicalTestResultSummary, Unit> onItemClicked;

    public MedicalTestResultAdapter(Function1<? super MedicalTestResultSummary, Unit> onItemClicked) {
        super(new MedicalTestResultDiffCallback());

        Intrinsics.checkNotNullParameter(onItemClicked, "onItemClicked");

        // The cast drops the wildcard so the field can be invoked; it is only ever passed
        // MedicalTestResultSummary values.
        this.onItemClicked = (Function1<MedicalTestResultSummary, Unit>) onItemClicked;
    }

    /**
     * Captures the summary at bind time, so a tap reports the item that was bound then, even if
     * the position later holds another item.
     */
    static final class ItemClickListener implements View.OnClickListener {

        final View itemView;
        final MedicalTestResultAdapter adapter;
        final MedicalTestResultSummary summary;

        ItemClickListener(View itemView, MedicalTestResultAdapter adapter, MedicalTestResultSummary summary) {
            this.itemView = itemView;
            this.adapter = adapter;
            this.summary = summary;
        }

        @Override
        public final void onClick(View view) {
            adapter.onItemClicked.invoke(summary);
        }
    }

    @Override
    public MedicalTestResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_medical_test_result, parent, false);

        Intrinsics.checkNotNullExpressionValue(view, "view");

        return new MedicalTestResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MedicalTestResultViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // This can be null for a position whose data has not loaded yet, which is why every access
        // below is null-guarded.
        MedicalTestResultSummary summary = getItem(position);
        View itemView = holder.itemView;

        // The same drawable is passed for both fallback arguments of loadImage.
        UiExtensionsKt.loadImage((AppCompatImageView) itemView.findViewById(R.id.aimtr_image_iv),
                summary != null ? summary.getImageUrl() : null,
                R.drawable.ic_no_photo_active, R.drawable.ic_no_photo_active);

        AppCompatTextView aimtr_title_tv = itemView.findViewById(R.id.aimtr_title_tv);
        Intrinsics.checkNotNullExpressionValue(aimtr_title_tv, "aimtr_title_tv");
        aimtr_title_tv.setText((CharSequence) (summary != null ? summary.getTitle() : null));

        AppCompatTextView aimtr_date_tv = itemView.findViewById(R.id.aimtr_date_tv);
        Intrinsics.checkNotNullExpressionValue(aimtr_date_tv, "aimtr_date_tv");
        DateUtils dateUtils = DateUtils.INSTANCE;
        Context context = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // A null summary passes a null date to formatDateMillis.
        aimtr_date_tv.setText((CharSequence) dateUtils.formatDateMillis(context, summary != null ? summary.getDate() : null));
        // Rows are recycled, so every branch sets the label's visibility explicitly; otherwise a
        // label shown for one item would stay visible on the next. Nurses never see the label.
        if (UserPreferences.INSTANCE.isNurse()) {
            AppCompatTextView aimtr_need_conclusion_label_tv =
                    itemView.findViewById(R.id.aimtr_need_conclusion_label_tv);
            Intrinsics.checkNotNullExpressionValue(aimtr_need_conclusion_label_tv, "aimtr_need_conclusion_label_tv");
            aimtr_need_conclusion_label_tv.setVisibility(View.GONE);
        } else {
            // The label appears only when a conclusion object exists and its content is null or
            // empty, since TextUtils.isEmpty is true for both. If there is no conclusion at all,
            // the label is hidden.
            if ((summary != null ? summary.getConclusion() : null) != null && TextUtils.isEmpty((CharSequence) summary.getConclusion().getContent())) {
                AppCompatTextView aimtr_need_conclusion_label_tv =
                        itemView.findViewById(R.id.aimtr_need_conclusion_label_tv);
                Intrinsics.checkNotNullExpressionValue(aimtr_need_conclusion_label_tv, "aimtr_need_conclusion_label_tv");
                aimtr_need_conclusion_label_tv.setVisibility(View.VISIBLE);
            } else {

                AppCompatTextView aimtr_need_conclusion_label_tv =
                        itemView.findViewById(R.id.aimtr_need_conclusion_label_tv);
                Intrinsics.checkNotNullExpressionValue(aimtr_need_conclusion_label_tv, "aimtr_need_conclusion_label_tv");
                aimtr_need_conclusion_label_tv.setVisibility(View.GONE);
            }
        }

        // The flag is compared with TRUE, so a null read flag or a null summary counts as unread
        // and gets main_blue; only read items use the headline colour.
        if (Intrinsics.areEqual(summary != null ? summary.isRead() : null, Boolean.valueOf(true))) {
            ((AppCompatTextView) itemView.findViewById(R.id.aimtr_title_tv))
                    .setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.headline));
        } else {
            ((AppCompatTextView) itemView.findViewById(R.id.aimtr_title_tv))
                    .setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.main_blue));
        }

        // A null summary clears the card's click listener.
        if (summary != null) {
            ((CardView) itemView.findViewById(R.id.aimtr_root))
                    .setOnClickListener((View.OnClickListener) new ItemClickListener(itemView, this, summary));
        } else {
            ((CardView) itemView.findViewById(R.id.aimtr_root)).setOnClickListener(null);
        }

    }
}
