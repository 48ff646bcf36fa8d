/*
 * Runs the screen for adding a food entry. Recent and Favorite tabs swap a child fragment into one
 * content container, the search field opens a food search screen, and a close button either pops
 * back or finishes the flow. The barcode button goes through CameraPermissionHelper, which calls
 * back into launchBarcodeScanner, the rationale dialog or the denied toasts. The scan result
 * returns in onActivityResult and is looked up by UPC on the server, and a food found there opens
 * FoodDetailFragment. The date, detail-mode flag, patient id and meal flag set in newInstance are
 * passed on unchanged to every child or pushed screen.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaldezo.base.util.RequestManager.RequestCallback;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogNutritionResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.util.zxing.CaptureActivity;

import java.util.Objects;

import permissions.dispatcher.PermissionRequest;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddFoodFragment extends AbstractHomeFragment implements View.OnClickListener {

    /**
     * Inflated only on the first onCreateView and reused after that, so the same view hierarchy
     * comes back when this fragment returns; bindViews still runs on every onCreateView.
     */
    private View rootView;

    private ImageView closeButton, barcodeButton;

    private TextView titleView, recentTab, favoriteTab;

    /**
     * When true, the close button shows a back arrow and pops this fragment; when false it calls
     * finishFragment(6). Only the six-argument newInstance sets it, so the other factory leaves it
     * false.
     */
    private boolean showBackIcon;

    private EditText weightInput;

    private String dateString;

    /**
     * needsRefresh is raised from outside through setNeedsRefresh and is consumed once by
     * refreshChildFragment on the next internal change.
     */
    private boolean isDetailMode, needsRefresh, isFromMeal;

    private long patientId;

    private Fragment currentTabFragment;

    private FragmentManager childFragmentManager;

    /**
     * The values are stored as plain instance fields, not as fragment arguments, so they live only
     * on this object.
     */
    public static AddFoodFragment newInstance(String dateString, boolean showBackIcon, boolean isDetailMode, long patientId, boolean isFromMeal) {
        AddFoodFragment addFoodFragment = new AddFoodFragment();
        addFoodFragment.dateString = dateString;
        addFoodFragment.showBackIcon = showBackIcon;
        addFoodFragment.isDetailMode = isDetailMode;
        addFoodFragment.patientId = patientId;
        addFoodFragment.isFromMeal = isFromMeal;
        return addFoodFragment;
    }

    /**
     * Same as the other factory, but showBackIcon keeps its default of false, so closing finishes
     * the flow instead of popping.
     */
    public static AddFoodFragment newInstance(String dateString, boolean isDetailMode, long patientId, boolean isFromMeal) {
        AddFoodFragment addFoodFragment = new AddFoodFragment();
        addFoodFragment.dateString = dateString;
        addFoodFragment.isDetailMode = isDetailMode;
        addFoodFragment.patientId = patientId;
        addFoodFragment.isFromMeal = isFromMeal;
        return addFoodFragment;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Add Food Screen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps the first inflated view, so a second onCreateView does not inflate
        // the layout again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_food, container, false);
        }
        bindViews(rootView);
        return rootView;
    }

    @Override
    protected void onContentViewCreated(View rootView) {
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
        // A refresh needs both a true internal change and needsRefresh; either one alone does
        // nothing.
        if (internalChange) {
            refreshChildFragment();
        }
    }

    /**
     * Resets the list of whichever tab fragment sits in the content container right now.
     * needsRefresh is cleared even when the container holds neither tab type, so one
     * setNeedsRefresh(true) leads to at most one reset.
     */
    private void refreshChildFragment() {
        if (needsRefresh) {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_add_food_content);
                if (fragment instanceof RecentFavoriteFoodFragment) {
                    ((RecentFavoriteFoodFragment) fragment).resetList();
                } else if (fragment instanceof FoodLogRecentFragment) {
                    ((FoodLogRecentFragment) fragment).resetList();
                }
            }
            needsRefresh = false;
        }
    }

    private void bindViews(View view) {
        // Cached before performClick below, because the tab selection it triggers commits through
        // this manager.
        childFragmentManager = getChildFragmentManager();

        titleView = view.findViewById(R.id.tv_title);

        closeButton = view.findViewById(R.id.iv_fragmentUpdate_close);

        if (showBackIcon) {
            closeButton.setImageResource(R.drawable.ic_back_dark);
        }

        barcodeButton = view.findViewById(R.id.img_barcode);

        weightInput = view.findViewById(R.id.edt_fragmentUpdateWeight_value);

        recentTab = view.findViewById(R.id.tv_fragment_add_food_recent);
        favoriteTab = view.findViewById(R.id.tv_fragment_add_food_favorite);
        recentTab.setOnClickListener(this);
        favoriteTab.setOnClickListener(this);

        weightInput.setOnClickListener(this);

        // Runs through onClick into selectRecentTab, so it must come after the listeners and
        // childFragmentManager are set. It runs on every bind, so Recent is the tab shown each
        // time the view is created.
        recentTab.performClick();

        titleView.setText(getString(R.string.frag_food_log_add_label));
        closeButton.setOnClickListener(this);

        barcodeButton.setOnClickListener(this);
    }

    private void openFoodDetail(DataFoodLogNutritionResponse nutrition) {
        // Opens the detail screen only when the response has both a reference id and a reference
        // source. If either is empty, nothing happens and no message is shown.
        if (!TextUtils.isEmpty(nutrition.getReferenceID()) && !TextUtils.isEmpty(nutrition.getReferenceSource())) {
            String foodName = "";
            // An empty food name is passed on as "" instead of the raw value.
            if (!TextUtils.isEmpty(nutrition.getFoodItem().getFoodName())) {
                foodName = nutrition.getFoodItem().getFoodName();
            }
            FoodDetailFragment fragment = FoodDetailFragment.newInstanceForFood(nutrition.getReferenceID(),
                    nutrition.getReferenceSource(), foodName, dateString, isDetailMode, patientId, isFromMeal);
            pushFragmentWithDefaults(fragment);
        }
    }

    private void lookupFoodByUpc(String upc) {
        // Progress is shown before the request, and both the success callback and the failure
        // callback hide it.
        showProgress();

        RequestCallback<DataFoodLogNutritionResponse> callback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<DataFoodLogNutritionResponse>() {
            @Override
            public void onSuccess(DataFoodLogNutritionResponse nutrition, Response response) {
                hideProgress();
                // A response that arrives but is not marked successful shows the server's message
                // instead of opening a detail screen.
                if (nutrition.isSuccess()) {
                    openFoodDetail(nutrition);
                } else {
                    showErrorMessage(nutrition.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError retrofitError) {
                hideProgress();
                showRetrofitErrorDialog(retrofitError);
            }
        };

        String tokenValue = UserPreferences.INSTANCE.getTokenValue();
        createApi(callback).getFoodItemFromUpc(upc, tokenValue, patientId, callback);
    }

    @Override
    protected void onKeyBackPress() {
        closeButton.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_fragment_add_food_recent: {
                selectRecentTab();
            }
            break;
            case R.id.tv_fragment_add_food_favorite: {
                selectFavoriteTab();
            }
            break;
            // Tapping the text field does not start editing here; it pushes the food search
            // screen.
            case R.id.edt_fragmentUpdateWeight_value: {
                FoodSearchFragment weightDetailFragment = FoodSearchFragment.newInstance(dateString, isDetailMode, patientId, isFromMeal);
                pushFragment(weightDetailFragment, false, 5);
            }
            break;

            case R.id.iv_fragmentUpdate_close: {
                // showBackIcon decides the close action: pop back to the previous fragment or
                // finish the flow.
                if (showBackIcon)
                    popFragment();

                else
                    finishFragment(6);
                break;
            }

            case R.id.img_barcode: {
                // Opens the scanner straight away if camera permission is already held; otherwise
                // it asks the user first.
                CameraPermissionHelper.requestCameraPermission(this);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Reached only through CameraPermissionHelper once the permission is held or granted. Request
     * code 0 is the code that onActivityResult checks.
     */
    void launchBarcodeScanner() {
        Intent i = new Intent(getActivity(), CaptureActivity.class);
        i.putExtra("SCAN_MODE", "QR_CODE_MODE");

        startActivityForResult(i, 0);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        CameraPermissionHelper.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Both buttons hand the choice back to the request: Allow asks the system for the permission,
     * and Deny shows the denied toast.
     */
    void showPermissionRationale(final PermissionRequest request) {

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.ask_permission)
                .setPositiveButton(R.string.allow_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.deny_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * Shows the same toast as showCameraPermissionDenied.
     */
    void showStoragePermissionDenied() {
        Toast.makeText(
                getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT)
                .show();
    }

    void showCameraPermissionDenied() {
        Toast.makeText(
                getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT)
                .show();
    }

    private void selectRecentTab() {
        // The selected tab is made unclickable, so tapping it again does not replace its fragment;
        // the other tab is enabled again and its text is dimmed.
        recentTab.setClickable(false);
        favoriteTab.setClickable(true);
        recentTab.setTextColor(getResources().getColor(R.color.fancy_blue));
        favoriteTab.setTextColor(getResources().getColor(R.color.dark_black_blue));
        // A new tab fragment instance replaces whatever is in the container on every switch.
        currentTabFragment = FoodLogRecentFragment.newInstance(dateString, isDetailMode, patientId, isFromMeal);
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_add_food_content, currentTabFragment, FoodLogRecentFragment.class.getSimpleName())
                .commit();
    }

    private void selectFavoriteTab() {
        favoriteTab.setClickable(false);
        recentTab.setClickable(true);
        favoriteTab.setTextColor(getResources().getColor(R.color.fancy_blue));
        recentTab.setTextColor(getResources().getColor(R.color.dark_black_blue));
        currentTabFragment = RecentFavoriteFoodFragment.newInstance(dateString, isDetailMode, patientId, isFromMeal);
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_add_food_content, currentTabFragment, RecentFavoriteFoodFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 matches launchBarcodeScanner. A result that is not RESULT_OK, such as a
        // cancelled scan, is ignored.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // Look up the scanned barcode
                String barcode = intent.getStringExtra("barcode");
                lookupFoodByUpc(barcode);
            }
        }
    }
}
