/*
 * Adds nothing; it exposes FilterPreferences members under this name.
 */
package com.zaldezo.provider.util;

public class ProviderUtilBase extends FilterPreferences {
}
