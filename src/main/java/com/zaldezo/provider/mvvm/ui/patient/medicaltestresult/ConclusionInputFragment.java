/*
 * Lets the user type a conclusion of up to 1000 characters for one medical test result and either
 * keep it in the view model or send it. The text field is tied both ways to the view model's
 * conclusion LiveData. The observer fills the field, and closing (icon or back press) writes
 * non-empty text back and pops the screen. The save button passes the text and the test result id
 * from the arguments to updateConclusion, whose completion callback pops the screen. A lazily
 * built LengthLimitTextWatcher keeps an "n/1000" counter up to date and turns it red when the
 * limit is exceeded. View lookups go through a per-view cache.
 */
package com.zaldezo.provider.mvvm.ui.patient.medicaltestresult;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.utils.KeyboardHelper;
import com.zaldezo.provider.mvvm.patientprofile.testresult.MedicalTestResultViewModel;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * Patient's test result conclusion input fragment.
 */
public final class ConclusionInputFragment extends BaseViewModelFragment<MedicalTestResultViewModel> {

  /**
   * Holds the newInstance factory; built through the public marker constructor with null.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Lazy because createTextWatcher looks up the edit text through getCachedView, which returns
   * null until the fragment has a view; the first getValue happens in onViewCreated. onDestroyView
   * replaces it with a fresh Lazy.
   */
  private Lazy textWatcher = LazyKt.lazy(new TextWatcherProvider());

  @Override
  public Class<MedicalTestResultViewModel> getViewModelClass() {
    return MedicalTestResultViewModel.class;
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    return inflater.inflate(
        R.layout.fragment_conclusion_input, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view,
                            @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    AppCompatImageView fci_close_iv;
    // getView is already set during onViewCreated, so this lookup finds the view rather than
    // returning null.
    fci_close_iv =
        (AppCompatImageView) getCachedView(R.id.fci_close_iv);

    fci_close_iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Closing keeps the typed text in the view model (only if non-empty) and pops the screen,
        // the same path as a back press; nothing is sent.
        ConclusionInputFragment.bindViewModel(ConclusionInputFragment.this);
      }
    });

    LengthLimitTextWatcher textWatcher = getTextWatcher();
    // The limit must stay in step with the literal "0/1000" below and the "/1000" suffix in the
    // watcher's counter text.
    textWatcher.setMaxLength(1000);


    AppCompatEditText fci_conclusion_edt;
    fci_conclusion_edt =
        (AppCompatEditText) getCachedView(R.id.fci_conclusion_edt);
    AppCompatTextView appCompatTextView;

    // Any later setText on the field, including one from the conclusion observer, passes through
    // this watcher and refreshes the counter.
    fci_conclusion_edt.addTextChangedListener(textWatcher);
    appCompatTextView = (AppCompatTextView) getCachedView(R.id.fci_remain_character_tv);
    if (appCompatTextView != null) {
      // Starts the counter at 0; if the observer then fills the field, the watcher replaces this
      // with the real count.
      appCompatTextView.setText("0/1000");
    }
    ((AppCompatButton) getCachedView(R.id.fci_save_btn))
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            // Saving sends the text through the view model; the screen closes only when the view
            // model calls the completion callback.
            ConclusionInputFragment.onSaveClicked(ConclusionInputFragment.this);
          }
        });


  }

  @Override
  protected void onKeyBackPress() {
    // A back press keeps the typed text rather than discarding it.
    saveConclusion();
  }

  private void saveConclusion() {
    AppCompatEditText fci_conclusion_edt =
        (AppCompatEditText) getCachedView(R.id.fci_conclusion_edt);
    Intrinsics.checkNotNullExpressionValue(fci_conclusion_edt, "fci_conclusion_edt");

    String conclusionText = String.valueOf(fci_conclusion_edt.getText());

    // Empty text leaves the LiveData value as it was, so clearing the field and closing does not
    // clear a stored conclusion.
    if (conclusionText.length() > 0) {
      // setValue also notifies the observer in observeViewModel, which writes the same text back
      // into the field before the pop.
      getViewModel()
          .getConclusion()
          .setValue(conclusionText);
    }

    popFragment();
  }

  @Override
  public void observeViewModel() {
    super.observeViewModel();
    MedicalTestResultViewModel vm =
        getViewModel();
    // Bound to the view lifecycle so the observer goes away with the view. On reattach, the
    // current value is delivered again and overwrites the field.
    vm.getConclusion().observe(getViewLifecycleOwner(), (Observer) (new Observer<String>() {
      @Override
      public final void onChanged(String it) {
        ((AppCompatEditText) ConclusionInputFragment.this.getCachedView(R.id.fci_conclusion_edt))
            .setText((CharSequence) it);
      }
    }));
  }

  private void submitConclusion() {
    MedicalTestResultViewModel vm =
        getViewModel();
    // May be null when the arguments lack the id; it is passed on unchanged.
    Long medicalTestResultId =
        BundleArgs.INSTANCE.getMedicalTestResultId(getArguments());
    AppCompatEditText fci_conclusion_edt =
        (AppCompatEditText) getCachedView(R.id.fci_conclusion_edt);
    Intrinsics.checkNotNullExpressionValue(fci_conclusion_edt, "fci_conclusion_edt");
    // The text is sent even when empty, unlike saveConclusion, which skips empty text.
    vm.updateConclusion(medicalTestResultId, String.valueOf(fci_conclusion_edt.getText()),
        (kotlin.jvm.functions.Function0) (new OnCompleteCallback()));
  }

  private final LengthLimitTextWatcher getTextWatcher() {
    // The first call runs TextWatcherProvider and caches the watcher for this view.
    return (LengthLimitTextWatcher) this.textWatcher.getValue();
  }

  /**
   * Static bridge used by the close icon's listener.
   */
  public static final void bindViewModel(ConclusionInputFragment fragment) {
    fragment.saveConclusion();
  }

  /**
   * Static bridge used by the save button's listener.
   */
  public static final void onSaveClicked(ConclusionInputFragment fragment) {
    fragment.submitConclusion();
  }

  @Override
  public View getCachedView(int id) {
    // The map is created on the first lookup.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    // A lookup that found nothing stores null, and get then returns null again, so that id is
    // searched again on the next call.
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        // Returns null without caching when there is no view, either before onCreateView or after
        // the view is destroyed.
        return null;
      }

      view = rootView.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the cache stops views of the destroyed hierarchy from being returned for the next
    // one.
    this.clearViewCache();
    // A fresh Lazy makes the next view build a watcher bound to its own edit text rather than the
    // destroyed one.
    this.textWatcher = LazyKt.lazy(new TextWatcherProvider());
  }

  private HashMap viewCache;

  private final class TextWatcherProvider extends Lambda implements kotlin.jvm.functions.Function0 {

    @Override
    public Object invoke() {
      return this.createTextWatcher();
    }

    public final LengthLimitTextWatcher createTextWatcher() {
      return new LengthLimitTextWatcher(
          (AppCompatEditText) ConclusionInputFragment.this.getCachedView(R.id.fci_conclusion_edt)) {
        @Override
        public void onTextChanged(
            @Nullable CharSequence s, int start, int before, int count) {
          // The super call runs first, and the counter is updated afterwards.
          super.onTextChanged(s, start, before, count);

          Context context = ConclusionInputFragment.this.getContext();
          if(context!=null) {

            AppCompatTextView fci_remain_character_tv = (AppCompatTextView) ConclusionInputFragment.this.getCachedView(R.id.fci_remain_character_tv);
            if(fci_remain_character_tv!=null) {
              // Every text change sets the counter back to blue, undoing the red set by
              // onMaxLengthExceeded.
              fci_remain_character_tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.main_blue));
            }
          }


          AppCompatTextView appCompatTextView;
          appCompatTextView =
              (AppCompatTextView) ConclusionInputFragment.this.getCachedView(R.id.fci_remain_character_tv);
          if (appCompatTextView != null) {
            StringBuilder countSb;
            countSb = new StringBuilder();
            // Counts the characters of the new text; for example 12 characters shows "12/1000",
            // and null shows "0/1000".
            countSb.append(s != null ? s.length() : 0);
            countSb.append("/1000");
            appCompatTextView.setText((CharSequence) countSb.toString());
          }
        }

        @Override
        public void onMaxLengthExceeded(
            @NonNull EditText pEditText,
            @NonNull LengthLimitTextWatcher pTextWatcher) {
          Intrinsics.checkNotNullParameter(pEditText, "pEditText");
          Intrinsics.checkNotNullParameter(pTextWatcher, "pTextWatcher");
          // After the base handling, the keyboard is hidden and the counter is turned red.
          super.onMaxLengthExceeded(pEditText, pTextWatcher);
          AppCompatEditText conclusion = (AppCompatEditText) ConclusionInputFragment.this.getCachedView(R.id.fci_conclusion_edt);
          if(conclusion!= null) {
            KeyboardHelper.hideKeyboard(conclusion);
          }
          Context context = ConclusionInputFragment.this.getContext();
          if(context!=null) {
            AppCompatTextView fci_remain_character_tv = (AppCompatTextView) ConclusionInputFragment.this.getCachedView(R.id.fci_remain_character_tv);
            if(fci_remain_character_tv!=null) {
              fci_remain_character_tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.main_red));
            }
          }

        }
      };
    }

    TextWatcherProvider() {
      // Arity 0: the lambda takes no arguments.
      super(0);
    }
  }

  /**
   * Closes the screen once the conclusion has been updated.
   */
  private final class OnCompleteCallback extends Lambda implements kotlin.jvm.functions.Function0 {

    @Override
    public Object invoke() {
      // Returns Unit because the callback is used as a Kotlin Function0.
      this.onComplete();
      return Unit.INSTANCE;
    }

    public final void onComplete() {
      // Runs only when the view model invokes the callback passed in submitConclusion.
      ConclusionInputFragment.this.popFragment();
    }

    OnCompleteCallback() {
      super(0);
    }
  }

  @Override
  public int getDefaultAnimation() {
    return 2;
  }

  /**
   * Class companion.
   */
  public static final class Companion {
    /**
     * Arguments are set only when createMedicalTestResultIdArgs returns a bundle; otherwise the
     * fragment has no arguments.
     */
    public final ConclusionInputFragment newInstance(Long medicalTestResultId) {
      ConclusionInputFragment fragment = new ConclusionInputFragment();
      Bundle bundle = BundleArgs.INSTANCE.createMedicalTestResultIdArgs(medicalTestResultId);
      if (bundle != null) {
        fragment.setArguments(bundle);
      }

      return fragment;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
