/*
 * Makes the first edit after the field gains focus replace its old content rather than add to it.
 * onFocusChange arms the focused flag, and beforeTextChanged records the length before the edit
 * while the flag is armed. afterTextChanged then rewrites the text under internalChange and
 * disarms the flag, so only one edit per focus gain is affected.
 */
package com.zaldezo.base.widget;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

public class FocusAwareTextWatcher extends LengthLimitTextWatcher implements View.OnFocusChangeListener {

	private boolean focused = false;
	private int previousLength = 0;

	public FocusAwareTextWatcher(EditText view) {
		super(view);
		editText.setOnFocusChangeListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		super.beforeTextChanged(s, start, count, after);
		if (focused && !isInternalChange()) {
			previousLength = s.length();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		if (focused && !isInternalChange()) {
			if (previousLength < s.length()) {
				internalChange = true;
				// Keeps only what lies past the old length: with 3 characters before and 5 after,
				// those at positions 3 and 4 become the whole text.
				CharSequence sequence = s.subSequence(previousLength, s.length());
				int index = Selection.getSelectionEnd(s);
				boolean flag = (index == s.length()) ? true : false;
				s.clear();
				s.append(sequence);
				Selection.setSelection(s, ((index > sequence.length()) || flag) ? sequence.length() : index);
				internalChange = false;
			} else {
				// A deletion or a same-length edit empties the field.
				internalChange = true;
				s.clear();
				internalChange = false;
			}
			focused = false;

		}

	}

	/** True from gaining focus until the first edit after it. */
	public boolean isFocused() {
		return focused;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			focused = true;
		}
	}

}
