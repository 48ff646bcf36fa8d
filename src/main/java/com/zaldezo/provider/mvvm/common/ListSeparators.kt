package com.zaldezo.provider.mvvm.common

/** Delimiters of values sent joined in one string, such as a frequency's `at` codes. */
object ListSeparators {
    const val separator = ","
}
