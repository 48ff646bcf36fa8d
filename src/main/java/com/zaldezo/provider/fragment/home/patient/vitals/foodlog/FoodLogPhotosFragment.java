/*
 * Photo tab of the food log history: loads the patient's meal photos for one day, shows them in a
 * grid with an empty-state view, and opens a photo viewer on tap. bindViews starts the request, so
 * each view creation fetches the photos again. PhotosCallback replaces the contents of the shared
 * photos list and refreshes the adapter. On tap, a PhotoViewItem list is built in the same order
 * as photos, so the tapped position points to the same photo in the viewer.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.ExpandableHeightGridView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.entity.model.vital.foodlog.FoodLogDataValues;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.document.PhotoViewerFragment;
import com.zaldezo.provider.widget.adapter.food.FoodPhotoAdapter;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FoodLogPhotosFragment extends AbstractHomeFragment {
    private FoodLogDataValues dataValues;
    private long patientId;
    private boolean isEditable;
    private LinearLayout emptyLayout;
    private ExpandableHeightGridView photoGridView;
    private View rootView;
    private List<DataFoodLogPhotoResponse.Photo> photos;
    private FoodPhotoAdapter photoAdapter;

    public static FoodLogPhotosFragment newInstance(FoodLogDataValues dataValues, long patientId, boolean isEditable) {
        FoodLogPhotosFragment fragment = new FoodLogPhotosFragment();
        fragment.patientId = patientId;
        fragment.dataValues = dataValues;
        fragment.isEditable = isEditable;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused, but bindViews runs every time, creating a new
        // list and adapter and sending the photo request again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_food_log_tab_photos, container, false);
        }
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        photos = new ArrayList<>();
        emptyLayout = view.findViewById(R.id.ll_no_item_photos_history);
        photoGridView = view.findViewById(R.id.list_photo);
        // The adapter is built over the photos field itself, so setPhotos only needs to change
        // that list and notify the adapter.
        photoAdapter = new FoodPhotoAdapter(getContext(), 0, photos, this, true);
        photoGridView.setAdapter(photoAdapter);
        // The empty layout shows whenever the adapter has no items, which covers both the time
        // before the first response and a day with no photos.
        photoGridView.setEmptyView(emptyLayout);
        photoGridView.setOnItemClickListener(itemClickListener);
        // The request is keyed by the day's date string from dataValues, so dataValues must be set
        // by newInstance before the view is created.
        loadPhotos(dataValues.getDateFor());
    }

    public void loadPhotos(String date) {
        showProgress();
        // requireNonNull throws at once if lifecycleHelper is missing; the progress indicator is
        // hidden in both callback branches.
        PhotosCallback photosCallback = new PhotosCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(photosCallback).getMealPhotosOfDay(date, UserPreferences.INSTANCE.getTokenValue(), patientId, photosCallback);
    }

    static class PhotosCallback extends RequestManager.RequestCallback<DataFoodLogPhotoResponse> {
        private final FoodLogPhotosFragment fragment;

        PhotosCallback(FoodLogPhotosFragment fragment, RequestManager requestManager) {
            requestManager.super();
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(DataFoodLogPhotoResponse foodLogPhotoResponse, Response response) {
            fragment.hideProgress();
            if (foodLogPhotoResponse.isSuccess()) {
                fragment.setPhotos(foodLogPhotoResponse.getPhotos());
            } else {
                fragment.showErrorMessage(foodLogPhotoResponse.getMessage());
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            fragment.hideProgress();
            fragment.showRetrofitErrorDialog(error);
        }
    }

    private void setPhotos(ArrayList<DataFoodLogPhotoResponse.Photo> photos) {
        // Clearing first means a reload replaces the photos instead of adding duplicates; a null
        // list leaves the grid empty, so the empty layout shows.
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes straight into photos because the adapter is backed by that
            // same list.
            DataFoodLogPhotoResponse.Photo photo = photos.get(position);
            openPhotoViewer(photos, photo, position);
        }
    };

    private void openPhotoViewer(List<DataFoodLogPhotoResponse.Photo> photos, DataFoodLogPhotoResponse.Photo photo, int position) {
        // The list is built from this.photos rather than the photos parameter; both refer to the
        // same list when called from the click listener.
        List<PhotoViewItem> photosPath = new ArrayList<>(this.photos.size());
        for (DataFoodLogPhotoResponse.Photo foodLogPhoto : this.photos) {
            PhotoViewItem item = new PhotoViewItem();
            item.setUrl(foodLogPhoto.getImageUrl());
            item.setThumbUrl(foodLogPhoto.getThumbUrl());
            item.setMealPhotoId(foodLogPhoto.getTrackingMealPhotoID());
            photosPath.add(item);
        }
        // The viewer receives both the raw photos and the matching view items, along with the
        // tapped index so it opens on that photo, the day's date and the tapped photo's tracking
        // meal id. The other numeric arguments are passed as fixed literals.
        pushFragment(PhotoViewerFragment.newInstance(isEditable, patientId, this.photos, photosPath, position, 7, dataValues.getDateFor(), photo.getTrackingMealID()), true, 2);
    }

    @Override
    protected void onContentViewCreated(View rootView) {

    }

    @Override
    protected String getSimpleClassName() {
        return "Detail Food Log Tab Photos Screen";
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onKeyBackPress() {

    }
}
