/*
 * Shows a paged list of clinical notes, one row per note, with the author's avatar, trimmed name,
 * short creation date and title. PagedListAdapter pages the items in and uses
 * ClinicalNoteDiffCallback to compare old and new lists. Each bind finds the row's views by id and
 * fills them from the item, which can be null while its page is still loading. A tap on the row
 * container passes the bound note to the optional click listener.
 */
package com.zaldezo.provider.mvvm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem
import com.zaldezo.provider.mvvm.utils.DateUtils
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt
import android.widget.ImageView
import android.widget.TextView

class AllClinicalNoteAdapter(
    private val itemClickListener: ((ClinicalNoteItem) -> Unit)? = null
) : PagedListAdapter<ClinicalNoteItem, ClinicalNoteViewHolder>(ClinicalNoteDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClinicalNoteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_all_clinical_note, parent, false)
        return ClinicalNoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClinicalNoteViewHolder, position: Int) {
        val item = getItem(position)

        UiExtensionsKt.loadCircleDoctorAvatar(holder.itemView.findViewById<ImageView>(R.id.aiacc_image_iv), item?.ecp?.avatar?.fileURL, 0, 0, 6, null)
        holder.itemView.findViewById<TextView>(R.id.aiacc_full_name_tv).text = item?.ecp?.fullName?.trim()
        holder.itemView.findViewById<TextView>(R.id.aiacc_date_tv).text =
            DateUtils.INSTANCE.formatDateMillisShort(item?.dateCreated ?: 0, holder.itemView.context)
        holder.itemView.findViewById<TextView>(R.id.aiacc_title_tv).text = item?.title
        holder.itemView.findViewById<View>(R.id.aiacc_container).setOnClickListener {
            // The note is captured when the row is bound, so a tap reports that note. A null
            // placeholder or a missing listener makes the tap do nothing.
            item?.let { itemClickListener?.invoke(item) }
        }
        // Set on every bind because rows are recycled. A title hidden for one note must be shown
        // again when the row is reused for a note that has a title.
        holder.itemView.findViewById<TextView>(R.id.aiacc_title_tv).visibility =
            if (item?.title.isNullOrEmpty()) View.GONE
            else View.VISIBLE

    }
}
