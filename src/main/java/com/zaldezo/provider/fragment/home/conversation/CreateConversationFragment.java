/*
 * Screen for starting a conversation: it lists the user's contacts, or the results of a name
 * search, and opens or creates a conversation with the person whose row is tapped. Contacts (tab
 * 1) and search results (tab 2) are kept in separate lists that fill in pages of 10, using the
 * current list size as the offset. After each response the list is shown again through switchTab.
 * Tapping a row runs resolveConversation, which chains fetchConversationId,
 * createConversationRemote when needed, and ConversationMessageFragment.fetchConversation as Bolts
 * tasks. A disconnect button on a row asks for confirmation and then disconnects the contact or
 * cancels the invitation.
 */
package com.zaldezo.provider.fragment.home.conversation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.entity.response.message.GetConversationResponse;
import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.KeyboardScrollHelper;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.CustomSwipeRefreshLayout;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.SearchEditText;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.patient.SearchPatientResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.util.ProviderWidgetBase;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.widget.adapter.patient.DependentPatientAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateConversationFragment extends AbstractHomeFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener,
        SearchEditText.OnDrawableClickListener {

    /**
     * Rows for the contacts tab. A fresh load replaces them and each further page is appended, so
     * the list size is also the offset of the next page.
     */
    List<SearchPatientResponse.Follow> contacts = new ArrayList<>();
    /**
     * Rows for the search tab, filled in the same way as contacts but from the query in lastQuery.
     */
    List<SearchPatientResponse.Follow> searchResults = new ArrayList<>();

    private SearchEditText searchEditText;
    private RecyclerView resultsList;
    /**
     * The adapter is switched between contacts and searchResults by switchTab, so its list always
     * belongs to the tab in currentTab.
     */
    private DependentPatientAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView emptyText;

    EndlessScrollListener scrollListener;
    CustomSwipeRefreshLayout swipeRefresh;

    private KeyboardScrollHelper keyboardListener;

    /**
     * Kept so that a second tap on a disconnect button reuses the dialog that is already showing
     * instead of opening another one.
     */
    private AlertDialog dialog;

    /**
     * Query of the last submitted search; loadPage sends it again for the next pages of results.
     */
    private String lastQuery;
    /**
     * 1 means the contacts tab and 2 means the search results tab. onItemClick and loadPage use it
     * to choose which list a position or offset refers to.
     */
    private int currentTab = 1;

    /**
     * Set when a page comes back with fewer than 10 rows. switchTab then passes it to setPaused,
     * so that endless scrolling stops asking for more pages.
     */
    boolean contactsExhausted = false;
    boolean searchExhausted = false;

    public static CreateConversationFragment newInstance() {
        return new CreateConversationFragment();
    }

    /**
     * Finds the conversation with userId, creating it if none exists, and then loads its full
     * details. Each continuation passes on an earlier fault or cancellation through Task.forError,
     * so only the first failing step's error reaches the returned task. The returned task is
     * completed on the UI thread, with the conversation or with that error.
     */
    public static Task<ConversationListResponse.Conversation> resolveConversation(final BaseScreenFragment fragment, final long userId) {
        final Task<ConversationListResponse.Conversation>.TaskCompletionSource source = Task.create();
        fetchConversationId(fragment, userId).continueWithTask(new Continuation<GetConversationResponse, Task<GetConversationResponse>>() {
            @Override
            public Task<GetConversationResponse> then(Task<GetConversationResponse> task) throws Exception {
                if (task.isCancelled() || task.isFaulted()) {
                    return Task.forError(task.getError());
                }

                GetConversationResponse response = task.getResult();

                // A conversation ID of 0 means the server knows no conversation with this user, so
                // a new one is created. For example, with userId 42 the request sends "42" as the
                // member list and an empty name.
                long conversationId = response.getConversationID();
                if (conversationId == 0) {
                    return createConversationRemote(fragment, String.valueOf(userId), "");
                }
                // An ID that already exists is wrapped in a new response object, so that both
                // branches hand the next step a GetConversationResponse whose getId gives the
                // conversation.
                GetConversationResponse createConversation = new GetConversationResponse();
                createConversation.setId(conversationId);
                return Task.forResult(createConversation);
            }
        }).continueWithTask(new Continuation<GetConversationResponse, Task<ConversationResponse>>() {
            @Override
            public Task<ConversationResponse> then(Task<GetConversationResponse> task) throws Exception {
                if (task.isCancelled() || task.isFaulted()) {
                    return Task.forError(task.getError());
                }

                GetConversationResponse response = task.getResult();

                return ConversationMessageFragment.fetchConversation(fragment, response.getId());
            }
        }).continueWith(new Continuation<ConversationResponse, Void>() {
            @Override
            public Void then(Task<ConversationResponse> task) throws Exception {
                // This last step runs on Task.UI_THREAD_EXECUTOR, so whoever continues from
                // source's task gets its result or error on the UI thread.
                if (task.isCancelled() || task.isFaulted()) {
                    source.trySetError((task.getError()));
                } else {
                    Log.d("check", "getConversationIDWithUserID");
                    ConversationResponse response = task.getResult();
                    source.trySetResult(response.getConversation());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR /* executor */);


        return source.getTask();
    }

    /**
     * Asks the server for the ID of the conversation between the signed-in user (fragment.userId)
     * and userId. A reply with isSuccess false becomes a faulted task carrying the server's
     * message, and a network failure faults the task with the RetrofitError.
     */
    private static Task<GetConversationResponse> fetchConversationId(final BaseScreenFragment fragment, long userId) {
        final Task<GetConversationResponse>.TaskCompletionSource source = Task.create();

        // The callback is an inner class of the fragment's lifecycleHelper, so requireNonNull
        // throws at once when that helper is null, before any request is sent.
        RequestManager.RequestCallback<GetConversationResponse> callback = Objects.requireNonNull(fragment.lifecycleHelper).new RequestCallback<GetConversationResponse>() {

            @Override
            public void onSuccess(GetConversationResponse getConversationIDWithUserIDResponse, Response response) {
                if (getConversationIDWithUserIDResponse.isSuccess()) {
                    source.trySetResult(getConversationIDWithUserIDResponse);
                } else {
                    source.trySetError(new Exception(getConversationIDWithUserIDResponse.getMessage()));
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                source.trySetError(error);
            }
        };

        fragment.createApi(callback)
                .getConversationIDWithUserID(fragment.tokenValue, fragment.userId, userId, callback);
        return source.getTask();
    }

    /**
     * Creates a conversation on the server for the members in catherIds with the given name. Its
     * results and failures are mapped into the task in the same way as in fetchConversationId.
     */
    private static Task<GetConversationResponse> createConversationRemote(BaseScreenFragment fragment, String catherIds, String name) {
        final TaskCompletionSource source = new TaskCompletionSource();
        RequestManager.RequestCallback<GetConversationResponse> callback = Objects.requireNonNull(fragment.lifecycleHelper).new RequestCallback<GetConversationResponse>() {

            @Override
            public void onSuccess(GetConversationResponse createConversationResponse, Response response) {
                if (createConversationResponse.isSuccess()) {
                    source.trySetResult(createConversationResponse);
                } else {
                    source.trySetError(new Exception(createConversationResponse.getMessage()));
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                source.trySetError(error);
            }
        };

        fragment.createApi(callback).createConversation(fragment.tokenValue, fragment.userId, catherIds, name, callback);
        return source.getTask();
    }


    @Override
    protected boolean isInternalChange() {
        return super.isInternalChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The spinner is started before super.onCreate, so it stays up until the first contacts
        // load ends in hideProgress.
        showProgress();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here directly, which is why getLayoutId can return 0.
        View rootView = inflater.inflate(R.layout.fragment_new_messages, container, false);
        onContentViewCreated(rootView);
        return rootView;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        emptyText = (TextView) contentView.findViewById(R.id.tv_empty_text);

        searchEditText = (SearchEditText) contentView.findViewById(R.id.edtSearch);

        // Focus is given to the search field only when a hardware keyboard is present, so an
        // on-screen keyboard is not raised when the screen opens.
        if (DeviceUtils.INSTANCE.hasHardKeyboard(getContext())) {
            searchEditText.requestFocus();
        }

        searchEditText.setDrawableClickListener(this);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        searchEditText.addTextChangedListener(new LengthLimitTextWatcher(searchEditText) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear icon is on the right only while there is text. That right drawable is
                // the one onDrawableClick reacts to, so clearing works only when there is
                // something to clear.
                if (searchEditText.getText().length() > 0) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon_dark_blue, 0, R.drawable.ic_clear_search, 0);
                } else {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
                }
            }
        });
        searchEditText.setOnEditorActionListener(this);

        resultsList = (RecyclerView) contentView.findViewById(R.id.list_search);

        adapter = new DependentPatientAdapter(this);
        adapter.setListener(this);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        resultsList.setLayoutManager(layoutManager);
        resultsList.setAdapter(adapter);

        // The page number is ignored: the offset is the number of rows already held by the current
        // tab. For example, 20 loaded contacts make the next request use offset "20".
        scrollListener = new EndlessScrollListener() {
            @Override
            public void loadPage(int page) {
                showProgress();
                if (currentTab == 1) {
                    int offset = contacts.size();
                    loadContacts(String.valueOf(offset), true);
                } else {
                    int offset = searchResults.size();
                    searchPatients(String.valueOf(offset), lastQuery, true);
                }
            }
        };
        resultsList.addOnScrollListener(scrollListener);

        swipeRefresh = (CustomSwipeRefreshLayout) contentView.findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(this);
        InputMethodManager imm = (InputMethodManager) getParentSystemService(Context.INPUT_METHOD_SERVICE);

        keyboardListener = new KeyboardScrollHelper((ViewGroup) contentView, imm);
        keyboardListener.setListener(new KeyboardScrollHelper.KeyboardStateListener() {
            @Override
            public void onScrollFinished() {
                resultsList.setAlpha(1.0f);
                resultsList.setEnabled(true);
                swipeRefresh.setEnabled(true);
            }

            // While the keyboard is moving the layout, the list is dimmed to half opacity, and
            // both it and pull-to-refresh are disabled; onScrollFinished restores all three.
            @Override
            public void onLayoutStable() {
                resultsList.setAlpha(0.5f);
                resultsList.setEnabled(false);
                swipeRefresh.setEnabled(false);
            }
        });
    }

    @Override
    public void finishFragment(int menuResID) {
        // Passes a fixed value to the parent whatever menuResID the caller gave.
        super.finishFragment(6);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                popFragment();
                break;
        }
    }

    /**
     * This starts the first contacts load. It reads scrollListener, so it depends on
     * onContentViewCreated having already run.
     */
    @Override
    protected void setInternalChange(boolean isInternalChange) {
        super.setInternalChange(isInternalChange);

        // The load runs only when the list is empty and no load is in flight. loadContacts sets
        // the end flag until its response arrives, so repeated calls made during a request do not
        // send duplicate requests.
        if (isInternalChange && !scrollListener.isEnd() && this.contacts.isEmpty()) {
            loadContacts("0", false);
        }
    }

    /**
     * Loads one page of up to 10 contacts starting at offset. When loadMore is false the page
     * replaces the contacts list, and otherwise it is appended. The returned task always completes
     * with null, even on a server or network error, so callers can chain onto it without checking
     * for faults.
     */
    private Task<Void> loadContacts(final String offset, final boolean loadMore) {
        final TaskCompletionSource completion = new TaskCompletionSource();

        // Marking the end stops endless scrolling from asking for another page while this one is
        // loading; the callbacks clear the mark.
        scrollListener.setEnd(true);

        RequestManager.RequestCallback<SearchPatientResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<SearchPatientResponse>() {

            @Override
            public void onSuccess(SearchPatientResponse searchPatientResponse, Response response) {
                if (searchPatientResponse.isSuccess()) {
                    if (!loadMore) {
                        contacts.clear();
                    }

                    List<SearchPatientResponse.Follow> itemList = searchPatientResponse.getFollows();
                    if (itemList != null && !itemList.isEmpty()) {
                        contacts.addAll(itemList);

                        int size = itemList.size();
                        // A page shorter than 10 marks contacts as exhausted. Only onRefresh
                        // clears the flag.
                        if (size < 10) {
                            contactsExhausted = true;
                        }
                    }
                    completion.trySetResult(null);
                } else {
                    showErrorMessage(searchPatientResponse.getMessage());
                    completion.trySetResult(null);
                }

                // These run after both a successful reply and a server-side failure, so paging is
                // unblocked in either case.
                scrollListener.setLoading(false);
                scrollListener.setEnd(false);

                // switchTab(1) shows the contacts again and pauses paging if contactsExhausted was
                // just set, so every successful response brings the user back to the contacts tab.
                switchTab(1);

                hideProgress();
                stopRefreshing(swipeRefresh);
            }

            @Override
            public void onFailure2(RetrofitError error) {
                scrollListener.setLoading(false);
                scrollListener.setEnd(false);

                showRetrofitErrorDialog(error);
                hideProgress();

                stopRefreshing(swipeRefresh);
                completion.trySetResult(null);
            }
        };
        // Nurse accounts get their contacts from the conversation endpoint filtered to "PATIENT"
        // without a query; other accounts use the full list endpoint. Both ask for 10 rows at the
        // given offset.
        if (UserPreferences.INSTANCE.isNurse()) {
            createApi(callback).getConversationForNurse(tokenValue, userId, "PATIENT", offset, String.valueOf(10), null, callback);
        } else {
            createApi(callback).getHaloFullList(tokenValue, userId, "1", "1", "0",
                    String.valueOf(10), offset, callback);
        }

        return completion.getTask();
    }

    @Override
    public void onDrawableClick(SearchEditText.OnDrawableClickListener.Position position) {
        if (position == SearchEditText.OnDrawableClickListener.Position.RIGHT) {
            // Clearing returns to the cached contacts without reloading them; searchResults stay
            // in memory until the next search replaces them.
            searchEditText.getText().clear();
            hideKeyboard();
            ViewClickHelper.clearFocus(searchEditText);
            switchTab(1);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, final View v, final int position, boolean childClick) {
        // Clicks are handled only when isHostPaused() returns true. They are also dropped while
        // the soft keyboard is open, when the list is dimmed.
        if (!isHostPaused()) {
            return;
        }

        if(KeyboardUtils.isKeyboardOpen(getActivity())){
            Log.e("onRecyclerViewItemClick","key board is show");
            return;
        }

        SearchPatientResponse.Follow follow;

        // The position indexes the list of the current tab, which is the list the adapter shows.
        if (currentTab == 2) {
            follow = searchResults.get(position);
        } else {
            follow = contacts.get(position);
        }


        final long followUserId = follow.getUserID();
        final String phoneNumber = follow.getPhoneNumber();

        String connectionStatus = follow.getConnectionStatus();
        // The status is compared ignoring case, so "connected" and "CONNECTED" count as connected
        // too. Any other status, including null, is treated as a pending invitation.
        final boolean isConnected = "Connected".equalsIgnoreCase(connectionStatus);

        final int resId;

        switch (v.getId()) {
            case R.id.btnDisconnect:
                // The confirmation text depends on whether confirming will disconnect a contact or
                // cancel an invitation.
                resId = isConnected ? R.string.msg_confirm_disconnect_invite : R.string.msg_confirm_cancel_invite;
                DialogUtils.ButtonCallback buttonCallback = new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        // Only the positive button acts; any other button closes the dialog
                        // without a request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showProgress();
                            RequestManager.RequestCallback<ResultResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {

                                @Override
                                public void onSuccess(ResultResponse resultResponse, Response response) {
                                    if (resultResponse.isSuccess()) {
                                        // The clicked row is looked up again, because the list may
                                        // have changed since it was clicked.
                                        int index = adapter.getFollows().indexOf(follow);
                                        if (index >= 0) {
                                            adapter.getFollows().remove(index);
                                            adapter.notifyItemRemoved(index);
                                        }
                                    } else {
                                        showErrorMessage(resultResponse.getMessage());
                                    }
                                    hideProgress();
                                }

                                @Override
                                public void onFailure2(RetrofitError error) {
                                    showRetrofitErrorDialog(error);
                                    hideProgress();
                                }
                            };

                            // Connected contacts are disconnected by user ID. Invitations are
                            // cancelled by phone number when the follow has no user ID (0), and by
                            // user ID otherwise.
                            if (isConnected) {
                                createApi(callback).disconnectHalo(tokenValue, userId, userId, followUserId, callback);
                            } else {
                                if (followUserId == 0) {
                                    createApi(callback).cancelInvitedBySMS(tokenValue, userId, phoneNumber, callback);
                                } else {
                                    createApi(callback).cancelInvited(tokenValue, userId, followUserId, callback);
                                }
                            }
                        }
                    }
                };

                // A new dialog is created for each click unless one is already showing, in which
                // case only its callback is replaced.
                if (dialog == null || !dialog.isShowing())
                    dialog = ProviderWidgetBase.createConfirmDialog(CreateConversationFragment.this.getContext(), resId, buttonCallback);
                else
                    ProviderWidgetBase.setDialogCallback(dialog, buttonCallback);

                // The show call is skipped when the reused dialog is already visible, so only its
                // callback changes.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
                // Any other view of the row opens a conversation, but only for connected contacts
                // or when the signed-in user is a nurse. Other taps do nothing.
                if (isConnected || UserPreferences.INSTANCE.isNurse()) {
                    showProgress();
                    long receiverId = follow.getUserID();
                    // Dependents are reached through their guardian's conversation
                    if (follow.isDependent()) {
                        // A dependent without a guardian falls back to the dependent's own user
                        // ID.
                        if (follow.getGuardian() != null) {
                            receiverId = follow.getGuardian().getUserId();
                        }
                    }
                    // resolveConversation completes its task on the UI thread, and this
                    // continuation uses Bolts' default immediate executor, so the dialog and
                    // fragment push run on the UI thread. A failure shows the error, and
                    // hideProgress runs in both cases.
                    CreateConversationFragment.resolveConversation(this, receiverId).continueWith(new Continuation<ConversationListResponse.Conversation, Void>() {
                        @Override
                        public Void then(Task<ConversationListResponse.Conversation> task) throws Exception {
                            if (task.isCancelled() || task.isFaulted()) {
                                CreateConversationFragment.this.showExceptionDialog(task.getError());
                            } else {
                                Log.d("check", "getConversationIDWithUserID");
                                ConversationListResponse.Conversation conversation = task.getResult();
                                CreateConversationFragment.this.pushFragmentWithDefaults(ConversationFragment.newInstance(conversation, false));
                            }
                            hideProgress();
                            return null;
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the keyboard's search action and a hardware Enter key. The keyboard is hidden
        // even when the query turns out to be empty.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            hideKeyboard();
            if (validateQuery()) {
                String query = v.getText().toString();
                showProgress();
                // The query is saved before the request so later pages send the same text, and
                // searchExhausted is reset because a new search starts from offset 0.
                lastQuery = query;
                searchExhausted = false;
                searchPatients("0", lastQuery, false).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        return null;
                    }
                });
            }
            // Returns true even after failed validation, so the editor does not act on the key
            // further.
            return true;
        }
        return false;
    }

    /**
     * When the search field has no text, shows the empty-search error tied to the field and
     * returns false.
     */
    private boolean validateQuery() {
        if (!hasText(searchEditText)) {
            showErrorDialogForResource(R.string.msg_search_error_empty, searchEditText);
            return false;
        }
        return true;
    }

    /**
     * Loads one page of up to 10 search results for query, replacing searchResults when loadMore
     * is false and appending otherwise. Like loadContacts, the returned task always completes with
     * null, but pull-to-refresh is not stopped here.
     */
    private Task<Void> searchPatients(final String offset, final String query, final boolean loadMore) {
        final TaskCompletionSource completion = new TaskCompletionSource();

        scrollListener.setEnd(true);

        RequestManager.RequestCallback<SearchPatientResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<SearchPatientResponse>() {

            @Override
            public void onSuccess(SearchPatientResponse searchPatientResponse, Response response) {
                if (searchPatientResponse.isSuccess()) {
                    List<SearchPatientResponse.Follow> itemList = searchPatientResponse.getFollows();
                    // A reply with no rows still clears a fresh search, so the search tab shows
                    // the no-result text instead of the results of an older search.
                    if (!loadMore) {
                        searchResults.clear();
                    }
                    if (itemList != null && !itemList.isEmpty()) {
                        searchResults.addAll(itemList);

                        int size = itemList.size();
                        if (size < 10) {
                            searchExhausted = true;
                        }
                    }
                    completion.trySetResult(null);
                } else {
                    showErrorMessage(searchPatientResponse.getMessage());
                    completion.trySetResult(null);
                }

                // Paging is unblocked and the search tab shown even when the server reported a
                // failure; on a network failure the current tab is kept.
                scrollListener.setLoading(false);
                scrollListener.setEnd(false);
                switchTab(2);
                hideProgress();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                scrollListener.setLoading(false);
                scrollListener.setEnd(false);
                showRetrofitErrorDialog(error);
                hideProgress();
                completion.trySetResult(null);
            }
        };
        // Nurse accounts search across "ALL" conversations, and other accounts use the name search
        // endpoint. Both send the query with a page size of 10 at the given offset.
        if (UserPreferences.INSTANCE.isNurse()) {
            createApi(callback).getConversationForNurse(tokenValue, userId, "ALL", offset, String.valueOf(10), query, callback);
        } else {
            createApi(callback).getHaloListNameSearch(tokenValue, userId, "1", "0", query,
                    String.valueOf(10), offset, callback);
        }

        return completion.getTask();
    }

    /**
     * Makes tab 1 or tab 2 visible: it stores the tab, pauses paging when that tab's list is
     * exhausted, shows the list or an empty-state message, and points the adapter at the tab's
     * list. Any other value only changes currentTab and refreshes the adapter.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        if (tab == 1) {
            // For example, after a page of 6 contacts, contactsExhausted is true and paging stays
            // paused until onRefresh clears the flag.
            scrollListener.setPaused(contactsExhausted);
            swipeRefresh.setDistanceToTriggerSync(0);

            if (contacts.isEmpty()) {
                // An empty contact list disables the search field, and a non-empty one
                // re-enables it.
                searchEditText.setEnabled(false);
                emptyText.setText(R.string.frg_no_contact_yet);
                emptyText.setVisibility(View.VISIBLE);
                resultsList.setVisibility(View.GONE);
            } else {
                searchEditText.setEnabled(true);
                emptyText.setVisibility(View.GONE);
                resultsList.setVisibility(View.VISIBLE);
            }

            // The adapter is given the list itself, so the disconnect handler's removal through
            // adapter.getFollows affects whichever list was passed here.
            adapter.setFollows(contacts);
        } else if (tab == 2) {
            scrollListener.setPaused(searchExhausted);
            // A huge trigger distance keeps pull-to-refresh from firing on search results
            swipeRefresh.setDistanceToTriggerSync(999999);

            if (searchResults.isEmpty()) {
                emptyText.setText(R.string.frg_no_result);
                emptyText.setVisibility(View.VISIBLE);
                resultsList.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                resultsList.setVisibility(View.VISIBLE);
            }

            adapter.setFollows(searchResults);
        }
        // The whole list is rebound because the adapter may now be showing a different list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads contacts from offset 0 and replaces the list. contactsExhausted
        // is cleared before the load starts.
        showProgress();

        contactsExhausted = false;
        // loadContacts ends with switchTab(1), so a refresh also brings the user back to the
        // contacts tab.
        loadContacts("0", false).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                return null;
            }
        });
    }

    @Override
    protected void onKeyBackPress() {
        // The spinner is hidden before the back press is handled, so a request that is still
        // running does not leave it on screen.
        hideProgress();
        super.onKeyBackPress();
    }

    @Override
    protected String getSimpleClassName() {
        // Readable name this screen reports to the base fragment.
        return "Create Conversation Message Screen";
    }

    @Override
    protected int getLayoutId() {
        // Not used for inflation, because onCreateView inflates the layout itself.
        return 0;
    }
}
