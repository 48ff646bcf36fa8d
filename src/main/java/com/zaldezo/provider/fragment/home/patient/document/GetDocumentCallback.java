/*
 * Handles the reply to fetching the document in modes 2 and 3. On success it stores the document,
 * fills the title, action bar, description and sharing toggle, and in mode 3 appends the page.
 * Failures are shown, and progress is hidden in every case.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.entity.response.vitals.foodlog.UserDocumentResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GetDocumentCallback extends RequestManager.RequestCallback<UserDocumentResponse> {

    final AddOrUpdateDocumentImageFragment fragment;

    /**
     * Constructor
     */
    GetDocumentCallback(AddOrUpdateDocumentImageFragment fragment, RequestManager requestManager) {
        requestManager.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserDocumentResponse userDocumentResponse, Response response) {
        if (userDocumentResponse.isSuccess()) {
            fragment.document = userDocumentResponse;

            // The title watcher's internal-change flag is raised around this setText. After the
            // description is set, its edited flag is cleared, so the loaded text does not read as
            // an edit in hasUnsavedChanges.
            fragment.titleWatcher.setInternalChange(true);
            fragment.titleEdit.setText(userDocumentResponse.getTitle());
            fragment.titleWatcher.setInternalChange(false);

            fragment.actionBarTitle.setText(userDocumentResponse.getTitle());

            fragment.descriptionEdit.setText(userDocumentResponse.getDescription());
            fragment.descriptionWatcher.setEdited(false);

            // The toggle takes the server's shared value, replacing the start state that came from
            // shareMode.
            fragment.shareToggle.setToggleState(userDocumentResponse.getShared());

            // Mode 3 appends the page only once the document is known; mode 2 only fills the form.
            if (fragment.mode == 3) {
                fragment.uploadDocumentPage();
            }
        } else {
            fragment.showErrorMessage(userDocumentResponse.getMessage());
        }

        fragment.hideProgress();
    }

    @Override
    public void onFailure2(RetrofitError error) {
        fragment.showRetrofitErrorDialog(error);
        fragment.hideProgress();
    }
}
