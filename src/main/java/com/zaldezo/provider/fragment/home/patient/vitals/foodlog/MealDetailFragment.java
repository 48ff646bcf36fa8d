/*
 * Shows one meal from a patient's food log: the foods with their total calories, swipe-to-delete
 * on each food, and a photo grid whose first cell is an add-photo placeholder. Server replies are
 * handled by callback classes in this package, which write back into this fragment's
 * package-private fields or call its methods. A picked photo is decoded by uploadPhoto and handed
 * to CropImageFragment. A photo upload runs through uploadPhotoBitmap, PhotoUploadCallback,
 * ThumbnailUploadContinuation, onPhotoUploaded and PhotoUploadFinishCallback, which reloads the
 * grid. Edits set needsRefresh, and closing the screen then reloads the FoodLogFragment beneath
 * it.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baoyz.swipemenulistviewall.SwipeMenu;
import com.baoyz.swipemenulistviewall.SwipeMenuCreator;
import com.baoyz.swipemenulistviewall.SwipeMenuItem;
import com.baoyz.swipemenulistviewall.SwipeMenuListView;
import com.zaldezo.base.util.BitmapUtils;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.FileUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.ListViewUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.widget.ExpandableHeightGridView;
import com.zaldezo.base.widget.ExpandableHeightListView;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoUploadResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.document.CropImageFragment;
import com.zaldezo.provider.fragment.home.patient.document.PhotoViewerFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.dialog.CreateFavoriteFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.widget.adapter.food.FoodLogJournalAdapter;
import com.zaldezo.provider.widget.adapter.food.FoodPhotoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Acts as both click listeners itself: onClick serves the close, done, add-food and favorite
 * buttons, and onItemClick opens the tapped food's detail.
 */
public class MealDetailFragment extends AbstractHomeFragment implements View.OnClickListener,
                                                                        AdapterView.OnItemClickListener {

    /**
     * Foods of the meal, passed in by newInstance and shared with FoodLogJournalAdapter;
     * MealFoodDeleteCallback removes from it by selectedPosition. It must not be null when the
     * view is bound, since bindViews calls isEmpty on it.
     */
    ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems;

    private ImageView backButton;
    private ImageView favoriteButton;
    private TextView titleView;
    private TextView addFoodButton;
    /**
     * MealFoodDeleteCallback toggles doneButton, emptyImage and totalSessionView as the list
     * empties or refills, which is why they are package-private.
     */
    TextView doneButton;
    private ExpandableHeightListView mealListView;
    private TextView totalCalView;
    ImageView emptyImage;
    boolean isPatient;
    String mealType;
    FoodLogJournalAdapter journalAdapter;

    private SwipeMenuCreator swipeMenuCreator;
    private String mealDate;

    private ExpandableHeightGridView photoGridView;
    private FoodPhotoAdapter photoAdapter;
    /**
     * Server photos with one blank Photo at index 0 standing for the add-photo cell; setPhotos and
     * clearPhotos keep that placeholder first, so grid position n maps to server photo n - 1.
     */
    private List<DataFoodLogPhotoResponse.Photo> photos;
    View totalSessionView;
    /**
     * Inflated once and kept, so onCreateView returns the same view tree when the fragment's view
     * is created again.
     */
    private View rootView;
    private int mealId;
    /**
     * Set only by setForceRefresh; when true, setInternalChange refreshes the list even if the
     * item count has not changed.
     */
    private boolean dataChanged;
    /**
     * Item count at the last list refresh in setInternalChange, used to detect foods added by the
     * screens pushed from here.
     */
    private int lastItemCount;
    boolean isFavoriteMeal;
    /**
     * Favorite ID of the last food, set by updateFavoriteState and sent by removeFavorite.
     */
    private int lastFavoriteId;
    /**
     * When true, the favorite button deletes the favorite lastFavoriteId; when false, it opens
     * CreateFavoriteFragment. updateFavoriteState and FavoriteDeleteCallback can only clear it.
     */
    boolean canFavorite = true;
    long patientId;
    /**
     * False while a photo upload is in flight; onKeyBackPress ignores the back key until one of
     * the upload callbacks sets it true again.
     */
    boolean uploadEnabled = true;
    /**
     * Tells the close handler to reload the food log screen beneath. It is set by each delete,
     * favorite removal and upload, and by setInternalChange.
     */
    private boolean needsRefresh;
    /**
     * Upload response stored by PhotoUploadCallback.
     */
    DataFoodLogPhotoUploadResponse uploadedPhoto;
    /**
     * Row chosen in the swipe menu, kept until MealFoodDeleteCallback removes that row after the
     * server confirms the delete.
     */
    int selectedPosition;


    /**
     * Stores the arguments straight into fields. foodItems is kept by reference, so removals made
     * here change the caller's list, unless bindViews replaced an empty one.
     */
    public static MealDetailFragment newInstance(String mealType, ArrayList<DataFoodLogJournalResponse.FoodItem> foodItems,
                                                 int mealId, boolean isPatient,
                                                 String mealDate, long patientId,
                                                 boolean isFavoriteMeal) {
        MealDetailFragment fragment = new MealDetailFragment();
        fragment.foodItems = foodItems;
        fragment.mealType = mealType;
        fragment.mealId = mealId;
        fragment.isPatient = isPatient;
        fragment.mealDate = mealDate;
        fragment.patientId = patientId;
        fragment.isFavoriteMeal = isFavoriteMeal;
        return fragment;
    }

    /**
     * Sets both flags, so the next setInternalChange refreshes the list regardless of item count
     * and closing reloads the log screen.
     */
    public void setForceRefresh(boolean refresh) {
        dataChanged = refresh;
        needsRefresh = refresh;
    }


    public ArrayList<DataFoodLogJournalResponse.FoodItem> getFoodItems() {
        return foodItems;
    }

    /**
     * Overwrites canFavorite; updateFavoriteState can still clear it on the next
     * setInternalChange.
     */
    public void setFavoriteEnabled(boolean enabled) {
        canFavorite = enabled;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String getSimpleClassName() {
        return "Meal Detail Screen";
    }

    /**
     * The layout is inflated in onCreateView below instead of through this id.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onContentViewCreated(View view) {
    }

    /**
     * Each call rebinds the views, recreates both adapters and the photo list, and reloads photos
     * from the server, even when rootView is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_foodlog_add_edit_food, container, false);
        }

        bindViews(rootView);
        setupMealView();

        return rootView;
    }

    /**
     * Builds one red delete item per row, 90 dp wide; the swipe listener treats menu index 0 as
     * that item.
     */
    private void createSwipeMenuCreator() {
        swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setBackground(R.color.red_dark);
                // set item width
                deleteItem.setWidth((int) ListViewUtils.dpToPixels(90, getActivity()));

                deleteItem.setTitle(R.string.dialog_delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Delete only asks for confirmation here; the row stays in the list until the server confirms.
     */
    SwipeMenuListView.OnMenuItemClickListener swipeMenuListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

            // Index 0 is the only item the creator adds.
            switch (index) {
                case 0:
                    // delete
                    selectedPosition = position;
                    // confirmDeleteFood needs only the food ID; the row position is kept in
                    // selectedPosition for the removal on success.
                    confirmDeleteFood(foodItems.get(position).getFoodID());
                    break;

            }
            return false;
        }
    };


    public void reloadPhotos() {
        loadMealPhotos(mealId);
    }

    /**
     * mealType must be non-null, since a switch on a null String throws NullPointerException; any
     * other value leaves the title as laid out.
     */
    private void setupMealView() {
        switch (mealType) {

            case "BREAKFAST":
                titleView.setText(getString(R.string.frag_food_log_breakfast_label));
                break;
            case "LUNCH":
                titleView.setText(getString(R.string.frag_food_log_lunch_label));
                break;
            case "DINNER":
                titleView.setText(getString(R.string.frag_food_log_dinner_label));
                break;
            case "SNACK":
                titleView.setText(getString(R.string.frag_food_log_snack_label));
                break;

        }
        // The list stays empty, without the placeholder, until the photo request succeeds and
        // setPhotos fills it.
        photos = new ArrayList<>();
        photoAdapter = new FoodPhotoAdapter(getContext(), 0, photos, this);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(photoClickListener);
        loadMealPhotos(mealId);
    }

    private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            DataFoodLogPhotoResponse.Photo item = photos.get(position);

            // Position 0 is the placeholder: it prompts for a new or chosen photo with a
            // temp_photo.jpg path; every other cell opens the viewer.
            if (position == 0) {
                final CharSequence[] items = {getString(R.string.take_new_photo), getString(R.string.choose_photo)};
                final String imagePath = "temp_photo.jpg";

                requestPhotoSource(false, R.string.frag_breakfast_popup_add_photo_title, items, imagePath);
            } else {
                openPhotoViewer(position);
            }
        }
    };

    /**
     * Builds viewer items for every entry, then drops the placeholder and shifts the position by
     * one: tapping grid cell 2 opens the viewer at index 1, the second real photo.
     */
    private void openPhotoViewer(int position) {
        List<PhotoViewItem> photoViewItems = new ArrayList<>(photos.size());
        for (DataFoodLogPhotoResponse.Photo photo : photos) {
            PhotoViewItem item = new PhotoViewItem();
            item.setUrl(photo.getImageUrl());
            item.setThumbUrl(photo.getThumbUrl());
            item.setMealPhotoId(photo.getTrackingMealPhotoID());
            photoViewItems.add(item);
        }

        // the first entry is the "add photo" placeholder
        photoViewItems.remove(0);
        pushFragmentWithDefaults(PhotoViewerFragment.newInstance(isPatient, patientId,
                photoViewItems, position - 1, 6, mealType,
                mealDate, mealId, foodItems));
    }

    /**
     * Decodes the image on a background thread, sampled against the display size, then on the UI
     * thread reads the file's Exif data and hands the bitmap and the Exif data to
     * CropImageFragment. Progress is hidden in both outcomes, and a decode fault shows its
     * message.
     */
    protected void uploadPhoto(final Uri uri) {
        try {
            showProgress();
            Task.callInBackground(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    Point size = KeyboardUtils2.getDisplaySize(getContext());
                    return BitmapUtils.loadSampledBitmap(getActivity(), uri, size.x, size.y);
                }
            }).continueWith(new Continuation<Bitmap, Void>() {
                @Override
                public Void then(Task<Bitmap> task) throws Exception {
                    hideProgress();
                    if (task.isFaulted()) {
                        showErrorMessage(task.getError().getMessage());
                    } else {
                        String filePath = FileUtils.getFilePath(getContext(), uri);
                        ExifInterface exifInterface = new ExifInterface(filePath);

                        removeFragment(CropImageFragment.newInstance(isPatient, patientId, 6,
                                task.getResult(), exifInterface));
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } catch (Throwable e) {
            // Only errors thrown while scheduling the tasks reach this catch; the continuation
            // runs later.
            e.printStackTrace();
        }
    }

    /**
     * Both request codes take the same path; results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 0:
                    uploadPhoto(getImageUri(data));
                    break;

                case 1:
                    uploadPhoto(getImageUri(data));
                    break;
            }
        }
    }

    /**
     * Most lookups go through rootView, which is the same view that onCreateView passes in.
     */
    private void bindViews(View view) {
        addFoodButton = (StyleTextView) rootView
                .findViewById(R.id.btn_add_food);
        totalSessionView = rootView.findViewById(R.id.total_session);
        doneButton = (StyleTextView) rootView
                .findViewById(R.id.btn_add_edit_food_done);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.iv_fragment_search_back);
        favoriteButton = (ImageView) view.findViewById(R.id.iv_fragment_favorite_meal_detail_favorite);
        // Hidden here, and nothing in this method shows it again.
        favoriteButton.setVisibility(View.GONE);
        emptyImage = (ImageView) view.findViewById(R.id.img_empty);
        mealListView = (ExpandableHeightListView) rootView
                .findViewById(R.id.list_meal);
        totalCalView = (TextView) rootView.findViewById(R.id.tv_total_cal);
        photoGridView = (ExpandableHeightGridView) rootView.findViewById(R.id.list_photo);
        //Check list is empty
        if (foodItems.isEmpty()) {
            // An empty list is replaced before the adapter is built, so the adapter and
            // getFoodItems use the new list rather than the caller's; the empty image shows and
            // the totals hide.
            foodItems = new ArrayList<>();
            emptyImage.setVisibility(View.VISIBLE);
            totalSessionView.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
        }
        // No total is computed here; totalCalView is filled later by updateTotalCalories or by
        // updateFavoriteState, which setInternalChange runs.
        journalAdapter = new FoodLogJournalAdapter(getActivity(), foodItems);
        mealListView.setAdapter(journalAdapter);
        backButton.setImageResource(R.drawable.ic_update_close);
        mealListView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        addFoodButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // ListView setup on swipe
        createSwipeMenuCreator();
        mealListView.setMenuCreator(swipeMenuCreator);
        mealListView.setOnMenuItemClickListener(swipeMenuListener);

    }

    /**
     * Calculate total calories
     */
    final void updateTotalCalories() {
        // Sums calories per serving times servings over all foods and truncates to int before
        // formatting: 150 kcal × 1.5 plus 80 × 1 gives 305. A null or empty list shows 0.
        float totalCal = 0;
        if (foodItems != null && foodItems.size() > 0) {
            DataFoodLogJournalResponse.FoodItem item;
            int size = foodItems.size();
            for (int i = 0; i <= size - 1; i++) {
                item = foodItems.get(i);
                totalCal += item.getMacronutrients().getTotalCalories() * item.getNumberOfServings();

            }
            totalCalView.setText(NumberFormatUtils.formatIntegerHalfUp((int) totalCal) + " "
                    + getString(R.string.frag_food_log_journal_unit));

        } else {
            totalCalView.setText(NumberFormatUtils.formatIntegerHalfUp((int) totalCal) + " "
                    + getString(R.string.frag_food_log_journal_unit));
        }
    }

    /**
     * Computes the calorie total and the favorite check together. The meal stays favoritable only
     * if every food carries the same nonzero favorite ID as the first: IDs 7,7,7 leave canFavorite
     * as it was and lastFavoriteId at 7, while 7,0 or 7,9 set it false. It never sets canFavorite
     * true, and a null or empty list changes nothing, not even the total text.
     */
    private void updateFavoriteState() {
        float totalCal = 0;
        if (foodItems != null && foodItems.size() > 0) {
            DataFoodLogJournalResponse.FoodItem item;
            // The first food's favorite ID is the reference that every food is compared with.
            int favoriteID = foodItems.get(0).getFoodFavoriteID();
            int size = foodItems.size();
            for (int i = 0; i <= size - 1; i++) {
                item = foodItems.get(i);
                totalCal += item.getMacronutrients().getTotalCalories() * item.getNumberOfServings();
                lastFavoriteId = foodItems.get(i).getFoodFavoriteID();
                if (lastFavoriteId == 0 || favoriteID != foodItems.get(i).getFoodFavoriteID()) {
                    canFavorite = false;
                }
            }
            totalCalView.setText(NumberFormatUtils.formatIntegerHalfUp((int) totalCal) + " "
                    + getString(R.string.frag_food_log_journal_unit));

        }
    }

    /**
     * While an upload runs (uploadEnabled false), the key does nothing; otherwise it acts as the
     * close button.
     */
    @Override
    protected void onKeyBackPress() {
        if (uploadEnabled) {
            backButton.performClick();
            hideProgress();
        }
    }

    /**
     * When isInternalChange is true, refreshes the list if the food count differs from
     * lastItemCount or dataChanged is set, for example 2 foods before and 3 after.
     * updateFavoriteState runs in every case.
     */
    @Override
    protected void setInternalChange(boolean isInternalChange) {
        super.setInternalChange(isInternalChange);

        if (isInternalChange) {
            // lastItemCount starts at 0, so the first internal change with any foods refreshes.
            // dataChanged is not reset here, so once it is set it forces a refresh every time.
            if ((journalAdapter != null && foodItems != null && foodItems.size() > 0 && lastItemCount != foodItems.size())
                    || dataChanged) {
                lastItemCount = foodItems.size();
                emptyImage.setVisibility(View.GONE);
                totalSessionView.setVisibility(View.VISIBLE);
                journalAdapter.notifyDataSetChanged();
                needsRefresh = true;

            }
        }
        updateFavoriteState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_food:
                pushFragmentWithDefaults(AddFoodFragment.newInstance(mealType, true, isPatient, patientId, isFavoriteMeal));
                break;
            // Closing pops every AddFoodFragment, FavoriteMealFragment, FoodDetailFragment or
            // FoodSearchFragment from the back stack, from the top down.
            case R.id.iv_fragment_search_back: //Save back

                Stack<BaseFragment> backStack = getNavigator().getCurrentBackStack();
                // Stops above index 0, so the bottom entry is never checked; with 5 entries it
                // checks indices 4 to 1.
                for (int i = backStack.size() - 1; i > 0; i--) {
                    BaseFragment fragment = backStack.get(i);
                    if (fragment instanceof AddFoodFragment ||
                            fragment instanceof FavoriteMealFragment ||
                            fragment instanceof FoodDetailFragment ||
                            fragment instanceof FoodSearchFragment) {

                        getNavigator().popFragment(fragment);
                    }
                }

                // The current fragment is looked up after those removals. Only a
                // FoodLogFragment is reloaded, together with whichever journal or photo
                // child it is showing; the photo child is cleared and reloaded from page 0.
                if (needsRefresh) {
                    Fragment fragment = getNavigator().getCurrentFragment();
                    if (fragment instanceof FoodLogFragment) {
                        ((FoodLogFragment) fragment).loadQuickView();

                        fragment = fragment.getChildFragmentManager().findFragmentById(R.id.fl_fragment_content);
                        if (fragment instanceof FoodLogJournalFragment) {
                            ((FoodLogJournalFragment) fragment).loadJournal();
                        } else if (fragment instanceof FoodLogPhotoFragment) {
                            FoodLogPhotoFragment photoFragment = (FoodLogPhotoFragment) fragment;
                            photoFragment.clearPhotos();

                            photoFragment.loadPhotos(0);
                        }
                    }

                }

                // Runs on every close, whether or not a refresh happened.
                notifyTargetCanceled();

                break;
            case R.id.btn_add_edit_food_done:
                // Done simply repeats the close path.
                backButton.performClick();
                break;
            case R.id.iv_fragment_favorite_meal_detail_favorite:
                // canFavorite true means all foods shared the nonzero favorite ID lastFavoriteId
                // (see updateFavoriteState), so the tap deletes that favorite; otherwise it opens
                // the dialog that creates one.
                if (canFavorite) {
                    removeFavorite(String.valueOf(lastFavoriteId));
                } else {
                    showPhotoSourceDialog();
                }
                break;
            default:

        }
    }

    /**
     * Opens CreateFavoriteFragment as a dialog for this meal and patient, passing the favorite
     * button along.
     */
    private void showPhotoSourceDialog() {
        CreateFavoriteFragment.newInstance(this, mealId, favoriteButton,
                6, patientId).show(getFragmentManager(), CreateFavoriteFragment.class.getSimpleName());
    }


    /**
     * Row positions index foodItems directly, so the list must match what the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataFoodLogJournalResponse.FoodItem item = foodItems.get(position);
        if (item != null) {
            openFoodDetail(item);
        }
    }

    /**
     * needsRefresh is set before the request, so the log reloads on close even if the delete
     * fails.
     */
    private void deleteMealFood2(int foodId) {
        needsRefresh = true;
        showProgress();

        MealFoodDeleteCallback callback = new MealFoodDeleteCallback(this, lifecycleHelper);

        createApi(callback).deleteMealFood(UserPreferences.INSTANCE.getTokenValue(),
                foodId, patientId, callback); // the patient's log, as every other call here

    }

    /**
     * Only the positive button deletes; either button dismisses the dialog first.
     */
    private void confirmDeleteFood(final int foodId) {
        DialogUtils.createYesNoMessageAlert(getActivity(),
                getString(R.string.frg_food_log_delete_confirm_message),
                new DialogUtils.ButtonCallback() {

                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            KeyboardUtils.hideKeyboardFromFocus(getActivity());
                            deleteMealFood2(foodId);
                        }

                    }
                }).show();
    }

    /**
     * newItems must be non-null. The blank Photo goes first, so grid position 0 is always the
     * add-photo cell.
     */
    void setPhotos(ArrayList<DataFoodLogPhotoResponse.Photo> newItems) {
        photos.clear();
        photos.add(new DataFoodLogPhotoResponse.Photo());
        photos.addAll(newItems);
        photoAdapter.notifyDataSetChanged();

    }


    /**
     * Fetches the full nutrition record by ID; MealFoodDetailCallback then pushes
     * FoodDetailFragment with this row's servings.
     */
    private void openFoodDetail(DataFoodLogJournalResponse.FoodItem item) {
        showProgress();
        MealFoodDetailCallback callback = new MealFoodDetailCallback(this, lifecycleHelper, item);
        createApi(callback).getFoodDetailById(item.getFoodID(), UserPreferences.INSTANCE.getTokenValue(), patientId, callback);
    }

    /**
     * id is the favorite ID as a string; FavoriteDeleteCallback clears canFavorite on success.
     */
    private void removeFavorite(String id) {
        needsRefresh = true;
        showProgress();

        FavoriteDeleteCallback callback = new FavoriteDeleteCallback(this, lifecycleHelper);
        createApi(callback).deleteFavoriteMeal(id, UserPreferences.INSTANCE.getTokenValue(), patientId, callback);

    }

    /**
     * Empties the grid down to the placeholder alone.
     */
    public void clearPhotos() {
        photos.clear();
        photos.add(new DataFoodLogPhotoResponse.Photo());
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * PhotoUploadFinishCallback passes the meal ID from the upload response, while reloadPhotos
     * and setupMealView pass the field.
     */
    public void loadMealPhotos(int mealId) {
        showProgress();

        PhotoListCallback callback = new PhotoListCallback(this, lifecycleHelper);
        createApi(callback).getMealPhoto(UserPreferences.INSTANCE.getTokenValue(), mealId, patientId, callback);

    }

    /**
     * Creates the photo record first, through ApiClient.getService() rather than createApi, with
     * the current time, the meal type and an empty string; PhotoUploadCallback then uploads the
     * bitmap. uploadEnabled stays false until a callback in the chain resets it.
     */
    public void uploadPhotoBitmap(final Bitmap bitmap){

        uploadEnabled = false;
        needsRefresh = true;
        showProgress();

        PhotoUploadCallback callback = new PhotoUploadCallback(this, lifecycleHelper, bitmap);

        ApiClient.getService().addMealPhoto(DateUtils.getCurrentDateTime(), mealType, "",
                UserPreferences.INSTANCE.getTokenValue(), patientId, callback);
    }

    /**
     * Called by ThumbnailUploadContinuation after both image uploads finish; it confirms the
     * upload for this photo ID, and PhotoUploadFinishCallback then reloads photos for
     * trackingMealID.
     */
    public void onPhotoUploaded(int trackingMealPhotoID, int trackingMealID) {
        showProgress();

        PhotoUploadFinishCallback callback = new PhotoUploadFinishCallback(this, lifecycleHelper, trackingMealID);
        ApiClient.getService().uploadPhotoFinish(UserPreferences.INSTANCE.getTokenValue(), trackingMealPhotoID, patientId, callback);
    }

}
