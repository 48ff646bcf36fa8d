/*
 * Shows one provider's profile and, depending on profileMode, lets the user edit it during
 * onboarding or view it from the home tabs. Loading runs requestDoctorProfile, then a forced
 * currency fetch, then bindProfile, the on-demand status lookup and setupViewPager, with the
 * latest response kept in profileHolder, which the tab pager adapter also reads. A header block
 * above a four-tab pager slides up and down: scrollInterceptionListener moves it while the finger
 * drags, and shouldInterceptTouch snaps it when the finger lifts. Avatar picking ends in
 * onActivityResult, and the toolbar Continue button may upload the avatar, then loads initial data
 * and opens HomeActivity.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.model.DailySchedule;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.model.ReviewInfo;
import com.zaldezo.provider.entity.model.WorkHour;
import com.zaldezo.provider.entity.model.money.JioCurrency;
import com.zaldezo.provider.entity.response.profile.OnDemandStatusResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.fragment.base.TermsPolicyFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.home.profile.ReviewsFragment;
import com.zaldezo.provider.fragment.home.profile.setting.UserSettingFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.nonus.widget.profile.ProfilePagerAdapter;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.LockableViewPager;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The three ObservableScrollViewCallbacks methods are left empty; header movement comes from the
 * touch interception listener and shouldInterceptTouch instead.
 */
public class NonUSProfileBetaFragment extends BottomNavFragment implements View.OnClickListener,
        ObservableScrollViewCallbacks, TabLayout.OnTabSelectedListener {

    /**
     * Header block above the tabs; its height is how far interceptionLayout can slide up, so
     * "collapsed" means a translationY of exactly minus this height.
     */
    private View doctorProfileView;
    ImageView closeButton;
    TextView titleView;
    ImageView rightIconView;
    TextView rightTextView;
    /**
     * Visibility is set twice: first by mode in updateButtonVisibility, then by review state in
     * bindProfile, which runs after loading and so has the last word.
     */
    @BindView(R.id.rb_doctor) RatingBar rbDoctor;

    SwitchCompat onDemandSwitch;
    @BindView(R.id.tv_medical_school) TextView tvMedicalSchool;
    private TouchInterceptionFrameLayout interceptionLayout;
    private TabLayout tabLayout;
    /**
     * Bound by ButterKnife and assigned again in bindViews from the same id, so both point at the
     * same pager.
     */
    @BindView(R.id.pager) LockableViewPager viewPager;
    private TextView readAllView;
    private ProfilePagerAdapter pagerAdapter;

    /**
     * Set only by the static factories and kept only in this field, so the no-argument constructor
     * leaves it at 0.
     */
    long doctorId;
    @BindView(R.id.tv_status) TextView statusTextView;
    ImageView avatarView;
    ConfigurationSettings settings;

    /**
     * Set by newInstanceWithMode and read throughout. For example, 0 gets the bottom footer and
     * tab state, 1 and 2 show the Continue text and ignore back presses, and 3 shows the close
     * button; the default is 0.
     */
    int profileMode = 0;

    /**
     * Y of the previous touch event seen by shouldInterceptTouch; comparing it with the current Y
     * gives the drag direction. It carries over between gestures and starts at 0.
     */
    private float lastTouchY;

    /**
     * Only flips isScrolling, so a lift after a real scroll can be told apart from a tap.
     */
    private NonUSProfileBetaFragment.GestureListener gestureListener = new NonUSProfileBetaFragment.GestureListener();
    private GestureDetector gestureDetector;
    /**
     * Set true by GestureListener.onScroll and cleared on a confirmed single tap or on ACTION_UP;
     * a header snap happens only when it is true at lift.
     */
    private boolean isScrolling;
    /**
     * Stays 0 until setupViewPager reads the system slop, so before that the slop check never
     * stops interception; getScrollableView then returns null and interception is still refused.
     */
    private int touchSlop;
    private TextView nameView;
    /**
     * Written by both shouldInterceptTouch and the interception listener, and read on ACTION_UP by
     * handleScrollDirection; it is null until the first touch.
     */
    private ScrollState scrollDirection;
    /**
     * Cropped avatar from onActivityResult; in modes 1 and 2 a non-null value makes Continue
     * upload it before moving on.
     */
    Bitmap avatarBitmap;
    /**
     * Rebuilt from photoFile by buildAvatarFile right before each upload call.
     */
    private TypedFile avatarFile;
    private FrameLayout contentLayout;

    /**
     * Passed to ProfilePagerAdapter, so every set call here is seen by the tab pages; bindProfile
     * refreshes the adapter afterwards so they redraw.
     */
    Capture<ProviderProfileResponse> profileHolder = new Capture<>();
    /**
     * True while a drag has been claimed by the header; it makes the touch-slop check skip for the
     * rest of that drag and is cleared on up or cancel.
     */
    private boolean isIntercepting;

    public NonUSProfileBetaFragment() {
    }

    public static NonUSProfileBetaFragment newInstance(long providerId) {
        NonUSProfileBetaFragment fragment = new NonUSProfileBetaFragment();
        fragment.doctorId = providerId;
        return fragment;
    }

    /**
     * Builds through newInstance, so doctorId is set as well as the mode.
     */
    public static NonUSProfileBetaFragment newInstanceWithMode(long providerId, int profileMode) {
        NonUSProfileBetaFragment fragment = newInstance(providerId);
        fragment.profileMode = profileMode;
        return fragment;
    }

    @Override
	protected String getSimpleClassName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.non_us_fragment_profile_beta;
    }

    /**
     * Order matters: ButterKnife must bind rbDoctor before updateButtonVisibility touches it, and
     * bindViews hides the content before loadProfile starts the request that shows it again.
     */
    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, contentView);
        updateButtonVisibility();
        bindViews(contentView);
        loadProfile();
    }

    /**
     * settings is captured here for the home-visit filter in bindProfile; mode 1 also records
     * onboarding state 7 before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = ConfigurationSettings.getInstance();
        if (profileMode == 1) {
            UserPreferences.INSTANCE.saveStateOnBoard(7);
        }
    }


    /**
     * Assigns the toolbar fields that updateButtonVisibility reads later, so this must run before
     * onContentViewCreated.
     */
    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        View toolbar = inflater.inflate(R.layout.widget_top_bar2, container, false);
        closeButton = toolbar.findViewById(R.id.iv_toolbar_close);
        titleView = toolbar.findViewById(R.id.tv_toolbar_title);
        rightTextView = toolbar.findViewById(R.id.tv_toolbar_right);
        rightIconView = toolbar.findViewById(R.id.iv_toolbar_right);

        closeButton.setImageResource(R.drawable.ic_back_dark);
        titleView.setText(R.string.fragment_profile_title);
        rightTextView.setText(R.string.login_continues_label);

        // All three toolbar views are routed to this fragment's onClick, which dispatches on view
        // id.
        ViewClickHelper.setOnClickListeners(this, new View[]{closeButton, rightIconView, rightTextView});
        return toolbar;
    }

    /**
     * Applies the mode table to the toolbar buttons and the rating bar; it does not read the
     * profile, so it can run before loading.
     */
    void updateButtonVisibility() {
        ConfigurationSettings settings = ConfigurationSettings.getInstance();
        if (settings != null) {
            boolean isOnDemandEnable = settings.isOnDemandEnable;
        }

        // Close is hidden for modes 0 to 2; rating and settings icon are hidden for 1 to 3; the
        // Continue text shows only for 1 and 2. For mode 0 that leaves only the rating bar and
        // settings icon visible.
        if (profileMode == 0
                || profileMode == 1
                || profileMode == 2) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        if (profileMode == 1 || profileMode == 2
                || profileMode == 3) {
            rbDoctor.setVisibility(View.GONE);
            rightIconView.setVisibility(View.GONE);
        } else {
            rbDoctor.setVisibility(View.VISIBLE);
            rightIconView.setVisibility(View.VISIBLE);
        }

        if (profileMode == 1
                || profileMode == 2) {
            rightTextView.setVisibility(View.VISIBLE);

        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind and prepares the pager; it runs once per
     * content view.
     */
    private void bindViews(View contentView) {
        doctorProfileView = contentView.findViewById(R.id.rl_doctor_profile);

       interceptionLayout = contentView.findViewById(R.id.container);
       // From here on, vertical drags inside the container can be taken over to slide the header.
       interceptionLayout.setScrollInterceptionListener(scrollInterceptionListener);
        tabLayout = contentView.findViewById(R.id.sticky);
        viewPager =  contentView.findViewById(R.id.pager);
        // Swiping is off, so pages change only through tab selection in onTabSelected.
        viewPager.setSwipeable(false);
        // A limit of 3 keeps all four pages alive, so getScrollableView can find the scroll view
        // of whichever page is current.
        viewPager.setOffscreenPageLimit(3);
        contentLayout =  contentView.findViewById(R.id.fl_content);

        nameView =  contentView.findViewById(R.id.tv_doctor_name);
        avatarView =  contentView.findViewById(R.id.iv_avatar);

        readAllView =  contentView.findViewById(R.id.tv_read_all);
        onDemandSwitch =  contentView.findViewById(R.id.switch_on_demand);

        // Kept hidden until the first profile has been bound in fetchProfile.
        interceptionLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the switch without prompting: the old listener is removed first so the programmatic
     * setChecked does not open the dialog or send a request, and a fresh listener is then
     * installed.
     */
    void setOnDemandChecked(boolean isChecked) {
        onDemandSwitch.setOnCheckedChangeListener(null);
        onDemandSwitch.setChecked(isChecked);
        onDemandSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Each installed listener has its own flag, used to swallow the one change this
            // listener causes itself when the dialog is declined.
            boolean ignoreNextChange = false;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                    return;
                }
                // Turning on asks for confirmation first; turning off sends the update at once.
                if (isChecked) {
                    DialogUtils
                            .createAppAlertThreeButtons(getContext(), R.string.fragment_profile_msg_go_on_demand,
                                    R.string.fragment_profile_btn_go_on_demand, R.string.dialog_cancel,
                                    new DialogUtils.ButtonCallback() {
                                        @Override
                                        public void onButtonClick(DialogInterface dialog, int button) {
                                            if (button == DialogInterface.BUTTON_POSITIVE) {
                                                updateOnDemandStatus(true);
                                            } else {
                                                // Declining resets the switch to off, which calls
                                                // this listener again with false; the flag makes
                                                // that call return early so no off request is sent.
                                                ignoreNextChange = true;
                                                onDemandSwitch.setChecked(false);
                                            }
                                        }
                                    }).show();
                } else {
                    updateOnDemandStatus(false);
                }
            }
        });
    }

    /**
     * Builds the four tabs and the pager once, after the first successful load; reloadProfile does
     * not call it, so tabs are not added twice.
     */
    private void setupViewPager(ProviderProfileResponse profile) {
        // add 4 tab
        for (int i = 0; i < 4; i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Marks the first tab's custom view as selected by hand so its selector icon starts in the
        // selected state.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);

        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), profileHolder,
                    doctorId, profileMode);
        viewPager.setAdapter(pagerAdapter);
        // From this point the interception listener uses the real slop, and pages can be found by
        // getScrollableView.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Attached only after the tabs are added, so adding them does not run onTabSelected.
        tabLayout.setOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the pager; onTabSelected then sets the same
                // item again, which leaves the page unchanged.
                tabLayout.getTabAt(position).select();
            }
        });
    }

    private void loadProfile() {
        fetchProfile(doctorId);
    }

    /**
     * If the profile request fails, onSuccessTask skips the currency fetch and passes the error
     * on, so one failure branch covers both stages. Binding errors are caught and printed, leaving
     * the screen in whatever state it reached.
     */
    private void fetchProfile(long doctorId) {
        showProgress();
        requestDoctorProfile(doctorId).onSuccessTask(new Continuation<ProviderProfileResponse,
                Task<JioCurrency[]>>() {
            @Override
            public Task<JioCurrency[]> then(Task<ProviderProfileResponse> profileTask) throws Exception {
                // Stored before the currency fetch so the final step can bind it once both
                // requests have succeeded.
                profileHolder.set(profileTask.getResult());
                return ProviderDataLoader.fetchCurrencies(true);
            }
        }).continueWith(new Continuation<JioCurrency[], Object>() {
            @Override
            public Object then(Task<JioCurrency[]> task) {
                hideProgress();
                if (ActionFragment.isFailedOrCancelled(task)) {
                    showExceptionDialog(new ErrorResponse(task.getError()));
                } else {
                    try {
                        bindProfile(profileHolder.get());
                        interceptionLayout.setVisibility(View.VISIBLE);
                        // load on demand status
                        if (profileMode == 0
                                || profileMode == 1
                                ||profileMode == 2) {
                            // The on-demand status is fetched only in modes 0 to 2; other modes
                            // leave the switch as the layout sets it.
                            loadOnDemandStatus(NonUSProfileBetaFragment.this.doctorId);
                        }
                        setupViewPager(profileHolder.get());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Refreshes the bound data without fetching currencies or rebuilding the tabs; bindProfile
     * calls refreshTabs so the existing pages see the new profile.
     */
    void reloadProfile() {
        showProgress();
        requestDoctorProfile(doctorId).continueWith(new Continuation<ProviderProfileResponse, Object>() {
            @Override
            public Object then(Task<ProviderProfileResponse> task) throws Exception {
                hideProgress();
                if (ActionFragment.isFailedOrCancelled(task)) {
                    showExceptionDialog(new ErrorResponse(task.getError()));
                } else {
                    bindProfile(task.getResult());
                    // load on demand status
                    if (profileMode == 0
                            || profileMode == 1
                            || profileMode == 2) {
                        loadOnDemandStatus(doctorId);
                    }
                }
                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    Exception exception = task.getError();
                    exception.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Turns the callback-style API into a Bolts task: a reply not marked successful becomes an
     * error carrying the server message, and a failed call carries the RetrofitError.
     * requireNonNull throws at once if lifecycleHelper is null.
     */
    private Task<ProviderProfileResponse> requestDoctorProfile(long doctorId) {
        final TaskCompletionSource<ProviderProfileResponse> completionSource =
                new TaskCompletionSource<>();
        RequestManager.RequestCallback<ProviderProfileResponse> callback =
                Objects.requireNonNull(lifecycleHelper).new RequestCallback<ProviderProfileResponse>() {
                    @Override
                    public void onSuccess(ProviderProfileResponse providerProfileResponse,
                            Response response) {
                        if (!providerProfileResponse.isSuccess()) {
                            completionSource.setError(new Exception(providerProfileResponse.getMessage()));
                        } else {
                            // The same response object is stored in global slot 7, so later
                            // changes to it here, such as the office filtering in bindProfile or
                            // setStatus in updateOnDemandStatus, show up there too.
                            GlobalDataStore.INSTANCE.addGlobalData(7, providerProfileResponse);
                            UserPreferences.INSTANCE
                                    .setRoleType(providerProfileResponse.getRoleType());
                            completionSource.setResult(providerProfileResponse);
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        completionSource.setError(error);
                    }
                };

        createApi(callback).getDoctorProfile(tokenValue, doctorId, callback);
        return completionSource.getTask();
    }

    /**
     * Writes the profile into profileHolder and then fills the header views; it may change the
     * profile's office and schedule lists in place.
     */
    private void bindProfile(ProviderProfileResponse profile) {
        profileHolder.set(profile);
        nameView.setText(profile.getDisplayName());
        // A missing med school makes getMedSchool() return null; the resulting
        // NullPointerException is caught and treated like an empty name, which hides the line.
        try {
            String medSchoolName = profile.getMedSchool().getName();
            if (StringUtils.isEmpty(medSchoolName)) {
                tvMedicalSchool.setVisibility(View.GONE);
            } else {
                tvMedicalSchool.setVisibility(View.VISIBLE);
                tvMedicalSchool.setText(medSchoolName);
            }
        } catch (NullPointerException e) {
            tvMedicalSchool.setVisibility(View.GONE);
        }
        // A rating appears only for verified providers that have reviews. With five stars and a
        // 0.5 step, the bar shows averages in half stars, so 4.3 appears as 4.5.
        if (profile.isVerified()) {
            ReviewInfo review = profile.getReview();
            if (review != null && review.hasReviews()) {
                rbDoctor.setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.GONE);
                rbDoctor.setNumStars(5);
                rbDoctor.setStepSize(0.5f);
                rbDoctor.setRating(review.getAverageRating());
            } else {
                statusTextView.setVisibility(View.VISIBLE);
                rbDoctor.setVisibility(View.GONE);
                statusTextView.setText(R.string.no_review_text);
            }
        } else {
            rbDoctor.setVisibility(View.GONE);
            statusTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(profile.getImageURL())) {
            Glide.with(getContext()).load(profile.getImageURL())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_avatar_default)).into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.ic_avatar_default);
        }
        // With home visits on, every office of type INOFFICE is dropped, along with every work
        // hour in any daily schedule that has the same office id. Loops run from the end so
        // remove(index) never shifts an item that has not been visited yet. For example, offices
        // [home, in-office B] lose B and all of B's hours.
        if (settings.isHomeVisitEnabled) {
            // drop in-office locations together with their work hours
            ArrayList<OfficeInfo> offices = profile.getOffices();
            ArrayList<DailySchedule> dailySchedules = profile.getDailySchedules();
            for (int i = offices.size() - 1; i >= 0; i--) {
                OfficeInfo tempOffice = offices.get(i);
                if ("INOFFICE".equals(tempOffice.getOfficeType())) {
                    for (int j = dailySchedules.size() - 1; j >= 0; j--) {
                        DailySchedule tempSchedule = dailySchedules.get(j);
                        ArrayList<WorkHour> workHours = tempSchedule.getWorkHours();
                        for (int k = workHours.size() - 1; k >= 0; k--) {
                            WorkHour tempWorkHour = workHours.get(k);
                            if (tempWorkHour.getEcpOfficeID() == tempOffice.getEcpOfficeID()) {
                                workHours.remove(k);
                            }
                        }
                    }
                    offices.remove(i);
                }
            }
        }

        // Null on the first bind, because setupViewPager runs after it; on later binds the
        // existing pages are told to redraw.
        if (pagerAdapter != null) {
            pagerAdapter.refreshTabs();
        }
    }

    /**
     * Reads the on-demand flag from the server and sets the switch through setOnDemandChecked, so
     * the result never triggers the dialog or another request.
     */
    void loadOnDemandStatus(long doctorId) {
        showProgress();
        RequestManager.RequestCallback<OnDemandStatusResponse> callback =
                Objects.requireNonNull(lifecycleHelper).new RequestCallback<OnDemandStatusResponse>() {
                    @Override
                    public void onSuccess(OnDemandStatusResponse onDemandStatusResponse,
                            Response response) {
                        hideProgress();
                        if (onDemandStatusResponse.isSuccess()) {
                            boolean isOnDemand = onDemandStatusResponse.isOnDemand();
                            if (profileHolder != null && isOnDemand) {
                                setOnDemandChecked(true);
                            } else {
                                setOnDemandChecked(false);
                            }
                        } else {
                            showErrorMessage(onDemandStatusResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                    }
                };

        createApi(callback).getOnDemandStatus(tokenValue, doctorId, callback);
    }

    /**
     * Sends 1 or 0 to the server. On success it mirrors the new status into the globally stored
     * profile, so other screens reading that slot see it.
     */
    void updateOnDemandStatus(boolean onDemandStatus) {
        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback =
                Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse resultResponse, Response response) {
                        hideProgress();
                        if (resultResponse.isSuccess()) {
                            // The switch already shows this value, so setChecked causes no change
                            // and the listener does not run.
                            onDemandSwitch.setChecked(onDemandStatus);
                            ProviderProfileResponse profile =
                                    (ProviderProfileResponse) GlobalDataStore.INSTANCE
                                            .getGlobalData(7);
                            if (profile != null) {
                                profile.setStatus(onDemandStatus);
                            }
                        } else {
                            showErrorMessage(resultResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(RetrofitError error) {
                        showRetrofitErrorDialog(error);
                        hideProgress();
                    }
                };

        createApi(callback).setOnDemandStatus(tokenValue, doctorId, onDemandStatus ? 1 : 0, callback);
    }

    /**
     * Height of the content frame, used as the base height when interceptionLayout grows while the
     * header slides up.
     */
    private int getContentHeight() {
        return contentLayout.getHeight();
    }

    /**
     * Snaps the header when a scroll gesture ends. DOWN, meaning the finger moved up, collapses
     * it. UP expands it unless the inner list is scrolled at least a header height down: with a
     * 300 px header and scrollY 450, it stays collapsed. Any other direction expands only a
     * half-open header.
     */
    private void handleScrollDirection(ScrollState scrollDirection) {
        int doctorProfileHeight = doctorProfileView.getHeight();
        Scrollable scrollView = getScrollableView();
        if (scrollView == null) {
            return;
        }
        // Despite the name, this is the current page's inner scroll offset.
        int tabHeight = scrollView.getCurrentScrollY();
        if (scrollDirection == ScrollState.DOWN) {
            collapseHeader();
        } else if (scrollDirection == ScrollState.UP) {
            if (doctorProfileHeight <= tabHeight) {
                collapseHeader();
            } else {
                expandHeader();
            }
        } else {
            if (!isHeaderExpanded() && !isHeaderCollapsed()) {
                expandHeader();
            }
        }
    }

    /**
     * Finds the view with id scroll on the current page; it returns null before the pager exists,
     * before the page has a view, or when the page has no such view.
     */
    private Scrollable getScrollableView() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        return (Scrollable) view.findViewById(R.id.scroll);
    }

    /**
     * Exact float comparison works because the animation ends on its target value and
     * onMoveMotionEvent clamps to exactly 0 or minus the header height.
     */
    private boolean isHeaderExpanded() {
        return ViewHelper.getTranslationY(interceptionLayout) == 0;
    }

    private boolean isHeaderCollapsed() {
        return ViewHelper.getTranslationY(interceptionLayout) == -doctorProfileView.getHeight();
    }

    private void expandHeader() {
        animateHeaderTo(0);
    }

    private void collapseHeader() {
        animateHeaderTo(-doctorProfileView.getHeight());
    }

    /**
     * Animates over 200 ms and does nothing if already at the target. While the translation is
     * negative, the layout height becomes content height plus the amount slid up, so the bottom
     * stays filled: content 800 and translation -300 give 1100.
     */
    private void animateHeaderTo(float toTranslationY) {
        if (ViewHelper.getTranslationY(interceptionLayout) != toTranslationY) {
            ValueAnimator animator =
                    ValueAnimator.ofFloat(ViewHelper.getTranslationY(interceptionLayout), toTranslationY).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (float) animation.getAnimatedValue();
                    ViewHelper.setTranslationY(interceptionLayout, translationY);
                    if (translationY < 0) {
                        FrameLayout.LayoutParams lp =
                                (FrameLayout.LayoutParams) interceptionLayout.getLayoutParams();
                        lp.height = (int) (-translationY + getContentHeight());
                        interceptionLayout.requestLayout();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * These three callbacks are required by ObservableScrollViewCallbacks and do nothing.
     */
    @Override
    public void onDownMotionEvent() {
        // do nothing
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // do nothing

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // do nothing

    }

    /**
     * Tabs 0 to 2 hide Read all and clear the bottom padding. Tab 3 shows Read all and reserves 52
     * dp of padding only for more than five reviews, so 6 shows it and 5 does not. A missing
     * profile or review, caught as a NullPointerException, counts as none.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            interceptionLayout.setPadding(0, 0, 0, 0);
            readAllView.setVisibility(View.GONE);
        } else if (tab.getPosition() == 1) {
            readAllView.setVisibility(View.GONE);
            interceptionLayout.setPadding(0, 0, 0, 0);
        } else if (tab.getPosition() == 2) {
            readAllView.setVisibility(View.GONE);
            interceptionLayout.setPadding(0, 0, 0, 0);
        } else if (tab.getPosition() == 3) {
            try {
                if (profileHolder.get().getReview().getNumberOfReviews() > 5) {
                    readAllView.setVisibility(View.VISIBLE);
                    interceptionLayout.setPadding(0, 0, 0,
                            (int) ListViewUtils.dpToPixels(52, getContext()));
                } else {
                    readAllView.setVisibility(View.GONE);
                    interceptionLayout.setPadding(0, 0, 0, 0);
                }
            } catch (NullPointerException ex) {
                readAllView.setVisibility(View.GONE);
                interceptionLayout.setPadding(0, 0, 0, 0);
            }
        }
        // Needed because swiping is off; this is the only way the pager moves to another page.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // do nothing
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }

    /**
     * Inflates the tab layout without a parent and picks the selector icon for the position;
     * positions outside 0 to 3 keep the layout's default icon.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(getParentActivity())
                .inflate(R.layout.widget_doctor_profile_custom_tab, null, false);
        ImageView iconTab =  view.findViewById(R.id.iv_icon_tab);
        switch (position) {
            case 0:
                iconTab.setImageResource(R.drawable.non_us_bg_selector_doctor_profile_availability);
                break;
            case 1:
                iconTab.setImageResource(R.drawable.non_us_bg_selector_doctor_profile_home_visit);
                break;
            case 2:
                iconTab.setImageResource(R.drawable.non_us_bg_selector_doctor_profile_infor);
                break;
            case 3:
                iconTab.setImageResource(R.drawable.non_us_bg_selector_doctor_profile_rating);
                break;
        }
        return view;
    }

    /**
     * Null until setupViewPager has created the adapter, which makes header interception and
     * snapping do nothing before the first load.
     */
    private Fragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getFragment(viewPager.getCurrentItem());
        }
        return null;
    }

    /**
     * Dispatches clicks from the toolbar and content by view id. The body runs only when
     * isHostPaused() returns true, and ids not listed here go to the base class.
     */
    @Override
    @OnClick({2131365006, 2131363655, 2131363579}) public void onClick(View v) {
        if (isHostPaused()) {
            switch (v.getId()) {
                case R.id.iv_toolbar_close:
                    popFragment();
                    break;
                case R.id.tv_read_all:
                    // Opens the full review list with request code 5 only when the loaded profile
                    // has reviews.
                    ReviewInfo review = profileHolder.get().getReview();
                    if (review != null && review.hasReviews()) {
                        ReviewsFragment fragment = ReviewsFragment.newInstance(profileHolder.get().getUserID());
                        addFragmentForResult(fragment, 5);
                    }
                    break;
                case R.id.iv_avatar:
                    showPhotoPicker();
                    break;
                case R.id.iv_toolbar_right:
                    pushFragmentWithDefaults(UserSettingFragment.newInstance());
                    break;
                case R.id.iv_on_demand_help:
                    TermsPolicyFragment guide = TermsPolicyFragment.newInstance(getString(R.string.fragment_profile_online_guide),
                            getString(R.string.url_on_demand), true);
                    pushFragmentWithDefaults(guide);
                    break;
                // Continue in the onboarding modes. With a cropped avatar, it uploads the avatar
                // first and goes on only if the upload succeeds; without one, it goes straight to
                // loading initial data. Both paths then record onboarding state 8, start
                // HomeActivity with ON_RESUME false and finish this activity.
                case R.id.tv_toolbar_right:
                    if (avatarBitmap != null) {
                        getParentActivity().showLoading();
                        // Wraps photoFile as the multipart body of the upload.
                        buildAvatarFile();
                        RequestManager.RequestCallback<ResultResponse> callback =
                                Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
                                    @Override
                                    public void onSuccess(ResultResponse resultResponse,
                                            Response response) {
                                        // A response not marked successful hides the loading overlay
                                        // and shows its message, and the onboarding flow stays on this screen.
                                        if (resultResponse.isSuccess()) {
                                            ProviderDataLoader.loadInitialData(getActivity())
                                                    .continueWith(new Continuation<Void,
                                                            Void>() {
                                                        @Override
                                                        public Void then(Task<Void> task)
                                                                throws Exception {
                                                            hideProgress();
                                                            if (ActionFragment.isFailedOrCancelled(task)) {
                                                                showExceptionDialog(new ErrorResponse(task.getError()));
                                                            } else {
                                                                UserPreferences.INSTANCE.saveStateOnBoard(8);
                                                                Intent intent = new Intent(getActivity(),
                                                                        HomeActivity.class);
                                                                intent.putExtra("ON_RESUME", false);
                                                                getActivity().startActivity(intent);
                                                                getActivity().finish();
                                                            }
                                                            return null;
                                                        }
                                                    }, Task.UI_THREAD_EXECUTOR);
                                        } else {
                                            getParentActivity().hideLoading();
                                            showErrorMessage(resultResponse.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure2(RetrofitError error) {
                                        getParentActivity().hideLoading();
                                        showRetrofitErrorDialog(error);
                                    }
                                };
                        createApi(callback)
                                .updateAvatar(UserPreferences.INSTANCE.getTokenValue(),
                                        UserPreferences.INSTANCE.getUserId(), avatarFile, callback);
                    } else {
                        showProgress();
                        ProviderDataLoader.loadInitialData(getActivity())
                                .continueWith(new Continuation<Void, Void>() {
                            @Override
                            public Void then(Task<Void> task) throws Exception {
                                hideProgress();
                                if (ActionFragment.isFailedOrCancelled(task)) {
                                    showExceptionDialog(new ErrorResponse(task.getError()));
                                } else {
                                    UserPreferences.INSTANCE
                                            .saveStateOnBoard(8);
                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                    intent.putExtra("ON_RESUME", false);
                                    getActivity().startActivity(intent);
                                    getActivity().finish();
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }

    /**
     * Reloads only after a profile has been loaded once, so an internal-change signal before the
     * first load does not start a second request.
     */
    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
        if (internalChange && profileHolder.get() != null) {
            reloadProfile();
        }
    }

    /**
     * Modes 1 and 2 swallow the back key, so the user can leave only through Continue.
     */
    @Override
    protected void onKeyBackPress() {
        if (profileMode == 2
                || profileMode == 1) {
            // back press is ignored in these modes
        } else {
            super.onKeyBackPress();
        }
    }

    /**
     * Only mode 0 gets the bottom action bar, with a separate layout on landscape tablets; other
     * modes return null.
     */
    @Override
    protected View createFooter(LayoutInflater inflater, ViewGroup container) {
        if (profileMode == 0) {
            if (DeviceUtils.INSTANCE.isLandscapeTablet(getContext())) {
                return inflateView(inflater, container, R.layout.tablet_non_us_widget_action_bar_bottom);
            }
            return inflateView(inflater, container, R.layout.non_us_widget_action_bar_bottom);
        }
        return null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Mode 0 selects bottom tab state 4.
        if (profileMode == 0) {
            setTabState(4);
        }
    }

    /**
     * Uses the photoFile field, so that file must hold the image to upload at the time this is
     * called.
     */
    private void buildAvatarFile() {
        avatarFile = new TypedFile("multipart/form-data", photoFile);
    }

    /**
     * Only RESULT_OK results are handled. Request 0 takes its Uri from getImageUri and request 1
     * from data.getData(); both go to the cropper. A crop result is previewed only in modes 1 and
     * 2, with the upload left to Continue; mode 0 uploads at once and shows the bitmap only on
     * success; other modes just store it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                Uri outputFileUri = getImageUri(data);
                startCrop(outputFileUri);
            } else if (requestCode == 1) {
                Uri filePath = data.getData();
                startCrop(filePath);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                avatarBitmap = handleCropResult(resultCode, data);
                if (profileMode == 1
                        || profileMode == 2) {
                    avatarView.setImageBitmap(avatarBitmap);
                } else if (profileMode == 0) {
                    showProgress();
                    buildAvatarFile();
                    RequestManager.RequestCallback<ResultResponse> callback =
                            Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
                                @Override
                                public void onSuccess(ResultResponse resultResponse, Response response) {
                                    hideProgress();
                                    if (resultResponse.isSuccess()) {
                                        avatarView.setImageBitmap(avatarBitmap);
                                    } else {
                                        showErrorMessage(resultResponse.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure2(RetrofitError error) {
                                    hideProgress();
                                    showRetrofitErrorDialog(error);
                                }
                            };

                    createApi(callback).updateAvatar(UserPreferences.INSTANCE.getTokenValue(),
                            UserPreferences.INSTANCE.getUserId(), avatarFile, callback);
                }
            }
        }
    }

    /**
     * Only watches touches to set the direction and snap the header; the return value is always
     * the base class's decision. A finger moving from y 500 to 450 sets DOWN, so lifting after a
     * scroll collapses the header.
     */
    @Override
    protected boolean shouldInterceptTouch(MotionEvent ev) {
        if (gestureDetector == null) {
            // Created lazily because the context is needed and this can run before any view work
            // has happened here.
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The Y value drops as the finger moves up, which is recorded as DOWN, the
                // direction the content scrolls.
                if (lastTouchY > ev.getY()) {
                    scrollDirection = ScrollState.DOWN;
                } else {
                    scrollDirection = ScrollState.UP;
                }
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps only after a gesture the detector saw as a scroll; a plain tap does not
                // move the header.
                if (isScrolling) {
                    isScrolling = false;
                    handleScrollDirection(scrollDirection);
                }
                lastTouchY = ev.getY();
                break;
            default:
                lastTouchY = ev.getY();
                break;
        }

        return super.shouldInterceptTouch(ev);
    }

    /**
     * Decides whether a vertical drag moves the header instead of the current page's list, and
     * moves interceptionLayout while it does.
     */
    private TouchInterceptionFrameLayout.TouchInterceptionListener scrollInterceptionListener =
            new TouchInterceptionFrameLayout.TouchInterceptionListener() {

                @Override
                public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
                    Log.d("Scrollable", "shouldInterceptTouchEvent diffY: " + diffY + " diffX: " + diffX + " " +
                            "moving:" + moving);
                    // Until a drag is claimed, moves smaller than the touch slop are left to the
                    // child: with a slop of 24, a diffY of 10 is not intercepted.
                    if (!isIntercepting && touchSlop > Math.abs(diffY)) {
                        Log.d("Scrollable", "shouldInterceptTouchEvent1 diffY: " + diffY + " diffX: " + diffX);
                        return false;
                    }

                    Scrollable scrollable = getScrollableView();
                    if (scrollable == null) {
                        isIntercepting = false;
                        return false;
                    }

                    int currentHeaderHeight = doctorProfileView.getHeight();

                    int currentInterceptionLayoutPos = (int) ViewHelper.getTranslationY(interceptionLayout);
                    // Positive diffY means the finger moves down; such a drag is claimed only
                    // while the header is partly hidden, and a drag up only while it is not fully
                    // collapsed. With a 300 px header at -300, a diffY of -40 is left to the list.
                    boolean scrollingUp = 0f < diffY;
                    boolean scrollingDown = diffY < 0f;
                    Log.d("Scrollable", "shouldInterceptTouchEvent2 scrollingUp: " + scrollingUp + " " +
                            "scrollingDown: " + scrollingDown);
                    if (scrollingUp) {
                        if (currentInterceptionLayoutPos < 0) {
                            isIntercepting = true;
                            scrollDirection = ScrollState.UP;
                            return true;
                        }
                    } else if (scrollingDown) {
                        if (-currentHeaderHeight < currentInterceptionLayoutPos) {
                            isIntercepting = true;
                            scrollDirection = ScrollState.DOWN;
                            return true;
                        }
                    }
                    isIntercepting = false;
                    return false;
                }

                @Override public void onDownMotionEvent(MotionEvent e) {

                }

                // Adds dy to the translation and clamps it to the range from minus the header
                // height to 0: at -100 with dy -250 and a 300 px header, it stops at -300. The
                // layout height then grows by the same amount, as in animateHeaderTo.
                @Override
                public void onMoveMotionEvent(MotionEvent ev, float dx, float dy) {
                    float translationY = ViewHelper.getTranslationY(interceptionLayout);
                    float nextTranslationY = ScrollUtils.getFloat(translationY + dy,
                            -doctorProfileView.getHeight(), 0);
                    ViewHelper.setTranslationY(interceptionLayout, nextTranslationY);
                    if (nextTranslationY < 0) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) interceptionLayout.getLayoutParams();
                        lp.height = (int) (-nextTranslationY + getContentHeight());
                        interceptionLayout.requestLayout();
                    }
                }

                // Ends the claimed drag, so the next drag has to pass the slop check again.
                @Override
                public void onUpOrCancelMotionEvent(MotionEvent ev) {
                    isIntercepting = false;
                }
            };


    /**
     * Inner class so it can set the fragment's isScrolling flag; a scroll marks the gesture for
     * snapping and a confirmed tap clears it.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            isScrolling = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            isScrolling = true;
            return true;
        }
    }
}
