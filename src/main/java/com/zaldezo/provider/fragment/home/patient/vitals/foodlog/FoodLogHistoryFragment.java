/*
 * Food log history for one day, with a tab strip (meals, nutrition and photos) that swaps a child
 * fragment into a single container. The title is the day's date from dataValues, and the meals tab
 * opens first. selectedTab holds the active index (0, 1 or 2), so tapping the tab that is already
 * open does not rebuild it. Each tab change creates a new child fragment and replaces the old one
 * through the child FragmentManager, passing on the patient id and the edit flags that tab takes.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.util.TextFormatUtils;

public class FoodLogHistoryFragment extends AbstractHomeFragment implements View.OnClickListener  {
    private long patientId;
    private boolean isEditable;
    private boolean isReadOnly;
    private FoodLogDataValues dataValues;
    private TextView titleView;
    private ImageView closeButton;
    private TextView mealsTab;
    private TextView nutritionTab;
    private TextView photosTab;
    /**
     * 0 is meals, 1 is nutrition and 2 is photos; onClick compares against these values to skip
     * rebuilding the open tab.
     */
    private int selectedTab = 0;
    private FragmentManager childFragmentManager;
    /**
     * Holds the child fragment most recently placed in the content container.
     */
    private Fragment currentTabFragment;

    public static FoodLogHistoryFragment newInstance(FoodLogDataValues dataValues,
                                                     long patientId,
                                                     boolean isEditable,
                                                     boolean isReadOnly) {
        FoodLogHistoryFragment foodLogHistoryFragment = new FoodLogHistoryFragment();
        foodLogHistoryFragment.dataValues = dataValues;
        foodLogHistoryFragment.patientId = patientId;
        foodLogHistoryFragment.isEditable = isEditable;
        foodLogHistoryFragment.isReadOnly = isReadOnly;
        return foodLogHistoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other food log screens, this one inflates a fresh view every time
        // onCreateView runs.
        View rootView = inflater.inflate(R.layout.fragment_food_log_detail_history, container, false);

        bindViews(rootView);
        initContent();

        return rootView;
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        mealsTab = view.findViewById(R.id.tv_detail_history_tab_meals);
        nutritionTab = view.findViewById(R.id.tv_detail_history_tab_nutrition);
        photosTab = view.findViewById(R.id.tv_detail_history_tab_photos);
        closeButton = view.findViewById(R.id.iv_fragmentUpdate_close);
        mealsTab.setOnClickListener(this);
        nutritionTab.setOnClickListener(this);
        photosTab.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void initContent() {
        // dataValues must already be set by newInstance, because its date is read here without a
        // null check.
        titleView.setText(TextFormatUtils.formatDate(getParentActivity(), dataValues.getDateFor()));
        // Must be assigned before selectMealsTab, since every tab switch commits through this
        // manager.
        childFragmentManager = getChildFragmentManager();
        selectMealsTab();
    }

    private void selectMealsTab() {
        selectedTab = 0;
        // The active tab is tinted holo_blue_dark and the other two dark_green; each select method
        // repeats this pattern for its own tab.
        mealsTab.setTextColor(getResources().getColor(R.color.holo_blue_dark));
        nutritionTab.setTextColor(getResources().getColor(R.color.dark_green));
        photosTab.setTextColor(getResources().getColor(R.color.dark_green));
        // Only the meals tab receives isReadOnly. The nutrition tab gets just the data and the
        // patient id, and the photos tab gets isEditable.
        currentTabFragment = MealsJournalFragment.newInstance(dataValues, patientId, isEditable, isReadOnly);
        // replace removes the previous tab fragment, so its state is lost and switching back
        // builds a new instance. commit() schedules the change rather than running it at once.
        childFragmentManager.beginTransaction().replace(R.id.fl_fragment_food_log_content,
                currentTabFragment, MealsJournalFragment.class.getSimpleName()).commit();
    }

    private void selectNutritionTab() {
        selectedTab = 1;
        mealsTab.setTextColor(getResources().getColor(R.color.dark_green));
        nutritionTab.setTextColor(getResources().getColor(R.color.holo_blue_dark));
        photosTab.setTextColor(getResources().getColor(R.color.dark_green));
        currentTabFragment = NutritionDetailFragment.newInstance(dataValues, patientId);
        childFragmentManager.beginTransaction().replace(R.id.fl_fragment_food_log_content,
                currentTabFragment, NutritionDetailFragment.class.getSimpleName()).commit();
    }

    private void selectPhotosTab() {
        selectedTab = 2;
        mealsTab.setTextColor(getResources().getColor(R.color.dark_green));
        nutritionTab.setTextColor(getResources().getColor(R.color.dark_green));
        photosTab.setTextColor(getResources().getColor(R.color.holo_blue_dark));

        // Photos can be edited only when isEditable is true; read-only mode is not passed to this
        // tab.
        currentTabFragment = FoodLogPhotosFragment.newInstance(dataValues, patientId, isEditable);
        childFragmentManager.beginTransaction().replace(R.id.fl_fragment_food_log_content,
                currentTabFragment, FoodLogPhotosFragment.class.getSimpleName()).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_history_tab_meals:
                // Skips the rebuild when the meals tab is already active; the two cases below
                // guard their tabs the same way.
                if (selectedTab != 0) {
                    selectMealsTab();
                }
                break;
            case R.id.tv_detail_history_tab_nutrition:
                if (selectedTab != 1) {
                    selectNutritionTab();
                }
                break;
            case R.id.tv_detail_history_tab_photos:
                if (selectedTab != 2) {
                    selectPhotosTab();
                }
                break;
            // Close and the back key both call finishFragment(6), so they leave the screen the same
            // way.
            case R.id.iv_fragmentUpdate_close:
                finishFragment(6);
                break;

        }
    }

    @Override
    protected void onContentViewCreated(View rootView) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log History Screen";
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreateView inflates the layout itself.
        return 0;
    }

    @Override
    protected void onKeyBackPress() {
        finishFragment(6);
    }
}
