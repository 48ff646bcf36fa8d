/*
 * Shows a patient's food log screen: a header with the latest day's total calories and a small
 * graph, above a tab strip that swaps one of four child fragments (journal, history, photo, stats)
 * into a shared container. onCreateView wires the views, and setupHeader then sends a quick-view
 * request whose MacronutrientsCallback writes dataValues and feeds the graph. Child fragments
 * report back through onViewClick. The outer ScrollViewExt re-applies the inner-scroll touch
 * handling whenever it is scrolled back to its top. Clicks are acted on only while isHostPaused()
 * returns true.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.AdjustableImageView;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.fullgraph.FoodLogFullGraphFragment;
import com.zaldezo.provider.listener.OnViewClickListener;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.util.foodlog.FoodLogUtils;
import com.zaldezo.provider.widget.graph.FoodLogGraphView;
import com.zaldezo.provider.widget.vital.ScrollViewExt;

import java.util.Objects;

public class FoodLogFragment extends AbstractHomeFragment implements View.OnClickListener, OnViewClickListener, ScrollViewExt.ScrollViewListener {
    private ImageView backButton;
    private ImageView addButton;
    private TextView titleText;
    private TextView valueText;
    private TextView unitText;
    private TextView dateText;
    private TextView goalRangeText;
    private View inflatedView;
    /**
     * Package-private, like dataValues, so MacronutrientsCallback can set the graph's data source
     * and refresh it directly.
     */
    FoodLogGraphView graphView;
    FoodLogDataValues dataValues;
    private FragmentManager childFragmentManager;
    private Fragment contentFragment;
    private AdjustableImageView journalButton;
    private AdjustableImageView historyButton;
    private AdjustableImageView photoButton;
    private AdjustableImageView statButton;
    private LinearLayout tabLayout;
    /**
     * userId, editable and haloFriend are set only by newInstance and are not kept in arguments,
     * so an instance made through the no-arg constructor keeps userId 0 and editable false.
     */
    private long userId;
    private boolean editable;
    private ExpandableListView expandableList;
    private ScrollViewExt scrollView;
    /**
     * Last child fragment that reported itself through onViewClick; onScrollChanged reuses it, and
     * while it is null setupChildScrolling matches no branch and does nothing.
     */
    private BaseScreenFragment currentSubFragment;
    private boolean haloFriend;
    private long lastClickTime = 0L;

    public FoodLogFragment() {
    }

    /**
     * editable is always true for fragments built here; it is passed on to the goal-range screen,
     * the add-food popup and the journal, photo and history tabs.
     */
    public static FoodLogFragment newInstance(long userId, boolean haloFriend) {
        FoodLogFragment fragment = new FoodLogFragment();
        fragment.userId = userId;
        fragment.editable = true;
        fragment.haloFriend = haloFriend;
        return fragment;
    }

    /**
     * Converts density-independent pixels with the factor densityDpi / 160; on a 480 dpi screen
     * 400 dp gives 400 * 3 = 1200 px.
     */
    public static float dpToPx(final float dp, final Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, but initViews and setupHeader still
        // run each time, so listeners are set again, a fresh journal fragment replaces the content
        // and the quick-view request is sent again.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_insight_food_log, container, false);
        }
        initViews(inflatedView);
        setupHeader();
        return inflatedView;
    }

    /**
     * Picks either full height or a fixed 400 dp for the tab area, converted with dpToPx against
     * the host activity.
     */
    public void setTabHeight(boolean fullScreen) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        if(fullScreen)
            lp.height =ViewGroup.LayoutParams.MATCH_PARENT;
        else
            lp.height=(int) dpToPx(400,getActivity());
    }

    private void initViews( View rootView) {
        scrollView=(ScrollViewExt) rootView.findViewById(R.id.scroll_insight_bg);
        // The fragment listens to its own scroll view so onScrollChanged can hand touch control
        // back to the child list when the top is reached.
        scrollView.setScrollViewListener(this);
        childFragmentManager=getChildFragmentManager();
        titleText = (TextView) rootView.findViewById(R.id.tv_fragmentInsight_title);
        journalButton=(AdjustableImageView) rootView.findViewById(R.id.iv_fragment_food_log_jounar);
        historyButton=(AdjustableImageView) rootView.findViewById(R.id.iv_fragment_food_log_history);
        photoButton=(AdjustableImageView) rootView.findViewById(R.id.iv_fragment_food_log_photo);
        statButton=(AdjustableImageView) rootView.findViewById(R.id.iv_fragment_food_log_stat);
        backButton = (ImageView) rootView.findViewById(R.id.iv_fragmentInsight_close);
        addButton = (ImageView) rootView.findViewById(R.id.iv_fragmentInsight_add);
        goalRangeText=(StyleTextView) rootView.findViewById(R.id.tv_fragment_food_log_goal_range);
        valueText=(TextView) rootView.findViewById(R.id.tv_frag_food_log_graph_value);
        unitText=(TextView) rootView.findViewById(R.id.tv_frag_food_log_graph_unit);
        dateText=(TextView) rootView.findViewById(R.id.tv_frag_food_log_graph_date);
        tabLayout=rootView.findViewById(R.id.form_insight_food_log_tab);
        journalButton.setOnClickListener(this);
        // performClick calls onClick synchronously, through its isHostPaused() check; setupHeader
        // later calls showJournalTab directly as well.
        journalButton.performClick();
        historyButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        statButton.setOnClickListener(this);
        goalRangeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        graphView=(FoodLogGraphView) rootView.findViewById(R.id.tracking_food_log_graph);
        // The graph gets the user and friend flag before its first refresh; its data source is
        // supplied later by MacronutrientsCallback.
        graphView.setUserId(userId);
        graphView.setHaloFriend(haloFriend);
        graphView.refresh();
        rootView.findViewById(R.id.tv_fragment_food_log_graph).setOnClickListener(this);
    }


    private void setupHeader() {
        titleText.setText(getString(R.string.frag_food_log_tv_title));
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; with empty bounds the icon would be drawn at zero size.
        Drawable dr = ViewUtils.getDrawable(getContext(), R.drawable.ic_food_log);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        titleText.setCompoundDrawables(dr, null, null, null);
        showAddButton();
        // loadQuickView runs after initViews because its callback writes into valueText, unitText,
        // dateText and graphView.
        loadQuickView();
        showJournalTab();

    }

    @Override
    protected void onKeyBackPress() {
        // Back is handled only while the fragment is active and enabled; otherwise the press is
        // logged and left alone.
        if (isFragmentActive() && isEnabled()) {
            Log.d("onKeyBackPress ", "ok");
            popFragment();
        } else {
            Log.e("onKeyBackPress ", "ignored");
        }
    }
    private void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
    }


    /**
     * Whatever count the caller passes, the base class always receives 6.
     */
    @Override
    public void finishFragment(int max) {
        super.finishFragment(6);
    }

    @Override
    public void onClick(View v) {
        // Every click goes through this check, so while isHostPaused() returns false none of the
        // tab buttons, the goal-range text, the close and add buttons or the graph label react.
        if(isHostPaused()){
            switch (v.getId()){
                // The selected tab button is disabled by its show method, so tapping the current
                // tab again does not rebuild its fragment.
                case R.id.iv_fragment_food_log_jounar:
                    showJournalTab();
                    break;
                case R.id.iv_fragment_food_log_history:
                   showHistoryTab();
                    break;
                case R.id.iv_fragment_food_log_photo:
                    showPhotoTab();
                    break;
                case R.id.iv_fragment_food_log_stat:
                    showStatTab();
                    break;
                case R.id.tv_fragment_food_log_goal_range:
                    // Opens the goal-range screen for this user with the editable and friend
                    // flags; true and 5 are handed to pushFragment as given.
                    pushFragment(FoodGoalRangeFragment.newInstance(userId,editable,haloFriend),true,5);
                    break;
                case R.id.iv_fragmentInsight_close:
                    popFragment();
                    break;
                case R.id.iv_fragmentInsight_add:
                    // The add-food popup gets this fragment as its listener and false for its
                    // third argument.
                    FoodLogUtils.showAddFoodPopup(getActivity(),this,false,editable,userId,haloFriend);
                    break;
                case R.id.tv_fragment_food_log_graph:
                    // The full-screen graph reads the user id from its arguments under the
                    // "USER_ID_KEY" key.
                    FoodLogFullGraphFragment graphFragment=new FoodLogFullGraphFragment();
                    Bundle bundle=new Bundle();
                    bundle.putLong("USER_ID_KEY",userId);
                    graphFragment.setArguments(bundle);
                    pushFragmentWithDefaults(graphFragment);
                    break;
            }

        }

    }

    /**
     * Each show method follows the same pattern: enable the other three buttons, disable the
     * chosen one and paint it white, clear the others' background to 0 (transparent), build a new
     * child fragment with this as its listener and replace the container content with it, tagged
     * by the child's simple class name.
     */
    private void showStatTab() {
        journalButton.setEnabled(true);
        historyButton.setEnabled(true);
        photoButton.setEnabled(true);
        statButton.setEnabled(false);
        statButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        journalButton.setBackgroundColor(0);
        historyButton.setBackgroundColor(0);
        photoButton.setBackgroundColor(0);
        contentFragment= FoodLogStatFragment.newInstance(userId,this);


        // commit is asynchronous, so the new child is not attached to the container until the
        // fragment manager runs the transaction.
        childFragmentManager.beginTransaction().replace(R.id.fl_fragment_content,contentFragment,FoodLogStatFragment.class.getSimpleName()).commit();
    }

    private void showPhotoTab() {
        journalButton.setEnabled(true);
        historyButton.setEnabled(true);
        photoButton.setEnabled(false);
        statButton.setEnabled(true);
        photoButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        journalButton.setBackgroundColor(0);
        historyButton.setBackgroundColor(0);
        statButton.setBackgroundColor(0);

        contentFragment= FoodLogPhotoFragment.newInstance(userId,this,editable);

        childFragmentManager.beginTransaction().replace(R.id.fl_fragment_content,contentFragment,FoodLogPhotoFragment.class.getSimpleName()).commit();
    }

    private void showHistoryTab() {
        journalButton.setEnabled(true);
        historyButton.setEnabled(false);
        photoButton.setEnabled(true);
        statButton.setEnabled(true);
        historyButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        journalButton.setBackgroundColor(0);
        photoButton.setBackgroundColor(0);
        statButton.setBackgroundColor(0);


        contentFragment= FoodLogHistoryFragment2.newInstance(userId,editable,haloFriend,this);

        childFragmentManager.beginTransaction().replace(R.id.fl_fragment_content,contentFragment,FoodLogHistoryFragment2.class.getSimpleName()).commit();
    }

    private void showJournalTab() {
        journalButton.setEnabled(false);
        historyButton.setEnabled(true);
        photoButton.setEnabled(true);
        statButton.setEnabled(true);
        journalButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        historyButton.setBackgroundColor(0);
        photoButton.setBackgroundColor(0);
        statButton.setBackgroundColor(0);

        contentFragment= FoodLogJournalFragment.newInstance(userId,this,editable,haloFriend);

        childFragmentManager.beginTransaction().replace(R.id.fl_fragment_content,contentFragment,FoodLogJournalFragment.class.getSimpleName()).commit();

    }

    /**
     * Stores the values and fills the header; with null the value and unit are blanked and the
     * date shows "-" in larger purple text without the clock icon.
     */
    public void showFoodLogData(FoodLogDataValues newData) {
        dataValues=newData;
        if (dataValues != null) {

            // Total calories are cast to int before formatting, so the fraction is cut off first:
            // 1234.9 becomes 1234, and formatIntegerHalfUp only ever sees a whole number.
            valueText.setText(NumberFormatUtils.formatIntegerHalfUp((int) dataValues.getMacronutrients().getTotalCalories()));
            unitText.setText(getResources().getString(R.string.frag_steps_insight_unit_cal));
            dateText.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(getContext(), R.drawable.ic_time), null, null, null);
            ViewUtils.setTextSizeRes(dateText, R.dimen.text_14);
            dateText.setTextColor(ViewUtils.getColor(getContext(), R.color.dark_blue));
            dateText.setText(TextFormatUtils.formatDate(getActivity(), dataValues.getDateFor()));
        } else {
            valueText.setText("");
            unitText.setText("");
            dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewUtils.setTextSizeRes(dateText, R.dimen.text_24);
            dateText.setTextColor(ViewUtils.getColor(getContext(), R.color.purple));
            dateText.setText("-");
        }
    }


    @Override
    protected void onContentViewCreated( View contentView) {

    }
    /**
     * Asks for the quick view as of the current date and time with the stored token;
     * requireNonNull throws before any request if lifecycleHelper is null. The response arrives in
     * MacronutrientsCallback.
     */
    public void loadQuickView(){
        String currentDateTime = DateUtils.getCurrentDateTime();
        String token = UserPreferences.INSTANCE.getTokenValue();
        MacronutrientsCallback callback = new MacronutrientsCallback(FoodLogFragment.this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getQuickViewFoodLog(currentDateTime, token, userId, callback);
    }

    @Override
    public void onViewClick(View view, BaseScreenFragment fragment) {
        currentSubFragment=fragment;
        setupChildScrolling(fragment);

    }
    /**
     * Stops the parent from intercepting the rest of the gesture, so the inner list keeps
     * scrolling instead of the outer scroll view; returning false still lets the touched view
     * handle the event itself.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
    /**
     * Each child type gets the shared touch listener on its own scrolling view; the journal, photo
     * and history children also get their scroll-direction flag set. Lookups by id are skipped
     * while a child has no view yet.
     */
    private void setupChildScrolling(BaseScreenFragment fragment) {
        if(fragment instanceof FoodLogJournalFragment) {
            FoodLogJournalFragment journalFragment = (FoodLogJournalFragment) fragment;
            journalFragment.setScrollingDown(true);
            expandableList=journalFragment.getExpandableListView();
            expandableList.setOnTouchListener(touchListener);
        }else if(fragment instanceof FoodLogStatFragment){
            View rootView=fragment.getView();
            if(rootView!=null){
                rootView.findViewById(R.id.scrollview).setOnTouchListener(touchListener);
            }
        }else if(fragment instanceof FoodLogPhotoFragment){
            FoodLogPhotoFragment photoFragment=(FoodLogPhotoFragment) fragment;
            photoFragment.setScrollingDown(true);
            View rootView=fragment.getView();
            if(rootView!=null){
                rootView.findViewById(R.id.list_photo).setOnTouchListener(touchListener);
            }
        }
        else if(fragment instanceof FoodLogHistoryFragment2){
            FoodLogHistoryFragment2 historyFragment=(FoodLogHistoryFragment2) fragment;
            historyFragment.setScrollingUp(true);
            View rootView=fragment.getView();
            if(rootView!=null){
                rootView.findViewById(R.id.lv_food_log_history).setOnTouchListener(touchListener);
            }
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Insight Screen";
    }

    @Override
    public void onDestroy() {
        // graphView.update() runs after the base class's onDestroy; the null check covers a
        // fragment whose view was never created.
        super.onDestroy();
        if(graphView!=null){
            graphView.update();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setInternalChange(boolean isInternalChange) {
        super.setInternalChange(isInternalChange);
        // On an internal change, a stats child currently in the container has onCreateAnimation
        // called directly with transit 0, enter true and animation id 0; other children are left
        // alone.
        if(isInternalChange){
            Fragment statFragment=childFragmentManager.findFragmentById(R.id.fl_fragment_content);
            if(statFragment instanceof  FoodLogStatFragment){
                statFragment.onCreateAnimation(0, true, 0);
            }
        }
    }

    @Override
    public void onScrollChanged(ScrollViewExt sv, int x, int y, int
            oldx, int oldy) {
        // getTop is the scroll view's offset within its parent, compared with the new scroll
        // position; with a top of 0, scrolling back to y = 0 re-applies setupChildScrolling to the
        // current child.
        int top=sv.getTop();
        if((top==y)){
            setupChildScrolling(currentSubFragment);
            Log.d("SCROLL_GET TOP - INSIGHT",sv.getTop()+"y :"+y+"old y: "+oldy);
        }else{
            // We take the last child in the scrollview
            View view = sv.getChildAt(sv.getChildCount() - 1);
            // Remaining scroll distance is the last child's bottom minus the visible height plus
            // scroll offset; e.g. bottom 2000, height 800 and scrollY 1200 give 0 at the very end.
            int distanceToEnd = (view.getBottom() - (sv.getHeight() + sv
                    .getScrollY()));

            Log.d("SCROLL_GET TOP - INSIGHT DIFF = 0",sv.getTop()+"y :"+y+"old y: "+oldy);
        }
    }
}
