/*
 * Builds a screen's view tree and adds shared helpers for API calls, analytics and photo picking.
 * On the first onCreateView it either inflates one custom layout or fills the three containers of
 * a shared template with the header, content and footer views that subclasses supply; later calls
 * return the same cached root. Subclasses steer placement by overriding the create and is-relative
 * hooks. Content views are handed to onContentViewCreated once they are placed. Screen tracking
 * fires when the internal-change flag is switched on, using getSimpleClassName.
 */
package com.zaldezo.provider.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.host.PhotoFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.ServiceAPI;

public abstract class BaseScreenFragment extends PhotoFragment {

    /**
     * Root of the built view tree, kept across onCreateView calls so that a recreated view reuses
     * it instead of inflating again.
     */
    protected View rootView;

    /**
     * The container and view fields stay null when hasCustomLayout() is true, because that path
     * never looks them up.
     */
    protected ViewGroup headerContainer;
    protected ViewGroup contentContainer;
    protected ViewGroup footerContainer;

    protected View headerView;
    protected View bodyView;
    protected View footerView;

    /**
     * Read once at construction and never refreshed; getUserId() reads the stored value anew on
     * each call instead.
     */
    public final long userId;

    public final String tokenValue;

    public BaseScreenFragment() {
        userId = UserPreferences.INSTANCE.getUserId();
        tokenValue = UserPreferences.INSTANCE.getTokenValue();
    }

    /**
     * Set true by the first onViewCreated that has no saved state; while false, onCreateView
     * builds the layout whenever the root is not attached to a parent.
     */
    private boolean viewInitialized;

    private int viewCreatedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root still attached to its old parent must be detached first, or returning it
        // would fail when the framework adds it to the new container. A cached root with no parent
        // is returned as-is once initialised.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        } else if (!viewInitialized) {
            // With a custom layout, createContent's result is the whole root and
            // onContentViewCreated receives that root, not a body view.
            if (hasCustomLayout()) {
                rootView = createContent(inflater, container);
                onContentViewCreated(rootView);
            } else {
                // Landscape tablets get a different template, but both must contain the
                // layout_header, layout_content and layout_footer ids looked up below.
                if (DeviceUtils.INSTANCE.isLandscapeTablet(getContext())) {
                    rootView = inflateViewSafely(inflater, container, R.layout.tablet_base_screen_container, false);
                } else {
                    rootView = inflateViewSafely(inflater, container, R.layout.base_screen_container, false);
                }
                headerContainer = rootView.findViewById(R.id.layout_header);
                contentContainer = rootView.findViewById(R.id.layout_content);
                footerContainer = rootView.findViewById(R.id.layout_footer);

                headerView = createHeader(inflater, headerContainer);
                // A null header, or one the subclass already attached somewhere, is skipped. A
                // relative header takes the container's place through replaceView; otherwise it is
                // nested inside the container.
                if (headerView != null && headerView.getParent() == null) {
                    if (isHeaderRelative()) {
                        replaceView(headerContainer, headerView, null);
                    } else {
                        headerContainer.addView(headerView);
                    }
                }
                // Footer follows the same rules as the header.
                footerView = createFooter(inflater, footerContainer);
                if (footerView != null && footerView.getParent() == null) {
                    if (isFooterRelative()) {
                        replaceView(footerContainer, footerView, null);
                    } else {
                        footerContainer.addView(footerView);
                    }
                }
                bodyView = createContent(inflater, contentContainer);
                if (bodyView != null && bodyView.getParent() == null) {
                    if (isContentRelative()) {
                        // The cast requires the content container's parent to be a RelativeLayout;
                        // any other parent throws ClassCastException.
                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                        // A result of 0 means there is no view to anchor to, so no BELOW rule is
                        // added. The same holds for the ABOVE rule with the footer.
                        int id = selectViewId(isHeaderRelative(), headerContainer, headerView);
                        if (id != 0) {
                            layoutParams.addRule(RelativeLayout.BELOW, id);
                        }
                        id = selectViewId(isFooterRelative(), footerContainer, footerView);
                        if (id != 0) {
                            layoutParams.addRule(RelativeLayout.ABOVE, id);
                        }
                        replaceView(contentContainer, bodyView, layoutParams);
                    } else {
                        contentContainer.addView(bodyView);
                    }
                    // Runs only when a body view was created and placed, so a null from
                    // createContent skips this callback.
                    onContentViewCreated(bodyView);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreatedCount++;
        // A view restored from saved state does not mark the fragment initialised, so the next
        // onCreateView can still build the layout.
        if (savedInstanceState == null && !viewInitialized) {
            viewInitialized = true;
        }
    }

    protected boolean hasCustomLayout() {
        return false;
    }

    protected boolean isHeaderRelative() {
        return false;
    }

    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Returns the view to be added to {@link BaseScreenFragment#contentContainer}, or the
     * whole root view when {@link BaseScreenFragment#hasCustomLayout()} returns <code>true</code>.
     *
     * @param inflater the LayoutInflater service
     * @param container the ViewGroup the returned view is created for
     * @return the content view
     * */
    protected abstract View createContent(LayoutInflater inflater, ViewGroup container);

    protected abstract void onContentViewCreated(View contentView);

    protected boolean isContentRelative() {
        return false;
    }

    protected View createFooter(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected boolean isFooterRelative() {
        return false;
    }

    /**
     * Registers the callback with lifecycleHelper before handing out the shared service, so
     * callers must pass this same callback to the request they make.
     */
    public ServiceAPI createApi(final RequestManager.RequestCallback<?> callback) {
        lifecycleHelper.track(callback);
        return ApiClient.getService();
    }

    public void trackScreen(String screenName) {
        // Both the analytics instance and the current screen are tied to the parent activity, so
        // this needs an attached host.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getParentActivity());
        firebaseAnalytics.setCurrentScreen(getParentActivity(), screenName, null);
    }

    /**
     * Uses the stored user id at call time, not the userId field captured at construction.
     */
    public void logEvent(String eventName) {
        logUserEvent(eventName, getUserId());
    }

    public void logUserEvent(String eventName, long userId) {
        logUserEventWithDescription(eventName, userId, "");
    }

    /**
     * Sends the user id as a string under "UserID" and the description under "ShortDescription".
     * logUserEvent passes an empty description.
     */
    public void logUserEventWithDescription(String eventName, long userId, String eventValue) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getParentActivity());
        Bundle bundle = new Bundle();
        bundle.putString("UserID", String.valueOf(userId));
        bundle.putString("ShortDescription", eventValue);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    protected abstract String getSimpleClassName();

    public long getUserId() {
        return UserPreferences.INSTANCE.getUserId();
    }

    /**
     * Offers two choices, take a new photo or choose one, and writes the result to the fixed name
     * temp_photo.jpg.
     */
    public void showPhotoPicker() {
        requestPhotoSource(true, R.string.app_name,
                new CharSequence[]{getString(R.string.photo_new), getString(R.string.photo_choose)},
                "temp_photo.jpg");
    }

    /**
     * Returns the value unless StringUtils reports it empty, in which case the default string
     * resource is used.
     */
    protected String resolveText(String value, int defaultRes) {
        return StringUtils.isEmpty(value) ? getString(defaultRes) : value;
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
        // Only switching the flag on records a screen view, and only when the subclass supplies a
        // non-empty name.
        if (internalChange) {
            final String simpleClassName = getSimpleClassName();
            if (!StringUtils.isEmpty(simpleClassName)) {
                trackScreen(simpleClassName);
            }
        }
    }
}
