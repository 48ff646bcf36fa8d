/*
 * Searches practices by typed text and lets the user open one or create a new one. Each edit waits
 * 500 ms before loadPage(0) runs. loadPage fetches 20 results per page at offset page*20 and hands
 * them to showResults, which replaces the list for page 0 and appends for later pages that the
 * endless scroll listener asks for. Choosing a result fetches its office info and pushes a profile
 * screen. The create button pops this screen, then creates a practice and loads it on a background
 * thread before pushing an edit screen. searchQuery and searchCall are shared by the text watcher,
 * loadPage and the clear button.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.response.practice.CreatePracticeResponse;
import com.zaldezo.provider.entity.response.practice.PracticeProfileResponse;
import com.zaldezo.provider.entity.response.practice.SearchPracticeResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.onboard.PracticeProfileFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.widget.adapter.practice.SearchPracticeAdapter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchPracticeFragment extends BaseScreenFragment implements View.OnClickListener {

    @BindView(R.id.btn_close)
    ImageView ivClose;
    @BindView(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @BindView(R.id.tv_search)
    EditText edtSearch;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_no_result)
    TextView noResultTextView;

    /**
     * Updated on every edit; loadPage reads it, so later pages use the same query while the text
     * is unchanged.
     */
    String searchQuery;

    /**
     * The same list is given to the adapter, so appending to it and calling notifyDataSetChanged
     * shows the new rows.
     */
    ArrayList<SearchPracticeResponse.Practice> practices;
    SearchPracticeAdapter adapter;

    // pending search request, cancelled when a new search starts
    RequestManager.RequestCallback searchCall;

    /**
     * The page number the listener reports is reduced by one, e.g. page 2 becomes loadPage(1),
     * which is offset 20.
     */
    EndlessScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void loadPage(int page) {
            SearchPracticeFragment.this.loadPage(page - 1);
        }
    };

    public static SearchPracticeFragment newInstance() {
        return new SearchPracticeFragment();
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_practice, container, false);
        ButterKnife.bind(this, view);
        setLoading(false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View view) {
        edtSearch.addTextChangedListener(new TextWatcher() {

            // Created without a Looper, so it posts to the thread that builds the view, and the
            // delayed search runs there.
            Handler handler = new Handler();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the earlier scheduled search means only the last edit within 500 ms
                // sends a request; typing "abc" quickly leads to one loadPage(0), 500 ms after the
                // "c".
                handler.removeCallbacksAndMessages(null);
                setLoading(false);
                searchQuery = s.toString();
                // Empty text schedules no search, so clearing the box never sends an empty query.
                if (s.length() > 0) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage(0);
                        }
                    }, 500);
                }
            }
        });
    }

    void loadPage(int page) {
        // The old callback is cancelled before searchCall is replaced, so only the newest search
        // is tracked.
        if (searchCall != null) {
            searchCall.cancel(true);
        }
        setLoading(true);
        searchCall = lifecycleHelper.new RequestCallback<SearchPracticeResponse>() {
            @Override
            public void onSuccess(SearchPracticeResponse response, Response rawResponse) {
                setLoading(false);
                if (response.isSuccess()) {
                    showResults(page, response);
                } else {
                    showErrorMessage(response.getMessage());
                }
                // Reset on success and on failure so the scroll listener is not left marked as
                // loading.
                scrollListener.setLoading(false);
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                setLoading(false);
                scrollListener.setLoading(false);
            }
        };
        // 20 is both the page size and the step of the offset, e.g. page 2 asks for 20 items from
        // offset 40; it must match the < 20 check in showResults.
        createApi(searchCall).searchPractice(searchQuery, 20, page * 20, tokenValue, userId, searchCall);
    }

    void showResults(int page, SearchPracticeResponse resp) {
        if (page == 0) {
            // A null or empty first page shows the no-result text instead of the list.
            if (resp == null || resp.practiceNames == null || resp.practiceNames.isEmpty()) {
                noResultTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noResultTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                this.practices = resp.practiceNames;
                adapter = new SearchPracticeAdapter(getContext(), practices);
                recyclerView.setAdapter(adapter);
                // The click looks up practices at click time, so rows added by later pages resolve
                // to the right office.
                adapter.itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        KeyboardUtils.hideKeyboardFromFocus(getActivity());
                        loadOfficeInfo(practices.get(position).officeID);
                    }
                };
                // Clearing first keeps the listener attached only once across repeated searches;
                // unpausing restores paging that a short earlier page had stopped.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(scrollListener);
                scrollListener.setPaused(false);
            }
        } else {
            // Later pages rely on a non-empty page 0 having set practices and adapter.
            practices.addAll(resp.practiceNames);
            adapter.notifyDataSetChanged();
            // A short page marks the end, e.g. 13 results pauses paging; exactly 20 keeps it on,
            // so the next request may come back empty.
            if (resp.practiceNames.size() < 20) {
                scrollListener.setPaused(true);
            }
        }
    }

    void setLoading(boolean loading) {
        if (loading) {
            ivClearSearch.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // The clear icon is hidden while loading and otherwise shown only when there is text.
            ivClearSearch.setVisibility(edtSearch.length() > 0 ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @OnClick({
            R.id.btn_create, R.id.btn_close, R.id.iv_clear_search
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_search:
                // Setting null text triggers afterTextChanged with empty text, which drops any
                // scheduled search and schedules none.
                edtSearch.setText(null);
                if (searchCall != null) {
                    searchCall.cancel(true);
                }
                noResultTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.btn_create:
                createPractice2();
                break;
            case R.id.btn_close:
                popFragment();
                break;
        }
    }

    void loadOfficeInfo(long officeID) {
        showProgress();
        // Progress stays up until either outcome; on success the whole response is passed to the
        // profile screen with null and 3.
        RequestManager.RequestCallback callback = lifecycleHelper.new RequestCallback<PracticeProfileResponse>() {
            @Override
            public void onSuccess(PracticeProfileResponse response, Response rawResponse) {
                hideProgress();
                if (response.isSuccess()) {
                    PracticeProfileFragment practiceProfileForSearchFragment = PracticeProfileFragment.newInstance(response,
                            null, 3);
                    pushFragmentWithDefaults(practiceProfileForSearchFragment);
                } else {
                    showErrorMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        createApi(callback).getOfficeInfo(officeID, callback);
    }

    void createPractice2() {
        // This screen is popped first; the progress and the later push go through the popped
        // fragment's own methods.
        popFragment();
        showProgress();
        // Both API calls run one after another on a background thread: create, then read the new
        // office's info by its id. A non-success result throws, which faults the task and skips
        // the rest.
        Task.callInBackground(new Callable<OfficeInfo>() {
            @Override
            public OfficeInfo call() throws Exception {
                CreatePracticeResponse response = ApiClient.getInstance().createPractice(tokenValue, userId);
                if (!response.isSuccess())
                    throw new RuntimeException(response.getMessage());
                long officeId = response.officeID;
                PracticeProfileResponse profileResponse = ApiClient.getInstance().getOfficeInfo(officeId);
                if (!profileResponse.isSuccess()) {
                    throw new RuntimeException(profileResponse.getMessage());
                }
                return profileResponse.getOfficeInfo();
            }
        }).continueWith(new Continuation<OfficeInfo, Object>() {
            @Override
            public Object then(Task<OfficeInfo> task) throws Exception {
                hideProgress();
                if (task.isFaulted()) {
                    showExceptionDialog(new ErrorResponse(task.getError()));
                } else {
                    OfficeInfo info = task.getResult();
                    EditPracticeFragment fragment = EditPracticeFragment.newInstance(info, false);
                    pushFragmentWithDefaults(fragment);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected String getSimpleClassName() {
        return "Search Practice Screen";
    }
}
