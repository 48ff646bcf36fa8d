/*
 * Provides a screen for adding or editing one working-time slot on a single date. newInstance
 * stores the profile, date and an optional action, and onViewCreated turns that action into
 * _currentAction and wires the controls. Either time field opens DialogUpdateAvailability through
 * openTimePicker, and the picked TimeSection is written into _currentAction and shown in both
 * fields. saveAvailability hands _currentAction to the activity-scoped WorkingHoursViewModel, and
 * the screen closes only when that view model's saving flag turns true.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.model.OfficeInfo
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.availability.WorkingHoursViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2
import com.zaldezo.provider.mvvm.ui.settings.availibility.AvailabilitySlotBuilder
import com.zaldezo.provider.mvvm.ui.settings.availibility.DialogUpdateAvailability
import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection
import com.zaldezo.provider.mvvm.utils.DateUtils
import java.util.Date

class AvailabilityEditFragment : BaseViewModelFragment<WorkingHoursViewModel>() {

    companion object {
        fun newInstance(
            providerProfile: ProviderProfileResponse,
            date: Date,
            action : RepeatMode2? = null
        ): AvailabilityEditFragment {
            val fragment = AvailabilityEditFragment()
            // The fields are set directly rather than through an arguments Bundle, so a fragment
            // built without newInstance has _date uninitialized and onViewCreated throws on first
            // use.
            fragment._providerProfile = providerProfile
            fragment._date = date
            fragment._initialAction = action
            return fragment
        }
    }

    private lateinit var _providerProfile: ProviderProfileResponse
    private lateinit var _date: Date
    /**
     * Null means add mode. An IndexedViewRepeatMode here is treated as an edit of the slot in its
     * view.
     */
    private var _initialAction: RepeatMode2? = null

    /**
     * Assigned in onViewCreated before any click listener can fire. Both openTimePicker and
     * saveAvailability read it, and reading it earlier throws.
     */
    private lateinit var _currentAction: RepeatMode2


    override fun createViewModel(): WorkingHoursViewModel {
        // Scoped to the activity rather than this fragment, so the same view model and its saving
        // state are shared with the screen that opened this one.
        return ViewModelProvider(requireActivity())[getViewModelClass()]
    }

    override fun getViewModelClass(): Class<WorkingHoursViewModel> = WorkingHoursViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_add_availability, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.lt_imv_back)!!
            .setOnClickListener {
                popFragment()
            }
        // The pattern gives the full weekday name, a two-digit day, the full month name and a
        // four-digit year.
        requireView().findViewById<AppCompatTextView>(R.id.faa_tv_date)!!.text =
            DateUtils.INSTANCE.formatDate(_date, "EEEE dd MMMM yyyy")

        requireView().findViewById<TextView>(R.id.lt_tv_title)!!.apply {
            // The title depends only on whether an action was passed, not on its subtype.
            if(_initialAction!=null)
                text = getString(R.string.setting_edit_working_time)
            else
                text = getString(R.string.setting_add_working_time)
        }


        requireView().findViewById<AppCompatTextView>(R.id.faa_edt_startTime)!!.setOnClickListener {
            openTimePicker()
        }
        requireView().findViewById<AppCompatTextView>(R.id.faa_edt_endTime)!!.setOnClickListener {
            openTimePicker()
        }


        if(_initialAction is RepeatMode2.IndexedViewRepeatMode)
        {
            val initialAction =
                _initialAction as RepeatMode2.IndexedViewRepeatMode
            // A new object is built so later picks change only this copy. The view of
            // _initialAction stays as the original slot for filtering in openTimePicker.
            _currentAction = RepeatMode2.IndexedViewRepeatMode(initialAction.index, initialAction.view, initialAction.repeatMode)
            if(initialAction.view != null)
            {
                // Prefills both time fields with the slot being edited so saving works without
                // reopening the picker.
                pushFragmentWithDefaults(initialAction.view!!)
            }
        }
        else
        {
            // Any non-indexed initial action also ends up here. Such an action still shows the
            // edit title but starts from an empty ViewRepeatMode.
            _currentAction = RepeatMode2.ViewRepeatMode(null, "")
        }




        requireView().findViewById<TextView>(R.id.faa_tv_save)!!.setOnClickListener {
            saveAvailability()
        }
    }

    fun saveAvailability() {
        val startTime = requireView().findViewById<AppCompatTextView>(R.id.faa_edt_startTime)!!.text
        val endTime = requireView().findViewById<AppCompatTextView>(R.id.faa_edt_endTime)!!.text
        // The fields get text only through pushFragmentWithDefaults, so both are filled after a
        // dialog pick or an edit prefill.
        if(startTime.isNotEmpty() && endTime.isNotEmpty())
        {
            // Whatever repeat mode the initial action carried is overwritten, so each save applies
            // to this day only.
            _currentAction.repeatMode = RepeatMode.ONLY_THIS_DAY.name
            // The fragment is not popped here. Closing waits for the saving observer in
            // observeViewModel.
            viewModel.handleAction(_currentAction)

        }
        else {
            // Both fields are flagged even when only one is empty. pushFragmentWithDefaults clears
            // the red border and the error text again.
            requireView().findViewById<TextInputLayout>(R.id.faa_til_startTime)!!.error = getString(R.string.clinical_note_error_empty)
            requireView().findViewById<LinearLayout>(R.id.faa_lnl_startTime)!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_white_border_red_corner_5)

            requireView().findViewById<TextInputLayout>(R.id.faa_til_endTime)!!.error = getString(R.string.clinical_note_error_empty)
            requireView().findViewById<LinearLayout>(R.id.faa_lnl_endTime)!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_white_border_red_corner_5)
        }


    }


    protected fun openTimePicker() {

        var workingHours: List<TimeSection> = viewModel.getWorkHours()

        // Filtering happens only in edit mode. In add mode every existing slot stays in the
        // dialog's active list.
        if( _initialAction is RepeatMode2.IndexedViewRepeatMode && _currentAction is RepeatMode2.IndexedViewRepeatMode) {
            val initialAction = _initialAction as RepeatMode2.IndexedViewRepeatMode
            val currentAction = _currentAction as RepeatMode2.IndexedViewRepeatMode
            // The slot being edited must not count as already taken
            workingHours = workingHours.filterNot {
                if (initialAction.view != null)
                {
                    ((it.startTime == initialAction.view!!.startTime &&
                            it.endTime == initialAction.view!!.endTime
                            ))
                }
                else
                {
                    // Without an original view, nothing is removed from the list.
                    false
                }
            }
        }

        // The session list is built from the unfiltered hours, while the dialog's selected hours
        // are the filtered ones. The original slot, not an earlier pick, is left unblocked.
        val tabSessions = AvailabilitySlotBuilder.INSTANCE.buildSessionList(viewModel.getWorkHours(),_initialAction ?: _currentAction)
        // type is _currentAction, so the dialog sees the latest pick. The office list passed is
        // always new and empty.
        DialogUpdateAvailability.newInstance(tabSessions, activeSectionList = workingHours,
            listOffice = ArrayList<OfficeInfo>(), type = _currentAction, callback = { timeSection ->
                if(timeSection!=null)
                {
                    // The picked slot is stored in whichever subtype _currentAction holds, which
                    // is what saveAvailability later sends.
                    if(_currentAction is RepeatMode2.IndexedViewRepeatMode)
                    {
                        (_currentAction as RepeatMode2.IndexedViewRepeatMode).view = timeSection
                    }
                    if(_currentAction is RepeatMode2.ViewRepeatMode)
                    {
                        (_currentAction as RepeatMode2.ViewRepeatMode).view = timeSection
                    }
                    // Shows the pick and resets any error styling left from a failed save.
                    pushFragmentWithDefaults(timeSection)
                }
            })
            .show(childFragmentManager, "DialogUpdateAvailability")
    }

    /**
     * Fills both fields using the formatting of the TimeSection itself and restores the gray
     * borders. It also clears the error text set by saveAvailability.
     */
    private fun pushFragmentWithDefaults(timeSection: TimeSection) {
        requireView().findViewById<AppCompatTextView>(R.id.faa_edt_startTime)!!.text = timeSection.formatTime(timeSection.startTime)
        requireView().findViewById<AppCompatTextView>(R.id.faa_edt_endTime)!!.text = timeSection.formatTime(timeSection.endTime)
        requireView().findViewById<LinearLayout>(R.id.faa_lnl_startTime)!!.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_white_border_gray_corner_5)
        requireView().findViewById<LinearLayout>(R.id.faa_lnl_endTime)!!.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_white_border_gray_corner_5)
        requireView().findViewById<TextInputLayout>(R.id.faa_til_startTime)!!.error = null
        requireView().findViewById<TextInputLayout>(R.id.faa_til_endTime)!!.error = null

    }



    override fun observeViewModel() {
        super.observeViewModel()

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed even
        // though the view model outlives it.
        viewModel.getSaving().observe(viewLifecycleOwner){
            if(it == true){
                // Only true closes the screen. False and null leave it open.
                popFragment()
            }
        }
    }

    override fun onDestroyView() {
        // Only delegates to the base class, and nothing extra is released here.
        super.onDestroyView()
    }


}
