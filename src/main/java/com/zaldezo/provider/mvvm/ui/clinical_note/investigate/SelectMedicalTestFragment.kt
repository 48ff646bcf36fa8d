/*
 * Lets the user pick individual medical tests inside one investigation category, then hands the
 * edited selection back through a callback. newInstance deep-copies the incoming Specification, so
 * toggles change only the copy. onViewCreated turns each named child into either a flat test row
 * or an expandable group headed by a select-all row. Group rows call back into onSelectedAll and
 * onCheckedChange, which update preSelected and isSelectedAllChild on the shared copy and refresh
 * the matching group view. Save passes the copy to onSave, while back closes without calling it.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.allergy.InvestigationViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.ExpandableItemView
import com.mindorks.placeholderview.PlaceHolderView

class SelectMedicalTestFragment : BaseViewModelFragment<InvestigationViewModel>() {

    /**
     * Edited copy built by newInstance. Row views mutate its Children in place, and its child
     * order decides the list positions used to find a group for refreshing.
     */
    var specification: Specification? = null
    /**
     * newInstance sets this. A fragment built with the plain constructor leaves it null, and Save
     * then only closes the screen.
     */
    var onSave: ((Specification?) -> Unit)? = null
    companion object {
        fun newInstance(specification: Specification?, onSave: (Specification?) -> Unit): SelectMedicalTestFragment {
            val fragment = SelectMedicalTestFragment()
            // The fragment edits a copy of the specification and of its children
            fragment.specification = specification?.copy()?.apply {
                // copy() keeps the same list references, so each level's list is rebuilt from
                // copied items. The grandchildren are copied too, but lists inside them stay
                // shared with the original.
                children = specification.children?.map { child ->
                    child?.copy()?.apply {
                        children = child.children?.map { it.copy() }?.toMutableList()
                        // The select-all flag is carried over by hand onto the copied child.
                        isSelectedAllChild = child.isSelectedAllChild
                    }
                }?.toMutableList()
            }
            fragment.onSave = onSave
            return fragment
        }
    }

    override fun getViewModelClass(): Class<InvestigationViewModel> {
        return InvestigationViewModel::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_medical_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.lt_tv_title).text = specification?.name
        view.findViewById<ImageView>(R.id.lt_imv_back).setOnClickListener {
            popFragment()
        }

        // Children that are null or have a blank name get no row, so list positions count only
        // named children. onSelectedAll and onCheckedChange filter the same way to find a group's
        // position.
        specification?.children?.forEach { specification ->
            if (specification != null && !specification.name.isNullOrBlank()) {
                // A child with no children of its own becomes a single test row, and one with
                // children becomes an expandable group.
                if (specification.children.isNullOrEmpty()) {
                    view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).addView(
                        InvestigateTestItemView(specification)
                    )
                    // The background acts as a run-once flag. The first leaf row sets it below, so
                    // later leaf rows skip adding another divider decoration and skip resetting
                    // padding and margins.
                    if (view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).background == null) {
                        view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).addItemDecoration(
                            HorizontalDividerItemDecoration.Builder(view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).context)
                                .margin(
                                    view.findViewById<PlaceHolderView>(
                                        R.id.fsmt_phv_listInvestigate
                                    ).context.resources.getDimensionPixelSize(R.dimen.space_10),
                                    view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).context.resources.getDimensionPixelSize(
                                        R.dimen.space_10
                                    )
                                )
                                .colorResId(R.color.divider_gray)
                                .build()
                        )
                        view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate)
                            .setBackgroundResource(R.drawable.bg_light_appt_corner_10)
                        view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).setPadding(0, 0, 0, 0)
                        (view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).layoutParams as ConstraintLayout.LayoutParams).also { layoutParam ->
                            layoutParam.setMargins(
                                context!!.resources.getDimensionPixelSize(R.dimen.space_15),
                                context!!.resources.getDimensionPixelSize(R.dimen.space_10),
                                context!!.resources.getDimensionPixelSize(R.dimen.space_15),
                                context!!.resources.getDimensionPixelSize(R.dimen.space_15),
                            )
                            view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).layoutParams =
                                layoutParam
                        }
                    }
                } else {
                    // The select-all row comes first, then one row per non-null grandchild. Each
                    // of those rows is given this group so that a toggle can recompute the group's
                    // flag.
                    val children =
                        mutableListOf<Any>(SelectAllItemView(specification, ::onSelectedAll))
                    specification.children?.forEach { child ->
                        if (child != null) {
                            children.add(
                                InvestigateTestItemView(
                                    child, true, specification, ::onCheckedChange
                                )
                            )
                        }
                    }
                    view.findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate).addView(
                        ExpandableItemView(specification.name, children)
                    )
                }
            }
        }

        view.findViewById<CardView>(R.id.fsmt_cv_save).setOnClickListener {
            onSave?.invoke(specification)
            popFragment()
        }
    }

    /**
     * Applies one select-all toggle to every child in the group and also to the children of any
     * child that has its own; null entries are skipped. The group's list position is its index
     * among the non-null, named children of specification, which matches the order rows were
     * added. For children [blank, G, T] the filtered list is [G, T], so G refreshes position 0. If
     * specification or its children are null, the position falls back to 0.
     */
    fun onSelectedAll(childrenParent: Children?, isSelected: Boolean) {
        childrenParent?.let {
            it.children?.forEach { children ->
                if(children?.children?.isNotEmpty() == true) {
                    children.preSelected = isSelected
                    children.children?.forEach { child ->
                        child?.preSelected = isSelected
                    }
                } else {
                    children?.preSelected = isSelected
                }
            }

            val parent = requireView().findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate)
            (parent.getViewResolverAtPosition(specification?.children?.filter { c -> c != null && !c.name.isNullOrBlank() }?.indexOf(it) ?: 0) as? ExpandableItemView)?.refreshItemViews()
            // The group's flag is stored only after its rows have been refreshed.
            it.isSelectedAllChild = isSelected

        }
    }

    /**
     * Recomputes the group's all-selected flag after one row toggles. A child counts as selected
     * when it is preSelected or, if it has children, when every one of them is. For example,
     * children [a selected, b with [true, false]] give false. A null children list, or an empty
     * one, gives true.
     */
    fun onCheckedChange(childrenParent: Children?) {
        childrenParent?.let {
            it.isSelectedAllChild = it.children?.all { childrenItem ->
                if(childrenItem?.children?.isNotEmpty() == true) {
                    childrenItem.children?.all { child ->
                        child?.preSelected == true
                    } == true
                } else {
                    childrenItem?.preSelected == true
                }
            } ?: true
            // Refreshes the group so its select-all row can show the new flag, finding the group's
            // position the same way onSelectedAll does.
            val parent = requireView().findViewById<PlaceHolderView>(R.id.fsmt_phv_listInvestigate)
            (parent.getViewResolverAtPosition(specification?.children?.filter { c -> c != null && !c.name.isNullOrBlank() }?.indexOf(it) ?: 0) as? ExpandableItemView)?.refreshItemViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
