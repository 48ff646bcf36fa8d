/*
 * Shows a provider's patient contacts and the results of a patient search in one RecyclerView and
 * adapter, kept in two lists: contactFollows for tab 1 and searchFollows for tab 2. Pages of 10
 * rows are loaded from the server. A new query or a pull-to-refresh replaces a list, and endless
 * scrolling appends to it. Every load ends in switchTab, which points the adapter at the matching
 * list and updates the empty text, swipe-refresh and scroll-pause state. Tapping a row opens the
 * patient profile. The row's disconnect button asks for confirmation, then disconnects the patient
 * or cancels the invitation and removes the row locally.
 */
package com.zaldezo.provider.fragment.home.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.CustomSwipeRefreshLayout;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.SearchEditText;
import com.zaldezo.base.widget.SearchEditText.OnDrawableClickListener;
import com.zaldezo.base.widget.SearchEditText.OnDrawableClickListener.Position;
import com.zaldezo.base.widget.dialog.DialogUtils.ButtonCallback;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.response.UserReferralCodeResponse;
import com.zaldezo.provider.entity.response.patient.SearchPatientResponse;
import com.zaldezo.provider.entity.response.patient.SearchPatientResponse.Follow;
import com.zaldezo.provider.fragment.base.BottomNavFragment;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.nonus.fragment.home.invitation.InvitePatientNonUsFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.ResultCallback;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.widget.adapter.patient.SearchPatientAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchPatientFragment extends BottomNavFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener, OnDrawableClickListener {
    private SearchEditText searchEditText;
    private TextView emptyTextView;
    private TextView inviteButton;
    private RecyclerView resultsRecyclerView;
    private LinearLayoutManager layoutManager;
    private SearchPatientAdapter resultsAdapter;
    /**
     * Text of the last submitted search, reused as the query when the search tab pages further.
     */
    private String lastQuery;
    /**
     * Confirmation dialog, built on first use and reused afterwards; later uses only swap its
     * button callback.
     */
    private AlertDialog searchDialog;

    /**
     * current tab in search patients lists.
     * <p>
     * <p>
     * 1 is contacts, 2 is search results.
     * </p>
     */
    private int currentTab = 1;

    /*
     * used to indicate whether contacts are loaded to the end
     */
    boolean noMoreContacts = false;
    /**
     * Set when a search page returns fewer than 10 rows, and passed to the scroll listener as its
     * paused state while tab 2 is shown.
     */
    private boolean noMoreSearchResults = false;
    /**
     * Created in onContentViewCreated. Its end flag is raised for as long as a contacts or search
     * request is in flight.
     */
    EndlessScrollListener scrollListener;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Accumulated contact rows, shown on tab 1. Its size is the offset for the next contacts page.
     */
    List<Follow> contactFollows = new ArrayList<Follow>();
    /**
     * Accumulated search rows for lastQuery, shown on tab 2. Its size is the offset for the next
     * search page.
     */
    private List<Follow> searchFollows = new ArrayList<Follow>();

    public static SearchPatientFragment newInstance() {
        return new SearchPatientFragment();
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        return inflateView(inflater, container, R.layout.widget_search_patients_header_layout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(@NonNull View contentView) {
        emptyTextView = contentView.findViewById(R.id.tv_empty_text);

        searchEditText = headerView.findViewById(R.id.edt_fragment_search_patient);

        if (DeviceUtils.INSTANCE.hasHardKeyboard(getContext())) {
            searchEditText.requestFocus();
        }

        inviteButton = contentView.findViewById(R.id.tv_invite_new_patient);
        inviteButton.setOnClickListener(this);
        searchEditText.setDrawableClickListener(this);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon_purple, 0, 0, 0);
        // The watcher keeps its base length handling and also shows the right-hand clear icon only
        // while the field has text. That icon is the target handled in onDrawableClick.
        searchEditText.addTextChangedListener(new LengthLimitTextWatcher(searchEditText) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                if (searchEditText.getText().length() > 0) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon_purple, 0, R.drawable.ic_clear_search, 0);
                } else {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon_purple, 0, 0, 0);
                }
            }
        });
        searchEditText.setOnEditorActionListener(this);

        resultsRecyclerView = contentView.findViewById(R.id.list_search);
        resultsAdapter = new SearchPatientAdapter(this);
        resultsAdapter.setListener(this);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        resultsRecyclerView.setLayoutManager(layoutManager);
        resultsRecyclerView.setAdapter(resultsAdapter);

        // The next page's offset is the number of rows already held by the current tab's list. For
        // example, with 20 contacts loaded it requests offset "20" with append true, so new rows
        // are added after the existing ones.
        scrollListener = new EndlessScrollListener() {
            @Override
            public void loadPage(int offset) {
                showProgress();
                if (currentTab == 1) {
                    int start = contactFollows.size();
                    loadContacts(String.valueOf(start), true);
                } else {
                    int start = searchFollows.size();
                    searchPatients(String.valueOf(start), lastQuery, true);
                }
            }
        };
        resultsRecyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout = contentView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Keeps the window from resizing for the soft keyboard while this screen lives; onDestroy
        // restores the manifest mode.
        KeyboardUtils.setFragmentSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        KeyboardUtils.restoreManifestSoftInputMode(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTabState(2);

        // scrollListener must already exist here, so onContentViewCreated has to run first. The
        // first contacts page is requested only when no load has raised the end flag.
        if (!scrollListener.isEnd()) {
            loadContacts("0", false);
        }
    }

    @Override
    public void finishFragment(int maxLength) {
        super.finishFragment(6);
    }

    @Override
    public void onClick(View v) {
        // Every user action in this class is ignored unless isHostPaused() returns true.
        if (!isHostPaused()) return;

        if (v.getId() == R.id.tv_invite_new_patient) {
            logEvent("Invite_Patient_Premium");
            // With home visits enabled, the referral code is fetched first and its response goes
            // to handleReferralCodeResponse. Otherwise the invite screen opens directly.
            if (ConfigurationSettings.getInstance().isHomeVisitEnabled) {
                showProgress();
                ProviderRepository repository = ProviderRepository.Companion.getInstance();
                repository.getReferralCode(UserPreferences.INSTANCE.getUserId()).subscribe((response, e) -> handleReferralCodeResponse(response, e));
            } else {
                pushFragmentWithDefaults(InvitePatientFragment.newInstance());
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * The response and the error are checked separately, so both an error message and the
     * response's outcome can be shown. On success the referral code is stored in the global data
     * store before the invite screen that receives it is pushed.
     */
    private void handleReferralCodeResponse(UserReferralCodeResponse response, Throwable e) throws Exception {
        hideProgress();
        if (response != null) {
            if (response.isSuccess()) {

                UserReferralCodeResponse.UserReferralCode userReferralCode = response.getData();
                GlobalDataStore.INSTANCE.addGlobalData(18, userReferralCode);
                pushFragmentWithDefaults(InvitePatientNonUsFragment.newInstance(userReferralCode));
            } else {
                showErrorMessage(response.getMessage());
            }
        }

        if (e != null) {
            showErrorMessage(e.getMessage());
        }
    }

    /**
     * Requests one page of 10 contacts starting at offset. With append false the page replaces
     * contactFollows, and with append true it is added to the end. The returned task is always
     * completed with a null result, on success, server error and network failure alike, so
     * continuations chained on it run after every outcome.
     */
    private Task<Void> loadContacts(final String offset, final boolean append) {
        showProgress();

        final Task<Void>.TaskCompletionSource taskSource = Task.create();

        // The end flag stays raised until either callback lowers it, covering the whole time the
        // request is in flight.
        scrollListener.setEnd(true);

        // requireNonNull throws if lifecycleHelper is null, before any request is sent.
        final RequestManager.RequestCallback<SearchPatientResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<SearchPatientResponse>() {
            @Override
            public void onSuccess(SearchPatientResponse result, Response response) {
                if (result.isSuccess()) {
                    if (!append) {
                        contactFollows.clear();
                    }

                    List<Follow> list = result.getFollows();
                    if (list != null && !list.isEmpty()) {
                        contactFollows.addAll(list);

                        // A short page marks the end of the contacts. For example, offset "20"
                        // returning 7 rows leaves 27 contacts and sets noMoreContacts. An empty or
                        // null page adds nothing and does not set the flag.
                        if (list.size() < 10) {
                            noMoreContacts = true;
                        }
                    }

                    taskSource.trySetResult(null);
                } else {
                    showErrorMessage(result.getMessage());
                    taskSource.trySetResult(null);
                }

                scrollListener.setLoading(false);
                scrollListener.setEnd(false);
                // Switching to tab 1 after every successful response rebinds the adapter to
                // contactFollows, even when the search tab was showing.
                switchTab(1);
                hideProgress();
                stopRefreshing(swipeRefreshLayout);
            }

            @Override
            public void onFailure2(RetrofitError retrofitError) {
                scrollListener.setLoading(false);
                scrollListener.setEnd(false);
                showRetrofitErrorDialog(retrofitError);
                hideProgress();
                stopRefreshing(swipeRefreshLayout);
                taskSource.trySetResult(null);
            }
        };

        // The page size 10 and offset are the last two query values. The short-page test above
        // depends on the same 10.
        createApi(callback).getHaloFullList(tokenValue, userId,
                "0",
                "1",
                "0",
                String.valueOf(10),
                offset,
                callback);
        return taskSource.getTask();
    }

    @Override
    public void onDrawableClick(Position position) {
        // Only the right-hand clear icon acts. It empties the field, which also removes the icon
        // through the text watcher, drops focus and the keyboard, and returns to the contacts tab.
        if (position == Position.RIGHT) {
            if (!isHostPaused()) return;
            logEvent("Exit_Search_Patient_Mode");
            searchEditText.getText().clear();

            hideKeyboard();
            ViewClickHelper.clearFocus(searchEditText);

            switchTab(1);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View v, final int position, boolean isLongClick) {
        if (!isHostPaused()) return;

        // position indexes the list of the tab currently shown, since that is the list the adapter
        // was given in updateListState.
        final Follow selectedFollow = currentTab == 2 ? searchFollows.get(position) : contactFollows.get(position);
        final long followUserId = selectedFollow.getUserID();
        final String phoneNumber = selectedFollow.getPhoneNumber();
        // Connection status is matched without regard to case. "Connected" rows are disconnected,
        // and "Outgoing" rows have their invitation cancelled.
        final boolean isConnected = "Connected".equalsIgnoreCase(selectedFollow.getConnectionStatus());
        if (v.getId() == R.id.btnDisconnect) {
            logEvent("Cancel_Invitation");
            final ButtonCallback buttonCallback = new ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showProgress();

                        RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
                            @Override
                            public void onSuccess(ResultResponse result,
                                                  Response response) {
                                if (result.isSuccess()) {
                                    List<Follow> list = resultsAdapter.getFollows();
                                    // The row is removed from the adapter's own list at the
                                    // clicked position, and only that item is animated out.
                                    list.remove(position);
                                    resultsAdapter.setSwipeEnabled(false);
                                    resultsAdapter.notifyItemRemoved(position);

                                    // A patient removed from search results may also be in the
                                    // contacts list. The first contact with the same user ID is
                                    // removed there too, so tab 1 does not show it.
                                    if (currentTab == 2) {
                                        for (Iterator<Follow> iterator = contactFollows.iterator(); iterator.hasNext(); ) {
                                            Follow followHolder = iterator.next();
                                            if (selectedFollow.getUserID() == followHolder.getUserID()) {
                                                iterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                    if (list.isEmpty()) {
                                        // Re-applying the current tab on an empty list swaps the
                                        // RecyclerView for the empty-state text.
                                        switchTab(currentTab);
                                    }
                                } else {
                                    showErrorMessage(result.getMessage());
                                }

                                hideProgress();
                            }

                            @Override
                            public void onFailure2(RetrofitError retrofitError) {
                                showRetrofitErrorDialog(retrofitError);
                                hideProgress();
                            }
                        };

                        if (isConnected) {
                            createApi(callback).disconnectHalo(tokenValue, userId,
                                    userId, followUserId, callback);
                            logEvent("Disconnect_Patient");
                        } else if ("Outgoing".equalsIgnoreCase(selectedFollow
                                .getConnectionStatus())) {
                            // An outgoing invitation with user ID 0 is cancelled by its phone
                            // number. Otherwise it is cancelled by user ID.
                            if (followUserId == 0) {
                                createApi(callback).cancelInvitedBySMS(tokenValue, userId, phoneNumber, callback);
                            } else {
                                createApi(callback).cancelInvited(tokenValue, userId,
                                        followUserId, callback);
                            }
                        }
                    }
                }
            };

            // The dialog's message is chosen from the connection state only when the dialog is
            // first built.
            if (searchDialog == null) {
                this.searchDialog = DialogUtils.createYesNoResAlert(getContext(),
                        isConnected ? R.string.msg_confirm_disconnect_invite : R.string.msg_confirm_cancel_invite, buttonCallback);
            } else {
                DialogUtils.setButtonCallback(searchDialog, buttonCallback);
            }

            // Showing only when hidden avoids calling show on a dialog that is already visible.
            if (!searchDialog.isShowing()) {
                searchDialog.show();
            }
        } else {
            pushFragmentWithDefaults(PatientProfileFragment.Companion.newInstance(selectedFollow.getUserID(), 23));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action or an Enter key event triggers a search. Anything else
        // returns false and is left to default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH &&
                !(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            return false;
        }

        logEvent("Search_Patient");
        hideKeyboard();

        // An empty field shows an error dialog and sends no request. In both cases the event is
        // consumed by returning true.
        if (validateSearchInput()) {
            showProgress();
            lastQuery = v.getText().toString();

            // This search always starts at offset "0" with append false, so the previous results
            // are replaced. The continuation runs once the task completes, and since that task is
            // never cancelled or faulted, it clears noMoreSearchResults.
            searchPatients("0", lastQuery, false).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(@NonNull Task<Void> task) throws Exception {
                    if (!task.isCancelled() && !task.isFaulted()) {
                        noMoreSearchResults = false;
                    }

                    return null;
                }
            });
        }

        return true;
    }

    private boolean validateSearchInput() {
        if (!hasText(searchEditText)) {
            showErrorDialogForResource(R.string.msg_search_patient_error_empty, searchEditText);
            return false;
        }

        return true;
    }

    /**
     * Works like loadContacts for search results: a page of 10 from offset for query, replacing or
     * appending searchFollows, always completing the returned task with null. It goes through the
     * tracked Retrofit call instead of a RequestManager callback.
     */
    private Task<Void> searchPatients(final String offset, String query,
                                      final boolean append) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();

        scrollListener.setEnd(true);

        trackCall(ApiClient.getRetrofitApi().searchPatients(tokenValue,
                userId,
                query,
                String.valueOf(10),
                offset)).enqueue(new ResultCallback<SearchPatientResponse>() {
            @Override
            public void onSuccess(SearchPatientResponse result, String url) {
                if (result.isSuccess()) {
                    List<Follow> list = result.getFollows();
                    if (!append) {
                        searchFollows.clear();
                    }
                    if (list != null && !list.isEmpty()) {
                        searchFollows.addAll(list);

                        // For example, a first page of 4 results sets noMoreSearchResults, and the
                        // scroll listener is paused for tab 2 when switchTab(2) runs below.
                        if (list.size() < 10) {
                            noMoreSearchResults = true;
                        }
                    }

                    taskSource.trySetResult(null);
                } else {
                    showErrorMessage(result.getMessage());
                    taskSource.trySetResult(null);
                }

                scrollListener.setLoading(false);
                scrollListener.setEnd(false);
                switchTab(2);
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                scrollListener.setLoading(false);
                scrollListener.setEnd(false);
                showThrowableDialog(e);
                hideProgress();
                taskSource.trySetResult(null);
            }
        });

        return taskSource.getTask();
    }

    /**
     * Tab 1 binds contactFollows with pull-to-refresh enabled and the "no contacts" text. Tab 2
     * binds searchFollows with pull-to-refresh disabled and the "no result" text. Any other value
     * only records currentTab and redraws the adapter as it is.
     */
    private void switchTab(int tab) {
        currentTab = tab;

        if (tab == 1) {
            updateListState(noMoreContacts, true,
                    R.string.frag_search_patient_no_contact_yet, contactFollows);
        } else if (tab == 2) {
            updateListState(noMoreSearchResults, false, R.string.frg_no_result, searchFollows);
        }

        resultsAdapter.notifyDataSetChanged();
    }

    private void updateListState(boolean noMoreItems, boolean swipeToRefreshEnabled, int emptyText, List<Follow> list) {
        // The tab's no-more flag pauses endless scrolling, so a list that ended with a short page
        // requests no further pages.
        scrollListener.setPaused(noMoreItems);
        swipeRefreshLayout.setEnabled(swipeToRefreshEnabled);
        if (list.isEmpty()) {
            emptyTextView.setText(emptyText);
            emptyTextView.setVisibility(View.VISIBLE);
            resultsRecyclerView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            resultsRecyclerView.setVisibility(View.VISIBLE);
        }
        resultsAdapter.setFollows(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh drops the adapter's rows and reloads contacts from offset "0" with append
        // false, so contactFollows is rebuilt from the first page. The continuation then clears
        // noMoreContacts.
        showProgress();
        resultsAdapter.clear();
        loadContacts("0", false).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(@NonNull Task<Void> task) throws Exception {
                if (!task.isCancelled() && !task.isFaulted()) {
                    noMoreContacts = false;
                }
                return null;
            }
        });
    }

    @Override
    protected boolean isInternalChange() {
        return false;
    }

    @Override
    protected String getSimpleClassName() {
        return "Search Patient Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_patient;
    }
}
