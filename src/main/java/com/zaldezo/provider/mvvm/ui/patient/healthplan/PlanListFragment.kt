/*
 * Shows a back button and a vertical list of subscription plans passed in through newInstance.
 * newInstance writes the plans, a plan id, a details flag and a callback straight onto fields, and
 * onViewCreated reads them once to inflate one row per plan into plansContainer. Each row loads an
 * icon when the plan has an image URL and shows the title and subscription type. Tapping a row
 * passes the stored selectedPlanId, the plan's member ID and its title to the callback; a row
 * whose plan has no member ID ignores taps.
 */
package com.zaldezo.provider.mvvm.ui.patient.healthplan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.patient.SubscriptionInfo
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt
import com.zaldezo.provider.mvvm.viewmodel.plan.SubscriptionViewModel

class PlanListFragment : BaseViewModelFragment<SubscriptionViewModel>() {
    companion object Factory {
        private const val PLAN_TYPE_PREMIUM = "PREMIUM"
        private const val PLAN_TYPE_MATERNITY = "MATERNITY"

        /**
         * The values go onto fields rather than a Bundle, so only the returned instance holds
         * them; subscriptionInfos must be set before the view is created.
         */
        fun newInstance(
            subscriptionInfos: List<SubscriptionInfo>,
            selectedPlanId: Long,
            onPlanSelected: ((Long, String, String) -> Unit)?,
            showDetails: Boolean?
        ): PlanListFragment {
            val fragment = PlanListFragment()
            fragment.subscriptionInfos = subscriptionInfos
            fragment.selectedPlanId = selectedPlanId
            fragment.showDetails = showDetails
            fragment.onPlanSelected = onPlanSelected
            return fragment
        }
    }

    override fun getViewModelClass() = SubscriptionViewModel::class.java

    /**
     * Read only in onViewCreated; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subscriptionInfos: List<SubscriptionInfo>
    /**
     * Sent unchanged as the first callback argument for every row, whichever plan is tapped.
     */
    var selectedPlanId: Long = 0
    var showDetails: Boolean? = false
    var onPlanSelected: ((Long, String, String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_my_plans, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener {
            popFragment()
        }

        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        for (plan in subscriptionInfos) {
            // The container supplies layout params, but attachToRoot is false, so the row joins
            // the container only through the addView call below.
            val rootView =
                inflater.inflate(R.layout.view_plan_layout, requireView().findViewById<LinearLayout>(
                    R.id.plansContainer), false)
            if (rootView != null) {
                // A plan with a null imageURL leaves the icon view as inflated.
                plan.imageURL?.let {
                    UiExtensionsKt.loadImage(rootView.findViewById<ImageView>(R.id.ivPlanIcon), it, 0, 0)
                }

                rootView.findViewById<TextView>(R.id.tvPlanName).text = plan.title

                rootView.findViewById<TextView>(R.id.tvPlanDes).text = plan.subscriptionType

                rootView.setOnClickListener {
                    // Example: selectedPlanId 7 and a plan with memberID "M1" and a null title
                    // invoke the callback with (7, "M1", ""). A null callback makes the tap do
                    // nothing.
                    if (plan.memberID != null) {
                        onPlanSelected?.invoke(selectedPlanId, plan.memberID!!, plan.title ?: "")
                    }
                }
                // Rows are appended in list order; an empty list leaves the container with no
                // rows.
                requireView().findViewById<LinearLayout>(R.id.plansContainer).addView(rootView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
