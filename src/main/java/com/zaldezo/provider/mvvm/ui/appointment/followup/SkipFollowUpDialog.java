/*
 * Asks for a note before a follow-up is skipped. The positive button passes the note to onSubmit
 * only when it holds a non-whitespace character; otherwise a non-cancelable alert asks for one.
 * The negative button only dismisses. A length watcher, created lazily in onViewCreated, gets a
 * maximum of 255 and keeps a count label in step, turning it red when the limit is exceeded. The
 * window is title-less and transparent, and fills the screen from onStart.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.BaseViewModelDialogFragment;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The dialog asking the user for a note before skipping a follow-up appointment.
 */
public final class SkipFollowUpDialog extends BaseViewModelDialogFragment<BaseViewModel> {

  public static final Companion Companion = new Companion(null);

  /**
   * Receives the note text; if it is null, a valid submit only dismisses.
   */
  private Function1<? super String, Unit> onSubmit;
  private HashMap viewCache;
  /**
   * Created on the first getNoteWatcher call, which must happen after the view exists because the
   * watcher binds to the note field it finds then.
   */
  private final Lazy noteWatcher;

  class NoteWatcherFactory extends Lambda implements Function0 {

    @Override public LengthLimitTextWatcher invoke() {
      return createNoteWatcher();
    }

    public final LengthLimitTextWatcher createNoteWatcher() {
      return new LengthLimitTextWatcher((EditText) findCachedView(R.id.fdsfuaNote)) {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Each change resets the label to blue and shows the current length out of 255, so 12
          // characters gives 12/255; a null sequence counts as 0.
          super.onTextChanged(s, start, before, count);
          ((TextView)findCachedView(R.id.tvRemainCharacterReason)).setTextColor(getResources().getColor(R.color.main_blue));
          ((TextView)findCachedView(R.id.tvRemainCharacterReason)).setText(
              (s!=null?s.length():0) + "/255");
        }

        @Override
        public void onMaxLengthExceeded(EditText pEditText, LengthLimitTextWatcher pTextWatcher) {
          Intrinsics.checkNotNullParameter(pEditText, "pEditText");
          Intrinsics.checkNotNullParameter(pTextWatcher, "pTextWatcher");
          super.onMaxLengthExceeded(pEditText, pTextWatcher);
          KeyboardUtils.hideKeyboardFromFocus(getActivity());
          ((TextView)findCachedView(R.id.tvRemainCharacterReason)).setTextColor(getResources().getColor(R.color.red));
        }
      };
    }

    NoteWatcherFactory() {
      super(0);
    }
  }

  public SkipFollowUpDialog() {
    super();

    this.noteWatcher = MiscExtensionsKt.lazyNone(new NoteWatcherFactory());
  }

  @Override
  public Class<BaseViewModel> getViewModelClass() {
    return BaseViewModel.class;
  }

  public final void setOnSubmit(Function1<? super String, Unit> listener) {
    this.onSubmit = listener;
  }

  public final Function1<String, Unit> getOnSubmit() {
    return (Function1<String, Unit>) this.onSubmit;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // The feature request must come before the layout is inflated, since it fails once content has
    // been added.
    Dialog dialog = this.getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setBackgroundDrawableResource(android.R.color.transparent);
      }
    }

    return inflater.inflate(R.layout.fragment_dialog_skip_follow_up_appointment, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = this.getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    ((Button)this.findCachedView(R.id.btnNegative)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        SkipFollowUpDialog.this.dismiss();
      }
    }));
    ((Button)this.findCachedView(R.id.btnPositive)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The note must be non-empty and still non-empty after trimming. For example, ok is
        // submitted, while three spaces fall through to the alert. The callback receives the raw
        // field text, not the trimmed version.
        EditText fdsfuaNote = (EditText)SkipFollowUpDialog.this.findCachedView(R.id.fdsfuaNote);

        Intrinsics.checkNotNullExpressionValue(fdsfuaNote, "fdsfuaNote");
        if (!TextUtils.isEmpty((CharSequence)fdsfuaNote.getText())) {
          EditText noteField = (EditText)SkipFollowUpDialog.this.findCachedView(R.id.fdsfuaNote);

          Intrinsics.checkNotNullExpressionValue(noteField, "fdsfuaNote");
          // only submit when the note holds more than whitespace
          if (kotlin.text.StringsKt.trim((CharSequence)noteField.getText()).length() != 0) {
            // Dismiss happens before onSubmit, so the callback runs as the dialog closes.
            SkipFollowUpDialog.this.dismiss();
            Function1<String, Unit> onSubmitListener = getOnSubmit();
            if (onSubmitListener != null) {
              EditText noteView = (EditText)SkipFollowUpDialog.this.findCachedView(R.id.fdsfuaNote);
              Intrinsics.checkNotNullExpressionValue(noteView, "fdsfuaNote");
              onSubmitListener.invoke(noteView.getText().toString());
            }

            return;
          }
        }

        // Reached for an empty or whitespace-only note; pressing OK shows the keyboard on the note
        // field after 300 ms.
        new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle(R.string.app_name)
            .setMessage(R.string.follow_up_skip_empty).setPositiveButton(R.string.alert_ok_button, (DialogInterface.OnClickListener)(new DialogInterface
            .OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            KeyboardUtils.showKeyboardDelayed((EditText)SkipFollowUpDialog.this.findCachedView(R.id.fdsfuaNote), 300L);
          }
        })).setCancelable(false).show();
      }
    }));
    // Setting the limit before the watcher is attached puts it in force from the first keystroke.
    // This call also creates the lazy watcher now that the note field exists.
    this.getNoteWatcher().setMaxLength(255);

    EditText fdsfuaNote = (EditText)this.findCachedView(R.id.fdsfuaNote);

    fdsfuaNote.addTextChangedListener((TextWatcher)this.getNoteWatcher());

    ((TextView)this.findCachedView(R.id.tvRemainCharacterReason)).setText((CharSequence)"0/255");
  }

  @Override
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      View rootView = this.getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if(cache!=null) {
      cache.clear();
    }
  }

  public final LengthLimitTextWatcher getNoteWatcher() {
    return (LengthLimitTextWatcher)this.noteWatcher.getValue();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Keeps a recreated view from being handed views of the destroyed one.
    this.clearViewCache();
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * Attaches the submit callback before the dialog is shown.
     */
    public final SkipFollowUpDialog create(Function1<? super String, Unit> listener) {
      SkipFollowUpDialog dialog = new SkipFollowUpDialog();
      dialog.setOnSubmit(listener);
      return dialog;
    }
  }
}
