/*
 * Renders one investigation test as a checkbox row bound through PlaceholderView annotations,
 * showing either its own price or a nested list of child test rows. On resolve it copies the
 * Children model into the views, and each child row gets a ChildCheckListener that writes the
 * child's preSelected flag and calls back into checkAllChildSelected. Tapping the container
 * toggles the parent and all of its children together. Both paths end by passing dataChildLv1 to
 * onCheckedChangeCallback, so the owner hears of each selection change.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children
import com.zaldezo.provider.mvvm.utils.CurrencyFormatter
import com.mindorks.placeholderview.annotations.Click
import com.mindorks.placeholderview.annotations.Layout
import com.mindorks.placeholderview.annotations.Resolve
import com.mindorks.placeholderview.annotations.View

@Layout(R.layout.item_investigate_test)
class InvestigateTestItemView(val data: Children, val isEnableSelect: Boolean = true, val dataChildLv1: Children? = null, val onCheckedChangeCallback: ((Children?) -> Unit)? = null) {

    @View(R.id.iit_cb_test)
    lateinit var iit_cb_test: CheckBox

    @View(R.id.iit_test_price)
    lateinit var iit_test_price: TextView

    @View(R.id.iit_lnl_containerChild)
    lateinit var iit_lnl_containerChild: LinearLayout

    /**
     * Called when the row is bound; the price label starts hidden and is only shown for a positive
     * price.
     */
    @Resolve
    fun onResolved() {
        iit_test_price.visibility = GONE
        iit_cb_test.text = data.name
        iit_cb_test.isChecked = data.preSelected ?: false
        if (!isEnableSelect) {
            iit_cb_test.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // Without child tests (or with none but a price of its own) the item shows its own price,
        // otherwise each child test is listed with its price
        if (data.children == null || (data.children?.isEmpty() == true && data.price != null)) {
            // A missing currency code falls back to "VND" and a missing price formats as 0.0, but
            // the label stays hidden unless the price is above zero.
            iit_test_price.text = CurrencyFormatter.formatCurrency(iit_test_price.context, data.currencyCode ?: "VND", data.price ?: 0.0)
            if (data.price != null && (data.price ?: 0.0) > 0) {
                iit_test_price.visibility = VISIBLE
            }
        } else {
            // Cleared first so that binding the row again doesn't append a second set of child
            // rows.
            iit_lnl_containerChild.removeAllViews()
            data.children?.forEach {
                if (it != null) {
                    val inflater = iit_test_price.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val v = inflater.inflate(R.layout.item_investigate_test_child, iit_lnl_containerChild, false)

                    // These locals shadow the class fields, which is why the price line below
                    // reaches the field through this.
                    val iit_test_price: TextView = v.findViewById(R.id.iitc_test_price)
                    val iit_cb_test: CheckBox = v.findViewById(R.id.iitc_cb_test)

                    iit_cb_test.text = it.name
                    iit_cb_test.isChecked = it.preSelected ?: false
                    if (!isEnableSelect) {
                        iit_cb_test.isEnabled = false
                        iit_cb_test.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }

                    // The same item is passed as the view so that a child toggle can recompute the
                    // parent flag.
                    iit_cb_test.setOnCheckedChangeListener(ChildCheckListener(it, this))
                    iit_test_price.text = CurrencyFormatter.formatCurrency(this.iit_test_price.context, data.currencyCode ?: "VND", it.price ?: 0.0)
                    if ((it.price ?: 0.0) > 0) {
                        iit_test_price.visibility = VISIBLE
                    }
                    iit_lnl_containerChild.addView(v)
                }
            }
        }
    }

    @Click(R.id.iit_container)
    fun onSelectClick() {
        if (!isEnableSelect) return
        onCheckedChange()
    }

    private fun onCheckedChange() {
        // Setting each child checkbox fires its ChildCheckListener, so checkAllChildSelected and
        // the callback also run once for each child whose state changes.
        if (!iit_cb_test.isChecked) {
            iit_cb_test.isChecked = true
            data.preSelected = true
            data.children?.forEachIndexed { index, it ->
                it?.preSelected = true
                iit_lnl_containerChild.getChildAt(index).findViewById<CheckBox>(R.id.iitc_cb_test).isChecked = true
            }
        } else {
            iit_cb_test.isChecked = false
            data.preSelected = false
            data.children?.forEachIndexed { index, it ->
                it?.preSelected = false
                iit_lnl_containerChild.getChildAt(index).findViewById<CheckBox>(R.id.iitc_cb_test).isChecked = false
            }
        }

        onCheckedChangeCallback?.invoke(dataChildLv1)
    }

    /**
     * The parent is selected only when every child's preSelected is true; a null child counts as
     * unselected, and a null or empty list leaves it true, e.g. [true, false] gives false. Only
     * the model flag changes here, not the parent checkbox.
     */
    internal fun checkAllChildSelected() {
        var checkAll = true
        data.children?.forEach {
            if (it?.preSelected != true) {
                checkAll = false
            }
        }
        data.preSelected = checkAll
        onCheckedChangeCallback?.invoke(dataChildLv1)
    }
}
