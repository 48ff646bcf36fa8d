/*
 * Shows the provider's profile tab: a fixed menu of rows, plus a name and avatar filled from the
 * view model. setupMenu builds the rows, and each row's click goes to onMenuActionCallback, which
 * picks a screen, a reviews page or a pass-code dialog by the row's resource id. observeViewModel
 * ties the loading, error, dialog, profile and pass-code LiveData to the view lifecycle, so
 * observers are dropped on onDestroyView and added again with each new view. Rows that need
 * profile data read the profile LiveData's current value at click time. Views are looked up
 * through a per-fragment cache that is cleared whenever the view is destroyed.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.fragment.home.profile.setting.UserSettingFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.patient.ProfileMenuItem;
import com.zaldezo.provider.mvvm.ui.FragmentNavigationKt;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileEvent;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileItemView;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.mvvm.availability.ProfileViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileOverviewFragment extends BottomNavFragment {
    public static final Factory Companion = new Factory();
    /**
     * Created on first getViewModel call and scoped to this fragment, so the same ProfileViewModel
     * survives when only the view is recreated.
     */
    private final Lazy viewModelLazy = MiscExtensionsKt.lazyNone(new Function0<ProfileViewModel>() {
        @Override
        public ProfileViewModel invoke() {
            return new ViewModelProvider(ProfileOverviewFragment.this).get(ProfileViewModel.class);
        }
    });
    
    /**
     * Removes any existing rows first, so calling this again on a new view does not add a second
     * copy of every row.
     */
    private final void setupMenu() {
        PlaceHolderView placeHolderView = (PlaceHolderView) findCachedViewById(R.id.fpo_phv_menu);
        if (placeHolderView != null) {
            placeHolderView.removeAllViews();
        }
        PlaceHolderView placeHolderView2 = (PlaceHolderView) findCachedViewById(R.id.fpo_phv_menu);
        if (placeHolderView2 != null) {
            placeHolderView2.addItemDecoration((RecyclerView.ItemDecoration) new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(placeHolderView2.getContext()).colorResId(R.color.divider_gray).build());
            // Rows appear in the order they are added; every row sends its click to
            // onMenuActionCallback, which tells them apart by the menu item id.
            placeHolderView2.addView(new PatientProfileItemView(new ProfileMenuItem(
                R.id.menu_setting_availability,
                R.drawable.ic_clock,
                R.string.fragment_profile_section_availability,
                null, 8, null), new Function1<PatientProfileEvent, Unit>() {
                    @Override
                    public Unit invoke(PatientProfileEvent action) {
                        onMenuActionCallback(action);
                        return Unit.INSTANCE;
                    }
                }));
            placeHolderView2.addView(new PatientProfileItemView(new ProfileMenuItem(
                R.id.menu_setting_information,
                R.drawable.ic_info,
                R.string.fragment_profile_section_about_me,
                null, 8, null), new Function1<PatientProfileEvent, Unit>() {
                    @Override
                    public Unit invoke(PatientProfileEvent action) {
                        onMenuActionCallback(action);
                        return Unit.INSTANCE;
                    }
                }));
            placeHolderView2.addView(new PatientProfileItemView(new ProfileMenuItem(
                R.id.menu_setting_reviews,
                R.drawable.ic_like_review,
                R.string.fragment_profile_section_reviews,
                null, 8, null), new Function1<PatientProfileEvent, Unit>() {
                    @Override
                    public Unit invoke(PatientProfileEvent action) {
                        onMenuActionCallback(action);
                        return Unit.INSTANCE;
                    }
                }));
            // For nurses the access-code row is never added, so its case in onMenuActionCallback
            // is not reached for them.
            if(!UserPreferences.INSTANCE.isNurse()){
            placeHolderView2.addView(new PatientProfileItemView(new ProfileMenuItem(
                R.id.menu_setting_access_code,
                R.drawable.ic_clinic,
                R.string.setting_profile_access_code,
                null, 8, null), new Function1<PatientProfileEvent, Unit>() {
                    @Override
                    public Unit invoke(PatientProfileEvent action) {
                        onMenuActionCallback(action);
                        return Unit.INSTANCE;
                    }
                }));
            }
            placeHolderView2.addView(new PatientProfileItemView(new ProfileMenuItem(
                R.id.menu_setting_settings,
                R.drawable.ic_setting_blue,
                R.string.fragment_setting_title,
                null, 8, null), new Function1<PatientProfileEvent, Unit>() {
                    @Override
                    public Unit invoke(PatientProfileEvent action) {
                        onMenuActionCallback(action);
                        return Unit.INSTANCE;
                    }
                }));
        }
    }
    
    /**
     * Dispatches on the clicked row's id. Availability and information need the loaded profile and
     * silently do nothing while the profile LiveData is still null. Reviews and settings open
     * without data. The access-code row waits for the view model's callback before showing
     * anything.
     */
    private final void onMenuActionCallback(PatientProfileEvent callback) {
        switch (callback.getProfileMenuItem().getId()) {
        case R.id.menu_setting_availability: {
                ProviderProfileResponse profile = getViewModel().getProfileLiveData().getValue();
                if (profile != null) {
                    FragmentNavigationKt.goToAvailability(this, profile);
                }
            }
            break;
        case R.id.menu_setting_information: {
                ProviderProfileResponse profile = getViewModel().getProfileLiveData().getValue();
                if (profile != null) {
                    pushFragmentWithDefaults((BaseFragment)ProfileInformationFragment.Factory.newInstance(profile));
                }
            }
            break;
        case R.id.menu_setting_reviews: {
                pushFragmentWithDefaults((BaseFragment)ProfileReviewsFragment.Companion.newInstance());
            }
            break;
        case R.id.menu_setting_access_code: {
                // The dialog is built only when the view model invokes this callback with the
                // code; a null code is shown as an empty string.
                getViewModel().loadClinicPassCode(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String code) {
                        ClinicCodeDialogFragment dialog = ClinicCodeDialogFragment.Companion.create(false,
                                code == null ? "" : code);
                        // The child fragment manager ties the dialog to this fragment rather than
                        // to the activity.
                        FragmentManager childFragmentManager = ProfileOverviewFragment.this.getChildFragmentManager();
                        dialog.show(childFragmentManager);
                        return Unit.INSTANCE;
                    }
                });
            }
            break;
        case R.id.menu_setting_settings: {
            pushFragmentWithDefaults((BaseFragment)UserSettingFragment.newInstance());
        }
            break;
        // Any other id is only logged, so a new row added in setupMenu without a matching case
        // does nothing when clicked.
        default: {
            timber.log.Timber.e("ERROR onMenuActionCallback: unexpected item clicked, id: " + callback.getProfileMenuItem().getId());
        }
        break;
        }
    }
    
    /**
     * Order matters: the menu rows must exist before observers start, and the observers use the
     * view lifecycle owner, so it must run after super.onViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTabState(4);
        setupMenu();
        observeViewModel(getViewModel());
    }
    
    @Override
    protected void onContentViewCreated(View contentView) {
    }
    
    /**
     * Every observer ignores null values. The loading flag shows or hides progress, and a non-null
     * error is shown as an exception dialog.
     */
    public final void observeViewModel(ProfileViewModel pViewModel) {
        pViewModel.getLoading().observe(this.getViewLifecycleOwner(), (Observer)new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                if(it != null) {
                    if(it.booleanValue()){
                        ProfileOverviewFragment.this.showProgress();
                    }else{
                        ProfileOverviewFragment.this.hideProgress();
                    }
                }
            }
        });
        pViewModel.getError().observe(this.getViewLifecycleOwner(), (Observer)new Observer<ErrorResponse>() {
            @Override
            public final void onChanged(ErrorResponse it) {
                if(it != null) {
                    ProfileOverviewFragment.this.showExceptionDialog((Exception)it);
                }
            }
        });
        // EventObserver clears the dialog value after dispatching it. A new view's observer, which
        // receives the latest value on registration, then gets null instead of replaying an old
        // event.
        pViewModel.getDialog().observe(this.getViewLifecycleOwner(), (Observer)new EventObserver(pViewModel));
        pViewModel.getProfileLiveData().observe(this.getViewLifecycleOwner(), (Observer)new Observer<ProviderProfileResponse>() {
            @Override
            public final void onChanged(ProviderProfileResponse it) {
                if(it != null) {
                    ProfileOverviewFragment.this.showProfile(it);
                }
            }
        });
        // Observed with a no-op; the pass code reaches the UI through the loadClinicPassCode
        // callback instead.
        pViewModel.getClinicPassCodeLiveData().observe(this.getViewLifecycleOwner(), (Observer)NoOpStringObserver.INSTANCE);
    }
    
    /**
     * Called for every non-null profile emission, so the name and avatar always reflect the latest
     * profile value.
     */
    private final void showProfile(ProviderProfileResponse profile) {
        TextView textView = (TextView)findCachedViewById(R.id.fpo_tv_name);
        textView.setText((CharSequence) profile.getDisplayName());
        ImageView imageView = (ImageView)findCachedViewById(R.id.fpo_imv_avatar);
        // Mask 6 leaves the two size arguments at their defaults
        UiExtensionsKt.loadCircleDoctorAvatar(imageView, profile.getImageURL(), 0, 0, 6, null);
    }
    
    @Override
    protected String getSimpleClassName() {
        return getClass().getSimpleName();
    }
    
    @Override
    public int getDefaultAnimation() {
        return 0;
    }
    
    /**
     * The first call creates the view model through viewModelLazy; later calls return that same
     * instance.
     */
    public final ProfileViewModel getViewModel() {
        return (ProfileViewModel)this.viewModelLazy.getValue();
    }
    
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_overview;
    }
    
    /**
     * The cache is cleared after the view is torn down, so views from the old hierarchy are not
     * returned once a new view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    private HashMap viewCache;
    
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if(hashMap != null) hashMap.clear();
    }
    
    /**
     * On a cache miss it searches the current root view and stores the result. For example, the
     * first call for fpo_tv_name runs findViewById, and later calls return the stored view. Before
     * the view exists, or after it is destroyed, it returns null without caching anything. An id
     * that is not found is stored as null, so it is searched again on the next call.
     */
    @Override
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Creates new fragment instances; reached through the static Companion field.
     */
    public static final class Factory {
        private Factory(){}
        /**
         * This public constructor takes a marker argument that it does not use, and just delegates
         * to the private one.
         */
        public Factory(DefaultConstructorMarker constructorMarker) { this(); }
        
        public final ProfileOverviewFragment newInstance() {
            return new ProfileOverviewFragment();
        }
    }
}
