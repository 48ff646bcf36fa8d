/*
 * Backs a searchable medication picker. allItems holds the full list, displayedItems holds the
 * rows the RecyclerView shows, and selectedItem is placed first. Setting allItems rebuilds the
 * rows at once; setting searchQuery rebuilds them through the Filter. Both paths go through
 * setDisplayedItems, which puts the selection first and leaves out any other entry with its id.
 * bindItem shows the name and, when present, the generic name, and highlights the row whose id
 * matches the selection. Row taps are forwarded to the inherited listener with the holder's
 * position.
 */
package com.zaldezo.provider.mvvm.ui.prescription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zaldezo.base.widget.recycler.BindableViewHolder
import com.zaldezo.base.widget.recycler.HolderCacheAdapter
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchItem
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt.lazyNone

class MedicationSearchAdapter : HolderCacheAdapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Only setDisplayedItems and the selectedItem setter change this list, and getItemCount and
     * bindItem read it.
     */
    val displayedItems: ArrayList<MedicationSearchItem?> by lazyNone {
        arrayListOf<MedicationSearchItem?>()
    }

    /**
     * A null value leaves the shown rows in place but still notifies. The current searchQuery is
     * not applied again here.
     */
    var allItems: MutableList<MedicationSearchItem?>? = null
        get
        set(value) {
            field = value
            if (value != null) {
                // Example: ids 1, 2, 3 with the selection's id 2 show [selection, 1, 3]. With no
                // selection the comparison is against null, so null entries and items with a null
                // id are dropped.
                val medicinesWithoutSelected = value.filter { it?.id != selectedItem?.id }
                setDisplayedItems(medicinesWithoutSelected)
            }
            notifyDataSetChanged()
        }

    var selectedItem: MedicationSearchItem? = null
        set(value) {
            field = value
            // A selected item goes on top with no redraw; the next list or filter update rebuilds
            // the rows with it first. No selection adds no row.
            if (value != null) displayedItems.add(0, value)
        }

    var searchQuery: String = ""
        set(value) {
            field = value
            // The query is lowercased, so the constraint given to performFiltering is never null
            // on this path. Filter.filter runs performFiltering off the main thread and posts
            // publishResults back to it.
            filter.filter(value.toLowerCase())
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as MedicationViewHolder, position)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): MedicationViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.itemview_spinner_medication, parent, false)
        return MedicationViewHolder(itemView, parent)
    }

    override fun getItemCount(): Int {
        return displayedItems.size
    }

    fun bindItem(viewHolder: MedicationViewHolder, position: Int) {
        // A null entry skips all binding, so the holder keeps whatever it showed last.
        val data = displayedItems[position]

        data?.apply {
            viewHolder.itemNameView.text = name ?: ""

            // An empty or null generic name hides its view entirely rather than leaving a blank
            // line.
            if (genericName.isNullOrEmpty()) {
                viewHolder.genericNameView.text = ""
                viewHolder.genericNameView.visibility = View.GONE
            } else {
                viewHolder.genericNameView.text = genericName
                viewHolder.genericNameView.visibility = View.VISIBLE
            }

            val context = viewHolder.itemNameView.context

            // Selection is matched by id, not by reference, so an equal-id copy from a new
            // allItems list is still highlighted.
            if (selectedItem?.id == data.id) {
                viewHolder.itemNameView.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_bold)
                viewHolder.itemNameView.setTextColor(ContextCompat.getColor(context, R.color.green_appt))
            } else {
                viewHolder.itemNameView.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_demi_bold)
                viewHolder.itemNameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark))
            }

        }

    }

    override fun getFilter(): Filter = object : Filter() {
        // Names are lowercased here, and the query was lowercased by the searchQuery setter, so
        // matching ignores case.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredResults = FilterResults()
            // With a query, a null name or generic name matches nothing.
            val filteredList = if (constraint == null) {
                allItems?.filter { it?.id != selectedItem?.id }
            } else {
                // Keep items whose name or generic name contains the query, leaving out the selected item
                allItems?.filter {
                    (it?.name?.toLowerCase()?.contains(constraint) == true
                            || it?.genericName?.toLowerCase()?.contains(constraint) == true)
                            && it?.id != selectedItem?.id
                }
            }
            filteredResults.values = filteredList
            return filteredResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // setDisplayedItems puts the selection back at the top of the filtered rows.
            setDisplayedItems(results?.values as ArrayList<MedicationSearchItem>)
        }
    }

    /**
     * The rows are cleared first, then the selection is added, then showItems. Callers must pass a
     * list without the selected id, or that item shows twice.
     */
    private fun setDisplayedItems(showItems: List<MedicationSearchItem?>) {
        displayedItems.clear()
        selectedItem?.let { displayedItems.add(it) }
        displayedItems.addAll(showItems)

        notifyDataSetChanged()
    }

    override fun getSwipeLayoutResourceId(viewType: Int): Int = 0

    inner class MedicationViewHolder(itemView: View, val parent: ViewGroup) : BindableViewHolder(itemView) {
        var itemNameView: TextView = itemView.findViewById<TextView>(R.id.itemName)
        var genericNameView: TextView = itemView.findViewById<TextView>(R.id.genericName)

        init {
            itemView.setOnClickListener {
                // The listener comes from HolderCacheAdapter and may be null, in which case the
                // tap does nothing. adapterPosition can be RecyclerView.NO_POSITION while the row
                // is being removed.
                this@MedicationSearchAdapter.listener?.onItemClick(this, parent, adapterPosition, false)
            }
        }
    }
}
