/*
 * Handles the result of a save request. It clears the loading flag and posts an error when the
 * call failed or the response was not successful. In either case it then reloads the full
 * availability range, with the saved date as the selected day.
 */
package com.zaldezo.provider.mvvm.availability

import com.zaldezo.base.entity.response.ResultResponse
import com.zaldezo.provider.mvvm.model.ErrorResponse
import io.reactivex.functions.BiConsumer

class SaveWorkHoursCallback(
    private val date: String,
    private val viewModel: AvailabilityViewModel,
    private val repeatMode: String
) :
    BiConsumer<ResultResponse?, Throwable?> {

    override fun accept(result: ResultResponse?, error: Throwable?) {
        (result to error).handleSaveResult()
    }

    private fun Pair<ResultResponse?, Throwable?>.handleSaveResult() {
        second?.run {
            viewModel.loading.postValue(false)
            printStackTrace()
            viewModel.error.postValue(ErrorResponse(this))

            // Reloading after a failure replaces unsaved in-memory edits with server data.
            viewModel.loadWorkHoursRange(date)
        }

        first?.run {
            viewModel.loading.postValue(false)
            if(!isSuccess()) {
                viewModel.error.postValue(ErrorResponse(this))
            }

            //reload the date range
            viewModel.loadWorkHoursRange(date)
        }
    }
}
