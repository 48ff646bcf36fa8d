/*
 * Reformats phone-number input with the PhoneCountry set by setPhoneCountry. beforeTextChanged
 * snapshots the text and the input filter records where each edit lands. afterTextChanged strips
 * non-digits, sends four or more digits to formatPhoneNumber and writes the result back under
 * internalChange. When formatting yields null, the snapshot is restored if the edit added no
 * digits or took the count past 15. Without a country only the parent's handling runs.
 */
package com.zaldezo.base.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaldezo.base.entity.model.PhoneCountry;

public class PhoneNumberTextWatcher extends LengthLimitTextWatcher {

	private PhoneCountry phoneCountry;
	private String previousText = null;
	private CharSequence filterSource = null;
	private int filterStart;
	private int filterEnd;
	private Spanned filterDest;
	private int filterDestStart;
	private int filterDestEnd;

	public PhoneNumberTextWatcher(EditText view) {
		super(view);

		// Returning null accepts every edit unchanged; the filter only records the edit range,
		// whose dstart later bounds the added text. A later setMaxLength call replaces this
		// filter.
		view.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				filterSource = source;
				filterStart = start;
				filterEnd = end;
				filterDest = dest;
				filterDestStart = dstart;
				filterDestEnd = dend;

				return null;
			}
		} });
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (internalChange) {
			return;
		}

		super.beforeTextChanged(s, start, count, after);
		// This snapshot is restored when an edit is rejected.
		previousText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (internalChange) {
			return;
		}
		super.onTextChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (internalChange) {
			return;
		}

		super.afterTextChanged(s);

		if (phoneCountry == null) {
			return;
		}

		int index = Selection.getSelectionEnd(s);
		boolean flag = (index == s.length()) ? true : false;
		String currentText = s.toString();

		// E.g. "(555) 12" becomes "55512".
		String parsedPhoneNumber = currentText.replaceAll("[^\\d]", "");

		// Up to three digits stay unformatted; separators are removed, and the text is rewritten
		// only when some were present.
		if (parsedPhoneNumber.length() <= 3) {

			if (currentText.length() != parsedPhoneNumber.length()) {
				internalChange = true;
				s.clear();
				s.append(parsedPhoneNumber);
				Selection.setSelection(s, ((index > parsedPhoneNumber.length()) || flag) ? parsedPhoneNumber.length() : index);
				internalChange = false;
			}
			return;
		}

		String formattedPhoneNumber = this.phoneCountry.formatPhoneNumber(parsedPhoneNumber);
		// Covers both rewrites below so that they do not re-enter this watcher.
		internalChange = true;

		if (formattedPhoneNumber != null) {
			s.clear();
			s.append(formattedPhoneNumber);
			Selection.setSelection(s, ((index > formattedPhoneNumber.length()) || flag) ? formattedPhoneNumber.length() : index);
		} else if (previousText != null) {

			boolean newlyAddedEntryIsMeaningful = true;
			// More than 15 digits is rejected, whatever was added.
			if (parsedPhoneNumber.length() > 15) {

				newlyAddedEntryIsMeaningful = false;
			} else if (previousText.length() < s.length()) {
				// Text was added: it is kept only if the added part contains digits
				if (flag) {
					// Cursor at the end: check everything after the previous text
					newlyAddedEntryIsMeaningful = !TextUtils.isEmpty(s.subSequence(previousText.length(), s.length()).toString().replaceAll("[^\\d]", ""));
				} else {
					// Cursor inside the text: check from the filter's insertion point up to the cursor
					newlyAddedEntryIsMeaningful = !TextUtils.isEmpty(s.subSequence(filterDestStart, index).toString().replaceAll("[^\\d]", ""));
				}
			}

			// Deletions and same-length edits leave this true, so they stay unformatted instead of
			// being undone.
			if (!newlyAddedEntryIsMeaningful) {

				s.clear();
				s.append(previousText);

				// Since we replace everything we need to keep the cursor preserved.
				Selection.setSelection(s, ((index > previousText.length()) || flag) ? previousText.length() : index);
			}
		}

		internalChange = false;
	}

	public void setPhoneCountry(PhoneCountry phoneCountry) {
		this.phoneCountry = phoneCountry;
	}
}
