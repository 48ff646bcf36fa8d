/*
 * Onboarding step that shows the 70 calendar years before the current one in a horizontal list,
 * snaps the list so one year sits centered, and saves that year to the provider profile before
 * moving on to the degree step. The scroll listener adds each scroll delta to scrollOffset.
 * snapToNearestYear and scrollToYear both work out positions from that offset and from the item
 * width, center offset and leading padding set in setupRecyclerView. Each snap stores the centered
 * position in selectedIndex, and submitGraduationYear sends the year at that index.
 */
package com.zaldezo.provider.fragment.onboard;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.widget.picker.PaddedListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GraduationYearFragment extends ActionBarFragment {

    public static GraduationYearFragment newInstance() {
        return new GraduationYearFragment();
    }

    /**
     * ButterKnife first assigns the view found under tv_continues here; onContentViewCreated then
     * replaces it with the toolbar back arrow, which onKeyBackPress clicks.
     */
    @BindView(R.id.tv_continues)
    ImageView ivBack;

    private RecyclerView yearList;
    private ArrayList<String> years;
    private PaddedListAdapter yearAdapter;
    /**
     * Index into years of the last snapped year; submitGraduationYear sends the year at this
     * index.
     */
    private int selectedIndex;

    /**
     * Pixel geometry set in setupRecyclerView: item width, total horizontal scroll so far, the
     * offset that brings an item to the center, and the list's leading padding.
     */
    private float itemWidth;
    private float scrollOffset;
    private float centerOffset;
    private float leadingPadding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records onboarding step 3 as reached.
        UserPreferences.INSTANCE.saveStateOnBoard(3);
    }


    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this,rootView);

        headerView.findViewById(R.id.iv_toolbar_right1).setVisibility(View.GONE);
        headerView.findViewById(R.id.iv_toolbar_right2).setVisibility(View.GONE);
        ((TextView)headerView.findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.graduation_year_label));
        ivBack = headerView.findViewById(R.id.iv_toolbar_back);
        ivBack.setVisibility(View.VISIBLE);

        populateYears();
        setupRecyclerView(contentView);

    }


    private void populateYears() {

        years = new ArrayList<>();

        // Starting at the current year minus 70, the loop adds 70 consecutive years, so for a
        // current year Y the list runs from Y-70 to Y-1, oldest first.
        int minYear = Calendar.getInstance().get(Calendar.YEAR) - 70; // 70 years behind for years array

        for (int i=1;i<=70;i++){
            years.add(String.valueOf(minYear));
            minYear++;
        }

    }


    private void setupRecyclerView(View contentView) {

        Display display = getParentWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // size.x / 3 is integer division before widening to float; a 1080-pixel-wide display gives
        // itemWidth 360, centerOffset (1080 - 360) / 2 = 360 and leadingPadding 360.
        itemWidth = (size.x) / 3;
        centerOffset = ((size.x) - itemWidth) / 2;
        leadingPadding = itemWidth;
        scrollOffset = 0;


        yearList = contentView.findViewById(R.id.item_list);

        LinearLayoutManager layoutManager=new LinearLayoutManager(getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        yearList.setLayoutManager(layoutManager);
        yearList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                synchronized (this) {
                    // Snapping waits until scrolling settles, including the end of a smooth scroll
                    // started by scrollToYear, so each snap works from the final offset.
                    if(newState==RecyclerView.SCROLL_STATE_IDLE)
                    snapToNearestYear(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dx keeps scrollOffset equal to the total horizontal scroll since setup,
                // which the snap and scroll math depend on.
                scrollOffset += dx;
                LinearLayoutManager layoutManager = (LinearLayoutManager) yearList.getLayoutManager();
            }
        });

        yearAdapter = new PaddedListAdapter(getActivity(), this.years);

        yearList.setAdapter(yearAdapter);

        yearList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so this setup runs only after the first layout.
                yearList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // At offset 0 this snaps to index 0, and in the 1080-pixel example the distance is
                // 0, so nothing scrolls.
                snapToNearestYear(yearList);

                // The middle year, index 35 of 70. In the 1080 example this starts a smooth scroll
                // of 35 * 360 = 12600 pixels, and selectedIndex changes only when that scroll goes
                // idle and snaps again.
                int position = years.size()/2;
                scrollToYear(yearList,position);

                if(yearAdapter!=null){
                    yearAdapter.setSelectedIndex(position+1);
                }


            }
        });
    }


    /**
     * Scrolls the list so the year nearest to the center is centered and marks it selected.
     */
    private void snapToNearestYear(RecyclerView rv){

        //for snap to nearest center
        int index = Math.round((scrollOffset + centerOffset - leadingPadding) / itemWidth);

        // The index is the distance from the screen center past the leading padding, divided by
        // the item width and rounded; in the 1080 example with scrollOffset 12700, round((12700 +
        // 360 - 360) / 360) = round(35.28) = 35.
        selectedIndex = index;
        // An index of -1 becomes 0.
        if (selectedIndex== -1) {
            selectedIndex = 0;
        }
        else if(selectedIndex>=(rv.getAdapter().getItemCount()-2)) {
            // An index at or above the adapter's item count minus two is lowered by one.
            selectedIndex--;
        }

        scrollToYear(rv, selectedIndex);
        // The adapter is given selectedIndex plus one, the same offset used after the first
        // layout.
        if(yearAdapter!=null)
        yearAdapter.setSelectedIndex(selectedIndex+1);

    }

    private void scrollToYear(RecyclerView recyclerView, int index){

        // The scroll offset that centers an index is index * itemWidth + leadingPadding -
        // centerOffset, so diff is the distance still to go; at scrollOffset 12700 with index 35
        // in the 1080 example, diff is 12600 - 12700 = -100, a 100-pixel scroll back to the left.
        float diff = (index * (itemWidth)) +leadingPadding-centerOffset-scrollOffset;

        if(diff!=0){
            // The cast drops any fractional pixel before scrolling.
            recyclerView.smoothScrollBy((int)diff, 0);
        }
    }


    /**
     * Clicks on the continue view submit the year, and the toolbar back arrow pops this screen.
     */
    @OnClick({R.id.iv_toolbar_back,R.id.tv_continues})
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.iv_toolbar_back:

                popFragment();

                break;

            case R.id.tv_continues:

                submitGraduationYear();

                break;

        }


    }

    @Override
    protected void onKeyBackPress() {
      // ivBack holds the toolbar back arrow by now, so the back key goes through onClick and pops
      // the fragment.
      ivBack.performClick();
    }

    @Override
    protected boolean shouldInterceptTouch(MotionEvent event) {
        return super.shouldInterceptTouch(event);
    }


    private void submitGraduationYear(){


        showProgress();

        // Throws NullPointerException if lifecycleHelper is null, before any request is sent.
        RequestManager.RequestCallback<ResultResponse> profileCallback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {

            @Override
            public void onSuccess(ResultResponse profileResponse, Response response) {

                hideProgress();

                if (profileResponse.isSuccess()) {


                    // On success the navigation root is replaced by the qualifying degree step.
                    getNavigator().replaceRoot(QualifyingDegreeFragment.newInstance(1),false,1);

                }  else {

                    showErrorMessage(profileResponse.getMessage());

                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);

            }
        };



        // Saves the year at selectedIndex under the profile key GradYear, for the stored user and
        // token.
        createApi(profileCallback).saveProviderProfile(UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(),"GradYear", years.get(selectedIndex) ,
                profileCallback);

    }


    @Override
    protected String getSimpleClassName() {
        return "Graduation Year page";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_graduation_year;
    }
}
