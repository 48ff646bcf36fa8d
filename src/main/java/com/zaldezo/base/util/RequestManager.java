package com.zaldezo.base.util;

/**
 * The request tracker the screens hold; its callbacks are those of LifecycleHelper.
 */
public class RequestManager extends LifecycleHelper {
}
