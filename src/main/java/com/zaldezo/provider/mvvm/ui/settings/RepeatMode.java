/*
 * Lists four repeat choices; nothing in this enum attaches behaviour to them.
 */
package com.zaldezo.provider.mvvm.ui.settings;

public enum RepeatMode {
    STOP_REPEAT,
    REPEAT,
    ONLY_THIS_DAY,
    UNCHANGED
}
