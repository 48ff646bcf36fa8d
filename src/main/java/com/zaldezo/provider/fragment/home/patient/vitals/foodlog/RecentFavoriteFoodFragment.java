/*
 * Lists a user's favorite foods ten at a time, by offset, and opens a favorite's detail screen
 * when it is tapped. The fragment is its own scroll listener: reaching the list's end starts
 * loadFavorites with the number of rows already shown. The isLoading and isEndReached flags stop
 * overlapping and useless requests. resetList empties the rows and reloads from offset 0. Each
 * response's entries are appended to items, which backs the adapter.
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

public class RecentFavoriteFoodFragment extends AbstractHomeFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private static final String logTag = RecentFavoriteFoodFragment.class.getSimpleName();
    FoodSearchAdapter adapter;
    private ListView listView;
    private long sourceTime;
    /**
     * Rows shown by the adapter, in server order; onScroll uses its count as the next offset, and
     * onItemClick indexes it by list position.
     */
    ArrayList<DataFoodSearchResponse.FoodSearchItem> items;
    private View rootView;
    ImageView emptyView;
    boolean isLoading;
    boolean isEndReached;
    private String sourceLabel;
    private boolean isEditable;
    private boolean flag;

    /**
     * Label, time and isEditable are kept. flag is always true; flag and isEditable are passed on
     * to FavoriteMealFragment.
     */
    public static RecentFavoriteFoodFragment newInstance(String label, boolean isEditable,long time ,boolean isAddMealFragment) {
        RecentFavoriteFoodFragment fragment = new RecentFavoriteFoodFragment();
        fragment.sourceLabel = label;
        fragment.flag = true;
        fragment.sourceTime = time;
        fragment.isEditable = isEditable;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, but setupAdapter runs on every call, replacing items and the adapter
        // with empty ones, so a re-created view starts its list from scratch.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_food_recent_favorite_layout, container, false);
        }
        bindViews(rootView);
        setupAdapter();
        return rootView;
    }

    /**
     * Both branches clear the rows and refresh the adapter in the same way. Paging is then
     * re-enabled, and the first page is requested again at offset 0.
     */
    public void resetList(){
        if(items.size() == 1){
            items.clear();
            adapter.notifyDataSetChanged();
        } else{
            items.clear();
            adapter.notifyDataSetChanged();
        }

        isEndReached = false;
        loadFavorites(0);
    }

    /**
     * No request is made here; the first page is requested from onScroll when the list reports it
     * is at its end.
     */
    private void setupAdapter() {
        items = new ArrayList<>();
        isEndReached = false;
        adapter = new FoodSearchAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Photo Screen";
    }

    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onKeyBackPress() {

    }

    private void bindViews(View view) {

        listView = view.findViewById(R.id.list_food_recent_favorite);
        emptyView = view.findViewById(R.id.iv_no_foodlog);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

    }

    /**
     * Asks for up to 10 favorites starting at offset, passing sourceTime along with the token.
     */
    private void loadFavorites(int offset) {
        isLoading = true;
        showProgress();
        RequestManager.ResponseCallback<DataFoodSearchResponse> responseCallback = lifecycleHelper.new ResponseCallback<DataFoodSearchResponse>() {
            @Override
            public void onSuccess(DataFoodSearchResponse dataFoodSearchResponse, Response httpResponse) {
                hideProgress();
                if (dataFoodSearchResponse.isSuccess()) {
                    if(dataFoodSearchResponse.getFoodSearchEntryList().size() != 0 ) {
                        emptyView.setVisibility(View.GONE);
                        items.addAll(dataFoodSearchResponse.getFoodSearchEntryList());
                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 entries marks the end, so scrolling stops
                        // requesting.
                        if (dataFoodSearchResponse.getFoodSearchEntryList().size() < 10) {
                            isEndReached = true;
                        }
                        isLoading = false;
                    } else if(items!=null && items.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    showErrorMessage(dataFoodSearchResponse.getMessage());
                    isLoading = false;
                }
            }
            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
                isLoading = false;
            }
        };

        createApi(responseCallback).getFoodLogFavoriteList(10, offset, UserPreferences.INSTANCE.getTokenValue(), sourceTime, responseCallback);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the row just past the last visible one reaches the total. For example, first 5
        // with 5 visible out of 10 rows gives 10 >= 10, and an empty list gives 0 >= 0.
        boolean endReached = firstVisibleItem + visibleItemCount >= totalItemCount;
        Log.d(logTag, "onScroll " + endReached + " " + totalItemCount + " ");
        if (endReached) {
            if (!isLoading) {
                if (!isEndReached) {
                    if (adapter != null) {
                        // The offset is the adapter's row count, so after 20 rows the next request
                        // starts at offset 20.
                        loadFavorites(adapter.getCount());
                    } else{
                        loadFavorites(0);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataFoodSearchResponse.FoodSearchItem item = items.get(position);
        // Only items with both a reference id and a reference source open a detail screen; other
        // taps do nothing.
        if (!TextUtils.isEmpty(item.getReferenceID()) && !TextUtils.isEmpty(item.getReferenceSource())) {
            String name = "";
            if (!TextUtils.isEmpty(item.getName())) {

                if (!TextUtils.isEmpty(item.getBrandName())) {
                    // With name "Oats" and brand "BrandX" the title is "Oats (BrandX)". Without a
                    // brand it is just the name, and without a name it stays empty.
                    name = item.getName() + " (" + item.getBrandName() + ")";
                } else {
                    name = item.getName();
                }
            }
            // The detail screen receives the item's references and built name, plus this
            // fragment's label, flag, time and editable setting.
            pushFragmentWithDefaults(FavoriteMealFragment.newInstance(item.getReferenceID(), item.getReferenceSource(), name,sourceLabel, flag,sourceTime,isEditable));

        }
    }
}
