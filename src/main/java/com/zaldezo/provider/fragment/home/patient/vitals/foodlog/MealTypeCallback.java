/*
 * Decides where navigation goes after the meal of the current type is reloaded following an add or
 * edit. When the user preference says the meal already exists, AddFoodFragment screens are popped
 * from the back stack, the screen now on top receives the new data, and the detail screen closes.
 * For source type 7, the previous food log screen is refreshed and the detail screen closes.
 * Otherwise a MealDetailFragment is opened for result with the meal the server returned. An
 * unsuccessful response shows its message, and a network error shows the Retrofit error dialog.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import androidx.fragment.app.Fragment;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogByTypeResponse;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import java.util.Stack;

import com.zaldezo.base.util.RequestManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class MealTypeCallback extends RequestManager.RequestCallback<DataFoodLogByTypeResponse> {
    final FoodDetailFragment fragment;

    MealTypeCallback(FoodDetailFragment fragment, RequestManager helper) {
        helper.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DataFoodLogByTypeResponse dataResponse, Response response) {
        if (dataResponse.isSuccess()) {
            // Read from stored user preferences, not from this response.
            boolean isExistMeal = UserPreferences.INSTANCE.getIsExistMeal();
            if (isExistMeal) {
                Stack<BaseFragment> fragmentStack = fragment.getNavigator().getCurrentBackStack();
                // Walks the back stack from the top down to index 1, so the entry at index 0 is
                // never popped. The local variable below shadows the field, which is why the code
                // uses this.fragment.
                for (int i = fragmentStack.size() - 1; i > 0; i--) {
                    BaseFragment fragment = fragmentStack.get(i);
                    if (fragment instanceof AddFoodFragment) {
                        this.fragment.getNavigator().popFragment(fragment);
                    }
                }
                Fragment currentFragment = this.fragment.getNavigator().getCurrentFragment();
                if (currentFragment instanceof MealDetailFragment) {
                    MealDetailFragment mealListFragment = (MealDetailFragment) currentFragment;
                    // The meal screen's list is replaced in place with the server's items; a
                    // refresh is forced only when an existing item was edited.
                    mealListFragment.getFoodItems().clear();
                    mealListFragment.getFoodItems().addAll(dataResponse.getTrackingMeal().getFoodItems());
                    if (this.fragment.isExistingItem) {
                        mealListFragment.setForceRefresh(true);
                    }
                } else if (currentFragment instanceof FoodLogFragment) {
                    ((FoodLogFragment) currentFragment).loadQuickView();
                    // The journal is reloaded only if the log screen's content container holds a
                    // journal fragment.
                    Fragment fragmentContent = currentFragment.getChildFragmentManager().findFragmentById(R.id.fl_fragment_content);
                    if (fragmentContent instanceof FoodLogJournalFragment) {
                        ((FoodLogJournalFragment) fragmentContent).loadJournal();
                    }
                }
                this.fragment.finishFragment(5);
            } else if (this.fragment.sourceType == 7) {
                Fragment currentFragment = this.fragment.getPreviousFragment(); // the screen under this one: the current one is this detail
                if (currentFragment instanceof FoodLogFragment) {
                    ((FoodLogFragment) currentFragment).loadQuickView();
                    // Reloads the journal only if the current fragment hosts a
                    // FoodLogJournalFragment in fl_fragment_content.
                    Fragment journalFragment = currentFragment.getChildFragmentManager().findFragmentById(R.id.fl_fragment_content);
                    if (journalFragment instanceof FoodLogJournalFragment) {
                        ((FoodLogJournalFragment) journalFragment).loadJournal();
                    }
                }
                // Closes with code 2 once the previous screen has been reloaded.
                this.fragment.finishFragment(2);
            } else {
                // Mở MealDetail
                this.fragment.addFragmentForResult(MealDetailFragment.newInstance(
                        this.fragment.mealType,
                        dataResponse.getTrackingMeal().getFoodItems(),
                        dataResponse.getTrackingMeal().getTrackingMealID(),
                        this.fragment.isEditable,
                        dataResponse.getTrackingMeal().getDateFor(),
                        this.fragment.trackingDate,
                        this.fragment.isNewMeal
                ), 3);
            }

        } else {
            this.fragment.showErrorMessage(dataResponse.getMessage());
        }
    }

    @Override
    public void onFailure(RetrofitError error) {
        // The callback that started this request already hid the progress, so only the error
        // dialog is shown here.
        this.fragment.showRetrofitErrorDialog(error);
    }
}
