package com.zaldezo.provider.util;

import com.zaldezo.base.widget.dialog.DialogUtils;

/**
 * Adds nothing. It exposes the DialogUtils members under this provider class name.
 */
public class ProviderWidgetBase extends DialogUtils {
}
