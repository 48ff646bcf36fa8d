/*
 * Holds the chosen dose unit, doses, route, "at" options and repeat interval, and builds display
 * strings from them: comma-joined option codes, a parenthesised lowercase list of option names,
 * and an hourly repeat phrase.
 */
package com.zaldezo.provider.mvvm.model.prescription2

import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.utils.ResourceHelper
import java.util.Locale

data class MedicationFrequency2(
    val unitID: Long? = null, // Doses Unit
    var doses: Int? = null,
    val route: Int = 1,
    val at: List<MedicationAt>? = null, // At When Does it work?...
    var every: Int? = null, // Time...
) {
    /**
     * Prepends a comma before each value, then drops the first one, so values 1 and 3 give "1,3";
     * a null or empty list gives "".
     */
    fun getAtCodes() = run { var codes = ""; at?.let { it.forEach { codes = "$codes,${it.value}" } }; codes.removePrefix(",") }
    /**
     * Names are joined with ", " and lowercased in the default locale, so a null or empty list
     * still gives "()".
     */
    fun getAtDescription() = "(${                                                                                                run { var atDescription = ""; at?.let { it.forEach { atDescription = "$atDescription, ${it.name?.lowercase(Locale.getDefault())}" } }; atDescription.removePrefix(", ") }})"
    fun getEveryDescription() =
        every.let {
            // Null, zero or negative intervals give "", 1 uses the singular string, and above 1
            // uses the plural.
            if (it != null && it > 0) {
                when {
                    it > 1 -> {
                        "(${ResourceHelper.getFormattedString(R.string.frequency_repeat_every_hours, it.toString())})".lowercase(Locale.getDefault())
                    }

                    else -> {
                        "(${ResourceHelper.getFormattedString(R.string.frequency_repeat_every_hour, it.toString())})".lowercase(Locale.getDefault())
                    }
                }
            } else ""
        }
}
