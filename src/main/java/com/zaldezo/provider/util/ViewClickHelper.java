/*
 * Adds to ViewUtils a helper that gives every passed view one click listener; a null view throws
 * NullPointerException.
 */
package com.zaldezo.provider.util;

import android.view.View;

import com.zaldezo.base.util.ViewUtils;

public final class ViewClickHelper extends ViewUtils {

	public static void setOnClickListeners(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}
}
