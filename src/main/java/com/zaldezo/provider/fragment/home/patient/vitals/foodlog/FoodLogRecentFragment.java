/*
 * Shows the user's recently logged foods in a list, loading them from the server ten at a time and
 * appending each page to items behind a FoodSearchAdapter. No load starts in onCreateView; the
 * first page and every later one are requested from onScroll when the last row is visible.
 * isLoading blocks overlapping requests, and isEndReached stops loading after a short page.
 * resetList empties the list and starts again from offset 0. Tapping a row opens a favorite-meal
 * or food-detail screen, passing on the meal type, the user and the editable flag.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodSearchResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.widget.adapter.food.FoodSearchAdapter;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FoodLogRecentFragment extends AbstractHomeFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String TAG = FoodLogRecentFragment.class.getSimpleName();

    FoodSearchAdapter adapter;

    ArrayList<DataFoodSearchResponse.FoodSearchItem> items;

    private View rootView;
    private ListView listView;
    ImageView emptyView;

    /**
     * isLoading is true while a request is outstanding; isEndReached is set once a page shorter
     * than 10 arrives.
     */
    boolean isLoading;
    boolean isEndReached;
    private String mealType;
    private boolean fromMeal, isEditable;
    private long userId;

    /**
     * Only parentTag (kept as mealType), userId and isEditable come from the arguments. fromMeal is always
     * true here. These values are passed on to the screens opened from a row.
     */
    public static FoodLogRecentFragment newInstance(String parentTag, boolean editFlag, long userId, boolean isEditable) {
        FoodLogRecentFragment fragment = new FoodLogRecentFragment();
        fragment.mealType = parentTag;
        fragment.fromMeal = true;
        fragment.userId = userId;
        fragment.isEditable = isEditable;

        return fragment;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Recent Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated once and reused; the views are rebound and a new adapter with an empty list is
        // created on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_food_recent_favorite_layout,
                    container, false);
        }

        bindViews(rootView);


        setupAdapter();
        return rootView;
    }


    /**
     * Needs onCreateView to have run first, since items is created there. When exactly one row is
     * left, the adapter is refreshed at once. Otherwise the cleared list is also shown at once.
     * The reload starts again at offset 0.
     */
    public void resetList() {
        if (items.size() == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        } else {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        isEndReached = false;
        loadRecentFoods(0);
    }

    private void setupAdapter() {
        items = new ArrayList<>();
        isEndReached = false;
        isLoading = false;
        // The adapter holds this same list, so appending to items and notifying the adapter
        // redraws the rows.
        adapter = new FoodSearchAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onKeyBackPress() {


    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_food_recent_favorite);
        emptyView = (ImageView) rootView.findViewById(R.id.iv_no_foodlog);

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    private void loadRecentFoods(int offset) {
        // Set before the request so that onScroll does not ask for the same page twice.
        isLoading = true;
        showProgress();

        final RequestManager.RequestCallback<DataFoodSearchResponse> callback =
                lifecycleHelper.new RequestCallback<DataFoodSearchResponse>() {
                    @Override
                    public void onSuccess(final DataFoodSearchResponse responseObject, final Response response) {
                        hideProgress();

                        if (responseObject.isSuccess()) {
                            // A non-empty page hides the empty image, then is appended and
                            // redrawn.
                            if (responseObject.getFoodSearchEntryList().size() != 0) {
                                emptyView.setVisibility(View.GONE);
                                items.addAll(responseObject.getFoodSearchEntryList());
                                adapter.notifyDataSetChanged();
                                // A page shorter than the requested size is the last one
                                if (responseObject.getFoodSearchEntryList().size() < 10) {
                                    isEndReached = true;
                                }
                                isLoading = false;
                            } else if (items != null) {
                                if (items.isEmpty()) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            showErrorMessage(responseObject.getMessage());
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onFailure2(final RetrofitError error) {
                        hideProgress();
                        showRetrofitErrorDialog(error);
                        isLoading = false;
                    }
                };

        // The page size of 10 matches the end-of-list check above; the offset counts rows already
        // loaded.
        createApi(callback).getFoodLogRecentList(10, offset,
                UserPreferences.INSTANCE.getTokenValue(), userId, callback);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True while rows lie below the visible ones. For example, 30 rows with rows 20 to 29
        // visible gives 30 > 30, which is false, so the next page is asked for at offset 30. With
        // no rows all three counts are 0, which also requests the first page.
        final boolean loadMore =
                totalItemCount > firstVisibleItem + visibleItemCount;

        Log.d(TAG, "onScroll " + !loadMore + " " + totalItemCount + " " + "");

        if (!loadMore && !isLoading && !isEndReached) {
            if (adapter != null) {
                // The offset is the adapter's row count; offset 0 is used when no adapter exists
                // yet.
                loadRecentFoods(adapter.getCount());
            } else {
                loadRecentFoods(0);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataFoodSearchResponse.FoodSearchItem searchItem = items.get(position);

        // Tapping a row that lacks a reference ID or a reference source does nothing; a missing
        // name is passed on as empty.
        if (!TextUtils.isEmpty(searchItem.getReferenceID()) && !TextUtils.isEmpty(searchItem.getReferenceSource())) {
            String name = "";
            if (!TextUtils.isEmpty(searchItem.getName())) {
                name = searchItem.getName();
            }
            // FAVORITE entries open the favorite meal screen; any other source opens the food
            // detail screen with the same arguments.
            if ("FAVORITE".equals(searchItem.getReferenceSource())) {
                pushFragmentWithDefaults(FavoriteMealFragment.newInstance(searchItem.getReferenceID(), searchItem.getReferenceSource(), name, mealType, fromMeal, userId, isEditable));
            } else {
                pushFragmentWithDefaults(FoodDetailFragment.newInstanceForFood(searchItem.getReferenceID(), searchItem.getReferenceSource(), name, mealType, fromMeal, userId, isEditable));
            }

        }
    }
}
