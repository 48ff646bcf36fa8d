/*
 * Searches foods by text and lists the results in pages of ten, loading more as the list is
 * scrolled to its end. A search starts from the search button or the keyboard's search or Enter
 * key, clears the list and asks for offset 0. FoodSearchCallback appends each page to the shared
 * list and updates the loading, endOfList and ready flags that onScroll reads before fetching the
 * next page. Tapping a result that has a reference id and source opens its detail screen.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodSearchResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.widget.adapter.food.FoodSearchAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class FoodSearchFragment extends AbstractHomeFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private TextView nutritionApiLink;
    private View inflatedView;
    private ImageView backButton;
    private EditText searchEdit;
    private TextView addFoodButton;
    private FragmentManager childFragmentManager;
    ListView foodListView;
    /**
     * Package-private, like the flags, list view, adapter and poweredByView, so FoodSearchCallback
     * can update them.
     */
    ArrayList<DataFoodSearchResponse.FoodSearchItem> foodSearchItems;
    /**
     * loading blocks overlapping requests, endOfList stops paging after a short page, and ready
     * stays true from initViews until the first successful response so scrolling an empty list
     * sends nothing.
     */
    boolean loading, endOfList, ready;
    /**
     * Text of the last search sent; submitting the same text again does not restart the search.
     */
    private String lastQuery = "";
    FoodSearchAdapter searchAdapter;
    private AlertDialog emptyDialog;
    private String queryText;
    View poweredByView;
    private String searchSource;
    private boolean fromMeal;
    private long userId;
    private boolean haloFriend;

    public static FoodSearchFragment newInstance(String source, boolean fromMeal, long userId, boolean haloFriend) {
        FoodSearchFragment fragment = new FoodSearchFragment();
        fragment.searchSource = source;
        fragment.fromMeal = fromMeal;
        fragment.userId = userId;
        fragment.haloFriend = haloFriend;
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_search_food, container, false);
        }
        initViews(inflatedView);
        setupAdapter();
        return inflatedView;
    }

    /**
     * The list is made once and kept when the view is created again. The callback appends to foodSearchItems
     * and notifies this adapter, so both must keep sharing the same list object.
     */
    private void setupAdapter() {
        if (foodSearchItems == null) {
            foodSearchItems = new ArrayList<>();
        }
        searchAdapter = new FoodSearchAdapter(getActivity(), foodSearchItems, true);
        foodListView.setAdapter(searchAdapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onContentViewCreated( View contentView) {

    }



    private void initViews( View rootView) {
        // An empty list reports 0 + 0 >= 0 as its last item in onScroll, so ready must be true
        // here to keep that from firing a request with no query.
        ready = true;
        childFragmentManager = getChildFragmentManager();
        nutritionApiLink = (TextView) inflatedView.findViewById(R.id.tv_nutrition_api);
        poweredByView = rootView.findViewById(R.id.power_by);
        foodListView = (ListView) rootView.findViewById(R.id.list_food_search);
        backButton = (ImageView) rootView.findViewById(R.id.iv_fragment_search_back);
        searchEdit = (EditText) rootView.findViewById(R.id.edt_fragment_search_food);
        // Focus is requested only with a hardware keyboard; the soft keyboard is shown after a 250
        // ms delay.
        if (DeviceUtils.INSTANCE.hasHardKeyboard(getContext())) {
            searchEdit.requestFocus();
        }
        addFoodButton = (TextView) rootView.findViewById(R.id.tv_fragment_add_food_search);
        searchEdit.setHint("");
        nutritionApiLink.setOnClickListener(this);
        foodListView.setOnScrollListener(this);
        addFoodButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        foodListView.setOnItemClickListener(this);
        setupListeners();
        KeyboardUtils.showKeyboardDelayed(searchEdit,250L);
    }

    @Override
    protected void onKeyBackPress() {
        // Back goes through the back button's click handler, which finishes this fragment.
        backButton.performClick();
    }

    private void setupListeners() {
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger release is checked, and the hit area is the width of drawable
                // index 2, the right-hand one, measured in from the field's right edge.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // tapping the right-hand drawable clears the query
                    if(event.getRawX() >= (searchEdit.getRight() - searchEdit.getCompoundDrawables()[2].getBounds().width())) {
                        searchEdit.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard actions reuse the search button's click so both paths share the
                // empty-query and repeat-query checks; event is null for plain IME actions, hence
                // the null test.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    addFoodButton.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_search_back:
                finishFragment(3);
                break;
            case R.id.tv_fragment_add_food_search:
                // Emptiness is judged on trimmed text, but the repeat check compares untrimmed
                // text, so "rice" and "rice " count as different searches.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    if (!searchEdit.getText().toString().equals(lastQuery)) {
                        // queryText stays fixed for all later pages, so editing the field without
                        // searching again does not change what onScroll fetches.
                        lastQuery = queryText = searchEdit.getText().toString();
                        endOfList = false;
                        // The list is cleared before the first page so new results are not
                        // appended to old ones; the adapter is notified only when the callback
                        // adds items.
                        foodSearchItems.clear();
                        searchFood2(0);
                    }
                } else {
                    showEmptyQueryAlert(R.string.frag_food_log_querry_empty,searchEdit);
                }
                // The keyboard is hidden on every search button press, including an empty or
                // repeated query.
                hideKeyboard();
                break;
            case R.id.tv_nutrition_api:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.frag_food_log_food_detail_nutrition_api_link)));
                startActivity(intent);
                break;

        }

    }
    private void showEmptyQueryAlert( int resId,  final EditText editText) {
        // The dialog is built once and reused with a new message, and show is skipped while it is
        // already up so repeated taps do not stack dialogs.
        if(emptyDialog==null) {
            emptyDialog = buildAlertDialog(getString(resId),editText);
        }else emptyDialog.setMessage(getString(resId));
        if (!emptyDialog.isShowing()) {
            emptyDialog.show();
        }
    }
    /**
     * page is an item offset, not a page number: onScroll passes the adapter's count, so after 20
     * items the next request asks for 10 items starting at 20. requireNonNull throws before the
     * request if lifecycleHelper is null.
     */
    private void searchFood2( int page) {
        loading = true;
        showProgress();
        int itemCount = 10;
        int offset = page;
        String query = queryText;
        String token = UserPreferences.INSTANCE.getTokenValue();
        FoodSearchCallback callback = new FoodSearchCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).searchFood(itemCount, offset, query, token, userId, callback);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is on screen: with 8 rows visible from index 12 of 20, 12 + 8 >=
        // 20.
        boolean lastItem = firstVisibleItem + visibleItemCount >= totalItemCount;
        Log.d("TAG", "onScroll " + lastItem + " " + totalItemCount + " ");
        if (lastItem && !loading && !endOfList && !ready) {
            if (searchAdapter != null) {
                searchFood2(searchAdapter.getCount());
            } else {
                searchFood2(0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataFoodSearchResponse.FoodSearchItem foodSearchItem = foodSearchItems.get(position);
        // Rows without both a reference id and a reference source do nothing when tapped; a
        // missing name is passed on as an empty string.
        if (!TextUtils.isEmpty(foodSearchItem.getReferenceID()) && !TextUtils.isEmpty(foodSearchItem.getReferenceSource())) {
            String foodName = "";
            if (!TextUtils.isEmpty(foodSearchItem.getName()))
                foodName = foodSearchItem.getName();
            pushFragmentWithDefaults(FoodDetailFragment.newInstanceForFood(foodSearchItem.getReferenceID(), foodSearchItem.getReferenceSource(), foodName, searchSource, fromMeal,userId,haloFriend));
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Search Food Screen";
    }
}
