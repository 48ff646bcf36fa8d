/*
 * Shows document images as a pager of DocumentImageFragment pages under a toolbar that slides away
 * with vertical drags; the tab bar is hidden in current-user mode. loadDocuments requests the
 * image list with the stored token and id, and DocumentImageCallback then writes documentCount and
 * hands the list to every page; pull-to-refresh and an internal change start the same request.
 * While documents exist, container touches are intercepted so the toolbar follows the finger and
 * then snaps shown or hidden by the last direction. The back button's visibility doubles as the
 * edit-mode flag, and a picked photo goes on to CropImageFragment.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import bolts.Continuation;
import bolts.Task;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.zaldezo.base.util.BitmapUtils;
import com.zaldezo.base.util.FileUtils;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.CustomSwipeRefreshLayout;
import com.zaldezo.base.widget.CustomViewPager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.listener.OnItemSelectionListener;
import com.zaldezo.provider.widget.SlidingTabLayout;
import com.zaldezo.provider.widget.SlidingTabStrip;
import com.nineoldandroids.view.ViewHelper;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Serves as click listener for the toolbar and action buttons, page listener for its own pager and
 * scroll-up check for the swipe layout.
 */
public class DocumentImageFragment2 extends  AbstractHomeFragment  implements View.OnClickListener,
        ViewPager.OnPageChangeListener, ObservableScrollViewCallbacks, CustomSwipeRefreshLayout.CanChildScrollUpCallback{
    /**
     * Value 100 is chooser mode: back and add buttons are hidden, the right toolbar title closes
     * the screen and finishFragment passes 6.
     */
    private int selectionMode;
    /**
     * Id sent with the document list request and passed to the pager adapter and the crop screen;
     * set in newInstance.
     */
    private long userId5;
    private boolean currentUserMode = true;
    private boolean addDocumentEnabled = true;
    /**
     * Package-private so DocumentImageCallback can reach every page through it.
     */
    DocumentImagePagerAdapter pagerAdapter;
    private Bitmap bitmap;
    private View backButton;
    private View addButton;
    private TextView titleText;
    /**
     * Index of the page last told it is selected; -1 before any page has been, so the first
     * selection is never skipped.
     */
    private int loadedPosition = -1;
    /**
     * Page the pager reports as current; -2 until onCreateView sets it to 0, then updated by
     * onPageSelected.
     */
    private int currentPage = -2;


    private Toolbar toolbar;

    private TouchInterceptionFrameLayout scrollContainer;
    private SlidingTabStrip tabStrip;
    /**
     * Package-private so DocumentImageCallback can stop its refresh indicator.
     */
    CustomSwipeRefreshLayout swipeRefresh;

    private int contentHeight = 0;
    /**
     * Document count of the last successful response, written by DocumentImageCallback; while it
     * is 0 the container never intercepts touches, so the toolbar stays put.
     */
    int documentCount = 0;

    /**
     * System touch slop in pixels, read in onCreateView; a horizontal move larger than this is
     * left to child views.
     */
    private int touchSlop;
    /**
     * True while a vertical drag is moving the toolbar; once set, the horizontal-move check is
     * skipped until the finger lifts.
     */
    private boolean isToolbarDragging;
    private float lastTouchY;
    /**
     * Last vertical direction seen by shouldInterceptTouch; null until the first touch, in which
     * case adjustToolbar only settles a half-moved toolbar.
     */
    private ScrollState scrollDirection;

    private CustomViewPager viewPager;
    private SlidingTabLayout tabLayout;


    public DocumentImageFragment2(){

    }


    /**
     * When currentUserMode is false the id comes from UserPreferences and the userId argument is
     * ignored; when true the argument is kept.
     */
    public static DocumentImageFragment2 newInstance(boolean currentUserMode, long userId, int selectionMode,
                                                     Bitmap bitmap) {
        DocumentImageFragment2 frag = new DocumentImageFragment2();
        frag.currentUserMode = currentUserMode;
        frag.userId5 = !frag.currentUserMode ? UserPreferences.INSTANCE.getUserId() : userId;
        frag.selectionMode = selectionMode;
        frag.bitmap = bitmap;
        return frag;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tracks the finger's direction before deferring to the base class: a y smaller than the
     * previous y counts as DOWN, anything else as UP. On ACTION_DOWN the comparison uses the last
     * y of the previous gesture. For example lastTouchY 400 and a move to 380 gives DOWN.
     */
    @Override
    protected boolean shouldInterceptTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(lastTouchY > ev.getY()){
                    scrollDirection = ScrollState.DOWN;
                } else {
                    scrollDirection = ScrollState.UP;
                }
                break;
        }

        // Stored for every action so the next event compares against it.
        lastTouchY = ev.getY();

        if(scrollDirection == ScrollState.UP){
            android.util.Log.d("scrollingUp","x-scrollingUp");
        } else {
            android.util.Log.d("scrollingDown","x-scrollingDown");
        }

        return super.shouldInterceptTouch(ev);
    }

    /**
     * Decides whether this drag moves the toolbar and records the answer in isToolbarDragging.
     * Direction UP pulls a partly or fully hidden toolbar back (translation below 0); otherwise an
     * upward finger move (diffY below 0) may hide it while it is not fully hidden. With a 56 px
     * toolbar: UP at -20 gives true; diffY -5 at -20 gives true since -56 < -20; the same move at
     * -56 gives false.
     */
    private boolean shouldDragToolbar(float diffY) {
        final Scrollable scrollView = findScrollView();
        // Without a scroll view on the current page no drag starts.
        if (scrollView == null) {
            isToolbarDragging = false;
            return false;
        }
        final int shift = toolbar.getHeight();
        // Named goingDown but true for ScrollState.UP, the state that reveals the toolbar.
        final boolean goingDown  = scrollDirection != null && scrollDirection == ScrollState.UP;
        final int translationY   = (int) ViewHelper.getTranslationY(scrollContainer);
        final boolean goingUp    = diffY < 0;

        if (goingDown) {
            if (translationY < 0) {
                isToolbarDragging = true;
                return true;
            }
        } else {
            if (goingUp) {
                if (-shift < translationY) {
                    isToolbarDragging = true;
                    return true;
                }
            }
        }
        isToolbarDragging = false;
        return false;
    }


    /**
     * Hooks the container's touch stream: shouldInterceptTouchEvent picks which moves belong to
     * the toolbar, move events translate it, and lifting the finger snaps it.
     */
    private final TouchInterceptionFrameLayout.TouchInterceptionListener scrollListener =
            new TouchInterceptionFrameLayout.TouchInterceptionListener() {
        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
            // Taps, and any touch while no documents are loaded, stay with the children.
            if (!moving || documentCount == 0) {
                return false;
            }

            // Before a toolbar drag begins, a move past the slop that is more horizontal than
            // vertical is left to the children; e.g. diffX 30 and diffY 10 with slop 16 is not
            // intercepted.
            if (!isToolbarDragging) {
                if (touchSlop < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
                    return false;
                }
            }
            return shouldDragToolbar(diffY);
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {
        }

        @Override
        public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
            // Adds the finger movement to the current offset and clamps it between minus the
            // toolbar height and 0; with a 56 px toolbar at -50 and diffY -10, -60 becomes -56.
            final float ty = ScrollUtils.getFloat(ViewHelper.getTranslationY(scrollContainer) + diffY, -toolbar.getHeight(), 0);
            setToolbarTranslation(ty);
        }

        @Override
        public void onUpOrCancelMotionEvent(MotionEvent ev) {
            // Ends the drag so the next gesture rechecks the horizontal rule, then snaps by the
            // last direction.
            isToolbarDragging = false;
            adjustToolbar(scrollDirection);
        }
    };


    /**
     * Snaps the container to fully shown (0) or fully hidden (minus toolbar height) by direction;
     * with no direction, a toolbar stopped halfway is shown. Nothing happens when the current page
     * has no scroll view.
     */
    private void adjustToolbar(ScrollState scrollState) {
        final int toolbarHeight  = toolbar.getHeight();
        final Scrollable scrollView = findScrollView();
        if (scrollView == null) {
            return;
        }
        int scrollY = scrollView.getCurrentScrollY();
        if (scrollState == ScrollState.UP) {
            showToolbar();
            android.util.Log.d("adjustToolbar","show");
        } else if (scrollState == ScrollState.DOWN) {
            hideToolbar();
            android.util.Log.d("adjustToolbar","hide");
        } else if (!isToolbarShown() && !isToolbarHidden()) {
            // Toolbar is moving but doesn't know which to move
            showToolbar();
            android.util.Log.d("adjustToolbar","show2");
        }
    }

    /**
     * Looks up the view with id scroll inside the current page; null when the page fragment or its
     * view is not there. canChildScrollUp casts the same view to GridView, so it has to be both
     * types or a cast throws.
     */
    private Scrollable findScrollView() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        return (Scrollable) view.findViewById(R.id.scroll);
    }

    private Fragment getCurrentFragment() {
        return pagerAdapter.getItemAt(viewPager.getCurrentItem());
    }

    /**
     * Shown and hidden are exact translation values, so only the end points of a drag or animation
     * match; any offset in between is neither.
     */
    private boolean isToolbarShown() {
        return ViewHelper.getTranslationY(scrollContainer) == 0;
    }

    private boolean isToolbarHidden() {
        return ViewHelper.getTranslationY(scrollContainer) == -toolbar.getHeight();
    }

    private void showToolbar() {
        animateToolbarTo(0);
    }

    private void hideToolbar() {
        animateToolbarTo(-toolbar.getHeight());
    }

    /**
     * Animates the container from its current offset to y over 200 ms, writing each frame through
     * setToolbarTranslation; does nothing if already at y.
     */
    private void animateToolbarTo(final float y) {
        if (ViewHelper.getTranslationY(scrollContainer) != y) {
            ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(scrollContainer), y).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (float) animation.getAnimatedValue();
                    setToolbarTranslation(translationY);
                }
            });
            animator.start();
        }
    }

    /**
     * Moves the whole scroll container, the same view whose offset the show and hide checks read
     * back.
     */
    private void setToolbarTranslation(float translationY) {
        ViewHelper.setTranslationY(scrollContainer, translationY);
    }


    public int getContentHeight(){
        // Height of the activity content view; needs an attached activity and is 0 if that view
        // has not been laid out yet.
        return getActivity().findViewById(android.R.id.content).getHeight();
    }

    public boolean getCurrentUserMode(){
        return currentUserMode;
    }

    public boolean getAddDocumentEnabled(){
        return addDocumentEnabled;
    }

    public int getSelectionMode(){
        return selectionMode;
    }

    public int getCurrentPage(){
        return currentPage;
    }

    /**
     * Builds the pager, tabs, buttons, touch interception and pull-to-refresh; the document list
     * is loaded by setInternalChange or a refresh, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_document_image, container, false);

        ViewCompat.setElevation(fragmentView.findViewById(R.id.header), getResources().getDimension(R.dimen.space_4));
        this.toolbar = (Toolbar)fragmentView.findViewById(R.id.toolbar);
        onContentViewCreated(toolbar);

        backButton = toolbar.findViewById(R.id.iv_action_bar_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) toolbar.findViewById(R.id.tv_action_bar_title);

        // The adapter gets the id and modes as they are when the view is created.
        pagerAdapter = new DocumentImagePagerAdapter(userId5, currentUserMode, addDocumentEnabled, selectionMode, getChildFragmentManager());

        viewPager = (CustomViewPager) fragmentView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Every page is kept, as DocumentImageCallback hands the documents to each one.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // force bypasses the already-selected guard so page 0 is told it is selected even if
        // loadedPosition already matches.
        setPageSelected(0, true, true);
        currentPage = 0;

        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(this);

        // Extra top space only when not in current-user mode, which is also the only mode where
        // the tab bar stays visible.
        int topOffset = 0;
        if(!getCurrentUserMode()){
            topOffset = getResources().getDimensionPixelSize(R.dimen.space_50);
        }

        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.space_60);
        // Top padding clears the status bar plus that offset; bottom padding is three times
        // space_60.
        viewPager.setPadding(0, ViewUtils.getStatusBarHeight(getContext()) + topOffset, 0, bottomPadding*3);

        addButton = fragmentView.findViewById(R.id.btn_add_document);
        addButton.setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_action_bar_right_title).setOnClickListener(this);
        fragmentView.findViewById(R.id.iv_delete_document).setOnClickListener(this);

        // COnfigure Tab swipe layout
        tabLayout = (SlidingTabLayout) fragmentView.findViewById(R.id.sliding_tabs);
        tabLayout.setCustomTabView(R.layout.layout_tab_indicator, android.R.id.text1);
        tabLayout.setSelectedIndicatorColors(ViewUtils.getColor(getContext(), R.color.light_gray_ios));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        if(getCurrentUserMode()){
            tabLayout.setVisibility(View.GONE);
        }
        tabStrip = tabLayout.getTabStrip();

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scrollContainer = (TouchInterceptionFrameLayout) fragmentView.findViewById(R.id.container);
        scrollContainer.setScrollInterceptionListener(scrollListener);

        // The container and pager are made taller than the content view by the status bar, the top
        // offset and one bottom padding; e.g. 1800 + 72 + 150 + 180 = 2202 px.
        contentHeight = getContentHeight() + ViewUtils.getStatusBarHeight(getContext()) + topOffset + bottomPadding;
        scrollContainer.getLayoutParams().height = contentHeight;
        viewPager.getLayoutParams().height = contentHeight;

        // 100: document chooser mode
        if(selectionMode == 100){
            // Hiding back also puts the screen in edit mode, since isEditMode reads the back
            // button's visibility.
            backButton.setVisibility(View.INVISIBLE);
            titleText.setText(R.string.frag_documents_images_select_document_text);
            addButton.setVisibility(View.GONE);
        }

        if(!addDocumentEnabled){
            addButton.setVisibility(View.INVISIBLE);
        }


        swipeRefresh  = (CustomSwipeRefreshLayout) fragmentView.findViewById(R.id.swipe);
        // The spinner travels from the status bar height to 150 px below the status bar plus top
        // offset; canChildScrollUp keeps a pull from refreshing while the grid can still scroll.
        int offsetBottom = ViewUtils.getStatusBarHeight(getContext());
        int offsetTop = offsetBottom + topOffset + 150;
        swipeRefresh.setProgressViewOffset(false, offsetBottom, offsetTop);
        swipeRefresh.setCanChildScrollUpCallback(this);

        swipeRefresh.setColorSchemeColors(ViewUtils.getColor(getContext(), android.R.color.holo_blue_dark),ViewUtils.getColor(getContext(), android.R.color.holo_blue_light),
                ViewUtils.getColor(getContext(), android.R.color.holo_green_light),ViewUtils.getColor(getContext(), android.R.color.holo_green_light));


        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        android.util.Log.d("Swipe", "Refreshing Number");
                        // The indicator stays on until DocumentImageCallback stops it, which it
                        // does on success and on failure.
                        swipeRefresh.setRefreshing(true);
                        loadDocuments();
                    }
                }
        );

        return fragmentView;
    }


    @Override
    protected void onContentViewCreated(View contentView) {

    }
    @Override
    public long getUserId() {
        return userId5;
    }

    /**
     * Passing true disables every tab except the current one and false enables them, so edit mode
     * locks the selection to the current page.
     */
    private void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            if (viewPager.getCurrentItem() != i) {
                tabStrip.getChildAt(i).setEnabled(!enabled);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detached before the base teardown so page callbacks stop reaching this fragment once its
        // view is gone.
        viewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    @Override
    protected void setInternalChange(boolean change) {
        super.setInternalChange(change);
        if (change) {
            loadDocuments();
        }
    }

    /**
     * Shows progress, then requests the list for userId5 with the stored token;
     * DocumentImageCallback hides progress in both outcomes. requireNonNull throws a
     * NullPointerException before any request is sent if lifecycleHelper is not set.
     */
    private void loadDocuments() {
        showProgress();
        String token = UserPreferences.INSTANCE.getTokenValue();
        final DocumentImageCallback callback = new DocumentImageCallback(this, Objects.requireNonNull(
                lifecycleHelper));
        createApi(callback)
                .getDocumentImageList(token, userId5, callback);
    }

    /**
     * When paging settles, tells the neighbouring pages they are deselected and the current one it
     * is selected; the current page is skipped if it already equals loadedPosition. E.g.
     * currentPage 1 with loadedPosition 0 deselects 0 and 2, then selects 1.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Log.d("DocumentImageFragment",  "1 - " + currentPage);
            if (currentPage > 0) {
                setPageSelected(currentPage - 1, false, false);
            }
            if (currentPage < viewPager.getAdapter().getCount()) {
                setPageSelected(currentPage + 1, false, false);
            }
            setPageSelected(currentPage, true, false);
        }
    }

    /**
     * Only fragments implementing OnItemSelectionListener are notified, and only their selections
     * move loadedPosition. The guard stops just a repeated selection of the same page;
     * deselections and forced calls always go through.
     */
    private void setPageSelected(int index, boolean selectedPage, boolean force) {
        if (index == loadedPosition && selectedPage && !force) {
            Log.e("DocumentImageFragment", "current item not changed : => " + currentPage + " : " + index);
            return;
        }

        Fragment fragment = pagerAdapter.getItemAt(index);
        if (fragment instanceof OnItemSelectionListener) {
            if (selectedPage) {
                loadedPosition = index;
                ((OnItemSelectionListener) fragment).onItemSelected(index);
            } else {
                ((OnItemSelectionListener) fragment).onItemDeselected(index);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only records the page; the selection callbacks wait until the scroll state returns to idle.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("DocumentImageFragment", "3 - " + position);
        currentPage = position;
    }

    /**
     * Edit mode has no flag of its own: it is true exactly when the back button is invisible,
     * which includes chooser mode from the start.
     */
    public boolean isEditMode() {
        return backButton.getVisibility() == View.INVISIBLE;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_action_bar_back:
                popFragment();
                break;

            // In chooser mode this title closes the screen; otherwise it enters or leaves
            // selection mode.
            case R.id.tv_action_bar_right_title:
                if (selectionMode == 100) {
                    popFragment();
                } else {
                    toggleSelectMode();
                }
                break;

            case R.id.iv_delete_document:
                confirmDelete();
                break;

            // Offers camera or gallery; the picked image comes back through onActivityResult.
            case R.id.btn_add_document:
                requestPhotoSource(false, R.string.frag_documents_images_popup_add_document_title,
                        new CharSequence[]{getString(R.string.take_new_photo), getString(R.string.choose_photo)}, "temp_photo.jpg");
                break;
        }
    }




    /**
     * Flipping the back button is what switches edit mode, so the isEditMode calls below already
     * read the new state. Leaving edit mode clears the current page's selection and brings the add
     * button back.
     */
    private void toggleSelectMode() {
        backButton.setVisibility(backButton.getVisibility() == View.INVISIBLE ? View.VISIBLE
                : View.INVISIBLE);
        setTabsEnabled(isEditMode());
        if (!isEditMode()) {
            ((DocumentImageFragment) pagerAdapter.getItemAt(currentPage)).clearSelection();
            addButton.setVisibility(View.VISIBLE);
            titleText.setText(R.string.frag_documents_images_text);
        } else {
            titleText.setText(R.string.frag_documents_images_select_document_text);
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built on the first delete request and reused afterwards.
     */
    private AlertDialog deleteDialog;

    /**
     * The dialog is shown only if it is not already up, so repeated taps don't stack it; the
     * positive button deletes the current page's selected images and either button dismisses it.
     */
    private void confirmDelete() {

        if (deleteDialog == null) {
            deleteDialog = DialogUtils.createYesNoMessageAlert(getContext(),
                    getString(R.string.document_confirm_delete_selected_document),
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialogInterface, int i) {
                            if (i == AlertDialog.BUTTON_POSITIVE) {
                                ((DocumentImageFragment) pagerAdapter.getItemAt(currentPage))
                                        .deleteSelectedImages();
                            }
                            dialogInterface.dismiss();
                        }
                    });
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }


    // Called with the image picked from the camera or the gallery
    protected void loadImageFromUri(final Uri imageUri) {
        // The try covers only scheduling; an exception inside the background callable faults the
        // task and is caught by the isFaulted check instead.
        try {
            showProgress();
            Task.callInBackground(
                    new Callable<Bitmap>() {

                        @Override
                        public Bitmap call() throws Exception {
                            // Resize the image as its maximum screen width
                            Point size = KeyboardUtils2.getScreenSize(getContext());
                            // Sampled against the screen size so the decoded bitmap is no larger
                            // than needed.
                            return BitmapUtils.loadSampledBitmap(getActivity(), imageUri, size.x,
                                    size.y);
                        }
                    }).continueWith(
                    new Continuation<Bitmap, Void>() {

                        @Override
                        public Void then(Task<Bitmap> task) throws Exception {
                            // Runs on the UI thread; progress is hidden before the failure check,
                            // so a failed decode also clears it, with no message shown.
                            hideProgress();
                            if (task.isFaulted()) {
                                return null;
                            }

                            // Get the real path of the uri. As we need the exif of the image
                            String imageFileStr = FileUtils.getRealPath(getContext(), imageUri);
                            ExifInterface exif = new ExifInterface(imageFileStr);

                            // The crop screen receives the decoded bitmap along with the source
                            // file's EXIF data.
                            pushFragmentWithDefaults(CropImageFragment.newInstance(addDocumentEnabled,
                                    userId5,
                                    4, task.getResult(),
                                    exif));

                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 load the returned image the same way; results other than RESULT_OK
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                loadImageFromUri(getImageUri(data));
            } else if (requestCode == 1) {
                loadImageFromUri(getImageUri(data));
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }


    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Lets the swipe layout refresh only when the current page's grid is at its top;
     * canScrollVertically with -1 checks for room above. A missing page, view or grid counts as
     * being at the top.
     */
    @Override
    public boolean canChildScrollUp() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return false;
        }
        View view = fragment.getView();
        if (view == null) {
            return false;
        }
        GridView gridView = (GridView) view.findViewById(R.id.scroll);
        if (gridView != null) {
            return ViewCompat.canScrollVertically(gridView, -1);
        }
        return false;
    }

    /**
     * In chooser mode the base class always gets 6, whatever max is passed.
     */
    @Override
    public void finishFragment(int max) {
        if (selectionMode == 100) {
            super.finishFragment(6);
        } else {
            super.finishFragment(max);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return "Document Image Detail Page";
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * One DocumentImageFragment per tab title; the caching base adapter keeps created pages so
     * getItemAt can hand them to the host fragment and to DocumentImageCallback.
     */
    static class DocumentImagePagerAdapter extends CacheFragmentStatePagerAdapter {

        private final static String[] tabTitles;

        static {
            // Titles are read once from the application resources when the class is first used, so
            // page count and titles are fixed for the process.
            tabTitles = ProviderApplication.getInstance().getResources().getStringArray(R.array.document_image_arr_tab);
        }

        private boolean addEnabled = false;
        private boolean currentUserMode = false;
        private int lastPosition = -1;
        private long userId;
        private int selectionMode;


        public DocumentImagePagerAdapter(long userId, boolean currentUserMode, boolean addEnabled, int selectionMode,
                                         FragmentManager fm) {
            super(fm);
            this.userId = userId;
            this.currentUserMode = currentUserMode;
            this.addEnabled = addEnabled;
            this.selectionMode = selectionMode;
        }

        @Override
        protected Fragment createItem(int position) {
            // Each page is created knowing only its position.
            return DocumentImageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * POSITION_NONE makes a data-set change rebuild every page instead of keeping the existing
         * ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


}
