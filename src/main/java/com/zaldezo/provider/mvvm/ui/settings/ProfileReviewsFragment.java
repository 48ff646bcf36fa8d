/*
 * Shows the provider's reviews as an endlessly scrolling list. onViewCreated wires the back
 * button, the title and the list, then calls loadReviews(true), which empties the list and asks
 * the view model to load again. When the scroll listener triggers, it calls loadReviews(false) to
 * request more without clearing. Each review response from the view model's LiveData is appended
 * to the list, and the empty-state group follows the view model's offset.
 */
package com.zaldezo.provider.mvvm.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.base.widget.scroll.EndlessScrollListener;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhysicianReview;
import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.availability.ProfileViewModel;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileReviewsFragment extends BaseViewModelFragment<ProfileViewModel> {
    /**
     * Factory instance used to create this fragment.
     */
    public static final ProfileReviewsFragment.Factory Companion = new ProfileReviewsFragment.Factory();
    
    /**
     * With refresh true, the shown items are removed before the request, so the new results start
     * an empty list. With false, results are appended to what is already shown.
     */
    private final void loadReviews(boolean refresh) {
        if(refresh){
            ((PlaceHolderView)findCachedViewById(R.id.fpr_phv_reviews)).removeAllViews();
        }
        getViewModel().loadReviews(refresh);
    }
    
    @Override
    public Class<ProfileViewModel> getViewModelClass() {
        return ProfileViewModel.class;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return LayoutInflater.from(this.requireContext()).inflate(R.layout.fragment_profile_review, container, false);
    }
    
    /**
     * The page number passed in is ignored; each trigger only calls loadReviews(false), leaving
     * the choice of what to load next to the view model.
     */
    private final EndlessScrollListener scrollListener = (EndlessScrollListener)(new EndlessScrollListener() {
        @Override
        public void loadPage(int page) {
            ProfileReviewsFragment.this.loadReviews(false);
        }
    });
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView)findCachedViewById(R.id.lt_imv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProfileReviewsFragment.this.popFragment();
            }
        });
        TextView textView = (TextView)findCachedViewById(R.id.lt_tv_title);
        textView.setText((CharSequence) getString(R.string.fragment_profile_section_reviews));
        PlaceHolderView placeHolderView = (PlaceHolderView)findCachedViewById(R.id.fpr_phv_reviews);
        // The scroll listener is attached before the first load, so scrolling can request more as
        // soon as results arrive.
        placeHolderView.addOnScrollListener((RecyclerView.OnScrollListener)this.scrollListener);
        placeHolderView.addItemDecoration((RecyclerView.ItemDecoration)new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.divider_gray).build());
        loadReviews(true);
    }
    
    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // The empty-state group is visible only when the view model's offset is 0 at delivery
        // time, and hidden otherwise. A null response or null rating list adds nothing. Items are
        // only appended here; the list is cleared only by loadReviews(true).
        getViewModel().getReviewLiveData().observe(this.getViewLifecycleOwner(), (Observer)new Observer<PhysicianReviewResponse>() {
            @Override
            public final void onChanged(PhysicianReviewResponse it) {
                Group group = (Group)findCachedViewById(R.id.fpr_group_empty);
                group.setVisibility(ProfileReviewsFragment.this.getViewModel().getOffset() == 0 ? View.VISIBLE : View.GONE);
                if(it != null) {
                    ArrayList ratingList = it.getRatingList();
                    if(ratingList != null) {
                        Iterator iterator = ((Iterable)ratingList).iterator();
                        while (iterator.hasNext()) {
                            PhysicianReview physicianReview = (PhysicianReview)iterator.next();
                            // Looked up on every review, but after the first lookup the view comes
                            // from the view cache.
                            PlaceHolderView placeHolderView = (PlaceHolderView)findCachedViewById(R.id.fpr_phv_reviews);
                            ReviewItemView reviewItemView = new ReviewItemView(physicianReview);
                            placeHolderView.addView(reviewItemView);
                        }
                    }
                }

            }
        });
    }
    
    /**
     * The cache is cleared after the view is torn down, so a recreated view is not served stale
     * references.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    private HashMap viewCache;
    
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if(hashMap != null) hashMap.clear();
    }
    
    /**
     * Same cache as the profile overview. A miss searches the current root view and stores the
     * result, and with no view it returns null without caching. For example, the second lookup of
     * fpr_phv_reviews returns the stored view without searching again.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Creates new fragment instances; used as ProfileReviewsFragment.Companion.newInstance() from
     * the profile menu.
     */
    public static final class Factory {
        private Factory(){}
        public Factory(DefaultConstructorMarker constructorMarker) { this(); }
        
        public final ProfileReviewsFragment newInstance() {
            return new ProfileReviewsFragment();
        }
    }
}
