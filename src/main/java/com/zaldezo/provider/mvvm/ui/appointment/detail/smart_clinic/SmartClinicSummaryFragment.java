/*
 * Runs the smart clinic appointment summary screen. FACTORY.newInstance stores a SummaryArguments,
 * and onViewCreated copies it into the appointment view model. Each new AppointmentDetail emitted
 * by that view model redraws the header and picks either the home-visit tab pager or the
 * telemedicine panel. The first emission also fetches the patient profile summary, and once it
 * arrives the patient card is filled and its click listeners are attached. Action and follow-up
 * LiveData route to dialogs and pushed screens, and a local broadcast reloads the detail after a
 * status update. Every view lookup goes through getCachedView, whose map is emptied when the view
 * is destroyed.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.widget.AutoResizeTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment;
import com.zaldezo.provider.fragment.home.patient.clinical.ClinicalNoteDetailFragment;
import com.zaldezo.provider.mvvm.analytics.AnalyticsTracker;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo;
import com.zaldezo.provider.mvvm.model.appointment.MomoPayRespone;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.MasterUser;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Patient;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Service;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Timeline;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalDetailWrapperResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.ClinicalNoteDetailResponseV2;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteDetailResponse;
import com.zaldezo.provider.mvvm.model.patient.BasicProfile;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.appointment.MomoPayFragment;
import com.zaldezo.provider.mvvm.ui.appointment.SelectCashMomoDialogFragment;
import com.zaldezo.provider.mvvm.ui.appointment.SelectKindFollowUpDialog;
import com.zaldezo.provider.mvvm.ui.appointment.TestCodeFragment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentAction;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;
import com.zaldezo.provider.mvvm.ui.appointment.detail.hvdetail.CashCollectDialogFragment;
import com.zaldezo.provider.mvvm.ui.appointment.followup.FollowUpFragmentFactory;
import com.zaldezo.provider.mvvm.ui.appointment.followup.FollowUpOptionsDialogFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.AddClinicalNoteScreenFactory;
import com.zaldezo.provider.mvvm.ui.clinical_note.ClinicalNoteDetailScreenFactory;
import com.zaldezo.provider.mvvm.ui.clinical_note.vital.VitalDetailFragment;
import com.zaldezo.provider.mvvm.ui.patient.contact.ContactDialogFragment;
import com.zaldezo.provider.mvvm.ui.patient.guardian.GuardianFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileViewModel;
import com.zaldezo.provider.mvvm.ui.patient.profile.UpdateLegalNameDialog;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentDetailViewModel;
import com.zaldezo.provider.mvvm.viewmodel.appointment.FollowupDialogAction;
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel;
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.dialog.CommonConfirmDialogFragment;
import com.zaldezo.provider.widget.DynamicHeightViewPager;
import com.zaldezo.provider.widget.JioTabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Appointment summary screen for smart clinic appointments. It shows a header with the type,
 * status and time, and a patient card. Below that it shows a Details/Timeline pager for home
 * visits, or a telemedicine action panel otherwise. The appointment view model comes from
 * getViewModel(). Three more view models are created lazily and scoped to this fragment.
 */
public final class SmartClinicSummaryFragment extends BaseViewModelFragment<AppointmentDetailViewModel> {
   /**
    * Shown entry point for creating the fragment with an appointment id and an optional status
    * filter.
    */
   public static final FACTORY Companion = new FACTORY();
   /**
    * Holds the factory's values until onViewCreated applies them. Stays null when the fragment is
    * built with the plain constructor, and then nothing is applied.
    */
   private SummaryArguments arguments;
   /**
    * Null until setupTabs first runs with a home-visit detail. A non-null value means the pager,
    * tabs and note-button listeners already exist. onDestroyView resets it so the next view builds
    * them again.
    */
   private DetailPagerAdapter pagerAdapter;
   /**
    * Maps a view id to the view found under the current root. It is created on the first lookup
    * and emptied in clearViewCache.
    */
   private HashMap<Integer, View> viewCache;
   /**
    * The patient profile view model holds the profile summary. The patient card, chat, guardian,
    * contact, follow-up and note-creation paths all read that summary, and several of them do
    * nothing while it is null.
    */
   private final Lazy mPatientProfileViewModel;
   private final Lazy mCreateClinicalNoteViewModel;
   private final Lazy mDetailClinicalNoteViewModel;
   /**
    * Registered in onViewCreated and unregistered in onDestroyView, so it listens only while a
    * view exists.
    */
   private final BroadcastReceiver updateReceiver;
   /**
    * One listener serves the back button and every icon on the patient card, and it dispatches on
    * the clicked view's id.
    */
   private View.OnClickListener clickListener;

   public SmartClinicSummaryFragment() {
      // The provider lookup runs on first access, not in the constructor, because
      // ViewModelProvider needs the fragment's view-model store. That store is not usable while
      // the fragment is still being constructed.
      this.mPatientProfileViewModel = MiscExtensionsKt.lazyNone(new Function0<PatientProfileViewModel>() {
         @Override
         public PatientProfileViewModel invoke() {
            return new ViewModelProvider(SmartClinicSummaryFragment.this).get(PatientProfileViewModel.class);
         }
      });
      this.mCreateClinicalNoteViewModel = MiscExtensionsKt.lazyNone(new Function0<ClinicalNoteViewModel2>() {
         @Override
         public ClinicalNoteViewModel2 invoke() {
            return new ViewModelProvider(SmartClinicSummaryFragment.this).get(ClinicalNoteViewModel2.class);
         }
      });
      this.mDetailClinicalNoteViewModel = MiscExtensionsKt.lazyNone(new Function0<ClinicalNoteViewModel>() {
         @Override
         public ClinicalNoteViewModel invoke() {
            return new ViewModelProvider(SmartClinicSummaryFragment.this).get(ClinicalNoteViewModel.class);
         }
      });
      this.updateReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for the "ACTION_APPOINTMENT" action. It reloads only
            // when the extra named "APPOINTMENT_STATUS_UPDATE" holds that same string, and any
            // other broadcast on the action is ignored.
            if ("APPOINTMENT_STATUS_UPDATE".equals(intent.getStringExtra("APPOINTMENT_STATUS_UPDATE"))) {
               // The trailing mask 4 marks only the third argument as defaulted, so the false
               // passed here is used. refreshAppointmentDetail passes mask 6 instead.
               AppointmentDetailViewModel.loadAppointmentDetail$default(SmartClinicSummaryFragment.this.getViewModel(), SmartClinicSummaryFragment.this.getViewModel().getAppointmentId(), false, null, 4, null);
            }
         }
      };
      this.clickListener = new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Clicks are acted on only while isHostPaused() returns true. Otherwise the tap is
            // dropped without feedback, and the status button in updateButtonVisibility uses the
            // same check.
            if (!SmartClinicSummaryFragment.this.isHostPaused()) {
               return;
            }
            switch (view.getId()) {
               case R.id.ladh_back_iv:
                  SmartClinicSummaryFragment.this.popFragment();
                  break;
               case R.id.nuad2f_call_iv:
                  // The call icon passes false, so no appointment id is attached even for
                  // telemedicine appointments. The telemedicine call button passes true.
                  SmartClinicSummaryFragment.this.openGuardianOrProfile(false);
                  break;
               case R.id.nuad2f_chat_iv: {
                  AnalyticsTracker tracker = AnalyticsTracker.instance;
                  FragmentActivity activity = SmartClinicSummaryFragment.this.requireActivity();
                  tracker.logActivityEvent(activity, "Message_Patient");
                  // The analytics event is logged first. The patient id is then resolved from the
                  // cached profile summary, and the conversation is looked up between the
                  // signed-in user and that patient.
                  long patientId = SmartClinicSummaryFragment.this.getPatientProfileViewModel().resolvePatientId(SmartClinicSummaryFragment.this.getPatientProfileViewModel().getProfileSummary());
                  SmartClinicSummaryFragment.this.getPatientProfileViewModel().fetchConversation(UserPreferences.INSTANCE.getUserId(), patientId, new Function1<ConversationResponse, Unit>() {
                     @Override
                     public Unit invoke(ConversationResponse response) {
                        // The conversation screen is pushed only when both the response and its
                        // conversation are non-null, so a failed lookup changes nothing on screen.
                        if (response != null) {
                           ConversationListResponse.Conversation conversation = response.getConversation();
                           if (conversation != null) {
                              ConversationFragment conversationFragment = ConversationFragment.newInstance(conversation, false);
                              SmartClinicSummaryFragment.this.pushFragmentWithDefaults(conversationFragment);
                           }
                        }
                        return Unit.INSTANCE;
                     }
                  });
                  break;
               }
               case R.id.nuad2f_cv_contactGuardian: {
                  // The guardian screen needs a loaded summary that has a guardian. No appointment
                  // id is passed, unlike the path through openGuardianOrProfile(true).
                  PatientProfileSummary summary = SmartClinicSummaryFragment.this.getPatientProfileViewModel().getProfileSummary();
                  if (summary != null) {
                     BasicProfile guardian = summary.getGuardian();
                     if (guardian != null) {
                        SmartClinicSummaryFragment.this.pushFragmentWithDefaults(GuardianFragment.Factory.newInstance(guardian, null));
                     }
                  }
                  break;
               }
               case R.id.nuad2f_info_iv:
               case R.id.nuad2f_tv_viewProfile: {
                  // Both the info icon and the view-profile text lead here. The event is logged
                  // before the null checks, so it is recorded even when no patient user id can be
                  // found.
                  AnalyticsTracker tracker = AnalyticsTracker.instance;
                  FragmentActivity activity = SmartClinicSummaryFragment.this.requireActivity();
                  tracker.logActivityEvent(activity, "View_Patient_Profile");
                  // The profile is opened from the appointment detail's patient user id, not from
                  // the profile summary, so this path works before the summary loads. It still
                  // stops silently at any missing link.
                  AppointmentDetail detail = SmartClinicSummaryFragment.this.getViewModel().getDetailLiveData().getValue();
                  if (detail != null) {
                     AppointmentBasic basic = detail.getAppointmentBasic();
                     if (basic != null) {
                        Patient patient = basic.getPatient();
                        if (patient != null) {
                           Long userId = patient.getUserID();
                           if (userId != null) {
                              long longValue = userId.longValue();
                              SmartClinicSummaryFragment.this.pushFragmentWithDefaults(PatientProfileFragment.Companion.newInstance(longValue, 0));
                           }
                        }
                     }
                  }
                  break;
               }
               default:
                  break;
            }
         }
      };
   }

   /**
    * Only takes effect if called before onViewCreated, because that is the only place the stored
    * arguments are applied.
    */
   public final void setSummaryArguments(SummaryArguments args) {
      this.arguments = args;
   }

   @Override
   public Class<AppointmentDetailViewModel> getViewModelClass() {
      return AppointmentDetailViewModel.class;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_hv_summary, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Registration is paired with the unregister at the start of onDestroyView, so each view
      // lifetime adds exactly one registration.
      LocalBroadcastManager.getInstance(this.getAppContext()).registerReceiver(this.updateReceiver, new IntentFilter("ACTION_APPOINTMENT"));
      SummaryArguments args = this.arguments;
      if (args != null) {
         // Writes the factory's appointment id and status filter into the appointment view model.
         // With no stored arguments, the view model keeps whatever values it already had.
         args.applyTo(this.getViewModel());
      }

      // Each getter call here is the first access, so these three lines create the lazy view
      // models before they are bound.
      this.bindViewModel(this.getPatientProfileViewModel());
      this.bindViewModel(this.getCreateClinicalNoteViewModel());
      this.bindViewModel(this.getDetailClinicalNoteViewModel());
      ((AppCompatImageView) this.getCachedView(R.id.ladh_back_iv)).setOnClickListener(this.clickListener);
      // A selected position of 32 hides the bottom action card. handleStatusChange checks the same
      // value and skips opening note details.
      if (this.getViewModel().getSelectedPosition() != null) {
         Integer position = this.getViewModel().getSelectedPosition();
         if (position != null && position.intValue() == 32) {
            ((CardView) this.getCachedView(R.id.fhs_cv_bottomAction)).setVisibility(View.GONE);
         }
      }
   }

   @Override
   protected void setInternalChange(boolean isInternal) {
      super.setInternalChange(isInternal);
      // Only an internal change reloads the appointment detail. A false value does nothing beyond
      // the superclass handling.
      if (isInternal) {
         this.refreshAppointmentDetail();
      }
   }

   public final void refreshAppointmentDetail() {
      // The mask 6 marks the second and third arguments as defaulted, so the view model's own
      // defaults replace the false and null passed here.
      AppointmentDetailViewModel.loadAppointmentDetail$default(this.getViewModel(), this.getViewModel().getAppointmentId(), false, null, 6, null);
   }

   @Override
   protected boolean shouldInterceptTouch(MotionEvent ev) {
      // The main content's descendant focusability is set on every touch check. The interception
      // result itself comes unchanged from the superclass.
      ConstraintLayout mainContent = (ConstraintLayout) this.getCachedView(R.id.fhs_mainContent);
      mainContent.setDescendantFocusability(131072);
      return super.shouldInterceptTouch(ev);
   }

   @Override
   public void onDestroyView() {
      // Unregistered before super.onDestroyView, so a broadcast cannot start a reload while the
      // view is being torn down.
      LocalBroadcastManager.getInstance(this.getAppContext()).unregisterReceiver(this.updateReceiver);
      super.onDestroyView();
      // Cached views belong to the destroyed hierarchy and must not be reused. Clearing the
      // adapter makes setupTabs rebuild the pager, tabs and note listeners for the next view.
      this.clearViewCache();
      this.pagerAdapter = null;
   }

   @Override
   public void observeViewModel() {
      super.observeViewModel();
      // Three streams are observed: the appointment detail, which drives the whole layout,
      // one-shot dialog actions, and follow-up info that opens the follow-up screen.
      androidx.lifecycle.MutableLiveData<AppointmentDetail> detailLiveData = this.getViewModel().getDetailLiveData();
      LifecycleOwner owner = this;
      detailLiveData.observe(owner, new Observer<AppointmentDetail>() {
         @Override
         public final void onChanged(AppointmentDetail detail) {
            // The header, and through it the tab or telemedicine layout, is redrawn on every
            // detail emission.
            SmartClinicSummaryFragment.this.updateHeader();
            // The profile summary is fetched only while none is stored, so normally only the first
            // detail emission triggers a request.
            if (SmartClinicSummaryFragment.this.getPatientProfileViewModel().getProfileSummary() == null) {
               PatientProfileViewModel viewModel = SmartClinicSummaryFragment.this.getPatientProfileViewModel();
               long userId = UserPreferences.INSTANCE.getUserId();
               String currentDate = DateFormats.getCurrentDateStringByAPI();
               AppointmentBasic basic = detail.getAppointmentBasic();
               Patient patient;
               Long patientUserId;
               long patientId;
               // The patient id falls back to 0 when the appointment basics, the patient or its
               // user id is missing.
               if (basic != null && (patient = basic.getPatient()) != null && (patientUserId = patient.getUserID()) != null) {
                  patientId = patientUserId;
               } else {
                  patientId = 0L;
               }
               // The device's default time zone id is sent with the current date, so the server
               // can compute the summary for the provider's local day.
               TimeZone zone = TimeZone.getDefault();
               String zoneId = zone.getID();
               // In the callback the card is filled before its icons get listeners, so the call,
               // chat, guardian and profile taps only work once a summary has come back.
               viewModel.fetchProfileSummary(userId, currentDate, patientId, zoneId, new Function1<PatientProfileSummary, Unit>() {
                  @Override
                  public Unit invoke(PatientProfileSummary summary) {
                     SmartClinicSummaryFragment.this.bindPatientName();
                     SmartClinicSummaryFragment.this.setClickListenersInternal();
                     return Unit.INSTANCE;
                  }
               });
            }
         }
      });
      this.getViewModel().getActionLiveData().observe(owner, new Observer<FollowupDialogAction>() {
         @Override
         public final void onChanged(FollowupDialogAction action) {
            // Each action value opens one dialog. A null value, or any value not listed here, is
            // ignored.
            if (action != null) {
               switch (action) {
                  case SHOW_SELECT_KIND_FOLLOWUP:
                     SmartClinicSummaryFragment.this.showSelectApptTypeDialog();
                     break;
                  case SHOW_COMPLETE_DIALOG:
                     SmartClinicSummaryFragment.this.showFollowUpOptions();
                     break;
                  case SHOW_CONFIRM_UPDATE_STATUS:
                     // The status update is sent only after the provider confirms. If the view
                     // model has no status by then, nothing is sent.
                     SmartClinicSummaryFragment.this.showConfirmStatus(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                           String status = SmartClinicSummaryFragment.this.getViewModel().getStatus();
                           if (status != null) {
                              AppointmentDetailViewModel.updateAppointmentStatus$default(SmartClinicSummaryFragment.this.getViewModel(), status, null, 2, null);
                           }
                           return Unit.INSTANCE;
                        }
                     });
                     break;
                  case SHOW_PAYMENT:
                     SmartClinicSummaryFragment.this.showPaymentOptions();
                     break;
                  default:
                     break;
               }
            }
         }
      });
      this.getViewModel().getFollowUpInfoLiveData().observe(owner, new Observer<FollowUpApptInfo>() {
         @Override
         public final void onChanged(FollowUpApptInfo info) {
            // A null value means the follow-up info was already consumed. That is the value
            // written back at the end of this block.
            if (info != null) {
               PatientProfileSummary summary = SmartClinicSummaryFragment.this.getPatientProfileViewModel().getProfileSummary();
               // The profile summary must already be loaded when follow-up info arrives.
               // Intrinsics.checkNotNull throws a NullPointerException when it is not.
               Intrinsics.checkNotNull(summary);
               SmartClinicSummaryFragment.this.pushFragmentWithDefaults(FollowUpFragmentFactory.Companion.createFollowUpFragment(summary, info));
               // Resetting to null makes the info one-shot, so re-observing after returning to
               // this screen does not push the follow-up screen a second time.
               SmartClinicSummaryFragment.this.getViewModel().getFollowUpInfoLiveData().setValue(null);
            }
         }
      });
   }

   /**
    * Called only from the profile-summary callback, so these card views get their listeners only
    * after a summary exists.
    */
   private final void setClickListenersInternal() {
      ((AppCompatImageView) this.getCachedView(R.id.nuad2f_info_iv)).setOnClickListener(this.clickListener);
      ((AppCompatTextView) this.getCachedView(R.id.nuad2f_tv_viewProfile)).setOnClickListener(this.clickListener);
      ((AppCompatImageView) this.getCachedView(R.id.nuad2f_call_iv)).setOnClickListener(this.clickListener);
      ((MaterialCardView) this.getCachedView(R.id.nuad2f_cv_contactGuardian)).setOnClickListener(this.clickListener);
      ((AppCompatImageView) this.getCachedView(R.id.nuad2f_chat_iv)).setOnClickListener(this.clickListener);
   }

   /**
    * Fills the type, status text, status colour and time in the header. For a home visit it builds
    * or refreshes the tabs, and for any other appointment it shows the telemedicine panel.
    */
   private final void updateHeader() {
      androidx.lifecycle.MutableLiveData<AppointmentDetail> detailLiveData = this.getViewModel().getDetailLiveData();
      if (detailLiveData != null) {
         AppointmentDetail detail = detailLiveData.getValue();
         if (detail != null) {
            if (detail.isHomeVisit()) {
               ((AppCompatTextView) this.getCachedView(R.id.ladh_appt_type_tv)).setText(R.string.appointment_type_home_visit);
               // setupTabs also refreshes the home-visit action buttons through
               // updateButtonVisibility.
               this.setupTabs();
            } else {
               ((AppCompatTextView) this.getCachedView(R.id.ladh_appt_type_tv)).setText(R.string.appointment_type_telemedicine);
               this.showTelemedActions();
            }

            AppCompatTextView statusView = (AppCompatTextView) this.getCachedView(R.id.ladh_appt_status_tv);
            AppointmentStatusLabels labels = AppointmentStatusLabels.instance;
            Context context = this.getContext();
            Intrinsics.checkNotNull(context);
            AppointmentDetail statusDetail = this.getViewModel().getDetailLiveData().getValue();
            AppointmentBasic statusBasic;
            Timeline statusTimeline;
            String status;
            // The status text lookup receives null when any link down to the timeline's current
            // status is missing.
            if (statusDetail != null && (statusBasic = statusDetail.getAppointmentBasic()) != null && (statusTimeline = statusBasic.getTimeline()) != null) {
               status = statusTimeline.getCurrentStatus();
            } else {
               status = null;
            }
            statusView.setText(labels.getStatusText(context, status));

            AppCompatTextView statusColorView = (AppCompatTextView) this.getCachedView(R.id.ladh_appt_status_tv);
            Context colorContext = this.getContext();
            Intrinsics.checkNotNull(colorContext);
            AppointmentStatusLabels colorLabels = AppointmentStatusLabels.instance;
            AppointmentDetail colorDetail = this.getViewModel().getDetailLiveData().getValue();
            AppointmentBasic colorBasic;
            Timeline colorTimeline;
            String colorStatus;
            // The colour lookup gets an empty string instead of null when the status is missing,
            // so both lookups can see different inputs for the same missing status.
            if (colorDetail == null || (colorBasic = colorDetail.getAppointmentBasic()) == null || (colorTimeline = colorBasic.getTimeline()) == null
                    || (colorStatus = colorTimeline.getCurrentStatus()) == null) {
               colorStatus = "";
            }
            statusColorView.setTextColor(ContextCompat.getColor(colorContext, colorLabels.getStatusColor(colorStatus)));

            AppCompatTextView timeView = (AppCompatTextView) this.getCachedView(R.id.ladh_appt_time_tv);
            DateUtils dateUtils = DateUtils.INSTANCE;
            AppointmentDetail timeDetail = this.getViewModel().getDetailLiveData().getValue();
            AppointmentBasic timeBasic;
            Long appointmentTime;
            long time;
            // When no appointment time is available, formatDayDateTime receives 0.
            if (timeDetail != null && (timeBasic = timeDetail.getAppointmentBasic()) != null && (appointmentTime = timeBasic.getAppointmentTime()) != null) {
               time = appointmentTime;
            } else {
               time = 0L;
            }
            Context timeContext = this.requireContext();
            timeView.setText(dateUtils.formatDayDateTime(time, timeContext));
         }
      }
   }

   /**
    * Hides the home-visit pager, tabs and buttons and shows the telemedicine panel. It then fills
    * the service name, icon and reason, chooses the call, follow-up and main action buttons from
    * the timeline's valid actions, and attaches their listeners.
    */
   private final void showTelemedActions() {
      ((JioTabLayout) this.getCachedView(R.id.fhs_tab_layout)).setVisibility(View.GONE);
      ((DynamicHeightViewPager) this.getCachedView(R.id.fhs_view_pager)).setVisibility(View.GONE);
      ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsHV)).setVisibility(View.GONE);
      ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsTelemed)).setVisibility(View.VISIBLE);
      this.getCachedView(R.id.fhs_container_telemed).setVisibility(View.VISIBLE);
      AppointmentDetail detail = this.getViewModel().getDetailLiveData().getValue();
      if (detail != null) {
         AppCompatTextView serviceNameView = (AppCompatTextView) this.getCachedView(R.id.atd_service_name_tv);
         AppointmentBasic basic = detail.getAppointmentBasic();
         Long masterUserId = null;
         Service service;
         String serviceName;
         // The service name is null when the appointment basics or the service is missing, which
         // leaves the text view empty.
         if (basic != null && (service = basic.getService()) != null) {
            serviceName = service.getServiceName();
         } else {
            serviceName = null;
         }
         serviceNameView.setText(serviceName);

         AppCompatImageView serviceIconView = (AppCompatImageView) this.getCachedView(R.id.atd_service_icon_iv);
         AppointmentBasic iconBasic = detail.getAppointmentBasic();
         Service iconService;
         String iconUrl;
         if (iconBasic != null && (iconService = iconBasic.getService()) != null) {
            iconUrl = iconService.getIconURL();
         } else {
            iconUrl = null;
         }
         // The service icon is loaded from the service's icon URL, which may be null when the
         // basics or service are missing.
         UiExtensionsKt.loadImageWithTransparentPixels(serviceIconView, iconUrl, 0, 0, new RequestOptions());

         AppCompatTextView reasonView = (AppCompatTextView) this.getCachedView(R.id.atd_reason_tv);
         AppointmentBasic reasonBasic = detail.getAppointmentBasic();
         reasonView.setText(reasonBasic != null ? reasonBasic.getReason() : null);

         // The action row is shown only when the detail reports neither a primary nor a secondary
         // status. Otherwise the whole row is hidden, in the else branch at the end.
         if (!detail.isStatusPrimary() && !detail.isStatusSecondary()) {
            ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsTelemed)).setVisibility(View.VISIBLE);
            AppointmentBasic callBasic = detail.getAppointmentBasic();
            if (callBasic != null) {
               Timeline timeline = callBasic.getTimeline();
               if (timeline != null) {
                  List<AppointmentAction> actions = timeline.getValidActions();
                  // The call button is visible only when CALL is among the timeline's valid
                  // actions. Missing basics, timeline or action list all hide it.
                  if (actions != null && actions.contains(AppointmentAction.CALL)) {
                     ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemedCall)).setVisibility(View.VISIBLE);
                     AppointmentBasic patientBasic = detail.getAppointmentBasic();
                     Patient patient;
                     Long patientUserId;
                     if (patientBasic != null && (patient = patientBasic.getPatient()) != null) {
                        patientUserId = patient.getUserID();
                     } else {
                        patientUserId = null;
                     }
                     AppointmentBasic masterBasic = detail.getAppointmentBasic();
                     if (masterBasic != null) {
                        MasterUser user = masterBasic.getMasterUser();
                        if (user != null) {
                           masterUserId = user.getUserID();
                        }
                     }
                     // Compares the patient's user id with the master user's id. For example,
                     // patient 12 and master 7 differ, so the label reads contact guardian; equal
                     // ids, or both null, give the call-patient label.
                     if (!Intrinsics.areEqual(patientUserId, masterUserId)) {
                        ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemedCall)).setText(R.string.contact_guardian_telemed);
                     } else {
                        ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemedCall)).setText(this.getString(R.string.call_patient));
                     }
                  } else {
                     ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemedCall)).setVisibility(View.GONE);
                  }
               } else {
                  ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemedCall)).setVisibility(View.GONE);
               }
            } else {
               ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemedCall)).setVisibility(View.GONE);
            }

            ((TextView) this.getCachedView(R.id.fhs_tv_addFollowUpTelemed)).setVisibility(View.GONE);
            // The follow-up button is hidden first and shown again only when
            // REQUEST_FOLLOW_UP_APPOINTMENT is a valid action, so a stale visible state never
            // carries over.
            AppointmentBasic followUpBasic = detail.getAppointmentBasic();
            if (followUpBasic != null) {
               Timeline timeline = followUpBasic.getTimeline();
               if (timeline != null) {
                  List<AppointmentAction> actions = timeline.getValidActions();
                  if (actions != null && actions.contains(AppointmentAction.REQUEST_FOLLOW_UP_APPOINTMENT)) {
                     ((TextView) this.getCachedView(R.id.fhs_tv_addFollowUpTelemed)).setVisibility(View.VISIBLE);
                  }
               }
            }

            // The main button follows a priority order: COMPLETE, then ADD_NOTE, then VIEW_NOTE.
            // With valid actions ADD_NOTE and VIEW_NOTE, it reads add note. The tag records the
            // chosen action, and StatusClickListener dispatches on it.
            AppointmentBasic completeBasic = detail.getAppointmentBasic();
            Timeline completeTimeline;
            List<AppointmentAction> completeActions;
            boolean canComplete;
            if (completeBasic != null && (completeTimeline = completeBasic.getTimeline()) != null && (completeActions = completeTimeline.getValidActions()) != null) {
               canComplete = completeActions.contains(AppointmentAction.COMPLETE);
            } else {
               canComplete = false;
            }
            if (canComplete) {
               ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setVisibility(View.VISIBLE);
               ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setText(this.getString(R.string.appointment_tele_complete));
               ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setTag(AppointmentAction.COMPLETE);
            } else {
               // Reached only when COMPLETE is not valid. The same null-safe lookup is repeated
               // for ADD_NOTE.
               AppointmentBasic addNoteBasic = detail.getAppointmentBasic();
               Timeline addNoteTimeline;
               List<AppointmentAction> addNoteActions;
               boolean canAddNote;
               if (addNoteBasic != null && (addNoteTimeline = addNoteBasic.getTimeline()) != null && (addNoteActions = addNoteTimeline.getValidActions()) != null) {
                  canAddNote = addNoteActions.contains(AppointmentAction.ADD_NOTE);
               } else {
                  canAddNote = false;
               }
               if (canAddNote) {
                  ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setVisibility(View.VISIBLE);
                  ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setText(this.getString(R.string.appt_detail_btn_add_note));
                  ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setTag(AppointmentAction.ADD_NOTE);
               } else {
                  // Reached only when neither COMPLETE nor ADD_NOTE is valid. Without VIEW_NOTE as
                  // well, the main button is hidden.
                  AppointmentBasic viewNoteBasic = detail.getAppointmentBasic();
                  Timeline viewNoteTimeline;
                  List<AppointmentAction> viewNoteActions;
                  boolean canViewNote;
                  if (viewNoteBasic != null && (viewNoteTimeline = viewNoteBasic.getTimeline()) != null && (viewNoteActions = viewNoteTimeline.getValidActions()) != null) {
                     canViewNote = viewNoteActions.contains(AppointmentAction.VIEW_NOTE);
                  } else {
                     canViewNote = false;
                  }
                  if (canViewNote) {
                     ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setVisibility(View.VISIBLE);
                     ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setText(this.getString(R.string.appointment_hv_status_view_clinical_note));
                     ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setTag(AppointmentAction.VIEW_NOTE);
                  } else {
                     ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setVisibility(View.GONE);
                  }
               }
            }
         } else {
            ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsTelemed)).setVisibility(View.GONE);
         }
         ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemed)).setOnClickListener(new StatusClickListener(detail, this));
      }
      ((TextView) this.getCachedView(R.id.fhs_tv_addFollowUpTelemed)).setOnClickListener(new View.OnClickListener() {
         // The follow-up and call listeners are attached even when no detail is loaded. The
         // follow-up tap always opens the appointment type selection.
         @Override
         public final void onClick(View view) {
            SmartClinicSummaryFragment.this.showSelectApptTypeDialog();
         }
      });
      ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processTelemedCall)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Passes true, so an appointment id is attached when the appointment is a telemedicine
            // one.
            SmartClinicSummaryFragment.this.openGuardianOrProfile(true);
         }
      });
   }

   /**
    * Home visit layout. The adapter, tabs and note button listeners are built once per view, on
    * the first call that has a detail. Later calls only push the new detail into the existing
    * adapter.
    */
   private final void setupTabs() {
      // Without a detail nothing is built or refreshed, and the adapter stays null.
      if (this.getViewModel().getDetailLiveData().getValue() != null) {
         // This block runs once per view, while pagerAdapter is still null. Clicks on both
         // home-visit note buttons lead to the same add-note flow.
         if (this.pagerAdapter == null) {
            ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processAdditionalStatus)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  SmartClinicSummaryFragment.this.onAddNoteClick();
               }
            });
            ((TextView) this.getCachedView(R.id.fhs_tv_addClinicalNote)).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  SmartClinicSummaryFragment.this.onAddNoteClick();
               }
            });
            FragmentManager fm = this.getChildFragmentManager();
            // The Details page comes first and the Timeline page second. The icon list below uses
            // the same order.
            List<String> pageTitles = Arrays.asList(this.getString(R.string.details), this.getString(R.string.timeline));
            // The selected position handed to the adapter is the status filter stored from the
            // fragment's arguments.
            Integer selectedPosition = this.getViewModel().getSelectedPosition();
            DetailPagerAdapter adapter = new DetailPagerAdapter(fm, pageTitles, selectedPosition);
            this.pagerAdapter = adapter;
            if (adapter != null) {
               // Taps on timeline history entries in the pager come back here and are routed by
               // handleStatusChange.
               adapter.setHistoryChangeListener(new Function1<HistoryOfChange, Unit>() {
                  @Override
                  public Unit invoke(HistoryOfChange appointmentStatus) {
                     SmartClinicSummaryFragment.this.handleStatusChange(appointmentStatus);
                     return Unit.INSTANCE;
                  }
               });
            }

            ((DynamicHeightViewPager) this.getCachedView(R.id.fhs_view_pager)).setAdapter(this.pagerAdapter);
            JioTabLayout tabLayout = (JioTabLayout) this.getCachedView(R.id.fhs_tab_layout);
            List<Integer> iconResIds = Arrays.asList(R.drawable.ic_details, R.drawable.ic_clock);
            DynamicHeightViewPager viewPager = (DynamicHeightViewPager) this.getCachedView(R.id.fhs_view_pager);
            // Links the tab icons to the pager. The first tab is then selected, so a new view
            // always opens on Details.
            tabLayout.setup(iconResIds, viewPager);
            ((JioTabLayout) this.getCachedView(R.id.fhs_tab_layout)).setCurrentPage(0);
         }

         // Runs on every call: the current detail and the smart clinic state are pushed into the
         // adapter, and the pages are refreshed.
         DetailPagerAdapter adapter = this.pagerAdapter;
         if (adapter != null) {
            adapter.setAppointmentDetail(this.getViewModel().getDetailLiveData().getValue());
         }

         adapter = this.pagerAdapter;
         if (adapter != null) {
            adapter.setListener(this.getViewModel().getSmartClinicState());
         }

         adapter = this.pagerAdapter;
         if (adapter != null) {
            adapter.notifyDataSetChanged();
         }

         // The home-visit buttons are recomputed last, after the adapter holds the new detail.
         this.updateButtonVisibility();
      }
   }

   /**
    * Decides which of the three home-visit buttons are visible: process additional status, add
    * clinical note and the wrap-status button. The button row itself is shown when any of the
    * three is visible.
    */
   private final void updateButtonVisibility() {
      AppointmentDetail detail = this.getViewModel().getDetailLiveData().getValue();
      if (detail != null) {
         AppointmentBasic basic = detail.getAppointmentBasic();
         if (basic != null) {
            Timeline timeline = basic.getTimeline();
            if (timeline != null) {
               List<AppointmentAction> actions = timeline.getValidActions();
               // With no valid actions, or any missing link before them, the row is hidden here.
               // The final check at the end of this method can still show it again.
               if (actions != null && !actions.isEmpty()) {
                  AppointmentDetail noteDetail = this.getViewModel().getDetailLiveData().getValue();
                  if (noteDetail != null && noteDetail.canAddNote()) {
                     AppointmentDetail statusDetail = this.getViewModel().getDetailLiveData().getValue();
                     // When a note can be added and no status change has happened, the
                     // process-additional-status button is shown; once a status change exists, the
                     // add-note button is shown instead. If no note can be added, both are hidden.
                     if (statusDetail != null && !statusDetail.hasStatusChange()) {
                        ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processAdditionalStatus)).setVisibility(View.VISIBLE);
                        ((TextView) this.getCachedView(R.id.fhs_tv_addClinicalNote)).setVisibility(View.GONE);
                     } else {
                        ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processAdditionalStatus)).setVisibility(View.GONE);
                        ((TextView) this.getCachedView(R.id.fhs_tv_addClinicalNote)).setVisibility(View.VISIBLE);
                     }
                  } else {
                     ((AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processAdditionalStatus)).setVisibility(View.GONE);
                     ((TextView) this.getCachedView(R.id.fhs_tv_addClinicalNote)).setVisibility(View.GONE);
                  }
               } else {
                  ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsHV)).setVisibility(View.GONE);
               }
            } else {
               ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsHV)).setVisibility(View.GONE);
            }
         } else {
            ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsHV)).setVisibility(View.GONE);
         }
      } else {
         ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsHV)).setVisibility(View.GONE);
      }

      // The wrap-status button shows the next status resolved by the smart clinic state. A null
      // state or a null next status hides the button.
      AppointmentStatusResolver state = this.getViewModel().getSmartClinicState();
      String status;
      if (state != null) {
         status = state.resolveStatus();
      } else {
         status = null;
      }

      if (status == null) {
         ((AutoResizeTextView) this.getCachedView(R.id.fhs_wrap_status)).setVisibility(View.GONE);
      } else {
         ((AutoResizeTextView) this.getCachedView(R.id.fhs_wrap_status)).setVisibility(View.VISIBLE);
         AutoResizeTextView wrapStatus = (AutoResizeTextView) this.getCachedView(R.id.fhs_wrap_status);
         Context context = this.getContext();
         Intrinsics.checkNotNull(context);
         wrapStatus.setText(AppointmentStatusLabels.getActionButtonText(context, status));
         ((AutoResizeTextView) this.getCachedView(R.id.fhs_wrap_status)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The same isHostPaused() check as the main click listener. When it fails, the tap
               // does nothing.
               if (SmartClinicSummaryFragment.this.isHostPaused()) {
                  AppointmentDetailViewModel viewModel = SmartClinicSummaryFragment.this.getViewModel();
                  AppointmentDetailViewModel stateViewModel = SmartClinicSummaryFragment.this.getViewModel();
                  AppointmentStatusResolver currentState;
                  String nextStatus;
                  // The next status is resolved again at tap time. It falls back to an empty
                  // string if the state or its status is gone by then.
                  if (stateViewModel == null || (currentState = stateViewModel.getSmartClinicState()) == null || (nextStatus = currentState.resolveStatus()) == null) {
                     nextStatus = "";
                  }
                  viewModel.changeStatus(nextStatus);
               }
            }
         });
      }

      // The row is hidden only when all three buttons are GONE. Any one visible button shows the
      // row.
      TextView addClinicalNote = (TextView) this.getCachedView(R.id.fhs_tv_addClinicalNote);
      if (addClinicalNote.getVisibility() == View.GONE) {
         AutoResizeTextView processAdditionalStatus = (AutoResizeTextView) this.getCachedView(R.id.fhs_tv_processAdditionalStatus);
         if (processAdditionalStatus.getVisibility() == View.GONE) {
            AutoResizeTextView wrapStatus = (AutoResizeTextView) this.getCachedView(R.id.fhs_wrap_status);
            if (wrapStatus.getVisibility() == View.GONE) {
               ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsHV)).setVisibility(View.GONE);
               return;
            }
         }
      }

      ((LinearLayout) this.getCachedView(R.id.fhs_lnl_actionButtonsHV)).setVisibility(View.VISIBLE);
   }

   /**
    * Offers cash or mobile payment. Cash opens the amount dialog. Mobile loads the payment for
    * this appointment and pushes the QR screen only for a non-null response.
    */
   private final void showPaymentOptions() {
      SelectCashMomoDialogFragment dialog = SelectCashMomoDialogFragment.Companion.newInstance(new SelectCashMomoDialogFragment.SelectPaymentListener() {
         @Override
         public void onCashSelected() {
            SmartClinicSummaryFragment.this.showCashCollectInput();
         }

         @Override
         public void onMomoSelected() {
            SmartClinicSummaryFragment.this.getViewModel().loadMomoPayment(SmartClinicSummaryFragment.this.getViewModel().getAppointmentId(), new Function1<MomoPayRespone, Unit>() {
               @Override
               public Unit invoke(MomoPayRespone respone) {
                  if (respone != null) {
                     SmartClinicSummaryFragment.this.pushFragmentWithDefaults(MomoPayFragment.Companion.newInstance(respone.getQrCodeURL(), SmartClinicSummaryFragment.this.getViewModel().getAppointmentId()));
                  }
                  return Unit.INSTANCE;
               }
            });
         }
      });
      FragmentManager fm = this.getChildFragmentManager();
      // The dialog is shown on the child fragment manager, so it is tied to this fragment's
      // lifecycle.
      dialog.show(fm, "Select Payment");
   }

   private final void showCashCollectInput() {
      AppointmentDetail detail = this.getViewModel().getDetailLiveData().getValue();
      // The amount field is prefilled with the detail's first price, or left empty (null) when no
      // detail is loaded.
      final CashCollectDialogFragment cashDialog = CashCollectDialogFragment.factory.create(true, null, detail != null ? Double.valueOf(detail.getFirstPrice()) : null);
      cashDialog.setListener(new CashCollectDialogFragment.CashCollectListener() {
         @Override
         public void onConfirm(double amount, String pNote) {
            String trimmed = pNote.trim();
            // Leading and trailing spaces are trimmed, and a blank note becomes null. For example,
            // "  " is sent as null and " paid " as "paid".
            String note = trimmed.length() == 0 ? null : trimmed;
            // The payment is sent with the view model's current status. The dialog is dismissed in
            // the callback, whatever result comes back.
            SmartClinicSummaryFragment.this.getViewModel().submitPayment(SmartClinicSummaryFragment.this.getViewModel().getStatus(), Double.valueOf(amount), note, new Function1<Object, Unit>() {
               @Override
               public Unit invoke(Object result) {
                  cashDialog.dismiss();
                  return Unit.INSTANCE;
               }
            });
         }

         @Override
         public void onCancel() {
         }
      });
      FragmentManager fm = this.getChildFragmentManager();
      cashDialog.show(fm, "Dialog Cash Collect Appt");
   }

   /**
    * Fills the patient card from the profile summary: legal name, age and gender, display name,
    * avatar, guardian or direct contact controls, and the premium badge. Each field is null-safe
    * and left empty when its source is missing.
    */
   private final void bindPatientName() {
      AppCompatTextView legalNameView = (AppCompatTextView) this.getCachedView(R.id.nuad2f_tv_legalName);
      PatientProfileSummary summary = this.getPatientProfileViewModel().getProfileSummary();
      BasicProfile profile;
      String legalName;
      if (summary != null && (profile = summary.getBasicProfile()) != null) {
         legalName = profile.getLegalName();
      } else {
         legalName = null;
      }
      legalNameView.setText(legalName);

      AppCompatTextView ageView = (AppCompatTextView) this.getCachedView(R.id.nuad2f_tv_age);
      PatientProfileSummary ageSummary = this.getPatientProfileViewModel().getProfileSummary();
      BasicProfile ageProfile;
      String ageAndGender;
      if (ageSummary != null && (ageProfile = ageSummary.getBasicProfile()) != null) {
         ageAndGender = ageProfile.getAgeAndGender(this.requireContext());
      } else {
         ageAndGender = null;
      }
      ageView.setText(ageAndGender);

      AppCompatTextView nameView = (AppCompatTextView) this.getCachedView(R.id.nuad2f_patient_name_tv);
      PatientProfileSummary nameSummary = this.getPatientProfileViewModel().getProfileSummary();
      BasicProfile nameProfile;
      String displayName;
      if (nameSummary != null && (nameProfile = nameSummary.getBasicProfile()) != null) {
         displayName = nameProfile.getDisplayName();
      } else {
         displayName = null;
      }
      nameView.setText(displayName);

      PatientProfileSummary avatarSummary = this.getPatientProfileViewModel().getProfileSummary();
      if (avatarSummary != null) {
         BasicProfile avatarProfile = avatarSummary.getBasicProfile();
         if (avatarProfile != null) {
            String imageUrl = avatarProfile.getImageURL();
            // The avatar is loaded only when a URL exists, with the default avatar as placeholder.
            // A null URL leaves the current image unchanged.
            if (imageUrl != null) {
               Glide.with(this).load(imageUrl)
                       .apply(new RequestOptions().placeholder(R.drawable.ic_avatar_default))
                       .into((CircleImageView) this.getCachedView(R.id.nuad2f_imv_avatar));
            }
         }
      }

      PatientProfileSummary dependentSummary = this.getPatientProfileViewModel().getProfileSummary();
      // Comparing with Boolean true counts a null dependent flag as not dependent. A dependent
      // patient gets the guardian card and loses the call and chat icons, and any other patient
      // gets the reverse.
      if (Intrinsics.areEqual(dependentSummary != null ? dependentSummary.dependent : null, Boolean.valueOf(true))) {
         MaterialCardView contactGuardian = (MaterialCardView) this.getCachedView(R.id.nuad2f_cv_contactGuardian);
         contactGuardian.setVisibility(View.VISIBLE);
         AppCompatImageView callView = (AppCompatImageView) this.getCachedView(R.id.nuad2f_call_iv);
         callView.setVisibility(View.GONE);
         AppCompatImageView chatView = (AppCompatImageView) this.getCachedView(R.id.nuad2f_chat_iv);
         chatView.setVisibility(View.GONE);
      } else {
         MaterialCardView contactGuardian = (MaterialCardView) this.getCachedView(R.id.nuad2f_cv_contactGuardian);
         contactGuardian.setVisibility(View.GONE);
         AppCompatImageView callView = (AppCompatImageView) this.getCachedView(R.id.nuad2f_call_iv);
         callView.setVisibility(View.VISIBLE);
         AppCompatImageView chatView = (AppCompatImageView) this.getCachedView(R.id.nuad2f_chat_iv);
         chatView.setVisibility(View.VISIBLE);
      }

      PatientProfileSummary premiumSummary = this.getPatientProfileViewModel().getProfileSummary();
      // The premium badge is shown only when the loaded summary has subscription info.
      if (premiumSummary != null && premiumSummary.hasSubscriptionInfos()) {
         ImageView premiumView = (ImageView) this.getCachedView(R.id.nuad2f_imv_premium);
         premiumView.setVisibility(View.VISIBLE);
      } else {
         ImageView premiumView = (ImageView) this.getCachedView(R.id.nuad2f_imv_premium);
         premiumView.setVisibility(View.GONE);
      }
   }

   /**
    * Opens the guardian screen for a dependent patient, or else the contact dialog for the
    * patient's own user id.
    */
   private final void openGuardianOrProfile(boolean useAppointmentId) {
      androidx.lifecycle.MutableLiveData<AppointmentDetail> detailLiveData = this.getViewModel().getDetailLiveData();
      AppointmentDetail detail;
      androidx.lifecycle.MutableLiveData<AppointmentDetail> appointmentLiveData;
      AppointmentDetail appointmentDetail;
      AppointmentBasic basic;
      Long appointmentId;
      // An appointment id is attached only when the flag is true and the loaded detail is a
      // telemedicine appointment. For example, the call icon passes false, so the id is always
      // null there.
      if (detailLiveData != null && (detail = detailLiveData.getValue()) != null && detail.isTelemedicine() && useAppointmentId
              && (appointmentLiveData = this.getViewModel().getDetailLiveData()) != null && (appointmentDetail = appointmentLiveData.getValue()) != null
              && (basic = appointmentDetail.getAppointmentBasic()) != null) {
         appointmentId = basic.getAppointmentID();
      } else {
         appointmentId = null;
      }

      PatientProfileSummary summary = this.getPatientProfileViewModel().getProfileSummary();
      // The dependent check matches bindPatientName, so the screen opened here agrees with the
      // controls the card shows.
      if (Intrinsics.areEqual(summary != null ? summary.dependent : null, Boolean.valueOf(true))) {
         PatientProfileSummary guardianSummary = this.getPatientProfileViewModel().getProfileSummary();
         if (guardianSummary != null) {
            BasicProfile guardian = guardianSummary.getGuardian();
            if (guardian != null) {
               this.pushFragmentWithDefaults(GuardianFragment.Factory.newInstance(guardian, appointmentId));
            }
         }
      } else {
         PatientProfileSummary patientSummary = this.getPatientProfileViewModel().getProfileSummary();
         if (patientSummary != null) {
            BasicProfile profile = patientSummary.getBasicProfile();
            if (profile != null) {
               Long userId = profile.getUserID();
               if (userId != null) {
                  long id = userId.longValue();
                  // The contact dialog is opened only when the summary's basic profile has a user
                  // id. It also gets the whole summary and the optional appointment id, and it is
                  // set to show the medication profile.
                  ContactDialogFragment contactDialog = ContactDialogFragment.Companion.newInstance(this.getPatientProfileViewModel().getProfileSummary(), id, 21, null, appointmentId);
                  contactDialog.setShowMedicationProfile(true);
                  FragmentManager fm = this.getChildFragmentManager();
                  contactDialog.show(fm, ContactDialogFragment.Companion.getTag());
               }
            }
         }
      }
   }

   /**
    * Routes a tapped timeline entry. An added-note entry opens the note, added-vitals opens the
    * vitals screen, and any other entry advances the appointment to the next resolved status.
    */
   private final void handleStatusChange(HistoryOfChange appointmentStatus) {
      String status = appointmentStatus.getStatus();
      if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getAddedNote())) {
         Integer position = this.getViewModel().getSelectedPosition();
         // The note detail is not opened when the selected position is 32, the same value that
         // hides the bottom action card.
         if (position == null || position.intValue() != 32) {
            this.openClinicalNoteDetail(appointmentStatus);
         }
      } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getAddedVitals())) {
         // The vitals screen opens only when the entry carries a vitals list.
         List vitals = appointmentStatus.getVitals();
         if (vitals != null) {
            this.pushFragmentWithDefaults(VitalDetailFragment.FACTORY.newInstance(vitals));
         }
      } else {
         AppointmentDetailViewModel viewModel = this.getViewModel();
         AppointmentStatusResolver state = this.getViewModel().getSmartClinicState();
         String nextStatus;
         // Falls back to an empty string when there is no smart clinic state or no next status.
         if (state == null || (nextStatus = state.resolveStatus()) == null) {
            nextStatus = "";
         }
         viewModel.changeStatus(nextStatus);
      }
   }

   /**
    * Package-private so StatusClickListener can open a note from the timeline history. Without a
    * clinical note id no request is made, but the analytics event below is still logged.
    */
   final void openClinicalNoteDetail(HistoryOfChange appointmentStatus) {
      Long noteId = appointmentStatus.getClinicalNoteId();
      if (noteId != null) {
         long id = noteId.longValue();
         this.getDetailClinicalNoteViewModel().loadClinicalDetailWrapper(id, new Function1<ClinicalDetailWrapperResponse, Unit>() {
            @Override
            public Unit invoke(ClinicalDetailWrapperResponse response) {
               if (response != null) {
                  // The version-one note detail takes priority. When it is present, its screen is
                  // pushed and the callback returns before checking version two.
                  ClinicalNoteDetailResponse noteDetail = response.getClinicalNoteV1Detail();
                  if (noteDetail != null) {
                     PatientProfileViewModel profileViewModel = SmartClinicSummaryFragment.this.getPatientProfileViewModel();
                     PatientProfileSummary summary;
                     BasicProfile profile;
                     Long userId;
                     long patientId;
                     if (profileViewModel != null && (summary = profileViewModel.getProfileSummary()) != null && (profile = summary.getBasicProfile()) != null
                             && (userId = profile.getUserID()) != null) {
                        // The patient id falls back to 0 when the profile summary or its user id
                        // is missing.
                        patientId = userId;
                     } else {
                        patientId = 0L;
                     }
                     ClinicalNoteDetailFragment detailsFragment = ClinicalNoteDetailFragment.newInstance(patientId, noteDetail.getClinicalNote());
                     SmartClinicSummaryFragment.this.pushFragmentWithDefaults(detailsFragment);
                     return Unit.INSTANCE;
                  }
               }
               if (response != null) {
                  // The version-two screen is used only when no version-one detail came back. If
                  // neither is present, nothing is pushed.
                  ClinicalNoteDetailResponseV2 noteDetailV2 = response.getClinicalNoteV2Detail();
                  if (noteDetailV2 != null) {
                     SmartClinicSummaryFragment.this.pushFragmentWithDefaults(ClinicalNoteDetailScreenFactory.factory.create(SmartClinicSummaryFragment.this.requireActivity(), noteDetailV2));
                  }
               }
               return Unit.INSTANCE;
            }
         });
      }

      AnalyticsTracker tracker = AnalyticsTracker.instance;
      FragmentActivity activity = this.requireActivity();
      tracker.logActivityEvent(activity, "View_Clinical_Note_Details");
   }

   public final void onAddNoteClick() {
      // Both the profile summary and the appointment detail must be loaded. Otherwise the tap is
      // ignored without feedback.
      if (this.getPatientProfileViewModel().getProfileSummary() != null && this.getViewModel().getDetailLiveData().getValue() != null) {
         this.openCreateClinicalNote();
      }
   }

   /**
    * A clinical note needs a non-empty legal name. Without one, the provider is asked to add it
    * first, and updateLegalName calls this method again after saving.
    */
   private final void openCreateClinicalNote() {
      PatientProfileSummary summary = this.getPatientProfileViewModel().getProfileSummary();
      BasicProfile profile;
      String legalName;
      if (summary != null && (profile = summary.getBasicProfile()) != null) {
         legalName = profile.getLegalName();
      } else {
         legalName = null;
      }

      // A null or empty legal name both lead to the update-name prompt.
      if (legalName != null && legalName.length() != 0) {
         ClinicalNoteViewModel2 createViewModel = this.getCreateClinicalNoteViewModel();
         Long appointmentId = this.getViewModel().getAppointmentId();
         PatientProfileSummary patientSummary = this.getPatientProfileViewModel().getProfileSummary();
         BasicProfile patientProfile;
         Long userId;
         long patientId;
         if (patientSummary != null && (patientProfile = patientSummary.getBasicProfile()) != null && (userId = patientProfile.getUserID()) != null) {
            patientId = userId;
         } else {
            patientId = 0L;
         }
         // The note for this appointment and patient is created or fetched. The add-note screen is
         // pushed only for a non-null response.
         createViewModel.createOrGetClinicalNote(appointmentId, patientId, new Function1<GetOrCreateClinicalNoteRespone, Unit>() {
            @Override
            public Unit invoke(GetOrCreateClinicalNoteRespone respone) {
               if (respone != null) {
                  FragmentActivity activity = SmartClinicSummaryFragment.this.getActivity();
                  // The activity must still be attached when the response arrives.
                  // Intrinsics.checkNotNull throws a NullPointerException when it is not.
                  Intrinsics.checkNotNull(activity);
                  SmartClinicSummaryFragment.this.pushFragmentWithDefaults(AddClinicalNoteScreenFactory.factory.create(activity, SmartClinicSummaryFragment.this.getViewModel().getAppointmentId(), respone,
                          SmartClinicSummaryFragment.this.getPatientProfileViewModel().getProfileSummary()));
               }
               return Unit.INSTANCE;
            }
         });
      } else {
         this.showUpdateLegalNameDialog();
      }
   }

   /**
    * Shows a yes/no confirmation. confirmAction runs only on yes, and cancelling does nothing.
    */
   private final void showConfirmStatus(final Function0<Unit> confirmAction) {
      String title = this.getString(R.string.common_please_note);
      String message = this.getString(R.string.change_appointment_status_confirm_msg);
      Context context = this.getContext();
      Intrinsics.checkNotNull(context);
      Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_info);
      String positive = this.getString(R.string.dialog_yes);
      String negative = this.getString(R.string.dialog_no);
      CommonConfirmDialogFragment dialog = CommonConfirmDialogFragment.Companion.newInstanceWithButtons(true, title, message, icon, positive, negative);
      if (dialog != null) {
         dialog.setClickListener(new CommonConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
               if (confirmAction != null) {
                  confirmAction.invoke();
               }
            }

            @Override
            public void onCancel() {
            }
         });
      }

      FragmentManager fm = this.getChildFragmentManager();
      dialog.show(fm, "Confirm Status");
   }

   /**
    * Opens the dialog shown when an appointment is completed, offering three paths: send a
    * follow-up, add a note, or reschedule.
    */
   public final void showFollowUpOptions() {
      PatientProfileSummary summary = this.getPatientProfileViewModel().getProfileSummary();
      BasicProfile profile;
      String firstName;
      // The first name falls back to an empty string when the summary, its basic profile or the
      // name is missing.
      if (summary == null || (profile = summary.getBasicProfile()) == null || (firstName = profile.getFirstName()) == null) {
         firstName = "";
      }

      AppointmentDetail detail = this.getViewModel().getDetailLiveData().getValue();
      Function0<Unit> send = new Function0<Unit>() {
         @Override
         public Unit invoke() {
            SmartClinicSummaryFragment.this.getViewModel().startFollowUpFlow();
            return Unit.INSTANCE;
         }
      };
      Function0<Unit> addNote = new Function0<Unit>() {
         @Override
         public Unit invoke() {
            SmartClinicSummaryFragment.this.onAddNoteClick();
            return Unit.INSTANCE;
         }
      };
      Function0<Unit> reschedule = new Function0<Unit>() {
         @Override
         public Unit invoke() {
            SmartClinicSummaryFragment.this.openReschedule();
            return Unit.INSTANCE;
         }
      };
      // The second argument is true when a note can no longer be added, false when it can, and
      // null when no detail is loaded.
      FollowUpOptionsDialogFragment.Companion.newInstance(firstName, detail != null ? Boolean.valueOf(!detail.canAddNote()) : null, send, addNote, reschedule)
              .show(this.getChildFragmentManager(), "FollowUpApptOptions");
   }

   public final void openReschedule() {
      // Rescheduling pushes the TestCodeFragment screen for the current appointment id.
      this.pushFragmentWithDefaults(TestCodeFragment.Factory.newInstance(this.getViewModel().getAppointmentId()));
   }

   private final void showSelectApptTypeDialog() {
      SelectKindFollowUpDialog.Companion.create(new SelectKindFollowUpDialog.TypeSelectListener() {
         @Override
         public void onTypeSelected(String apptType) {
            // The chosen appointment type is handed to the view model, which prepares the
            // follow-up info.
            SmartClinicSummaryFragment.this.getViewModel().prepareFollowUpInfo(apptType);
         }
      }, null).show(this.getChildFragmentManager(), "Select Payment");
   }

   /**
    * Asks for a legal name in two steps. A confirmation comes first, and on update a name dialog
    * opens with empty starting text, whose result goes to updateLegalName.
    */
   private final void showUpdateLegalNameDialog() {
      String title = this.getString(R.string.common_please_note);
      String message = this.getString(R.string.clinical_note_update_legal_name);
      Context context = this.getContext();
      Intrinsics.checkNotNull(context);
      Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_info);
      String positive = this.getString(R.string.common_update);
      String negative = this.getString(R.string.dialog_no);
      CommonConfirmDialogFragment dialog = CommonConfirmDialogFragment.Companion.newInstanceWithButtons(true, title, message, icon, positive, negative);
      dialog.setClickListener(new CommonConfirmDialogFragment.OnConfirmClickListener() {
         @Override
         public void onConfirm() {
            UpdateLegalNameDialog nameDialog = UpdateLegalNameDialog.Companion.create(true, "", new Function1<String, Unit>() {
               @Override
               public Unit invoke(String s) {
                  SmartClinicSummaryFragment.this.updateLegalName(s);
                  return Unit.INSTANCE;
               }
            });
            FragmentManager childFm = SmartClinicSummaryFragment.this.getChildFragmentManager();
            nameDialog.show(childFm, "Dialog Update Legal Name");
         }

         @Override
         public void onCancel() {
         }
      });
      FragmentManager fm = this.getChildFragmentManager();
      dialog.show(fm, "Add Legal Name");
   }

   private final void updateLegalName(final String legalName) {
      PatientProfileViewModel viewModel = this.getPatientProfileViewModel();
      PatientProfileViewModel profileViewModel = this.getPatientProfileViewModel();
      PatientProfileSummary summary;
      BasicProfile profile;
      Long userId;
      long patientId;
      // The patient id falls back to 0 when the summary or its user id is missing.
      if (profileViewModel != null && (summary = profileViewModel.getProfileSummary()) != null && (profile = summary.getBasicProfile()) != null && (userId = profile.getUserID()) != null) {
         patientId = userId;
      } else {
         patientId = 0L;
      }

      viewModel.updateLegalName(patientId, legalName, new Function1<Object, Unit>() {
         @Override
         public Unit invoke(Object result) {
            // After the server call returns, with any result, the new name is written into the
            // cached summary. That lets openCreateClinicalNote, called next, pass its legal-name
            // check for a non-empty name.
            PatientProfileSummary updatedSummary = SmartClinicSummaryFragment.this.getPatientProfileViewModel().getProfileSummary();
            if (updatedSummary != null) {
               BasicProfile updatedProfile = updatedSummary.getBasicProfile();
               if (updatedProfile != null) {
                  updatedProfile.setLegalName(legalName);
               }
            }
            ((AppCompatTextView) SmartClinicSummaryFragment.this.getCachedView(R.id.nuad2f_tv_legalName)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) SmartClinicSummaryFragment.this.getCachedView(R.id.nuad2f_tv_legalName)).setText(legalName);
            SmartClinicSummaryFragment.this.openCreateClinicalNote();
            return Unit.INSTANCE;
         }
      });
   }

   // Lets StatusClickListener reach the appointment view model.
   final AppointmentDetailViewModel getAppointmentDetailViewModel() {
      return this.getViewModel();
   }

   @Override
   public View getCachedView(int id) {
      // The map is created on the first lookup.
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      if (view == null) {
         // With no root view, before onCreateView or after the view is destroyed, null is returned
         // and nothing is cached. Callers cast and use the result directly, so they need a live
         // view.
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         // A found view is stored, so later lookups for the same id skip findViewById until
         // clearViewCache runs.
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      // Only empties the map. The map object is kept for the next view.
      HashMap<Integer, View> cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   public final PatientProfileViewModel getPatientProfileViewModel() {
      // The first call creates the view model through its lazy provider. Later calls return the
      // same instance.
      return (PatientProfileViewModel) this.mPatientProfileViewModel.getValue();
   }

   public final ClinicalNoteViewModel2 getCreateClinicalNoteViewModel() {
      return (ClinicalNoteViewModel2) this.mCreateClinicalNoteViewModel.getValue();
   }

   public final ClinicalNoteViewModel getDetailClinicalNoteViewModel() {
      return (ClinicalNoteViewModel) this.mDetailClinicalNoteViewModel.getValue();
   }

   public static final class FACTORY {
      private FACTORY() {
      }

      /**
       * The arguments are only stored here. They reach the view model in onViewCreated.
       */
      public final SmartClinicSummaryFragment newInstance(long appointmentId, Integer statusFilter) {
         SmartClinicSummaryFragment fragment = new SmartClinicSummaryFragment();
         fragment.setSummaryArguments(SmartClinicSummaryFragment.SummaryArguments.companion.create(appointmentId, statusFilter));
         return fragment;
      }
   }

   /**
    * Carries the appointment id and status filter from the factory to the appointment view model.
    */
   public static final class SummaryArguments {
      public static final FACTORY companion = new FACTORY();
      private long patientId;
      private Integer status;

      public SummaryArguments() {
         // The filter is -1 until setStatusFilter is called. create always calls it, so a null
         // filter there replaces the -1.
         this.status = -1;
      }

      public final void setPatientId(long patientId) {
         this.patientId = patientId;
      }

      public final void setStatusFilter(Integer filter) {
         this.status = filter;
      }

      public final void applyTo(AppointmentDetailViewModel viewModel) {
         // The patientId field holds the appointment id passed to FACTORY.newInstance, so it
         // becomes the view model's appointment id.
         viewModel.setAppointmentId(this.patientId);
         // The stored filter becomes the view model's selected position. The fragment checks it
         // for 32, and setupTabs passes it to the pager adapter.
         viewModel.setSelectedPosition(this.status);
      }

      public static final class FACTORY {
         private FACTORY() {
         }

         /**
          * Every field is set here, so the result is ready for applyTo.
          */
         public final SmartClinicSummaryFragment.SummaryArguments create(long patientId, Integer filter) {
            SmartClinicSummaryFragment.SummaryArguments args = new SmartClinicSummaryFragment.SummaryArguments();
            args.setPatientId(patientId);
            args.setStatusFilter(filter);
            return args;
         }
      }
   }
}
