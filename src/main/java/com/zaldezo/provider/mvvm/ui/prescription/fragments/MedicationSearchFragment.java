/*
 * Shows a medication search screen: typed text either starts a search through MedicationViewModel
 * or, once results are loaded, goes to the results adapter, and picking a row reports the item to
 * the callbacks and pops the fragment. The view model's search response fills resultsAdapter. The
 * adapter holds the loaded items, the displayed items and the selected item, and the text watcher,
 * the click listeners and onKeyBackPress all read that state. newInstance stores the selection
 * callback and the preselected item before any view exists. setupViews runs from onViewCreated
 * because every view lookup goes through getCachedView, which needs getView() to be non-null.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.viewmodel.pharmacy.MedicationViewModel;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchItem;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationSearchResponse;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.prescription.MedicationSearchAdapter;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationSearchFragment extends BaseViewModelFragment<MedicationViewModel> {

    public static final Companion Companion = new Companion(null);

    /** For Kotlin callers, which read `Companion` as the nested class. */
    public static MedicationSearchFragment newInstance(MedicationSearchItem selectedItem, Function1<? super MedicationSearchItem, Unit> callback) {
        return Companion.newInstance(selectedItem, callback);
    }
    /**
     * Queries shorter than this, so 0 or 1 characters, clear the loaded results instead of
     * searching.
     */
    private static final int minQueryLength = 2;
    /**
     * Maps a view id to the View found for it; getCachedView fills it lazily and onDestroyView
     * empties it.
     */
    private HashMap viewCache;

    /**
     * Tells actionCallback why it fires: ON_KEY_BACK for back or close, ON_SELECTED_ITEM for a
     * picked row.
     */
    public enum MedicationSearchAction {
        ON_KEY_BACK,
        ON_SELECTED_ITEM
    }
    /**
     * Created with the fragment so newInstance can set the selected item before onCreateView;
     * whether its loaded item list is empty decides whether typing searches again.
     */
    private MedicationSearchAdapter resultsAdapter = new MedicationSearchAdapter();
    /**
     * Receives the item and the reason on back, close and selection; null means nothing is
     * notified.
     */
    private Function2<? super MedicationSearchItem, ? super MedicationSearchAction, Unit> actionCallback;
    /**
     * Set by newInstance; it receives only a picked row, never a back or close.
     */
    private Function1<? super MedicationSearchItem, Unit> selectionCallback;
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                // Example: typing "a" clears the results; at "as" no list is loaded, so
                // search("as") runs; once the response fills the adapter, "asp" goes to
                // setSearchQuery without a new search. Until that response arrives, each further
                // keystroke searches again because the list is still null.
                if (editable.length() >= Companion.getMinQueryLength()) {
                    if (resultsAdapter.getAllItems() != null) {
                        List<MedicationSearchItem> allItems = resultsAdapter.getAllItems();
                        // A non-empty loaded list means the query goes to the adapter; a null or
                        // empty list falls through to a fresh search.
                        if (allItems == null || !allItems.isEmpty()) {
                            resultsAdapter.setSearchQuery(editable.toString());
                            return;
                        }
                    }
                    getViewModel().search(editable.toString());
                    return;
                }
                // Dropping the list below the minimum length makes the next long-enough query
                // search again instead of reusing old results.
                resultsAdapter.setAllItems(null);
            }
        }
    };

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public Class<MedicationViewModel> getViewModelClass() {
        return MedicationViewModel.class;
    }



    /**
     * Casts away the wildcard types so callers can invoke the callback directly; returns null when
     * no listener is set.
     */
    public final Function2<MedicationSearchItem, MedicationSearchAction, Unit> getActionCallback() {
        return (Function2<MedicationSearchItem, MedicationSearchAction, Unit>) actionCallback;
    }

    public final void setSelectionCallback(Function1<? super MedicationSearchItem, Unit> callback) {
        selectionCallback = callback;
    }

    public final Function1<MedicationSearchItem, Unit> getSelectionCallback() {
        return (Function1<MedicationSearchItem, Unit>) selectionCallback;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        setRootView(layoutInflater.inflate(R.layout.fragment_prescription_editor, viewGroup, false));
        return getRootView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after onCreateView has returned the view, so getView() is non-null for the
        // getCachedView lookups in setupViews.
        setupViews();
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public void updateLoading(boolean isLoading) {
        // Keeps the base class handling, then shows or hides this fragment's progress indicator to
        // match the flag.
        super.updateLoading(isLoading);
        if (isLoading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    public void observeViewModel() {
        super.observeViewModel();
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed. A
        // null response or null data is ignored and the current list stays. Otherwise the data
        // replaces the adapter's items, and later queries of at least two characters go to the
        // adapter.
        getViewModel().getSearchResponse().observe(this, new Observer<MedicationSearchResponse>() {
            @Override
            public final void onChanged(MedicationSearchResponse medicationSearchResponse) {
                List<MedicationSearchItem> data;
                if (!(medicationSearchResponse == null || (data = medicationSearchResponse.getData()) == null)) {
                    resultsAdapter.setAllItems(data);
                }
            }
        });
    }

    /**
     * Holds the factory and the minimum query length; one instance lives in the static Companion
     * field.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getMinQueryLength() {
            return MedicationSearchFragment.minQueryLength;
        }

        /**
         * The callback and the preselected item are written straight onto the new fragment and its
         * adapter, not into an arguments Bundle.
         */
        public final MedicationSearchFragment newInstance(MedicationSearchItem selectedItem, Function1<? super MedicationSearchItem, Unit> callback) {
            MedicationSearchFragment medicationSearchFragment = new MedicationSearchFragment();
            medicationSearchFragment.setSelectionCallback(callback);
            medicationSearchFragment.resultsAdapter.setSelectedItem(selectedItem);
            return medicationSearchFragment;
        }

        /**
         * Only delegates to the private constructor so the static field above can create the
         * instance.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    /**
     * Reports the adapter's selected item, which may be the one passed to newInstance, with
     * ON_KEY_BACK, then pops the fragment; a null actionCallback only skips the report.
     */
    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
    protected void onKeyBackPress() {
        Function2<? super MedicationSearchItem, ? super MedicationSearchAction, Unit> callback = actionCallback;
        if (callback != null) {
            callback.invoke(resultsAdapter.getSelectedItem(), MedicationSearchAction.ON_KEY_BACK);
        }
        popFragment();
    }

    /**
     * Precondition: the view exists and the fragment is attached to an activity; otherwise
     * getCachedView returns null or a checkNotNull throws. The search field gets the keyboard and
     * the text watcher before the list is set up.
     */
    public final void setupViews() {
        ((AppCompatImageView) getCachedView(R.id.fpe_close_iv)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The close button reports ON_KEY_BACK here, and onKeyBackPress reports it again
                // before popping, so a set actionCallback is called twice per close click.
                KeyboardUtils.hideKeyboardFromFocus(getActivity());
                Function2<MedicationSearchItem, MedicationSearchAction, Unit> actionCallback = getActionCallback();
                if (actionCallback != null) {
                    actionCallback.invoke(resultsAdapter.getSelectedItem(), MedicationSearchAction.ON_KEY_BACK);
                }
                onKeyBackPress();
            }
        });
        KeyboardUtils.showKeyboard((AppCompatAutoCompleteTextView) getCachedView(R.id.fpe_search_medication_tv));
        ((AppCompatAutoCompleteTextView) getCachedView(R.id.fpe_search_medication_tv)).addTextChangedListener(searchWatcher);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.fpe_search_results_rv);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        // Orientation 1 equals DividerItemDecoration.VERTICAL, so a divider is drawn between
        // stacked rows.
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(activity, 1);
        FragmentActivity activity2 = getActivity();
        Intrinsics.checkNotNull(activity2);
        // checkNotNull fails at once if the separator drawable cannot be loaded.
        Drawable separator = ContextCompat.getDrawable((Context) activity2, R.drawable.div_vertical_separator);
        Intrinsics.checkNotNull(separator);
        dividerDecoration.setDrawable(separator);
        ((RecyclerView) getCachedView(R.id.fpe_search_results_rv)).addItemDecoration(dividerDecoration);
        ((RecyclerView) getCachedView(R.id.fpe_search_results_rv)).setAdapter(resultsAdapter);
        resultsAdapter.setListener(new OnItemClickListener() {
            @Override // com.zaldezo.base.listener.OnItemClickListener
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, boolean flag) {
                // Position indexes getDisplayedItems() rather than getAllItems().
                MedicationSearchItem medicationSearchItem = resultsAdapter.getDisplayedItems().get(position);
                if (medicationSearchItem != null) {
                    // Order: hide the keyboard, report ON_SELECTED_ITEM, hand the item to
                    // selectionCallback, then pop; a null row does nothing.
                    KeyboardUtils.hideKeyboardFromFocus(getActivity());
                    Function2<MedicationSearchItem, MedicationSearchAction, Unit> actionCallback = getActionCallback();
                    if (actionCallback != null) {
                        actionCallback.invoke(medicationSearchItem, MedicationSearchAction.ON_SELECTED_ITEM);
                    }
                    Function1<MedicationSearchItem, Unit> selectionCallback2 = getSelectionCallback();
                    if (selectionCallback2 != null) {
                        selectionCallback2.invoke(medicationSearchItem);
                    }
                    popFragment();
                }
            }
        });
        ((AppCompatAutoCompleteTextView) getCachedView(R.id.fpe_search_medication_tv)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 6 is the IME "done" action
                if (actionId != 6) {
                    // Other actions return false so the field's default handling still runs; the
                    // done action only hides the keyboard and is consumed.
                    return false;
                }
                KeyboardUtils.hideKeyboardFromFocus(getActivity());
                return true;
            }
        });
    }

    /**
     * Returns the cached view for id, or looks it up under getView() and caches it. Before
     * onCreateView or after onDestroyView getView() is null, so this returns null without caching.
     * A failed findViewById is stored as null and looked up again on the next call.
     */
    @Override
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Does nothing when no lookup has created the map yet.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // com.zaldezo.provider.mvvm.ui.BaseViewModelFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Clearing after the base teardown keeps views of the destroyed hierarchy from being
        // returned once a new view is created.
        super.onDestroyView();
        clearViewCache();
    }
}
