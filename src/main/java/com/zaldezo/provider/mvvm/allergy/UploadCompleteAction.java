/*
 * Runs when one file's upload finishes: it marks the matching UploadItem at 100 and flags the
 * MediaModel as uploaded with the guid of the endpoint at the same index. It then refreshes the
 * view model's counters, and once every item is complete it emits a true dialog event carrying
 * onComplete.
 */
package com.zaldezo.provider.mvvm.allergy;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.PhotoUploadEndpoint;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Action;
import kotlin.jvm.functions.Function1;

final class UploadCompleteAction implements Action {

    /**
     * Position shared by the file, its UploadItem and its endpoint, so all three lists must line
     * up.
     */
    final int index;

    final MediaModel mediaModel;

    final List endpoints;

    final List fileList;

    final PhotoUploadViewModel viewModel;

    final Function1 onComplete;

    UploadCompleteAction(final int index, final MediaModel mediaModel, final PhotoUploadViewModel viewModel, final List endpoints, final List fileList, final Function1 onComplete) {
        this.index = index;
        this.mediaModel = mediaModel;
        this.viewModel = viewModel;
        this.endpoints = endpoints;
        this.fileList = fileList;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        viewModel.getUploadItems().get(this.index).setProgress(100);
        mediaModel.setUploaded(true);
        mediaModel.setGuid(((PhotoUploadEndpoint) endpoints.get(index)).getGuid());
        viewModel.updateProgress(fileList.size());
        final List<UploadItem> completedItems = new ArrayList<>();
        for (UploadItem item : viewModel.getUploadItems()) {
            if (item.isComplete()) {
                completedItems.add(item);
            }
        }
        // Fires once the completed count reaches the file count: with 3 files, the first two runs
        // see 1 and 2, and the third sees 3 == 3.
        if (completedItems.size() == fileList.size()) {
            viewModel.getDialog().setValue(new ConsumableEvent<>(true, onComplete));
        }
    }
}
