/*
 * Shows a patient's meal photos in a grid that loads pages of 10 when the scroll reaches the
 * bottom. The scroll listener calls loadPhotos with the shared offset. PhotosLoadCallback appends
 * the page, then advances offset or sets reachedEnd. It also clears loading, which blocks
 * overlapping requests until then. Tapping a photo builds viewer items from the whole list and
 * pushes a PhotoViewerFragment at that position. Emptiness is shown through the grid's empty view
 * and reported to a FoodLogFragment parent.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.foodlog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogPhotoResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.patient.document.PhotoViewerFragment;
import com.zaldezo.provider.listener.OnViewClickListener;
import com.zaldezo.provider.widget.adapter.food.FoodPhotoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FoodLogPhotoFragment extends AbstractHomeFragment {

    /**
     * PhotosLoadCallback appends to this list. initViews creates it only when null, so loaded
     * photos survive view recreation.
     */
    List<DataFoodLogPhotoResponse.Photo> photos;
    FoodPhotoAdapter photoAdapter;
    GridView gridView;
    private boolean isScrollingDown;
    private View rootView;
    private OnViewClickListener listener;

    public boolean autoScrolled;
    private boolean isEditable;
    private long patientId;

    /**
     * True from loadPhotos until PhotosLoadCallback handles a reply; while true, the scroll
     * listener requests nothing.
     */
    boolean loading;
    /**
     * Set once a page returns fewer than 10 photos or none; after that, scrolling to the end jumps
     * instead of loading.
     */
    boolean reachedEnd;
    private LinearLayout emptyLayout;

    /**
     * On each touch, lets the parent intercept touch events again, and leaves the event to the
     * grid.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    };

    public static FoodLogPhotoFragment newInstance(long patientId, OnViewClickListener listener, boolean editable) {
        FoodLogPhotoFragment fragment = new FoodLogPhotoFragment();
        fragment.patientId = patientId;
        fragment.isEditable = editable;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected String getSimpleClassName() {
        return "Food Log Photo Screen";
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once per instance, but initViews rebuilds the adapter and
        // listeners on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_food_log_photo, container, false);
        }

        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onViewClick(view, this);
        }
    }

    @Override
    protected void onKeyBackPress() {

    }

    private void initViews(View view) {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        emptyLayout = view.findViewById(R.id.ll_no_item_photos_history);
        gridView = view.findViewById(R.id.list_photo);

        // The adapter reads the same photos instance the callback appends to, so
        // notifyDataSetChanged is enough to show new pages.
        photoAdapter = new FoodPhotoAdapter(getContext(), 0, photos, this, true);
        gridView.setEmptyView(emptyLayout);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(scrollListener);
    }

    /**
     * Requests 10 photos starting at offset. loading is set first so no second request starts
     * before the reply.
     */
    public void loadPhotos(int offset) {
        loading = true;
        PhotosLoadCallback callback = new PhotosLoadCallback(this, Objects.requireNonNull(lifecycleHelper));
        createApi(callback).getAllMealPhotos(10, offset, UserPreferences.INSTANCE.getTokenValue(),
                patientId,
                callback);
    }

    /**
     * Start of the next page. PhotosLoadCallback adds 10 after each full page, so two full pages
     * leave it at 20.
     */
    int offset = 0;
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private int previousFirstVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.d("TAG", "onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // scrollEnded is true when the last visible position reaches the item count. For
            // example, first 8 and visible 4 with a total of 12 give 12 ≥ 12.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            boolean scrollEnded = (lastInScreen >= totalItemCount);
            if (this.previousFirstVisibleItem < firstVisibleItem) {
                isScrollingDown = false;
            } else if (this.previousFirstVisibleItem > firstVisibleItem) {
                isScrollingDown = true;
            }

            // Cleared on every scroll event and set again only by the jump below.
            autoScrolled = false;
            this.previousFirstVisibleItem = firstVisibleItem;

            if (scrollEnded && !loading) {
                if (!reachedEnd) {
                    // Loads the next page while more remain; once reachedEnd is set, an exact end
                    // with isScrollingDown false jumps to the last item instead.
                    loadPhotos(offset);
                } else if (lastInScreen == totalItemCount) {
                    if (!isScrollingDown) {
                        gridView.setSelection(totalItemCount);
                        gridView.setOnTouchListener(touchListener);
                        autoScrolled = true;
                    }
                }
            }
        }
    };

    public void setScrollingDown(boolean scrollingDown) {
        this.isScrollingDown = scrollingDown;
    }


    void notifyParentEmpty(boolean isEmpty) {
        Fragment parent = getParentFragment();
        if (parent instanceof FoodLogFragment) {
            ((FoodLogFragment) parent).setTabHeight(isEmpty);
        }
    }


    /**
     * Builds one PhotoViewItem per photo in order, so position indexes the same photo in both
     * lists. Also passes the tapped photo's tracking meal id.
     */
    private void openPhotoViewer(List<DataFoodLogPhotoResponse.Photo> response, DataFoodLogPhotoResponse.Photo photo, int position) {

        List<PhotoViewItem> listItems = new ArrayList<>(photos.size());
        for (DataFoodLogPhotoResponse.Photo photoEntry : photos) {
            PhotoViewItem item = new PhotoViewItem();
            item.setUrl(photoEntry.getImageUrl());
            item.setThumbUrl(photoEntry.getThumbUrl());
            item.setMealPhotoId(photoEntry.getTrackingMealPhotoID());
            listItems.add(item);
        }
        PhotoViewerFragment photoViewerFragment = PhotoViewerFragment.newInstance(isEditable, patientId, photos, listItems, position, 8, "", photo.getTrackingMealID());
        pushFragment(photoViewerFragment, true, 2);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DataFoodLogPhotoResponse.Photo photo = photos.get(position);
            openPhotoViewer(photos, photo, position);
        }
    };

    /**
     * Notifies the adapter only once initViews has created it.
     */
    public void refreshAdapter(List<DataFoodLogPhotoResponse.Photo> photos) {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the list in place; offset and reachedEnd keep their values.
     */
    public void clearPhotos() {
        if (photos != null) {
            photos.clear();
        }
    }
}
