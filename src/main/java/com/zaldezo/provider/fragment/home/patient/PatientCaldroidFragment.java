package com.zaldezo.provider.fragment.home.patient;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.zaldezo.provider.widget.adapter.patient.appointment.AppointmentCalendarAdapter;

import java.util.ArrayList;

import hirondelle.date4j.DateTime;

/**
 * The appointments calendar: a Caldroid month grid whose cells are drawn by
 * AppointmentCalendarAdapter, which marks the days that have appointments.
 */
public class PatientCaldroidFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new AppointmentCalendarAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    public ArrayList<DateTime> getSelectedDates() {
        return selectedDates;
    }
}
