/*
 * Renders paged clinical-note rows with its own layout, view holder and
 * ClinicalNoteDetailDiffCallback, and adds a status label to each row. Each bind fills the avatar,
 * trimmed author name, short creation date and title from the item. The item can be null for a
 * position whose page has not loaded yet. The status text is then handed to
 * BmiCalculator.bindStatusText.
 */
package com.zaldezo.provider.mvvm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator
import com.zaldezo.provider.mvvm.utils.DateUtils
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt
import android.widget.ImageView
import android.widget.TextView

class MyClinicalNoteAdapter(private val itemClickListener: ((ClinicalNoteItem) -> Unit)? = null) :
    PagedListAdapter<ClinicalNoteItem, ClinicalNoteDetailViewHolder>(ClinicalNoteDetailDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ClinicalNoteDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_my_clinical_note, parent, false)
        return ClinicalNoteDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClinicalNoteDetailViewHolder, position: Int) {
        val item = getItem(position)

        UiExtensionsKt.loadCircleDoctorAvatar(holder.itemView.findViewById<ImageView>(R.id.aimcc_image_iv), item?.ecp?.avatar?.fileURL, 0, 0, 6, null)
        holder.itemView.findViewById<TextView>(R.id.aimcc_full_name_tv).text = item?.ecp?.fullName?.trim()
        holder.itemView.findViewById<TextView>(R.id.aimcc_date_tv).text =
            DateUtils.INSTANCE.formatDateMillisShort(item?.dateCreated ?: 0, holder.itemView.context)
        holder.itemView.findViewById<TextView>(R.id.aimcc_title_tv).text = item?.title
        holder.itemView.findViewById<View>(R.id.aimcc_container).setOnClickListener {
            // Uses the note bound to this row. The tap is ignored when the item is a null
            // placeholder or no listener was supplied.
            item?.let { itemClickListener?.invoke(item) }
        }
        // A missing status, or a null item, becomes the empty string, so bindStatusText always
        // receives a non-null status. isNewFormat is passed through unchanged and may be null.
        val noteStatus = item?.status ?: ""
        BmiCalculator.INSTANCE.bindStatusText(holder.itemView.findViewById<TextView>(R.id.aimcc_tv_status), noteStatus, item?.isNewFormat)
        // Reset on each bind so recycled rows do not keep a GONE title. For example, a note titled
        // "" hides the title view, and the next note with a title shows it again.
        holder.itemView.findViewById<TextView>(R.id.aimcc_title_tv).visibility =
            if (item?.title.isNullOrEmpty()) View.GONE
            else View.VISIBLE

    }
}
