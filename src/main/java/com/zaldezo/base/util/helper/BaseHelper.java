package com.zaldezo.base.util.helper;

/** Base of the app's data helpers. */
public class BaseHelper {
}
