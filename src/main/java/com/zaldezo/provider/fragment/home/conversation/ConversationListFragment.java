package com.zaldezo.provider.fragment.home.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;

/**
 * Bottom-nav screen with a messages tab and a requests tab that share one child container. Only
 * the child for the selected tab exists at a time. The tab strip is visible only when home visits
 * are enabled and the profile has the clinical support role.
 */
public class ConversationListFragment extends BottomNavFragment implements View.OnClickListener {

    private FragmentManager childFragmentManager;
    private TextView newMessageCountView, requestCountView;

    private TextView requestTab, messageTab;

    private BaseFragment currentChild;

    private boolean startOnRequests = false;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    /**
     * The flag is a plain field, not a Bundle argument, so a fragment re-created by the framework
     * starts on the messages tab. bindViews reads it to pick the first tab.
     */
    public static ConversationListFragment newInstanceWithRequestMode(boolean showRequests) {
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.startOnRequests = showRequests;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge counts are recomputed every time the screen resumes, not only when it is first
        // bound.
        updateBadgeCounts();
    }

    /**
     * The intent is delivered only when the child in the content container is the message
     * fragment. While the requests tab is showing, it is dropped.
     */
    public void forwardIntentToChild(Intent intent) {
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentById(R.id.fragment_conversation_message_content);
            if (fragment instanceof ConversationMessageFragment) {
                ((ConversationMessageFragment) fragment).handleConversationIntent(intent);
            }
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Conversation Message List Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_message;
    }

    private void bindViews(View view) {
        childFragmentManager = getChildFragmentManager();

        TextView title = getTitleView();
        title.setText(R.string.frg_list_messages_title);

        getRightButton2().setVisibility(View.GONE);
        getRightButton3().setVisibility(View.GONE);

        ImageView rightBtn = getRightButton1();
        rightBtn.setOnClickListener(this);
        rightBtn.setImageResource(R.drawable.compose_message);

        getBackButton().setVisibility(View.GONE);

        requestTab = (TextView) view.findViewById(R.id.tv_message_request);
        messageTab = (TextView) view.findViewById(R.id.tv_mesage);
        newMessageCountView = (TextView) view.findViewById(R.id.tv_new_message_count);
        requestCountView = (TextView) view.findViewById(R.id.tv_message_request_count);

        messageTab.setOnClickListener(this);
        requestTab.setOnClickListener(this);

        ConfigurationSettings config = ConfigurationSettings.getInstance();
        // Slot 7 is cast to the provider profile. The profile is only read when home visits are
        // enabled.
        ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);

        if (!config.isHomeVisitEnabled) {
            view.findViewById(R.id.tab_layout).setVisibility(View.GONE);
        } else {
            if (!profile.getClinicalSupportRole()) {
                view.findViewById(R.id.tab_layout).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
            }
        }

        // This must run after childFragmentManager and the tab views are assigned above, because
        // both tab methods use them.
        if (startOnRequests) {
            showRequestTab();
        } else {
            showMessageTab();
        }

        updateBadgeCounts();
    }

    /**
     * A badge is shown only for a count above zero. Otherwise it is hidden with INVISIBLE, not
     * GONE, so it keeps its space in the layout.
     */
    public void updateBadgeCounts() {
        int unreadMessages = getUnreadMessageCount();
        int newRequests = getUpcomingChatRequestCount();

        if (unreadMessages > 0) {
            newMessageCountView.setText(String.valueOf(unreadMessages));
            newMessageCountView.setVisibility(View.VISIBLE);
        } else {
            newMessageCountView.setVisibility(View.INVISIBLE);
        }

        if (newRequests > 0) {
            requestCountView.setText(String.valueOf(newRequests));
            requestCountView.setVisibility(View.VISIBLE);
        } else {
            requestCountView.setVisibility(View.INVISIBLE);
        }
    }

    /** Reloads the messages tab when it is the one showing (a new push, a pull on the requests tab). */
    public void reload() {
        if (currentChild instanceof ConversationMessageFragment) {
            ((ConversationMessageFragment) currentChild).loadConversations();
        }
    }

    @Override
    protected void setInternalChange(boolean isInternalChange) {
        super.setInternalChange(isInternalChange);

        // currentChild is null until a tab has been shown. The catch then absorbs the
        // NullPointerException from getClass(). The message child reloads on every change; the
        // request child reloads only on internal changes.
        try {
            if (ConversationMessageFragment.class.isAssignableFrom(currentChild.getClass())) {
                ((ConversationMessageFragment) currentChild).loadConversations();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentChild instanceof RequestMessageFragment && isInternalChange) {
            try {
                ((RequestMessageFragment) currentChild).reloadIfNeeded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View createFooter(LayoutInflater inflater, ViewGroup parent) {
        if (DeviceUtils.INSTANCE.isLandscapeTablet(getContext())) {
            return inflateView(inflater, parent, R.layout.tablet_non_us_widget_action_bar_bottom);
        }
        return inflateView(inflater, parent, R.layout.non_us_widget_action_bar_bottom);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Views are bound from rootView; the contentView argument is not used.
        bindViews(rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTabState(3);
    }

    private void showMessageTab() {
        messageTab.setClickable(false);
        requestTab.setClickable(true);

        messageTab.setTextColor(ViewUtils.getColor(getAppContext(), R.color.fancy_blue));
        requestTab.setTextColor(ViewUtils.getColor(getAppContext(), R.color.dark_black_blue));

        // A new child is built on every switch, so nothing from the previously shown child carries
        // over.
        currentChild = ConversationMessageFragment.newInstance();
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_conversation_message_content, currentChild, ConversationMessageFragment.class.getSimpleName())
                .commit();
    }

    public void showRequestTab() {
        requestTab.setClickable(false);
        messageTab.setClickable(true);

        requestTab.setTextColor(ViewUtils.getColor(getAppContext(), R.color.fancy_blue));
        messageTab.setTextColor(ViewUtils.getColor(getAppContext(), R.color.dark_black_blue));

        currentChild = RequestMessageFragment.newInstance();
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_conversation_message_content, currentChild, RequestMessageFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (!isHostPaused()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_toolbar_right1:
                CreateConversationFragment frag = CreateConversationFragment.newInstance();
                pushFragmentWithDefaults(frag);
                logEvent("Change_To_Message_Tab");
                break;
            case R.id.tv_mesage:
                showMessageTab();
                // Badges are refreshed after the child swap so both counts stay current.
                updateBadgeCounts();
                break;
            case R.id.tv_message_request:
                showRequestTab();
                updateBadgeCounts();
                logEvent("Change_To_Request_Tab");
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
