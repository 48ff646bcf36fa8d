/*
 * Loads and publishes the signed-in provider's profile, paged reviews and clinic pass code. Each
 * load posts loading true and calls a ProviderRepository request, using the user id from
 * UserPreferences for profile and reviews. In one callback it clears loading, then publishes a
 * successful response or an ErrorResponse built from a failed response's message or from a thrown
 * error. The profile request starts in the constructor, reviews page forward through the offset
 * field, and the LiveData holders are created lazily on first access.
 */
package com.zaldezo.provider.mvvm.availability;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.PhysicianReview;
import com.zaldezo.provider.entity.response.profile.PhysicianReviewResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.doctor.ClinicPassCodeResponse;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProfileViewModel extends BaseViewModel {
   /**
    * Position of the next review page; loadReviews(true) resets it to 0 and each successful page
    * advances it by the number of reviews received.
    */
   private int offset;
   /**
    * Reviews requested per page, set to 20 in the constructor and not changed in this class.
    */
   private int pageSize;
   /**
    * Each holder builds its MutableLiveData through the matching factory only when its getter is
    * first called.
    */
   private final Lazy profileLiveDataLazy;
   private final Lazy reviewLiveDataLazy;
   private final Lazy clinicPassCodeLiveDataLazy;

   public ProfileViewModel(Application application) {
      super(application);
      this.pageSize = 20;
      this.profileLiveDataLazy = MiscExtensionsKt.lazyNone((Function0)ProfileLiveDataFactory.INSTANCE);
      this.reviewLiveDataLazy = MiscExtensionsKt.lazyNone((Function0)ReviewLiveDataFactory.INSTANCE);
      // Starts the profile request during construction; profileLiveDataLazy is assigned above this
      // call, so the callback can reach getProfileLiveData.
      this.loadProfile();
      this.clinicPassCodeLiveDataLazy = MiscExtensionsKt.lazyNone((Function0)ClinicPassCodeLiveDataFactory.INSTANCE);
   }

   public final void setOffset(int offset) {
      this.offset = offset;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final void loadProfile() {
      this.getLoading().postValue(true);
      ProviderRepository.Companion.getInstance().getDoctorProfile(UserPreferences.INSTANCE.getUserId()).subscribe(new BiConsumer<ProviderProfileResponse, Throwable>() {
         @Override
         public void accept(ProviderProfileResponse response, Throwable throwable) {
            ProfileViewModel.this.getLoading().postValue(false);
            MutableLiveData data;
            if (response != null) {
               if (response.isSuccess()) {
                  // A successful profile is stored in GlobalDataStore and its role type saved to
                  // UserPreferences before the LiveData is updated, so observers find both already
                  // set.
                  GlobalDataStore.INSTANCE.addGlobalData(7, response);
                  UserPreferences.INSTANCE.setRoleType(response.getRoleType());
                  data = ProfileViewModel.this.getProfileLiveData();
                  // setValue delivers at once and, per LiveData, must run on the main thread,
                  // unlike the postValue calls used for loading and errors.
                  data.setValue(response);
               } else {
                  data = ProfileViewModel.this.getError();
                  data.postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
               }
            }

            // Checked on its own rather than as an else branch: a thrown error posts an
            // ErrorResponse that wraps the throwable.
            if (throwable != null) {
               throwable.printStackTrace();
               data = ProfileViewModel.this.getError();
               data.postValue(new ErrorResponse(throwable));
            }

         }
      });
   }

   /**
    * Passing true starts again from the first page. Example: offset 0 and a full page of 20 leave
    * offset 20, so the next call asks for 20 reviews from 20; a last page of 7 then leaves 27.
    */
   public final void loadReviews(boolean reset) {
      if (reset) {
         this.offset = 0;
      }

      this.getLoading().postValue(true);
      ProviderRepository.Companion.getInstance().getProviderReviews(UserPreferences.INSTANCE.getUserId(), this.pageSize, this.offset).subscribe(new BiConsumer<PhysicianReviewResponse, Throwable>() {
         @Override
         public void accept(PhysicianReviewResponse response, Throwable throwable) {
            ProfileViewModel.this.getLoading().postValue(false);
            MutableLiveData data;
            if (response != null) {
               if (response.isSuccess()) {
                  // Advance the paging offset by the number of reviews received.
                  ProfileViewModel viewModel = ProfileViewModel.this;
                  int currentOffset = viewModel.getOffset();
                  ArrayList<PhysicianReview> ratingList = response.getRatingList();
                  // A null rating list counts as zero reviews and leaves the offset unchanged.
                  viewModel.setOffset(currentOffset + (ratingList != null ? ratingList.size() : 0));
                  data = ProfileViewModel.this.getReviewLiveData();
                  data.setValue(response);
               } else {
                  data = ProfileViewModel.this.getError();
                  data.postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
               }
            }

            if (throwable != null) {
               throwable.printStackTrace();
               data = ProfileViewModel.this.getError();
               data.postValue(new ErrorResponse(throwable));
            }

         }
      });
   }

   /**
    * The callback is not run here: on success it is packed with the pass code, or null when the
    * response has no data, into a ConsumableEvent on the dialog LiveData for an observer to act
    * on.
    */
   public final void loadClinicPassCode(final Function1<? super String, Unit> callback) {
      this.getLoading().postValue(true);
      ProviderRepository.Companion.getInstance().getClinicAccessCodes().subscribe(new BiConsumer<DataResponse<ClinicPassCodeResponse>, Throwable>() {
         @Override
         public void accept(DataResponse<ClinicPassCodeResponse> response, Throwable throwable) {
            ProfileViewModel.this.getLoading().postValue(false);
            if (response != null) {
               MutableLiveData data;
               if (response.isSuccess()) {
                  data = ProfileViewModel.this.getDialog();
                  ClinicPassCodeResponse passCodeResponse;
                  data.setValue(new ConsumableEvent((passCodeResponse = response.data) != null ? passCodeResponse.getPassCode() : null, callback));
               } else {
                  data = ProfileViewModel.this.getError();
                  data.postValue(new ErrorResponse(ResultCodes.INSTANCE.getErrorCode(), response.getMessage()));
               }
            }

            if (throwable != null) {
               throwable.printStackTrace();
               MutableLiveData errorData = ProfileViewModel.this.getError();
               errorData.postValue(new ErrorResponse(throwable));
            }

         }
      });
   }

   /**
    * Each getter returns the same instance on every call, created on the first.
    */
   public final MutableLiveData<ProviderProfileResponse> getProfileLiveData() {
      return (MutableLiveData<ProviderProfileResponse>)this.profileLiveDataLazy.getValue();
   }

   public final MutableLiveData<PhysicianReviewResponse> getReviewLiveData() {
      return (MutableLiveData<PhysicianReviewResponse>)this.reviewLiveDataLazy.getValue();
   }

   public final MutableLiveData<String> getClinicPassCodeLiveData() {
      return (MutableLiveData<String>)this.clinicPassCodeLiveDataLazy.getValue();
   }
}
