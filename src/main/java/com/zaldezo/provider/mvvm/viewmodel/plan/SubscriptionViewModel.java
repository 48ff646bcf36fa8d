/*
 * Extends BaseViewModel with two lazily built LiveData holders, one for a subscription list and
 * one for a single subscription detail. Each holder is created from its factory's shared INSTANCE
 * through lazyNone.
 */
package com.zaldezo.provider.mvvm.viewmodel.plan;

import android.app.Application;

import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class SubscriptionViewModel
  extends BaseViewModel
{
  private final Lazy subscriptionList$delegate = MiscExtensionsKt.lazyNone((Function0)SubscriptionListFactory.INSTANCE);
  private final Lazy subscriptionDetail$delegate = MiscExtensionsKt.lazyNone((Function0)SubscriptionDetailFactory.INSTANCE);
  
  public SubscriptionViewModel(Application application)
  {
    super(application);
  }
}
