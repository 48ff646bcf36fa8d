/*
 * Shows a full-screen, swipeable pager of images, either the pages of a user document or food log
 * meal photos depending on mode, and lets the user delete the shown page or photo and, for
 * documents, change the shared setting. One of three newInstance factories fills the fields
 * directly, and onCreateView then binds the views for the mode, builds a pager of
 * DocumentPageFragment pages and jumps to the starting page after a short delay. Page changes are
 * recorded in currentPage and, once scrolling settles, reported to the page fragments through
 * PageSelectionCallback; in the photo list modes each selection also loads that photo's meal,
 * cached by position, into the list under the pager. Taps reach a GestureDetector through
 * shouldInterceptTouch and open or close a detail panel or hide and show the surrounding controls.
 * Deletes and share changes go to the server through createApi, and a successful delete refreshes
 * the previous screen before this one is popped.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.CustomViewPager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.callback.PageSelectionCallback;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.GetMealDetailByIDResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogHistoryFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogPhotoFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogPhotosFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.MealDetailFragment;
import com.zaldezo.provider.fragment.onboard.DocumentImageFragment;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.adapter.food.FoodLogJournalAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles clicks on its own icons and listens to the pager's page changes; the view is built in
 * onCreateView rather than through the base layout hook.
 */
public class PhotoViewerFragment extends AbstractHomeFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private CustomViewPager viewPager;
    UserDocumentResponse document;
    List<DataFoodLogPhotoResponse.Photo> photos;
    ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems;
    String mealDate;
    private PhotoPagerAdapter pagerAdapter;
    private List<PhotoViewItem> photoItems;
    List<UserDocumentResponse.DocumentPage> pages;
    /**
     * The user whose documents and meal photos are deleted, loaded or shared here; it is sent with
     * each server call alongside the stored token.
     */
    private long userId;
    /**
     * True while the detail panel (meal list or document info) is open; paging is turned off for
     * that time so the panel stays tied to currentPage.
     */
    private boolean dimmed=false;
    /**
     * Its initialiser has already set it true when a factory reads it, so each factory keeps the
     * userId it was given.
     */
    private boolean useCurrentUser =true;
    /**
     * Built on first use and then reused; the isShowing checks keep a dialog from being shown
     * twice.
     */
    private AlertDialog deleteDialog;
    private AlertDialog shareDialog;
    private GestureDetector gestureDetector;
    private View footer;
    private View footerHeader;
    private View imgShadow;
    private View bottomLayout;
    private View divider;
    private ImageView ivActionBarBack;
    private View headerView;
    private LinearLayout llButtonBack;
    private LinearLayout llDocumentSeeMore;
    private boolean showDivider = true;

    private TextView tvTitle;
    private TextView tvSeeMore;
    private TextView tvTime;
    private ImageView imgDelete;
    ImageView ivShare;
    private ListView listMeal;
    private FoodLogJournalAdapter journalAdapter;
    /**
     * True when the next toggleChrome call will hide the controls; it starts true, so the first
     * qualifying tap hides them and flips it to false.
     */
    private boolean chromeHidden=true;
    private String mealType;
    // 4/5: document pages, 6: photos of one meal, 7/8: food log photo lists
    int mode;
    /**
     * Index of the shown pager page: the factory's starting index until the pager reports a
     * selection. Delete, page label and meal lookups read it, so it must index photoItems, and
     * also pages in document modes.
     */
    int currentPage=-2;
    /**
     * Passed back to MealDetailFragment.loadMealPhotos after a delete in the single meal mode.
     */
    int mealIndex;
    /**
     * Meals already fetched, keyed by pager position, so swiping back to a page rebuilds its list
     * without a new request. It is created in onCreateView before the delayed first selection
     * runs.
     */
    HashMap<Integer, DataFoodLogJournalResponse.TrackingMeals> mealCache;
    /**
     * Factory for document pages: document and pages must be non-null, since setupViewsForMode,
     * the share icon, toggleShare and deleteDocumentPage read them.
     */
    public static PhotoViewerFragment newInstance(boolean showDivider,
                                                  long userId,
                                                  UserDocumentResponse document,
                                                  List<UserDocumentResponse.DocumentPage> pages,
                                                  List<PhotoViewItem> photoItems,
                                                  int currentItem,
                                                  int mode) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.pages=pages;
        fragment.photoItems = photoItems;
        fragment.userId = fragment.useCurrentUser ? userId : UserPreferences.INSTANCE.getUserId();
        fragment.showDivider = showDivider;
        fragment.currentPage = currentItem;
        fragment.mode = mode;
        fragment.document=document;
        return fragment;
    }
    /**
     * Factory for a single meal's photos: mealType, mealDate and foodItems feed the header and
     * list built in setupViewsForMode, and mealType should be non-null because localizeMealType
     * switches on it in the Vietnamese branch.
     */
    public static PhotoViewerFragment newInstance(boolean showDivider,
                                                  long userId,
                                                  List<PhotoViewItem> photoItems,
                                                  int currentItem,
                                                  int mode,String mealType,String mealDate,
                                                  int mealIndex, ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems){
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.photoItems = photoItems;
        fragment.userId = fragment.useCurrentUser ? userId : UserPreferences.INSTANCE.getUserId();
        fragment.showDivider = showDivider;
        fragment.currentPage = currentItem;
        fragment.mode = mode;
        fragment.mealType=mealType;
        fragment.mealDate=mealDate;
        fragment.mealIndex=mealIndex;
        fragment.foodItems=foodItems;
        return fragment;
    }
    /**
     * Factory for food log photo lists: photos must line up with photoItems index by index,
     * because a selected page's meal ID and a mode 8 delete are looked up in photos.
     */
    public static PhotoViewerFragment newInstance(boolean showDivider,
                                                  long userId,
                                                  List<DataFoodLogPhotoResponse.Photo> photos,
                                                  List<PhotoViewItem> photoItems,
                                                  int currentItem,
                                                  int mode,
                                                  String mealDate,
                                                  int mealIndex){
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.photoItems = photoItems;
        fragment.userId = fragment.useCurrentUser ? userId : UserPreferences.INSTANCE.getUserId();
        fragment.showDivider = showDivider;
        fragment.currentPage = currentItem;
        fragment.mode = mode;
        fragment.mealDate=mealDate;
        fragment.mealIndex=mealIndex;
        fragment.photos=photos;
        return fragment;
    }

    @Override
    protected String getSimpleClassName() {
        return "Document Image Detail View Page";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_image_detail_view_foodlog, container, false);
        tvTime=(TextView) view.findViewById(R.id.tv_time);
        tvTitle=(TextView) view.findViewById(R.id.tv_Title);
        tvSeeMore=(TextView) view.findViewById(R.id.tv_SeeMore);
        footerHeader=view.findViewById(R.id.footer_header);
        imgDelete=(ImageView) view.findViewById(R.id.img_delete);
        ivShare=(ImageView) view.findViewById(R.id.iv_share);
        footer=view.findViewById(R.id.footer);
        ivActionBarBack = view.findViewById(R.id.iv_action_bar_back);
        listMeal = (ListView) view.findViewById(R.id.list_meal);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        divider = view.findViewById(R.id.divider);
        imgShadow=view.findViewById(R.id.img_shadow);
        llButtonBack = (LinearLayout) view.findViewById(R.id.ll_button_back);
        llDocumentSeeMore=(LinearLayout) view.findViewById(R.id.ll_document_see_more);
        // Only the footer header, delete, share and back icons are matched in onClick; the pager's
        // click listener has no case there, and taps on it are handled by the gesture detector.
        footerHeader.setOnClickListener(this);
        imgDelete.setOnClickListener(this);

        ivShare.setOnClickListener(this);
        // Needs the mode and the factory fields; in mode 6 it adds the meal header and adapter to
        // the list before anything else touches the list.
        setupViewsForMode();
        if(mode==8 ||mode==7){
            ivActionBarBack.setImageResource(R.drawable.ic_close_image);
        }
        // The share icon starts invisible outside document modes. In document modes it is shown
        // and its image shows the current shared state.
        ivShare.setVisibility(mode==4 || mode==5 ? View.VISIBLE : View.INVISIBLE);
        if(mode==4 || mode==5){
            ivShare.setImageResource(document.getShared()?R.drawable.document_share:R.drawable.document_not_share);
        }
        ivActionBarBack.setOnClickListener(this);

        viewPager = (CustomViewPager) view.findViewById(R.id.detailViewPager);
        viewPager.setOnClickListener(this);

        // Pages are built through the child fragment manager, so they belong to this fragment; the
        // adapter holds the photoItems list it is given.
        pagerAdapter = new PhotoPagerAdapter(getChildFragmentManager(),photoItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Jumps to the starting page after 100 ms without animation, then forces a selection so
        // the repeat check cannot skip it and the first page's onItemSelected runs, loading its
        // meal in modes 7 and 8. If the page fragment is not yet held by the adapter,
        // dispatchPageSelection finds no PageSelectionCallback and does nothing.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentPage,  false);
                dispatchPageSelection(currentPage, true,true);
            }
        }, 100);
        setupGestureDetector();
        mealCache = new HashMap<>();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the meal title and calorie total as a list header; setupMealAdapter calls it before
     * setAdapter, the order older ListView versions require for headers.
     */
    private void setupHeader(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        headerView= inflater.inflate(R.layout.photo_detail_header_view, null, false);
        listMeal.addHeaderView(headerView);
        TextView title = (TextView) headerView.findViewById(R.id.title);
        TextView totalCal = (TextView) headerView.findViewById(R.id.tv_total_cal);
        title.setText(localizeMealType(mealType));
        showTotalCalories(totalCal);
    }

    // Meal type labels are only translated when the device language is Vietnamese
    private String localizeMealType(String mealType){
        Activity activity = getActivity();
        if (activity != null && "Ti\u1ebfng Vi\u1ec7t".equals(Locale.getDefault().getDisplayLanguage())) {
            // Matching is exact and case-sensitive: "LUNCH" is translated, while "lunch" or any
            // other value comes back unchanged. A null mealType throws here, because a String
            // switch dereferences its value.
            switch (mealType) {
                case "BREAKFAST":
                    return activity.getString(R.string.frag_food_log_breakfast_label);
                case "LUNCH":
                    return activity.getString(R.string.frag_food_log_lunch_label);
                case "DINNER":
                    return activity.getString(R.string.frag_food_log_dinner_label);
                case "SNACK":
                    return activity.getString(R.string.frag_food_log_snack_label);
                default:
                    break;
            }
        }
        return mealType;
    }

    /**
     * Single meal list setup: the adapter shows foodItems as passed to the factory, with the
     * header added before the adapter.
     */
    private void setupMealAdapter(){
        journalAdapter = new FoodLogJournalAdapter(getActivity(), foodItems,true);
        setupHeader();
        listMeal.setAdapter(journalAdapter);
    }
    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new TapGestureListener());
    }
    /**
     * Feeds every touch to the tap detector only to observe it; the detector's result is dropped
     * and interception is left to the base class, so watching taps does not block the pager's own
     * swipes.
     */
    @Override
    protected boolean shouldInterceptTouch(MotionEvent ev) {
        if (gestureDetector != null && viewPager != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.shouldInterceptTouch(ev);
    }
    /**
     * Applies per-mode text and list content once, at view creation. Modes 4 and 5 need document;
     * mode 6 needs mealType, mealDate and foodItems; modes 7 and 8 start an empty list that
     * refreshFoodItems later fills in place.
     */
    private void setupViewsForMode(){
        switch(mode){
            case 4:
            case 5:
                tvTitle.setText(document.getTitle());
                tvTime.setVisibility(View.GONE);
                break;
            case 6:
                setupMealAdapter();
                ivShare.setVisibility(View.GONE);
                tvSeeMore.setText(getString(R.string.frag_food_log_food_photo_detail_show_food));
                tvTitle.setText(localizeMealType(mealType));
                tvTime.setText(TextFormatUtils.formatDateWithPattern(getActivity(), mealDate, DateFormats.shortSlashDate).toUpperCase());
                break;
            case 7:
                foodItems= new ArrayList<>();
                break;
            case 8:
                foodItems= new ArrayList<>();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            // Delete targets a document page in document modes and a meal photo otherwise; both
            // paths ask for confirmation first.
            case R.id.img_delete:
                if(mode==4 || mode==5){
                    confirmDeletePage();
                }else{
                    confirmDeletePhoto();
                }
                break;
            case R.id.iv_action_bar_back:
                if(mode==8 ||mode==7){
                    // Modes 7 and 8 do not pop here. Back goes through finishFragment(6), the same
                    // as the hardware back key in onKeyBackPress.
                    finishFragment(6);
                }else{
                    popFragment();
                }

                break;
            case R.id.iv_share:
                toggleShare();
                break;

        }
    }
    /**
     * Opens or closes the detail panel. Opening hides the footer header, darkens the bottom and
     * back bars and stops paging, so the panel cannot drift from currentPage; closing reverses
     * each step. The mode then picks which panel follows the flag: the meal list or the document
     * info.
     */
    private void setDimmed(boolean dimmed) {
        PhotoViewerFragment.this.dimmed = dimmed;
        if (PhotoViewerFragment.this.dimmed) {
            footerHeader.setVisibility(View.GONE);
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent));
            llButtonBack.setBackgroundColor(getResources().getColor(R.color.black_transparent));
            viewPager.setPagingEnabled(false);
        }
        else {
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            llButtonBack.setBackgroundColor(getResources().getColor(R.color.transparent));

            footerHeader.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
        }

        switch(mode){
            case 6:
            case 7:
            case 8:
                setListVisible(dimmed);
                break;

            case 4:
            case 5:
                setDocumentInfoVisible(dimmed);
                break;
        }
    }
    /**
     * Fills the document info each time it opens, so the page label follows the page shown: with
     * currentPage 0 and three items the string gets 1 and 3. The date comes from dateCreated in
     * milliseconds, with defaultDate in day-first locales and the long month pattern otherwise.
     */
    private void setDocumentInfoVisible(boolean show){
        if(show){
            llDocumentSeeMore.setVisibility(View.VISIBLE);
            TextView tvDocTitle = (TextView) llDocumentSeeMore.findViewById(R.id.tv_SeeMore_document_title);
            tvDocTitle.setText(document.getTitle());
            String date= DateUtils.isDayFirstLocale(getContext()) ? DateFormats.defaultDate.format(new Date(document.getDateCreated()))
                    : DateUtils.formatMillis(document.getDateCreated(),DateFormats.monthLongDate);
            TextView tvDocDate = (TextView) llDocumentSeeMore.findViewById(R.id.tv_SeeMore_document_date);
            tvDocDate.setText(date);
            TextView tvDocPage = (TextView) llDocumentSeeMore.findViewById(R.id.tv_SeeMore_document_page);
            tvDocPage.setText(getString(R.string.frag_documents_images_detail_page, currentPage+1,photoItems.size()));
            TextView tvDocDescription = (TextView) llDocumentSeeMore.findViewById(R.id.tv_SeeMore_document_description);
            tvDocDescription.setText(document.getDescription());
        }else {
            llDocumentSeeMore.setVisibility(View.GONE);
        }

    }
    private void setListVisible(boolean show){
        if (show) {
            listMeal.setVisibility(View.VISIBLE);
        }else{
            listMeal.setVisibility(View.GONE);
        }
    }
    /**
     * Sums calories times servings over the factory-given foodItems. The total is cast to int
     * before formatting, so two items of 100.4 and 50.3 calories at one serving each give 150.7
     * and pass 150; a null or empty list passes 0.
     */
    private void showTotalCalories(TextView totalCal) {
        if (foodItems != null && foodItems.size() > 0) {
            float totalCalories = 0;
            for (int i = 0, k = foodItems.size(); i <= k - 1; i++) {
                DataFoodLogJournalResponse.FoodItem temp = foodItems.get(i);
                totalCalories += (temp.getMacronutrients().getTotalCalories() * temp.getNumberOfServings());
            }
            totalCal.setText(NumberFormatUtils.formatTwoDecimalsHalfUp((int)totalCalories) + " " + getString(R.string.frag_food_log_journal_unit));
        }else{
            totalCal.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(0) + " " + getString(R.string.frag_food_log_journal_unit));
        }

    }
    /**
     * The same sum for a meal loaded by loadMealDetail, taking that meal's list as an argument
     * instead of the field.
     */
    private void showTotalCalories( ArrayList<DataFoodLogJournalResponse.FoodItem> foodItem,TextView totalCal) {
        if (foodItem != null && foodItem.size() > 0) {
            float totalCalories = 0;
            for (int i = 0, k = foodItem.size(); i <= k - 1; i++) {
                DataFoodLogJournalResponse.FoodItem temp = foodItem.get(i);
                totalCalories += (temp.getMacronutrients().getTotalCalories() * temp.getNumberOfServings());
            }
            totalCal.setText(NumberFormatUtils.formatTwoDecimalsHalfUp((int)totalCalories) + " " + getString(R.string.frag_food_log_journal_unit));
        }else{
            totalCal.setText(NumberFormatUtils.formatTwoDecimalsHalfUp(0) + " " + getString(R.string.frag_food_log_journal_unit));
        }

    }
    /**
     * Page that last received onItemSelected, used to skip repeat selections; it starts at -1 so
     * no real page matches it.
     */
    private int lastSelectedPosition = -1;
    @Override
    public void onPageSelected(int position) {
        Log.d("ImageDetailView", "3 - " + position);
        currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the pager's idle state. Once a swipe settles, the page on each side is told
        // it is deselected, then the settled page is selected, which the repeat check drops if it
        // was already the selected one.
        if (state == 0){
            Log.d("ImageDetailView", "1 - " + currentPage);
            if (currentPage > 0) {
                dispatchPageSelection(currentPage - 1, false,false);
            }
            if (currentPage < viewPager.getAdapter().getCount()) {
                dispatchPageSelection(currentPage + 1, false,false);
            }

            dispatchPageSelection(currentPage, true,false);
        }
    }
    /**
     * Tells the page fragment at a position that it was selected or deselected. Deselection always
     * goes through; selecting the same position as last time is skipped unless forced. A position
     * whose fragment is not a PageSelectionCallback is ignored and leaves lastSelectedPosition
     * unchanged.
     */
    private void dispatchPageSelection(int position, boolean selected,boolean forceSelection) {
        if (position == lastSelectedPosition && selected && !forceSelection) {
            Log.e("ImageDetailView", "current item not changed : => " + currentPage + " : " + position);
            return;
        }
        Fragment item = pagerAdapter.getItemAt(position);
        if (item instanceof PageSelectionCallback) {
            if (selected) {
                lastSelectedPosition = position;
                // In photo list modes each photo belongs to a meal, so each newly selected page
                // loads that meal for the list; photos must have an entry at this position.
                if(mode==7 ||mode==8){
                    if(photos.get(position)!=null) {
                        loadMealDetail(position, photos.get(position).getTrackingMealID());
                    }
                }
                ((PageSelectionCallback) item).onItemSelected(position);
            } else {
                ((PageSelectionCallback) item).onItemDeselected(position);
            }
        }

    }
    /**
     * Deletes one meal photo on the server and, on success, refreshes the screen that opened this
     * viewer and pops back to it. The cast of getPreviousFragment follows the mode:
     * MealDetailFragment for 6, the content child of FoodLogHistoryFragment for 7, and the
     * previous fragment's content child for 8; any other previous screen throws
     * ClassCastException.
     */
    private void deleteMealPhoto(final long photoId) {
        showProgress();

        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse result, Response response) {
                hideProgress();
                if (result.isSuccess()) {
                    switch(mode) {
                        case 6:
                            // Clears the meal screen's photos and reloads them for mealIndex, so
                            // the deleted photo no longer shows.
                            MealDetailFragment f = (MealDetailFragment) getPreviousFragment();
                            f.clearPhotos();
                            f.loadMealPhotos(mealIndex);
                            popFragment();
                            break;
                        case 7:
                            FoodLogPhotosFragment allPhotoFragment =  (FoodLogPhotosFragment)((FoodLogHistoryFragment)getPreviousFragment()).getChildFragmentManager().findFragmentById(R.id.fl_fragment_food_log_content);
                            // The history screen reloads its photo list for this date from the
                            // server.
                            allPhotoFragment.loadPhotos(mealDate);
                            popFragment();
                            break;
                        case 8:
                            // Mode 8 updates the list locally instead: the photo with this ID is
                            // removed from photos, and that list is handed to the photo fragment's
                            // adapter.
                            for(int i=0; i<photos.size(); i++){
                                if(photos.get(i).getTrackingMealPhotoID() == photoId){
                                    photos.remove(i);
                                }
                            }
                            FoodLogPhotoFragment imageFragment =  (FoodLogPhotoFragment)getPreviousFragment().getChildFragmentManager().findFragmentById(R.id.fl_fragment_content);
                            imageFragment.refreshAdapter(photos);
                            popFragment();
                            break;
                    }

                } else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError retrofitError) {
                hideProgress();
                showRetrofitErrorDialog(retrofitError);
            }
        };
        createApi(callback).deleteMealPhoto(UserPreferences.INSTANCE.getTokenValue(), photoId, userId, callback);
    }

    /**
     * Builds a new confirmation each time; only a positive answer deletes, and the photo ID is
     * read from currentPage when the answer arrives.
     */
    private void confirmDeletePhoto() {
        AlertDialog dialog = DialogUtils.createYesNoMessageAlert(getActivity(), getString(R.string.frg_food_log_delete_confirm_photo_message),
                new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (id == DialogInterface.BUTTON_POSITIVE) {

                            KeyboardUtils.hideKeyboardFromFocus(getActivity());
                            if(mode==6 ||mode==7 ||mode==8){
                                deleteMealPhoto(photoItems.get(currentPage).getMealPhotoId());
                            }
                        }
                    }
                });
        dialog.show();
    }
    /**
     * Shows the meal behind a selected photo. A cached entry for this position is drawn at once;
     * otherwise the meal is requested by mealId and cached only when it has a food item list, so a
     * meal without one is requested again on its next selection.
     */
    private void loadMealDetail(final int position,int mealId) {
        if(mealCache!=null && mealCache.get(position)!=null){
            DataFoodLogJournalResponse.TrackingMeals meal = mealCache.get(position);
            if(meal!=null) {
                showMealHeader(meal.getFoodItems(),meal.getMealType(),meal.getDateFor());
                refreshFoodItems(meal.getFoodItems());
            }
            return;
        }
        RequestManager.RequestCallback<GetMealDetailByIDResponse> callback = lifecycleHelper.new RequestCallback<GetMealDetailByIDResponse>() {
            @Override
            public void onSuccess(GetMealDetailByIDResponse result, Response response) {
                hideProgress();
                if (result.isSuccess()) {
                    // Empties the list's backing data first, even when the response then turns out
                    // to hold no meal.
                    foodItems.clear();
                    DataFoodLogJournalResponse.TrackingMeals meal = result.getTrackingMeal();
                    if(meal!=null){
                        ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems = meal.getFoodItems();
                        if(foodItems!=null) {
                            mealCache.put(position, meal);
                            showMealHeader(foodItems,meal.getMealType(),meal.getDateFor());
                            refreshFoodItems(foodItems);
                        }
                    }
                } else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError retrofitError) {
                hideProgress();
                showRetrofitErrorDialog(retrofitError);
            }
        };
        createApi(callback).getMealDetailByID(UserPreferences.INSTANCE.getTokenValue(), mealId, userId, callback);
    }
    /**
     * Copies the items into the field list rather than keeping the given list, so a later clear of
     * the field cannot empty a meal held in mealCache. A new adapter is set on every call.
     */
    private void refreshFoodItems( List<DataFoodLogJournalResponse.FoodItem> foodItems){
        this.foodItems.clear();
        this.foodItems.addAll(foodItems);
        journalAdapter = new FoodLogJournalAdapter(getActivity(), this.foodItems,true);
        listMeal.setAdapter(journalAdapter);
    }
    /**
     * Rebuilds the header for the selected meal; the old header is removed first so headers do not
     * pile up as the user swipes. The header title uppercases mealType before localizing, while
     * tvTitle gets it as is, so "lunch" is translated only in the header.
     */
    private void showMealHeader(ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems,String mealType,String date) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if(headerView!=null){
            listMeal.removeHeaderView(headerView);
        }
        headerView= inflater.inflate(R.layout.photo_detail_header_view, null, false);
        listMeal.addHeaderView(headerView);
        TextView title = (TextView) headerView.findViewById(R.id.title);
        TextView totalCal = (TextView) headerView.findViewById(R.id.tv_total_cal);
        title.setText(localizeMealType(mealType.toUpperCase()));
        showTotalCalories(foodItems,totalCal);
        ivShare.setVisibility(View.GONE);
        tvSeeMore.setText(getString(R.string.frag_food_log_food_photo_detail_show_food));
        tvTitle.setText(localizeMealType(mealType));
        tvTime.setText(TextFormatUtils.formatDateWithPattern(getActivity(), date, DateFormats.shortSlashDate).toUpperCase());
    }
    /**
     * The layout is inflated in onCreateView, so these base class hooks are given no layout id and
     * no work.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
    @Override
    protected void onContentViewCreated(View contentView) {}
    /**
     * Gives every page a DocumentPageFragment built from its index and the whole item list; the
     * count follows the list's current size.
     */
    class PhotoPagerAdapter extends CacheFragmentStatePagerAdapter {
        private List<PhotoViewItem> items;

        public PhotoPagerAdapter(FragmentManager fm, List<PhotoViewItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        protected Fragment createItem(int position) {

            return DocumentPageFragment.newInstance(position, items);
        }
        @Override
        public int getCount() {
            return items.size();
        }
        /**
         * POSITION_NONE makes the pager treat every page as changed, so a data set change rebuilds
         * all pages instead of keeping old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Reused by pointInView so a tap does not allocate a new array.
         */
        private int[] locationBuffer = new int[2];

        /**
         * A tap inside the pager bounds does one of three things: on the footer header while the
         * footer shows, it opens the panel; anywhere else with the panel open, it closes it;
         * otherwise it toggles the controls, unless it hit the delete or share icons, which handle
         * their own clicks.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int tapX = Math.round(e.getX());
            int tapY = Math.round(e.getY());
            if (tapX > viewPager.getLeft() && tapX < viewPager.getRight()
                    && tapY > viewPager.getTop() && tapY < viewPager.getBottom()) {
                boolean footerShowing = footer.getVisibility() == View.VISIBLE;
                if (footerShowing && pointInView(e.getRawX(), e.getRawY(), footerHeader)) {
                    if (!dimmed) {
                        setDimmed(true);
                    }
                }

                else {
                    if (dimmed) {
                        setDimmed(false);
                    } else{
                        if (!pointInView(e.getRawX(), e.getRawY(), imgDelete)
                                && !pointInView(e.getRawX(), e.getRawY(), ivShare)){
                            toggleChrome();
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Compares raw screen coordinates with the view's on-screen box. The bounds are strict, so
         * a point on an edge is outside, and a view with zero width or height never matches.
         */
        private boolean pointInView(float x, float y, View view) {
            view.getLocationOnScreen(locationBuffer);
            return (locationBuffer[0] + view.getWidth() > x && locationBuffer[1] + view.getHeight() > y &&
                    locationBuffer[0] < x && locationBuffer[1] < y);
        }

        /**
         * Hides or restores the back icon, footer, bottom bar, divider and shadow; the divider
         * comes back only when showDivider is set.
         */
        private void toggleChrome() {
            if (chromeHidden) {
                ivActionBarBack.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                imgShadow.setVisibility(View.GONE);
            }
            else {
                ivActionBarBack.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                imgShadow.setVisibility(View.VISIBLE);
                if(showDivider)
                    divider.setVisibility(View.VISIBLE);
            }
            chromeHidden = !chromeHidden;
        }
    }
    @Override
    protected void onKeyBackPress() {
        if(mode==8 ||mode==7){
            finishFragment(6);
        }else{
            popFragment();
        }
    }
    /**
     * Builds the page delete dialog once and reuses it; a positive answer starts
     * deleteDocumentPage before the dialog is dismissed.
     */
    private void confirmDeletePage() {
        if(deleteDialog==null){

            deleteDialog = DialogUtils.createYesNoMessageAlert(getContext(),getString(R.string.document_confirm_delete_selected_document_page),
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int id) {
                            if(id== AlertDialog.BUTTON_POSITIVE){
                                deleteDocumentPage();
                            }
                            dialog.dismiss();
                        }
                    });
        }
        if(!deleteDialog.isShowing()){
            deleteDialog.show();
        }
    }
    /**
     * Sends the current page's ID as a one-item comma-joined list. On success that page is removed
     * from pages, the same list object given to the factory, and the fragment pops; hideProgress
     * runs after either outcome.
     */
    private void deleteDocumentPage(){
        showProgress();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<DataFoodLogPhotoResponse.Photo> selectedItems = new ArrayList<>();
        ids.add(String.valueOf(pages.get(currentPage).getDocumentPageID()));
        String id = TextFormatUtils.join(ids.toArray(new String[ids.size()]), ",");
        String token = UserPreferences.INSTANCE.getTokenValue();
        RequestManager.RequestCallback<ResultResponse> requestCallback =
                lifecycleHelper.new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse result, Response response) {
                        if(result.isSuccess()) {
                            pages.remove(currentPage);
                            popFragment();
                        }else{
                            showErrorMessage(result.getMessage());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFailure2(RetrofitError retrofitError) {
                        showRetrofitErrorDialog(retrofitError);
                        hideProgress();
                    }
                };
        createApi(requestCallback).deleteUserDocumentPages(token, userId, id, requestCallback);
    }
    /**
     * Unsharing happens at once, while sharing asks for confirmation first through a dialog built
     * once and reused.
     */
    private void toggleShare() {
        if(document.getShared())
            updateShareSetting(false);
        else{

            if(shareDialog==null){

                shareDialog = DialogUtils.createYesNoMessageAlert(getContext(),getString(R.string.document_confirm_share_selected_document),
                        new DialogUtils.ButtonCallback() {
                            @Override
                            public void onButtonClick(DialogInterface dialog, int id) {
                                if(id== AlertDialog.BUTTON_POSITIVE){
                                    updateShareSetting(true);
                                }
                                dialog.dismiss();
                            }
                        });
            }
            if(!shareDialog.isShowing()){
                shareDialog.show();
            }
        }

    }
    /**
     * Sends the wanted state for this document as "1" or "0". The local flag and the icon change
     * only after the server reports success, so a failed request leaves both as they were.
     */
    private void updateShareSetting( final boolean shared) {
        showProgress();
        String token = UserPreferences.INSTANCE.getTokenValue();
        RequestManager.RequestCallback<ResultResponse> requestCallback =
                lifecycleHelper.new RequestCallback<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse result, Response response) {
                        if(result.isSuccess()) {
                            document.setShared(shared);
                            ivShare.setImageResource(document.getShared()?R.drawable.document_share:R.drawable.document_not_share);
                        }else{
                            showErrorMessage(result.getMessage());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFailure2(RetrofitError retrofitError) {
                        showRetrofitErrorDialog(retrofitError);
                        hideProgress();
                    }
                };
        int documentID=document.getDocumentID();
        createApi(requestCallback).updateUserDocumentShareSetting(token, userId, String.valueOf(documentID), shared?"1":"0", requestCallback);
    }
}
