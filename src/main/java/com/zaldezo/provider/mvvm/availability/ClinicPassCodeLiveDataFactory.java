/*
 * Supplies a new, empty MutableLiveData of String as a zero-argument function object, so a lazy
 * holder creates it only when first read.
 */
package com.zaldezo.provider.mvvm.availability;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClinicPassCodeLiveDataFactory extends Lambda implements Function0 {
   public static final ClinicPassCodeLiveDataFactory INSTANCE = new ClinicPassCodeLiveDataFactory();

   ClinicPassCodeLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final MutableLiveData<String> create() {
      return new MutableLiveData<>();
   }
}
