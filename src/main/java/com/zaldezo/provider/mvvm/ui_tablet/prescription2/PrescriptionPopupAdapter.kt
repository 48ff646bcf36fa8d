/*
 * Backs a popup list whose rows each show one text for an element of a mixed list: the quantity
 * number for MedicationQuantity, unitName for MedicationUnit, name for MedicationHow and
 * instruction for MedicationInstruction. Rows are recycled through a ViewHolder kept in the view's
 * tag. Each element's isSelected flag decides, through applyFont, whether its text is drawn in the
 * bold or the medium font.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow
import com.zaldezo.provider.mvvm.model.prescription2.MedicationQuantity

class PrescriptionPopupAdapter(
    private val context: Context,
    private val items: List<*>
) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.itemview_common_prescription_popup, null)
            holder.titleView = view.findViewById(R.id.ivcpp_tv_title)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Only the four types below are rendered; a null element or any other type leaves the
        // row's text and font as the recycled view last had them.
        getItem(position)?.let {firstItem->
            //Quantity
            if (firstItem is MedicationQuantity) {
                holder.titleView?.text = "${firstItem.quantity}"
                applyFont(holder.titleView, firstItem.isSelected)
            } else if (firstItem is MedicationUnit) {
                holder.titleView?.text = firstItem.unitName
                applyFont(holder.titleView, firstItem.isSelected)
            } else if (firstItem is MedicationHow) {
                holder.titleView?.text = firstItem.name
                applyFont(holder.titleView, firstItem.isSelected)
            } else if (firstItem is MedicationInstruction) {
                holder.titleView?.text = firstItem.instruction
                applyFont(holder.titleView, firstItem.isSelected)
            }
        }
        return view
    }

    /**
     * The typeface is set on every call, not only for selected rows, so a recycled row that was
     * bold goes back to medium; a null view is ignored.
     */
    private fun applyFont(view: TextView?, selected: Boolean) {
        view?.let {
            it.typeface = if (selected) {
                ResourcesCompat.getFont(context, R.font.avenir_next_bold)
            } else {
                ResourcesCompat.getFont(context, R.font.avenir_next_medium)
            }
        }
    }

    inner class ViewHolder {
        var titleView: TextView? = null
    }
}
