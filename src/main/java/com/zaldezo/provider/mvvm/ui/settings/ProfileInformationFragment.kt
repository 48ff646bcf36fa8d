/*
 * Shows a provider profile's details on one screen: specialties, intro text, medical school,
 * degree and spoken languages. The profile is handed in through newInstance or setProfile and held
 * in a field, with no view state of its own. onViewCreated wires the back arrow and title and then
 * calls bindProfile. bindProfile treats each section the same way: it hides the section's
 * container when the data is empty, and otherwise shows the container and fills it.
 */
package com.zaldezo.provider.mvvm.ui.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel
import com.zaldezo.provider.util.CommonUtils

class ProfileInformationFragment : BaseViewModelFragment<BaseViewModel>() {
    companion object Factory {
        /**
         * Stores the profile directly on the new instance, so it must run before the view is
         * created for onViewCreated's bindProfile call to find data.
         */
        fun newInstance(profile: ProviderProfileResponse): ProfileInformationFragment {
            val fragment = ProfileInformationFragment()
            fragment.setProfile(profile)
            return fragment
        }
    }

    /**
     * Stays null until setProfile runs; while it is null, bindProfile leaves the inflated layout
     * untouched.
     */
    private var profile: ProviderProfileResponse? = null

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Only stores the value; if the view already exists, bindProfile has to be called again for
     * the screen to change.
     */
    fun setProfile(profile: ProviderProfileResponse) {
        this.profile = profile
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_profile_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.lt_imv_back)!!.setOnClickListener {
            popFragment()
        }

        requireView().findViewById<TextView>(R.id.lt_tv_title)!!.text =
            getString(R.string.fragment_profile_section_about_me)

        bindProfile()
    }

    fun bindProfile() {
        // Both row lists are emptied before they are refilled, so calling this again replaces the
        // rows instead of appending duplicates.
        profile?.let {
            // render specialties
            requireView().findViewById<LinearLayout>(R.id.fpi_lnl_specialties)!!.removeAllViews()
            if (it.specialties.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_specialties_container)!!.visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_specialties_container)!!.visibility =
                    View.VISIBLE
                // One item_profile_information row per specialty. It is inflated with the list as
                // parent, so its XML layout params apply, but attachToRoot is false, so it is
                // added explicitly below.
                it.specialties.forEach { specialty ->
                    val profileInfoItem = activity?.layoutInflater?.inflate(
                        R.layout.item_profile_information,
                        requireView().findViewById<LinearLayout>(R.id.fpi_lnl_specialties),
                        false
                    )

                    val contentTv = profileInfoItem?.findViewById<AppCompatTextView>(R.id.ipi_content_tv)
                    contentTv?.text = specialty.description

                    requireView().findViewById<LinearLayout>(R.id.fpi_lnl_specialties)!!
                        .addView(profileInfoItem)
                }
            }

            //render aboutMe
            if (it.aboutMe.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_intro_container)!!.visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_intro_container)!!.visibility =
                    View.VISIBLE
                // The aboutMe text goes through CommonUtils.toHtmlSpanned together with the bold
                // font, and the result is set with the SPANNABLE buffer type.
                val typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.avenir_next_bold)
                requireView().findViewById<TextView>(R.id.fpi_tv_intro)!!.setText(
                    CommonUtils.toHtmlSpanned(
                        it.aboutMe, false, typeface
                    ), TextView.BufferType.SPANNABLE
                )
            }

            // render school
            if (it.medSchool == null) {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_school_container)!!.visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_school_container)!!.visibility =
                    View.VISIBLE

                // The container is shown whenever medSchool is non-null, whatever its name holds.
                requireView().findViewById<TextView>(
                    R.id.fpi_tv_school
                )!!.text = it.medSchool.name
            }

            //render degree
            if (it.medDegree.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_degree_container)!!.visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_degree_container)!!.visibility =
                    View.VISIBLE

                requireView().findViewById<TextView>(R.id.fpi_tv_degree)!!.text =
                    it.medDegree
            }

            // render language
            requireView().findViewById<LinearLayout>(R.id.fpi_lnl_languages)!!.removeAllViews()
            // TextUtils.isEmpty treats both null and "" as empty. Example: "English, Spanish,"
            // splits on commas into ["English", " Spanish", ""]; dropLastWhile removes only the
            // trailing empty entry, and trim leaves rows "English" and "Spanish". A middle gap
            // such as "English,,Spanish" keeps its empty entry and yields a blank row.
            if (TextUtils.isEmpty(it.spokenLanguages)) {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_language_container)!!.visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fpi_language_container)!!.visibility =
                    View.VISIBLE
                it.spokenLanguages?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.forEach {
                    // Unlike the specialty rows, these rows are inflated with a null parent, so
                    // the root's XML layout params are not applied and the LinearLayout assigns
                    // default ones in addView.
                    val profileInfoItem = activity?.layoutInflater?.inflate(
                        R.layout.item_profile_information, null
                    )

                    val titleTv = profileInfoItem?.findViewById<AppCompatTextView>(R.id.ipi_content_tv)
                    // The predicate strips spaces and control characters from both ends of each
                    // language.
                    titleTv?.text = it.trim { it <= ' ' }

                    requireView().findViewById<LinearLayout>(R.id.fpi_lnl_languages)!!
                        .addView(profileInfoItem)
                }
            }
        }
    }

    /**
     * Adds nothing to the superclass; no view references are kept, since every lookup goes through
     * requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
