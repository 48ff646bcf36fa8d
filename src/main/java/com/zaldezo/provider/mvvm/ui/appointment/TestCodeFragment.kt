/*
 * Shows the medical code of one appointment, with a back icon and a copy-to-clipboard button.
 * onViewCreated wires both click listeners first, then asks AppointmentViewModel2 for the code of
 * appointmentId and fills the code and description views in the callback. appointmentId has to be
 * set before the view is created, which newInstance does, because the fetch reads it only once.
 */
package com.zaldezo.provider.mvvm.ui.appointment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.appointment.MedicalCode
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentViewModel2

class TestCodeFragment : BaseViewModelFragment<AppointmentViewModel2>() {
    /**
     * Defaults to 0 until newInstance assigns it; onViewCreated passes whatever value it holds at
     * that moment to the fetch.
     */
    var appointmentId: Long = 0

    override fun getViewModelClass(): Class<AppointmentViewModel2> {
        return AppointmentViewModel2::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_test_code, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ftc_backIcon)!!
            .setOnClickListener { view: View? ->
                popFragment()
            }

        // The copied text is read from ftc_tv_code when the button is clicked, not when the
        // listener is set. A click before the fetch callback runs copies whatever text the layout
        // gives that view.
        view.findViewById<View>(R.id.ftc_tv_copy)!!.setOnClickListener { _: View? ->
            val clipboard = (getParentSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager)
            val codeTv = view.findViewById<TextView>(R.id.ftc_tv_code)!!
            // The clip label is an empty string; only the code text itself is placed on the
            // clipboard.
            val clip = ClipData.newPlainText(
                "", codeTv.text.toString()
            )
            clipboard.setPrimaryClip(clip)
            // The toast message is built from the same code string that was copied.
            Toast.makeText(
                context,
                getString(R.string.frag_invite_patient_nonus_copied_clipboard, codeTv.text.toString()),
                Toast.LENGTH_SHORT
            ).show()
        }

        // The callback writes into the views only for a non-null MedicalCode; a null result leaves
        // the code and description views exactly as the layout inflated them.
        viewModel.fetchMedicalCode(
            appointmentId
        ) { medicalCode: MedicalCode? ->
            if (medicalCode != null) {
                val codeTv = view.findViewById<TextView>(R.id.ftc_tv_code)!!
                codeTv.text = medicalCode.code
                val desc = view.findViewById<TextView>(R.id.ftc_tv_desc)!!
                // The description text is always assigned, even when empty, but visibility is
                // changed separately below.
                desc.text = medicalCode.description
                // The description is only ever made visible, never hidden, so an empty description
                // keeps the visibility the layout sets.
                if (!TextUtils.isEmpty(medicalCode.description)) {
                    val descTv = view.findViewById<TextView>(R.id.ftc_tv_desc)!!
                    descTv.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory{
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        fun newInstance(appointmentId: Long): TestCodeFragment? {
            // The fragment is built with the no-argument constructor, and the id is stored in the
            // property rather than passed to the constructor.
            val fragment = TestCodeFragment()
            fragment.appointmentId = appointmentId
            return fragment
        }
    }
}
