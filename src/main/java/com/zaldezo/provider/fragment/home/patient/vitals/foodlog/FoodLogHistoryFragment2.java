/*
 * Shows a patient's meal history as a list that loads more meals as the user scrolls, ten at a
 * time. The first page is keyed on yesterday's date-time, and each later page is keyed on the
 * getDateFor value of the last meal already loaded. The isLoading and isEndReached flags stop
 * duplicate or useless requests. The list asks its scrolling parent not to intercept touches. Once
 * every page is loaded and the user scrolls down to the bottom, it switches to a listener that
 * lets the parent take over, and it reports list state to a FoodLogFragment parent. Tapping a meal
 * opens its details.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.GetMoreDataOfMealFoodResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.listener.OnViewClickListener;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.widget.adapter.food.FoodLogHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FoodLogHistoryFragment2 extends AbstractHomeFragment implements AdapterView.OnItemClickListener {
    private static final String logTag = FoodLogHistoryFragment2.class.getSimpleName();
    FoodLogHistoryAdapter adapter;
    ListView listView;
    private long patientId;
    private boolean allowEdit;
    private boolean allowDelete;
    private OnViewClickListener screenDelegate;
    List<FoodLogDataValues> meals;
    private View rootView;
    private int scrollPosition;
    private LinearLayout emptyView;
    /**
     * isLoading is true while a page request is in flight; isEndReached becomes true once a page
     * returns fewer than 10 meals. onScroll requests more only when neither is set.
     */
    boolean isLoading;
    boolean isEndReached;

    /**
     * allowDelete is stored here and passed on to the opened meal details.
     */
    public static FoodLogHistoryFragment2 newInstance(long patientId, boolean allowEdit, boolean allowDelete, OnViewClickListener viewClickListener) {
        FoodLogHistoryFragment2 fragment = new FoodLogHistoryFragment2();
        fragment.patientId = patientId;
        fragment.allowEdit = allowEdit;
        fragment.allowDelete = allowDelete;
        fragment.screenDelegate = viewClickListener;
        return fragment;
    }


    @Override
    protected String getSimpleClassName() {
        return "Food Log History Screen";
    }

    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View root) {

    }

    @Override
    protected void onKeyBackPress() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Set by onScroll from the direction the first visible item moves, or from outside through
     * setScrollingUp; it is read when deciding whether to hand scrolling to the parent.
     */
    private boolean scrollingUp;

    public void setScrollingUp(boolean scrollingUp) {
        this.scrollingUp = scrollingUp;
    }

    /**
     * Cleared on every onScroll and set true only in the branch that hands touch handling to the
     * parent.
     */
    public boolean needsTouchBlock;


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, but setupListView and loadAdapter run on every call, so each
        // re-created view starts a new meal list and reloads from the first page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_food_log_history, container, false);
        }
        bindViews(rootView);
        setupListView();
        loadAdapter();
        return rootView;
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_food_log_history);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_no_item_food_log_history);

    }

    private void setupListView() {
        listView.setEmptyView(emptyView);
        listView.setOnTouchListener(blockParentTouch);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(this);
    }

    private void loadAdapter() {
        meals = new ArrayList<>();
        adapter = new FoodLogHistoryAdapter(getActivity(), meals);
        listView.setAdapter(adapter);
        // Builds an empty list backing the adapter and requests the first page keyed on
        // yesterday's date-time.
        loadMoreMeals(DateFormats.getYesterdayDateTime());
    }

    /**
     * On each touch the list asks its parent not to intercept, so vertical drags scroll the list
     * instead of the enclosing view. Returning false lets the list still handle the event itself.
     */
    View.OnTouchListener blockParentTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * Releases the parent again; it is installed only in onScroll's end-of-data branch, and only
     * setupListView puts blockParentTouch back.
     */
    View.OnTouchListener allowParentTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    };

    private void loadMoreMeals(String dateTime) {
        // Set before the request so the onScroll calls that keep arriving while it is in flight do
        // not start a second one.
        isLoading = true;
        RequestManager.ResponseCallback<GetMoreDataOfMealFoodResponse> responseCallback = lifecycleHelper.new ResponseCallback<GetMoreDataOfMealFoodResponse>() {
            @Override
            public void onSuccess(GetMoreDataOfMealFoodResponse getMeals, Response response) {

                hideProgress();

                if (getMeals.isSuccess()) {
                    List<FoodLogDataValues> meal = getMeals.getMealOfDay();
                    if (meal != null && meal.size() > 0) {
                        meals.addAll(meal);
                        // A page shorter than LIMIT means the server has no more meals. For
                        // example, 7 meals returned sets isEndReached, and later scrolls stop
                        // loading.
                        if (meal.size() < 10) {
                            isEndReached = true;
                        }
                        isLoading = false;
                        propagateScrollState(false);
                    } else {
                        // An empty page hides the whole list, even if earlier pages were shown,
                        // and tells the parent the list is at its bottom. isLoading is not cleared
                        // on this path, so onScroll makes no further requests.
                        listView.setVisibility(View.GONE);
                        propagateScrollState(true);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    // A response without the success flag clears isLoading, so the next scroll to
                    // the end retries the same page.
                    isLoading = false;
                    showErrorMessage(getMeals.getMessage());
                }

            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                isLoading = false;
                showRetrofitErrorDialog(error);
            }
        };
        int LIMIT = 10;
        createApi(responseCallback).getMoreDataOfMealFood(dateTime, LIMIT, UserPreferences.INSTANCE.getTokenValue(), patientId, responseCallback);

    }

    /**
     * Only a FoodLogFragment parent is told; any other parent is left alone.
     */
    private void propagateScrollState(boolean isAtBottom) {
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof FoodLogFragment) {
            ((FoodLogFragment) parentFragment).setTabHeight(isAtBottom);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (screenDelegate != null) {
            // Once the view exists, the delegate receives the root view and this fragment.
            screenDelegate.onViewClick(view, this);
        }
    }


    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private int previousFirstVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.d(logTag, "onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the first visible item is unchanged, scrollingUp keeps its previous value.
            if (previousFirstVisibleItem < firstVisibleItem) {
                scrollingUp = false;
            } else if (previousFirstVisibleItem > firstVisibleItem) {
                scrollingUp = true;
            }
            needsTouchBlock = false;

            previousFirstVisibleItem = firstVisibleItem;
            // Despite its name, this is the index just past the last visible row. For example,
            // with first 20, 5 visible and 25 total it equals 25, so the list counts as at its
            // end.
            int fifthLast = firstVisibleItem + visibleItemCount;
            boolean isAtLast = fifthLast >= totalItemCount;
            if (isAtLast) {

                if (!isLoading) {
                    if (!isEndReached) {
                        if (meals != null && meals.size() > 0) {
                            // The next page is keyed on the date of the oldest meal loaded so far,
                            // the last entry in meals.
                            String latestDate = meals.get(meals.size() - 1).getDateFor();
                            loadMoreMeals(latestDate);
                        }
                    } else if (fifthLast == totalItemCount && !scrollingUp) {
                        // All data loaded: let the parent take over scrolling at the end of the list
                        listView.setSelection(totalItemCount);
                        scrollPosition = fifthLast;
                        listView.setOnTouchListener(allowParentTouch);
                        needsTouchBlock = true;
                    }
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped meal's details and passes on the patient id and the edit and delete
        // permissions.
        pushFragment(FoodLogHistoryFragment.newInstance(meals.get(position), patientId, allowEdit, allowDelete), true, 2);
    }
}
