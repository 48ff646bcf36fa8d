/*
 * Backs a popup list of presets: getView inflates or reuses a row, keeps its two text views in a
 * ViewHolder stored as the view's tag, and picks which one to show by position. Row 0 is always
 * the add row, so the element at items[0] is counted but its description is never shown; every
 * later row shows its preset's description.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.investigate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.PresetResponse

class PresetPopupAdapter(private val context: Context, private val items: List<PresetResponse>) :
    BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): Any? = getPreset(position)

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int = items.size

    /**
     * Indexes the list directly, so an out-of-range position throws instead of returning null;
     * getItem goes through here too.
     */
    fun getPreset(position: Int): PresetResponse? {
        return items[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.tablet_itemview_preset_popup, null)
            holder.titleView = view.findViewById(R.id.tipp_tv_title)
            holder.addView = view.findViewById(R.id.tipp_tv_add)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Both branches set the visibility of both views, because a recycled row may come from a
        // position of the other kind.
        if (position == 0) {
            //Add View
            holder.addView?.visibility = View.VISIBLE
            holder.titleView?.visibility = View.GONE
        } else {
            //Preset View
            holder.addView?.visibility = View.GONE
            holder.titleView?.visibility = View.VISIBLE
            val preset = getPreset(position)
            if (preset != null) {
                holder.titleView?.text = preset.description
            }
        }
        return view
    }

    inner class ViewHolder {
        var titleView: TextView? = null
        var addView:TextView? = null
    }
}
