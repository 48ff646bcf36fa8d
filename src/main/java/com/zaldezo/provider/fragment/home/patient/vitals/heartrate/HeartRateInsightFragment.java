/*
 * Shows one user's heart rate history: the latest reading in a header, a graph, and a list paged
 * ten items at a time. reloadList starts two requests. HeartRateMoreDataCallback appends a page to
 * heartRates and updates the paging flags, and HeartRateQuickViewCallback updates the header and
 * the graph data. Scrolling to the last row fetches the next page. Adding and swipe-to-delete are
 * offered only when the viewer is the user or allowUpdate is set. heartRates, adapter,
 * loadingMore, endReached and graphView are package-private because the callbacks read and change
 * them directly.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.heartrate;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistviewall.SwipeMenuListView;
import com.baoyz.swipemenulistviewall.SwipeMenu;
import com.baoyz.swipemenulistviewall.SwipeMenuCreator;
import com.baoyz.swipemenulistviewall.SwipeMenuItem;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.hr.ItemHeartRate;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.HeartRateFullGraphFragment;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.adapter.heartrate.HeartRateHistoryAdapter;
import com.zaldezo.provider.widget.graph.HRGraphView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HeartRateInsightFragment extends AbstractHomeFragment implements View.OnClickListener {

    private long userId;
    private double latestValue;
    /**
     * True when userId differs from the logged-in user. Together with allowUpdate it decides
     * whether add and swipe delete are offered, and it is also passed to the graph.
     */
    private boolean isHaloFriend;
    private boolean allowUpdate;
    /**
     * When set, the close button calls notifyTargetCanceled instead of popFragment.
     */
    private boolean returnToParent;

    private TextView titleText;
    private TextView valueText;
    private TextView unitText;
    private TextView dateText;
    private ImageView closeButton;
    private ImageView addButton;
    private SwipeMenuListView listView;

    private SwipeMenuCreator menuCreator;

    /**
     * HeartRateMoreDataCallback appends to this list and then calls notifyDataSetChanged on the
     * adapter, and confirmDelete removes from it.
     */
    HeartRateHistoryAdapter adapter;
    List<ItemHeartRate> heartRates;

    private LinearLayout emptyView;
    private ItemHeartRate latestRate;
    HRGraphView graphView;

    /**
     * Returning false lets the list still handle the touch itself. The disallow request keeps the
     * parent from taking over the gesture while the list scrolls.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Disallow the parent to intercept touch events.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * loadingMore is set by loadMoreHeartRates and cleared on every path of
     * HeartRateMoreDataCallback, so at most one page request is pending at a time. endReached is
     * set by that callback when a page comes back short, and it is reset only by reloadList.
     */
    boolean loadingMore;
    boolean endReached;

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.d("TAG", "onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: with firstVisibleItem 5, visibleItemCount 5 and totalItemCount 10, 5 + 5 >=
            // 10 holds, so the last row counts as visible.
            boolean lastRowVisible = firstVisibleItem + visibleItemCount >= totalItemCount;
            Log.d("TAG", "onScroll " + lastRowVisible + " " + totalItemCount + " ");

            // Load more items once the end of the list is visible
            if (lastRowVisible && !loadingMore && !endReached && heartRates != null
                && heartRates.size() > 0) {
                // The date of the last loaded reading is sent with the next page request. An empty
                // list never triggers this, because the first page comes from reloadList.
                loadMoreHeartRates(heartRates.get(heartRates.size() - 1).getDateFor());
            }
        }
    };

    SwipeMenuListView.OnMenuItemClickListener menuItemListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Index 0 is the single delete item that menuCreator adds to each row.
            switch (index) {
                case 0:
                    // Provider entries (nonzero dataProviderID) get an error message instead of a
                    // delete, matching the disabled buttons on the detail screen.
                    if (heartRates.get(position).getDataProviderID() == 0){
                        confirmDelete(position);
                    } else {
                        showErrorMessage(getString(R.string.dialog_un_delete));
                    }
                    break;
            }
            return false;
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // allowUpdate becomes the detail screen's canEdit, which it combines with its own
            // other-user check.
            pushFragment(HeartRateDetailFragment.newInstance(userId, heartRates.get(position), allowUpdate), true, 5);
        }
    };

    /**
     * Fields are set directly and read later in onCreateView, so instances must come from here.
     * isHaloFriend is derived by comparing userId with the logged-in id.
     */
    public static HeartRateInsightFragment newInstance(long userId, double latestValue, ItemHeartRate latestHR,
                                                       boolean allowToUpdate, boolean returnToParent) {
        HeartRateInsightFragment fragment = new HeartRateInsightFragment();
        fragment.userId = userId;
        fragment.allowUpdate = allowToUpdate;
        fragment.latestValue = latestValue;
        fragment.latestRate = latestHR;
        fragment.isHaloFriend = userId != UserPreferences.INSTANCE.getUserId();
        fragment.returnToParent = returnToParent;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insight_heart_rate, container, false);
        // The order matters. bindViews creates menuCreator and graphView, setupActions then
        // attaches menuCreator, and setupContent creates heartRates before reloadList clears it.
        bindViews(rootView);
        setupActions();
        setupContent();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_fragmentInsight_title);
        closeButton = (ImageView) view.findViewById(R.id.iv_fragmentInsight_close);
        valueText = (TextView) view.findViewById(R.id.tv_frag_heart_rate_graph_value);
        unitText = (TextView) view.findViewById(R.id.tv_frag_heart_rate_graph_unit);
        dateText = (TextView) view.findViewById(R.id.tv_frag_heart_rate_graph_date);
        addButton = (ImageView) view.findViewById(R.id.iv_fragmentInsight_add);
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_history);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_frag_insight_no_heart_rate_item_history);

        // Each row gets one red delete item, 90dp wide, with a white title of size 18.
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                int bgColor = R.color.red;
                deleteItem.setBackground(bgColor);
                int width = (int) ListViewUtils.dpToPixels(90.0F, getActivity());
                deleteItem.setWidth(width);
                deleteItem.setTitle(R.string.dialog_delete);
                int textSize = 18;
                deleteItem.setTitleSize(textSize);
                int textColor = Color.WHITE;
                deleteItem.setTitleColor(textColor);
                menu.addMenuItem(deleteItem);
            }
        };
        view.findViewById(R.id.tv_frag_insight_heart_rate_graph).setOnClickListener(this);
        // The graph is configured and refreshed at once. HeartRateQuickViewCallback later sets its
        // data source and refreshes it again.
        graphView = (HRGraphView) view.findViewById(R.id.iv_frag_insight_steps_graph);
        graphView.setUserId(userId);
        graphView.setAllowToUpdate(allowUpdate);
        graphView.setHaloFriend(isHaloFriend);
        graphView.refresh();
    }

    private void setupContent() {
        titleText.setText(getString(R.string.frag_heart_rate_insight_label));

        Drawable drawable = ViewUtils.getDrawable(getContext(), R.drawable.ic_heart_rate);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawables(drawable, null, null, null);

        // A latest reading passed to newInstance fills the header before any response arrives. The
        // quick view response then overwrites it.
        if (latestRate != null && !TextUtils.isEmpty(String.valueOf(latestRate.getValue()))) {
            showLatestRate(latestRate);
        }

        heartRates = new ArrayList<>();
        adapter = new HeartRateHistoryAdapter(getParentActivity(), heartRates);
        listView.setAdapter(adapter);
        // The list shows emptyView whenever the adapter has no items, including during the first
        // load.
        listView.setEmptyView(emptyView);
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
        reloadList();
    }

    /**
     * Resets paging before requesting the first page and the quick view together. Both callbacks
     * call hideProgress, so the indicator is hidden by whichever answers first.
     */
    private void reloadList() {
        heartRates.clear();
        endReached = false;
        showProgress();
        loadMoreHeartRates("");
        loadQuickView();
    }

    private void setupActions() {
        closeButton.setOnClickListener(this);
        // Hiding add and never attaching the swipe menu means another user without update rights
        // can neither add nor swipe-delete readings.
        if (isHaloFriend && !allowUpdate) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(this);
            listView.setMenuCreator(menuCreator);
            listView.setOnMenuItemClickListener(menuItemListener);
        }
    }

    private long lastRequestId = 0L;

    /**
     * Requests the latest reading and graph data using the current date and time. Besides
     * reloadList, it is rerun after a successful swipe delete so the header and graph reflect the
     * removal.
     */
    private void loadQuickView() {
        String currentDate = DateUtils.getCurrentDateTime();
        String token = UserPreferences.INSTANCE.getTokenValue();
        HeartRateQuickViewCallback callback = new HeartRateQuickViewCallback(this, lifecycleHelper);
        createApi(callback).getHeartRateQuickView(
                currentDate,
                token,
                userId, callback);
    }

    @Override
    public void onClick(View v) {
        if (!isHostPaused()) return;
        switch (v.getId()) {
            case R.id.iv_fragmentInsight_close:
                if (returnToParent) {
                    notifyTargetCanceled();
                } else {
                    popFragment();
                }
                break;
            case R.id.iv_fragmentInsight_add:
                // Passes null where the detail screen's edit passes the existing reading.
                pushFragment(UpdateHeartRateFragment.newInstance(userId, null),
                             true, 2);
                break;
            case R.id.tv_frag_insight_heart_rate_graph:
                // The full graph screen receives the user id through its arguments under
                // "USER_ID_KEY".
                HeartRateFullGraphFragment fullGraphFragment = new HeartRateFullGraphFragment();
                Bundle args = new Bundle();
                args.putLong("USER_ID_KEY", userId);
                fullGraphFragment.setArguments(args);
                pushFragmentWithDefaults(fullGraphFragment);
                break;
        }
    }

    @Override
    protected void onContentViewCreated(View view) {}

    /**
     * Called by HeartRateDetailFragment after a delete. It needs onCreateView to have run, because
     * heartRates is created in setupContent.
     */
    public void refresh() {
        reloadList();
    }

    private void loadMoreHeartRates(String dateFor) {
        // The flag is raised before the request so that scroll events arriving while it is pending
        // do not start a duplicate page load.
        loadingMore = true;
        String token = UserPreferences.INSTANCE.getTokenValue();
        HeartRateMoreDataCallback callback = new HeartRateMoreDataCallback(this, lifecycleHelper);
        createApi(callback).getMoreDataOfHeartRate(
                dateFor,
                10,
                token,
                userId, callback);
    }

    /**
     * Stores the reading and fills the header from it. Null resets the header to a "-" placeholder
     * in larger purple text without the clock icon. It is called from setupContent and from
     * HeartRateQuickViewCallback.
     */
    void showLatestRate(ItemHeartRate heartRate) {
        latestRate = heartRate;
        if (heartRate != null) {
            valueText.setText(NumberFormatUtils.formatOneDecimalHalfUp(heartRate.getValue()));
            unitText.setText(getResources().getString(R.string.frag_heart_rate_unit));
            dateText.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null,
                    null);
            ViewUtils.setTextSizeRes(dateText, R.dimen.text_14);
            dateText.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
            dateText.setText(TextFormatUtils.formatDateWithPattern(getActivity(), heartRate.getDateFor(),
                    DateFormats.shortSlashDate));
        } else {
            valueText.setText("");
            unitText.setText("");
            dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewUtils.setTextSizeRes(dateText, R.dimen.text_24);
            dateText.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            dateText.setText("-");
        }
    }

    /**
     * Only the dialog's positive button sends the request. On success the row at the captured
     * position is removed, the adapter is notified, and the quick view is reloaded so the header
     * and graph match the list.
     */
    private void confirmDelete(final int position) {
        DialogUtils.ButtonCallback callback = new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    getParentActivity().showLoading();
                    RequestManager.RequestCallback<ResultResponse> requestCallback = lifecycleHelper.new RequestCallback<ResultResponse>() {
                        @Override
                        public void onSuccess(ResultResponse resultResponse, Response response) {
                            getParentActivity().hideLoading();
                            if (resultResponse.isSuccess()) {
                                loadQuickView();
                                heartRates.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                showErrorMessage(resultResponse.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            getParentActivity().hideLoading();
                            showRetrofitErrorDialog(error);
                        }
                    };
                    createApi(requestCallback).deleteHeartRateData(
                            UserPreferences.INSTANCE.getTokenValue(),
                            heartRates.get(position).getTrackingID(),
                            userId, requestCallback);
                }
            }
        };
        DialogUtils.createDeleteAlert(getContext(), callback).show();
    }

    @Override
    public void finishFragment(int maxLength) {
        super.finishFragment(6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the view was never created. update runs after the
        // base class's onDestroy.
        if (graphView != null) {
            graphView.update();
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Heart Rate Insight Screen";
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
