/*
 * Closed set of repeat-mode states, each with a mutable repeatMode string; the variants differ by
 * carrying an index, a TimeSection view, or both.
 */
package com.zaldezo.provider.mvvm.ui.settings

import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection

sealed class RepeatMode2(var repeatMode: String) {

    class DefaultRepeatMode(editState: String) : RepeatMode2(editState)

    class ViewRepeatMode(var view: TimeSection? = null, editState: String) : RepeatMode2(editState)

    class IndexedViewRepeatMode(val index: Int, var view: TimeSection?, editState: String) : RepeatMode2(editState)

    class IndexRepeatMode(val index: Int, editState: String) : RepeatMode2(editState) {
        /**
         * count is index under another name.
         */
        val count: Int get() = index
    }
}
