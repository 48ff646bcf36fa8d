/*
 * Lets the user pick a service for a follow-up, with apptType choosing what is loaded. TELEMED and
 * HOME fetch service countries, CLINIC fetches clinic services, and any other type loads nothing
 * and keeps the inflated title. onViewCreated starts the fetch, and its observer calls
 * renderServices, which rebuilds the rows from the view model. A tapped row's position indexes the
 * view model list for the current type. The item is wrapped in a ServiceSelection and passed to
 * onServiceSelected, and then the fragment is popped.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.model.appointment.ClinicService;
import com.zaldezo.provider.mvvm.model.appointment.ServiceCountry;
import com.zaldezo.provider.mvvm.model.appointment.followup.ServiceSelection;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.viewmodel.appointment.ServiceViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The screen allows a user to select the service type when create a follow-up.
 */
public final class ServiceSelectionFragment extends BaseViewModelFragment<ServiceViewModel> {

  public static final Companion Companion = new Companion(null);

  /**
   * Receives the chosen service; if it is null, a tap only closes the screen.
   */
  private Function1<? super ServiceSelection, Unit> onServiceSelected;
  /**
   * Appointment id passed along when loading the services.
   */
  private long apptId;
  /**
   * Appointment type that decides which services are loaded and shown.
   */
  private String apptType = "";
  private HashMap viewCache;
  /**
   * A single listener instance is shared by every row and is called with the tapped row's
   * position.
   */
  private final Function1<Integer, Unit> itemClickListener;

  /**
   * invoke unboxes the position passed by the row and forwards it to onItemClicked.
   */
  class ServiceItemClickListener extends Lambda implements Function1 {

    @Override
    public Object invoke(Object value) {
      onItemClicked(((Number)value).intValue());
      return Unit.INSTANCE;
    }

    /**
     * Picks the list by apptType at click time. TELEMED and HOME both index getServiceCountries
     * and report HVServiceSelected, while CLINIC indexes getClinicServices and reports
     * ClinicServiceSelected. A null list, entry or callback skips the report. Every path,
     * including an unknown type, ends by popping the fragment. The position is used as given, so
     * it must match the list that was rendered.
     */
    public final void onItemClicked(int position) {
      String type = getApptType();
      // The hash picks a case and equals confirms it, so text with a matching hash but different
      // content breaks out to the final popFragment.
      switch(type.hashCode()) {
        case -711371326:
          if (type.equals("TELEMED")) {
            List<ServiceCountry> countries = viewModelOf(ServiceSelectionFragment.this).getServiceCountries();
            if (countries != null) {
              ServiceCountry country = countries.get(position);
              if (country != null) {
                Function1<ServiceSelection, Unit> selected = getOnServiceSelected();
                if(selected!=null) {
                  selected.invoke(new ServiceSelection.HVServiceSelected(country));
                }
              }
            }

            // The report happens before the pop, so the callback runs before this screen is
            // removed.
            popFragment();
            return;
          }
          break;
        case 2223327:
          if (type.equals("HOME")) {
            List<ServiceCountry> countries = viewModelOf(ServiceSelectionFragment.this).getServiceCountries();
            if (countries != null) {
              ServiceCountry country = countries.get(position);
              if (country != null) {
                Function1<ServiceSelection, Unit> selected = getOnServiceSelected();
                if(selected!=null) {
                  selected.invoke(new ServiceSelection.HVServiceSelected(country));
                }
              }
            }
            popFragment();
            return;
          }
          break;
        case 1990592744:
          if (type.equals("CLINIC")) {
            List<ClinicService> clinicServices = viewModelOf(ServiceSelectionFragment.this).getClinicServices();
            if (clinicServices != null) {
              ClinicService service = clinicServices.get(position);
              if (service != null) {
                Function1<ServiceSelection, Unit> selected = getOnServiceSelected();
                if(selected!=null) {
                  selected.invoke(new ServiceSelection.ClinicServiceSelected(service));
                }
              }
            }
            popFragment();
            return;
          }
      }

      popFragment();
    }

    ServiceItemClickListener() {
      super(1);
    }
  }

  public ServiceSelectionFragment() {
    super();
    this.itemClickListener = new ServiceItemClickListener();
  }

  /**
   * Static accessor that the click listener uses to reach this fragment's view model.
   */
  public static final ServiceViewModel viewModelOf(ServiceSelectionFragment fragment) {
    return fragment.getViewModel();
  }

  public final void setOnServiceSelected(Function1<? super ServiceSelection, Unit> listener) {
    this.onServiceSelected = listener;
  }

  public final Function1<ServiceSelection, Unit> getOnServiceSelected() {
    return (Function1<ServiceSelection, Unit>) this.onServiceSelected;
  }

  public final void setApptId(long apptId) {
    this.apptId = apptId;
  }

  /**
   * Must be non-null, and should be set through create before onViewCreated, which reads it once
   * to choose the title and the fetch.
   */
  public final void setApptType(String apptType) {
    Intrinsics.checkNotNullParameter(apptType, "\u003cset-?\u003e");
    this.apptType = apptType;
  }

  public final String getApptType() {
    return this.apptType;
  }

  @Override
  public Class<ServiceViewModel> getViewModelClass() {
    return ServiceViewModel.class;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_home_visit_services, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // The back arrow closes the screen without reporting a selection.
    this.getCachedView(R.id.fhvs_back_iv).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ServiceSelectionFragment.this.popFragment();
      }
    }));
    // Sets the title and starts the fetch for the type. Each observer ignores the list it receives
    // and calls renderServices, which reads the stored lists back from the view model.
    String type = this.apptType;
    switch(type.hashCode()) {
      case -711371326:
        if (type.equals("TELEMED")) {
          ((AppCompatTextView)this.getCachedView(R.id.fhvs_title)).
              setText((CharSequence)this.getString(R.string.follow_up_tele_services));
          class TelemedServicesObserver extends Lambda implements Function1 {

            @Override
            public Object invoke(Object value) {
              onServicesLoaded((List<ServiceCountry>) value);
              return Unit.INSTANCE;
            }

            public final void onServicesLoaded(List<ServiceCountry> services) {
              renderServices();
            }

            TelemedServicesObserver() {
              super(1);
            }
          }

          ServiceViewModel viewModel = this.getViewModel();
          // The service countries are fetched by appointment type together with the user id from
          // UserPreferences.
          viewModel.fetchServiceCountries(this.apptType, UserPreferences.INSTANCE.getUserId(), "4.3.9", (Function1)new TelemedServicesObserver());
        }
        break;
      case 2223327:
        if (type.equals("HOME")) {
          ((AppCompatTextView)this.getCachedView(R.id.fhvs_title)).
              setText((CharSequence)this.getString(R.string.follow_up_home_services));
          class HomeServicesObserver extends Lambda implements Function1 {

            @Override
            public Object invoke(Object value) {
              onServicesLoaded((List<ServiceCountry>) value);
              return Unit.INSTANCE;
            }

            public final void onServicesLoaded(List<ServiceCountry> services) {
              renderServices();
            }

            HomeServicesObserver() {
              super(1);
            }
          }

          ServiceViewModel viewModel = this.getViewModel();
          viewModel.fetchServiceCountries(this.apptType, UserPreferences.INSTANCE.getUserId(), "4.3.9", (Function1)new HomeServicesObserver());
        }
        break;
      case 1990592744:
        if (type.equals("CLINIC")) {
          ((AppCompatTextView)this.getCachedView(R.id.fhvs_title)).
              setText((CharSequence)this.getString(R.string.follow_up_clinicservices));
          class ClinicServicesObserver extends Lambda implements Function1 {

            @Override
            public Object invoke(Object value) {
              onClinicServicesLoaded((List<ClinicService>) value);
              return Unit.INSTANCE;
            }

            public final void onClinicServicesLoaded(List<ClinicService> services) {
              renderServices();
            }

            ClinicServicesObserver() {
              super(1);
            }
          }

          // Clinic services are fetched without a type or user id.
          this.getViewModel().fetchClinicServices((Function1)
              (new ClinicServicesObserver()));
        }
    }

  }

  /**
   * Clears the rows and redraws them from both view model lists, service countries first and then
   * clinic services, skipping either list when it is null. Null icon URLs and titles become empty
   * strings before each SimpleServiceItemView is built, and every row gets the shared click
   * listener.
   */
  public final void renderServices() {
    ((PlaceHolderView)this.getCachedView(R.id.fhvs_placeholder_view)).removeAllViews();
    ((PlaceHolderView)this.getCachedView(R.id.fhvs_placeholder_view)).addItemDecoration((RecyclerView.ItemDecoration)(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(
        this.getContext())).colorResId(R.color.divider_gray).build());
    List<ServiceCountry> serviceCountries = this.getViewModel().getServiceCountries();
    if (serviceCountries != null) {
      for (ServiceCountry country : serviceCountries) {
        String iconUrl = country.getIconURL();
        String title = country.getTitle();
        ((PlaceHolderView)this.getCachedView(R.id.fhvs_placeholder_view)).addView(new SimpleServiceItemView(
            this.getContext(), iconUrl != null ? iconUrl : "", title != null ? title : "", this.itemClickListener));
      }
    }

    List<ClinicService> clinicServices = this.getViewModel().getClinicServices();
    if (clinicServices != null) {
      for (ClinicService service : clinicServices) {
        String iconUrl = service.getIconURL();
        if (iconUrl == null) {
          iconUrl = "";
        }

        String title = service.getTitle();
        if (title == null) {
          title = "";
        }

        ((PlaceHolderView)this.getCachedView(R.id.fhvs_placeholder_view)).addView(new SimpleServiceItemView(
            this.getContext(), iconUrl, title, this.itemClickListener));
      }
    }

  }

  @Override
  public View getCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if(cache!=null) {
     cache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptying the cache stops a recreated view from receiving views of the destroyed one.
    this.clearViewCache();
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * Sets the type, appointment id and callback before the fragment is shown; apptType must be
     * non-null.
     */
    public final ServiceSelectionFragment create(String apptType, long apptId,
        Function1<? super ServiceSelection, Unit> listener) {
      Intrinsics.checkNotNullParameter(apptType, "apptType");
      ServiceSelectionFragment fragment = new ServiceSelectionFragment();
      fragment.setOnServiceSelected(listener);
      fragment.setApptId(apptId);
      fragment.setApptType(apptType);
      return fragment;
    }
  }
}
