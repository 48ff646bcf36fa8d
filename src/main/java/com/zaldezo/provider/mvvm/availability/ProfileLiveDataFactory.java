/*
 * Supplies a new, empty MutableLiveData for a provider profile response as a zero-argument
 * function, letting a lazy holder create it on first access; INSTANCE is shared and keeps no
 * state.
 */
package com.zaldezo.provider.mvvm.availability;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProfileLiveDataFactory extends Lambda implements Function0 {
   public static final ProfileLiveDataFactory INSTANCE = new ProfileLiveDataFactory();

   ProfileLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final MutableLiveData<ProviderProfileResponse> create() {
      return new MutableLiveData<>();
   }
}
