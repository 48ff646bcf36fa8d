/*
 * Tracks one file in an upload batch: its MediaModel, the Disposable of its running upload so it
 * can be cancelled, and a progress value that counts as done only at exactly 100.
 */
package com.zaldezo.provider.mvvm.allergy;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;

import io.reactivex.disposables.Disposable;

public final class UploadItem {
    public MediaModel mediaModel;
    public Disposable disposable;
    private int progress;

    public void setMediaModel(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public boolean isComplete() {
        return progress == 100;
    }
}
