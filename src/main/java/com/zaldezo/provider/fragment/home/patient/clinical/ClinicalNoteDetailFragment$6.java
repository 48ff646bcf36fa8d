/*
 * Bridges a Retrofit callback into a Bolts task by completing the TaskCompletionSource given at
 * construction, whose task fetchDetailTask in the fragment returns. A response with isSuccess()
 * true yields the V1 detail from its data. Otherwise the task fails with the response message, or
 * with the RetrofitError on transport failure.
 */
package com.zaldezo.provider.fragment.home.patient.clinical;

import bolts.Task;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalDetailWrapperResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ClinicalNoteDetailFragment$6 extends RequestManager.RequestCallback<DataResponse<ClinicalDetailWrapperResponse>> {
    final ClinicalNoteDetailFragment fragment;
    final Task.TaskCompletionSource taskSource;

    ClinicalNoteDetailFragment$6(ClinicalNoteDetailFragment owner, RequestManager manager, Task.TaskCompletionSource source) {
        // This qualified super call binds the inner RequestCallback to the given RequestManager
        // instance as its enclosing object.
        manager.super();
        this.fragment = owner;
        this.taskSource = source;
    }

    @Override
    public void onSuccess(DataResponse<ClinicalDetailWrapperResponse> response, Response result) {
        if (response.isSuccess()) {
            // trySetResult and trySetError return false instead of throwing if the task is already
            // completed.
            this.taskSource.trySetResult(response.data.getClinicalNoteV1Detail());
        } else {
            this.taskSource.trySetError(new Exception(response.getMessage()));
        }
    }

    @Override
    public void onFailure2(RetrofitError retrofitError) {
        this.taskSource.trySetError(retrofitError);
    }
}
