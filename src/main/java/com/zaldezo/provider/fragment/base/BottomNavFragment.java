package com.zaldezo.provider.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.GetBadgeResponse;
import com.zaldezo.provider.fragment.home.conversation.ConversationListFragment;
import com.zaldezo.provider.fragment.home.patient.SearchPatientFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.FragmentNavigator;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileOverviewFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;

/**
 * A tab root screen with the four-tab bottom bar: appointments, patients, messages and profile.
 * Tabs are numbered 1 to 4 in setTabState and 0 to 3 as navigator stacks; a red dot marks new
 * appointments or messages.
 */
public abstract class BottomNavFragment extends ActionBarFragment implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_appointments, R.id.tab_patients, R.id.tab_messages, R.id.tab_profile};

    @Override
    protected View createFooter(LayoutInflater inflater, ViewGroup container) {
        return safeInflater(inflater, container, DeviceUtils.INSTANCE.isLandscapeTablet(requireContext())
                ? R.layout.tablet_non_us_widget_action_bar_bottom : R.layout.non_us_widget_action_bar_bottom);
    }

    public final View safeInflater(LayoutInflater inflater, ViewGroup container, int layoutRes) {
        return inflateView(inflater, container, layoutRes);
    }

    public View findCachedViewById(int viewId) {
        return getCachedView(viewId);
    }

    /** Marks tab 1..4 as the current one and hooks the bar's tabs to onClick. */
    public void setTabState(int tab) {
        if (footerView == null) return;
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tabView = footerView.findViewById(TAB_IDS[i]);
            if (tabView == null) continue;
            tabView.setSelected(i == tab - 1);
            tabView.setOnClickListener(this);
        }
        refreshBadges();
    }

    /** Unread messages in the last badge answer HomeActivity got (0 before the first). */
    public int getUnreadMessageCount() {
        GetBadgeResponse.Data badge = lastBadge();
        return badge != null ? badge.getUnreadMessage() : 0;
    }

    /** Chat requests waiting in the last badge answer HomeActivity got (0 before the first). */
    public int getUpcomingChatRequestCount() {
        GetBadgeResponse.Data badge = lastBadge();
        return badge != null ? badge.getUpcomingChatRequest() : 0;
    }

    private GetBadgeResponse.Data lastBadge() {
        return getActivity() instanceof HomeActivity ? ((HomeActivity) getActivity()).badgeData : null;
    }

    /** Shows the red dots the preferences hold for appointments and messages. */
    public void refreshBadges() {
        if (footerView == null) return;
        View appointmentDot = footerView.findViewById(R.id.tab_appointments_dot);
        View messageDot = footerView.findViewById(R.id.tab_messages_dot);
        if (appointmentDot != null) {
            appointmentDot.setVisibility(UserPreferences.INSTANCE.isShowRedDotAppointment() ? View.VISIBLE : View.GONE);
        }
        if (messageDot != null) {
            messageDot.setVisibility(UserPreferences.INSTANCE.isShowRedDotMessage() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int index = 0; index < TAB_IDS.length; index++) {
            if (v.getId() == TAB_IDS[index]) {
                switchTab(index);
                return;
            }
        }
    }

    /** The tab jump HomeActivity makes: back to the root, then the tab's last screen or a new root. */
    private void switchTab(int index) {
        FragmentNavigator navigator = getNavigator();
        if (navigator == null) return;
        navigator.navigateToRoot();
        navigator.detachCurrent();
        navigator.switchToIndex(index);
        if (navigator.attachCurrent() == null) {
            navigator.showFragment(newRoot(index), true, 0);
        }
    }

    private static BaseFragment newRoot(int index) {
        switch (index) {
            case 1:
                return SearchPatientFragment.newInstance();
            case 2:
                return ConversationListFragment.newInstance();
            case 3:
                return ProfileOverviewFragment.Companion.newInstance();
            default:
                return AppointmentCalendarFragment.Companion.newInstance();
        }
    }
}
