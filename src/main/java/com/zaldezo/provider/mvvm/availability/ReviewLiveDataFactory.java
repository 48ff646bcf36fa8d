/*
 * Supplies a new, empty MutableLiveData for a reviews response as a zero-argument function, so the
 * lazy holder creates it on first access; INSTANCE is the shared, stateless factory.
 */
package com.zaldezo.provider.mvvm.availability;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReviewLiveDataFactory extends Lambda implements Function0 {
   public static final ReviewLiveDataFactory INSTANCE = new ReviewLiveDataFactory();

   ReviewLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final MutableLiveData<PhysicianReviewResponse> create() {
      return new MutableLiveData<>();
   }
}
