package com.zaldezo.base.util;

/** KeyboardUtils2 under the name some screens import. */
public class SoftKeyboardUtils extends KeyboardUtils2 {
}
