/*
 * Handles taps on the telemedicine main action button. The tag set by showTelemedActions chooses
 * the action: complete the appointment, start note creation, or open the first added-note entry in
 * the timeline history.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;

import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Timeline;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentAction;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

final class StatusClickListener implements View.OnClickListener {
   /**
    * The detail captured when showTelemedActions attached this listener. A newer detail only takes
    * effect when the next redraw attaches a new listener.
    */
   final AppointmentDetail detail;
   final SmartClinicSummaryFragment fragment;

   @Override
   public final void onClick(View v) {
      Object tag;
      if (v != null) {
         tag = v.getTag();
      } else {
         tag = null;
      }

      // Comparing by reference works because enum constants are single instances. A missing tag,
      // or any other tag, does nothing.
      if (tag == AppointmentAction.COMPLETE) {
         // Completion is requested straight away, without the confirmation dialog used elsewhere.
         this.fragment.getAppointmentDetailViewModel().changeStatus(AppointmentStatus.Companion.getCompleted());
      } else if (tag == AppointmentAction.ADD_NOTE) {
         this.fragment.onAddNoteClick();
      } else if (tag == AppointmentAction.VIEW_NOTE) {
         AppointmentBasic basic = this.detail.getAppointmentBasic();
         if (basic != null) {
            Timeline timeline = basic.getTimeline();
            if (timeline != null) {
               List<HistoryOfChange> history = timeline.getHistoryOfChange();
               if (history != null) {
                  // The first added-note entry in list order is opened. If the history has no such
                  // entry, including an empty history, a NoSuchElementException is thrown.
                  Iterator<HistoryOfChange> iterator = history.iterator();
                  HistoryOfChange change;
                  do {
                     if (!iterator.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                     }
                     change = iterator.next();
                  } while (!Intrinsics.areEqual(change.getStatus(), AppointmentStatus.Companion.getAddedNote()));
                  if (change != null) {
                     this.fragment.openClinicalNoteDetail(change);
                  }
               }
            }
         }
      }
   }

   StatusClickListener(AppointmentDetail detail, SmartClinicSummaryFragment fragment) {
      this.detail = detail;
      this.fragment = fragment;
   }
}
