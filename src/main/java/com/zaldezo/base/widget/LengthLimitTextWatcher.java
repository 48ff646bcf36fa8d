/*
 * Enforces an optional maximum length on an EditText and reports the characters left after each
 * user edit through the overridable onCharsRemaining and onMaxLengthExceeded hooks. The
 * internalChange flag marks rewrites made by the watcher itself, and every callback returns early
 * while it is set.
 */
package com.zaldezo.base.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class LengthLimitTextWatcher implements TextWatcher {

	protected boolean internalChange = false;
	protected boolean edited = false;
	protected EditText editText;
	/**
	 * -1 disables the limit and both hooks until setMaxLength is called.
	 */
	protected int maxLength = -1;

	public boolean isInternalChange() {
		return internalChange;
	}

	public void setInternalChange(boolean internalChange) {
		this.internalChange = internalChange;
	}

	public LengthLimitTextWatcher(EditText view) {
		editText = view;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		InputFilter[] fArray = new InputFilter[1];
		// One extra character is let through so that an overflow reaches afterTextChanged and
		// triggers onMaxLengthExceeded; setFilters also drops any filter already on the view.
		fArray[0] = new InputFilter.LengthFilter(maxLength + 1);
		editText.setFilters(fArray);
	}
	
	public boolean isEdited() {
		return edited;
	}
	public void setEdited(boolean state) {
		edited = state;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (internalChange) {
			return;
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (internalChange) {
			return;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (internalChange) {
			return;
		}
		edited = true;
		if (!isInternalChange() && maxLength != -1) {
			int remLength = maxLength - s.length();
			if (remLength < 0) {
				CharSequence sequence = s.subSequence(0, maxLength);
				int index = Selection.getSelectionEnd(s);
				boolean flag = (index == s.length()) ? true : false;
				internalChange = true;
				s.clear();
				s.append(sequence);
				// The cursor stays put unless it was at the end or beyond the cut text; e.g. with
				// limit 5, six characters and the cursor at 6, it ends at 5.
				Selection.setSelection(s, ((index > sequence.length()) || flag) ? sequence.length() : index);
				onMaxLengthExceeded(editText, this);
				internalChange = false;
				// remLength is -1 after a one-character overflow, so 0 is reported.
				onCharsRemaining(remLength + 1, editText, this);
			} else {
				onCharsRemaining(remLength, editText, this);
			}
		}

	}

	public void onCharsRemaining(int remCount, EditText text, LengthLimitTextWatcher textWatcher) {
	}

	public void onMaxLengthExceeded(EditText text, LengthLimitTextWatcher textWatcher) {
		
	}

}
