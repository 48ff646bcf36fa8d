/*
 * Shows a patient's food journal as an expandable list, with one group per tracked meal and that
 * meal's food items as children. onCreateView builds the views and requests the journal at once.
 * JournalLoadCallback passes the result to showJournal, which refills the list and map the adapter
 * reads, totals calories and expands every group. Tapping a child fetches its details through
 * FoodDetailCallback. Swiping a child can offer a delete button that confirms, then deletes
 * through DeleteFoodCallback, which reloads the journal. Empty or non-empty results are reported
 * to a FoodLogFragment parent so it can set its tab height.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.allen.expandablelistview.SwipeMenuExpandableListView;
import com.allen.expandablelistview.SwipeMenu;
import com.allen.expandablelistview.SwipeMenuExpandableCreator;
import com.allen.expandablelistview.SwipeMenuItem;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.FoodItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse.TrackingMeals;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.listener.OnViewClickListener;
import com.zaldezo.provider.widget.adapter.food.ExpandableFoodLogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Of the listener methods implemented here, only onChildClick and onScroll have bodies; the group,
 * item and scroll-state callbacks are empty.
 */
public class FoodLogJournalFragment extends AbstractHomeFragment implements ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        ExpandableListView.OnChildClickListener {

    static final String TAG = FoodLogJournalFragment.class.getSimpleName();

    /**
     * Created in initViews together with the adapter that reads it; showJournal clears and refills
     * it in place so the adapter keeps seeing the same instance.
     */
    private List<TrackingMeals> trackingMeals;
    /**
     * Keyed by the same TrackingMeals objects held in trackingMeals, so a group position maps to
     * its children through trackingMeals.get(group).
     */
    private HashMap<TrackingMeals, List<FoodItem>> mealFoodMap;

    private View rootView;
    private ExpandableFoodLogAdapter journalAdapter;
    private SwipeMenuExpandableListView expandableListView;
    private SwipeMenuExpandableCreator menuCreator;

    private OnViewClickListener listener;
    /**
     * Set true by onScroll when it jumps to the end of the list; this class never sets it back to
     * false.
     */
    public boolean autoScrolled;

    /**
     * Set false when the first visible position grows and true when it shrinks; setScrollingDown
     * can also set it from outside.
     */
    private boolean isScrollingDown;
    private int lastFirstVisibleItem;
    /**
     * Last meal count seen by setInternalChange, used to skip adapter refreshes when the count has
     * not changed.
     */
    private int groupCount;
    /**
     * Package-private so FoodDetailCallback can pass it, with canDelete and isReadOnly, on to the
     * detail screen.
     */
    long patientId;
    boolean canDelete;
    boolean isReadOnly;

    private View emptyView;

    /**
     * Stores the values straight into fields. canDelete and isReadOnly are always opposites, both
     * derived from editable.
     */
    public static FoodLogJournalFragment newInstance(long patientId, OnViewClickListener listener, boolean editable, boolean isLocked) {
        FoodLogJournalFragment fragment = new FoodLogJournalFragment();
        fragment.patientId = patientId;
        fragment.listener = listener;
        fragment.canDelete = editable;
        fragment.isReadOnly = !editable;
        return fragment;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Journal Screen";
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }


    @Override
    protected int getLayoutId() {
        // Returns 0; this fragment inflates its own layout in onCreateView.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once per instance. Views and the adapter are still
        // rewired, and the journal reloaded, on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_food_log_journal, container, false);
        }

        initViews(rootView);
        loadInitialData();
        return rootView;
    }


    @Override
    protected void onKeyBackPress() {

    }

    /**
     * Refreshes the adapter only when the meal count differs from the last one seen. For example,
     * going from 3 meals to 4 triggers notifyDataSetChanged, staying at 3 does not, and an empty
     * or null map never does.
     */
    @Override
    protected void setInternalChange(boolean change) {
        super.setInternalChange(change);
        if (journalAdapter != null) {
            if (mealFoodMap != null && mealFoodMap.size() > 0) {
                int count = mealFoodMap.size();
                if (groupCount != count) {
                    groupCount = count;
                    journalAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Creates fresh list and map instances and a new adapter over them, then wires the listeners.
     */
    private void initViews(View view) {
        expandableListView = view.findViewById(R.id.journal_expandable_listView);
        emptyView = view.findViewById(R.id.img_empty);
        trackingMeals = new ArrayList<>();
        mealFoodMap = new HashMap<>();
        journalAdapter = new ExpandableFoodLogAdapter(getActivity(), trackingMeals, mealFoodMap, this, patientId, canDelete, isReadOnly);
        expandableListView.setAdapter(journalAdapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupCollapseListener(this);
        expandableListView.setOnGroupExpandListener(this);
        // Must run before the next line, which installs the menuCreator this assigns.
        initSwipeMenu();
        expandableListView.setMenuCreator(menuCreator);
        expandableListView.setOnMenuItemClickListener(menuItemClickListener);
        expandableListView.setOnScrollListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the created view and this fragment to the host's listener.
        if (listener != null) {
            listener.onViewClick(view, this);
        }
    }

    private void loadInitialData() {
        loadJournal();
    }

    /***
     * swipe menu on expandable listview
     */
    private void initSwipeMenu() {
        // Group rows get no menu items. Child rows of view type 0 get a single delete button, and
        // only when canDelete is set.
        menuCreator = new SwipeMenuExpandableCreator() {
            @Override
            public void createGroup(SwipeMenu menu) {
                menu.getViewType();
            }

            @Override
            public void createChild(SwipeMenu menu) {
                if (menu.getViewType() == 0) {
                    if (canDelete) {
                        createDeleteItem(menu);
                    }
                }

            }

            private void createDeleteItem(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.red_dark);
                // A width of 90 dp, converted to pixels for the current display.
                deleteItem.setWidth((int) ListViewUtils.dpToPixels(90, getActivity()));
                deleteItem.setTitle(R.string.dialog_delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Every button dismisses the dialog first; only the positive button hides the keyboard and
     * starts the delete.
     */
    private void confirmDelete(FoodItem foodItem) {
        DialogUtils.createYesNoMessageAlert(getActivity(), getString(R.string.frg_food_log_delete_confirm_delete_food), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int button) {
                dialog.dismiss();
                if (button == AlertDialog.BUTTON_POSITIVE) {
                    KeyboardUtils.hideKeyboardFromFocus(getActivity());
                    deleteFood(foodItem.getFoodID());
                }
            }
        }).show();
    }

    /**
     * Index 0 is the delete button, the only item createChild adds. The group position is checked
     * against trackingMeals before the map lookup.
     */
    SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable menuItemClickListener = new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
        @Override
        public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
            if (index == 0) {
                if (trackingMeals != null && trackingMeals.size() > 0) {
                    if (groupPosition < trackingMeals.size()) {
                        FoodItem foodItem = mealFoodMap.get(trackingMeals.get(groupPosition)).get(childPosition);
                        confirmDelete(foodItem);
                    }
                }

            }
            return false;
        }
    };

    /**
     * confirmDelete passes the food item's getFoodID value here. The progress shown is hidden
     * again by DeleteFoodCallback. requireNonNull throws at once if lifecycleHelper is null.
     */
    private void deleteFood(int trackingMealID) {
        showProgress();
        DeleteFoodCallback callback = new DeleteFoodCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).deleteMealFood(UserPreferences.INSTANCE.getTokenValue(), trackingMealID, patientId, callback);
    }


    /**
     * Each meal's total is the sum of servings × calories per item, truncated to int. For example,
     * 1.5 × 200 plus 1 × 150 gives 450. A meal with no items is still added, with a total of 0.
     */
    public void showJournal(ArrayList<TrackingMeals> trackingMealsResult) {
        trackingMeals.clear();
        mealFoodMap.clear();
        if (trackingMealsResult != null && trackingMealsResult.size() > 0) {
            expandableListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            for (TrackingMeals trackingMeal : trackingMealsResult) {
                float totalCal = 0;
                ArrayList<FoodItem> foodItems = trackingMeal.getFoodItems();
                if (foodItems != null && foodItems.size() > 0) {
                    for (int i = 0, n = foodItems.size(); i < n; i++) {
                        totalCal += foodItems.get(i).getNumberOfServings() * foodItems.get(i).getMacronutrients().getTotalCalories();
                    }
                }
                trackingMeal.setTotalCal((int) totalCal);
                trackingMeals.add(trackingMeal);
                // The value is the same list that was just summed, so the children shown match the
                // total.
                mealFoodMap.put(trackingMeal, trackingMeal.getFoodItems());
            }
            notifyParentEmpty(false);

        } else {
            expandableListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            notifyParentEmpty(true);
        }
        journalAdapter.notifyDataSetChanged();
        // Expands every group after the refresh, so all meals open with their items visible.
        for (int i = 0; i < journalAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Acts only when the parent fragment is a FoodLogFragment, telling it whether the journal is
     * empty so it can set its tab height.
     */
    private void notifyParentEmpty(boolean isEmpty) {
        Fragment parent = getParentFragment();
        if (parent instanceof FoodLogFragment) {
            ((FoodLogFragment) parent).setTabHeight(isEmpty);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Requests the journal for the current date-time. No progress indicator is shown, and
     * JournalLoadCallback hides none.
     */
    public void loadJournal() {
        JournalLoadCallback callback = new JournalLoadCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getFoodJournal(DateUtils.getCurrentDateTime(), UserPreferences.INSTANCE.getTokenValue(), patientId, callback);
    }

    /**
     * Shows progress, which FoodDetailCallback hides on success or failure.
     */
    private void loadFoodDetail(FoodItem foodItem, String mealType) {
        showProgress();
        FoodDetailCallback callback = new FoodDetailCallback(this, Objects.requireNonNull(lifecycleHelper), foodItem, mealType);
        createApi(callback).getFoodDetailById(foodItem.getFoodID(), UserPreferences.INSTANCE.getTokenValue(), patientId, callback);
    }

    /**
     * Looks up the tapped item through the group's meal key and ignores null items. Returns false,
     * leaving the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int position, long id) {
        String mealType = trackingMeals.get(group).getMealType();
        FoodItem foodItem = mealFoodMap.get(trackingMeals.get(group)).get(position);
        if (foodItem != null) {
            loadFoodDetail(foodItem, mealType);
        }
        return false;
    }

    public void setScrollingDown(boolean scrollingDown) {
        this.isScrollingDown = scrollingDown;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 5, visible count 10 and total 15 give lastInScreen 15, which
        // equals the total, so the end-of-list branch runs.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (lastFirstVisibleItem < firstVisibleItem) {
            this.isScrollingDown = false;
        } else if (lastFirstVisibleItem > firstVisibleItem) {
            this.isScrollingDown = true;
        }
        lastFirstVisibleItem = firstVisibleItem;
        if (lastInScreen == totalItemCount) {
            // At the end of the list, when not flagged as scrolling down, it jumps to the last
            // item, installs touchListener and records the jump in autoScrolled.
            if (!isScrollingDown) {
                expandableListView.setSelection(totalItemCount);
                expandableListView.setOnTouchListener(touchListener);
                autoScrolled = true;
            }
        }
    }

    /**
     * On each touch, lets the parent intercept touch events again. Returning false leaves the
     * event to the list.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
