/*
 * Builds a display name: a non-empty fullName is returned unchanged; otherwise the parts are
 * joined with spaces, first-last-middle when the stored language is "vi" and first-middle-last for
 * any other language.
 */
package com.zaldezo.provider.mvvm.utils

import com.zaldezo.provider.application.UserPreferences

object NameFormatter {

    fun formatName(
        fullName: String?,
        firstName: String?,
        middleName: String?,
        lastName: String?
    ): String? {
        return if (fullName.isNullOrEmpty()) {
            if ("vi".equals(UserPreferences.INSTANCE.getLanguage(), ignoreCase = true)) {
                "${firstName ?: ""} ${lastName?.trim() ?: ""} ${middleName?.trim() ?: ""}".trim()
            } else {
                "${firstName ?: ""} ${middleName?.trim() ?: ""} ${lastName?.trim() ?: ""}".trim()
            }
        } else {
            fullName
        }
    }
}
