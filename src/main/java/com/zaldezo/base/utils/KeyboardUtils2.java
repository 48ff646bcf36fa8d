package com.zaldezo.base.utils;

/** com.zaldezo.base.util.KeyboardUtils2 under the package some files import. */
public class KeyboardUtils2 extends com.zaldezo.base.util.KeyboardUtils2 {
}
