/*
 * Drives batch uploads of media files and reports their progress. uploadFiles or uploadPhotoFiles
 * rebuild the UploadItem list from the given files, then request one upload endpoint per file. The
 * reply feeds uploadPhotos, which starts one upload per file and pairs file, item and endpoint by
 * index. Each finished upload runs an UploadCompleteAction that marks its item at 100 and calls
 * updateProgress, while any failure cancels the unfinished uploads. The outcome reaches the screen
 * as a true or false ConsumableEvent with onComplete on the dialog LiveData, and the count and
 * percent LiveData track progress.
 */
package com.zaldezo.provider.mvvm.allergy;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.mvvm.repository.FileUploadRepository;
import com.zaldezo.provider.mvvm.repository.MedicationRepository;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.FileUploadEndpoint;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.PhotoUploadEndpoint;
import com.zaldezo.provider.mvvm.ui.ConsumableEvent;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PhotoUploadViewModel extends BaseViewModel {
    /**
     * Name constants exposed through Companion and the static getters; nothing else in this class
     * reads them.
     */
    private static final String TEMP_FOLDER;
    private static final String CAPTURED_NAME;

    /**
     * Each holder is built from its factory singleton and read through the typed getters below,
     * which cast its value.
     */
    private final Lazy capturedFile = MiscExtensionsKt.lazyNone(FileLiveDataFactory.INSTANCE);
    private final Lazy uploadItems = MiscExtensionsKt.lazyNone(UploadItemListFactory.INSTANCE);
    private final Lazy completedCount = MiscExtensionsKt.lazyNone(CountLiveDataFactory.INSTANCE);
    private final Lazy progressPercent = MiscExtensionsKt.lazyNone(PercentLiveDataFactory.INSTANCE);

    static {
        TEMP_FOLDER = "JioTempPhotos";
        CAPTURED_NAME = "captured";
    }

    public PhotoUploadViewModel(Application application) {
        super(application);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public String getTempFolder() {
            return PhotoUploadViewModel.getTempFolderStatic();
        }

        public String getCapturedName() {
            return PhotoUploadViewModel.getCapturedNameStatic();
        }
    }

    /**
     * Static bridges that let the inner subscribers reach the private cancelIncomplete and
     * uploadPhotos.
     */
    public static final void cancelIncompleteStatic(PhotoUploadViewModel instance) {
        instance.cancelIncomplete();
    }

    public static final void startPhotoUpload(PhotoUploadViewModel instance, List files, List endpoints, Function1 callback) {
        instance.uploadPhotos(files, endpoints, callback);
    }

    public static final String getTempFolderStatic() {
        return TEMP_FOLDER;
    }

    public static final String getCapturedNameStatic() {
        return CAPTURED_NAME;
    }

    public MutableLiveData<File> getCapturedFile() {
        return (MutableLiveData<File>) capturedFile.getValue();
    }

    public List<UploadItem> getUploadItems() {
        return (List<UploadItem>) uploadItems.getValue();
    }

    public MutableLiveData<Integer> getCompletedCount() {
        return (MutableLiveData<Integer>) completedCount.getValue();
    }

    public MutableLiveData<Integer> getProgressPercent() {
        return (MutableLiveData<Integer>) progressPercent.getValue();
    }

    /**
     * Queries external MediaStore images newest first by DATE_TAKEN and posts the top file to
     * capturedFile if it exists on disk. Nothing is posted when there are no images.
     */
    public void fetchLatestImage() {
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.MIME_TYPE};
        Cursor cursor = getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Column 1 is DATA in the projection above, the file path.
                String path = cursor.getString(1);
                File file = new File(path);
                if (file.exists()) {
                    getCapturedFile().postValue(file);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading fails.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Recounts complete items and sets completedCount and progressPercent, using fileSize as the
     * total. Example: 2 of 5 complete gives 2*100/5 = 40. For an empty batch, 0 over 0 is NaN in
     * float, which casts to 0. Because it uses setValue, it must run on the main thread, and any
     * exception is only printed.
     */
    public void updateProgress(int fileSize) {
        try {
            List<UploadItem> completedItems = new ArrayList<>();
            for (UploadItem item : getUploadItems()) {
                if (item.isComplete()) {
                    completedItems.add(item);
                }
            }
            getCompletedCount().setValue(completedItems.size());
            Integer completed = getCompletedCount().getValue();
            getProgressPercent().setValue((int) ((float) ((completed == null ? 0 : completed) * 100) / (fileSize)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the batch to uploadFileList and asks ProviderRepository for one clinical file
     * endpoint per file for noteId. It converts each endpoint to a PhotoUploadEndpoint of guid and
     * url, then starts the uploads. An empty list only resets the counters: no request is made and
     * onComplete is not reached from here.
     */
    public void uploadFiles(List<MediaModel> uploadFileList, long noteId, Function1<? super Boolean, Unit> onComplete) {
        // Items are rebuilt in list order, which uploadPhotos and UploadCompleteAction rely on to
        // match index i to file i.
        getUploadItems().clear();
        for (MediaModel mediaModel : uploadFileList
        ) {
            UploadItem item = new UploadItem();
            item.setMediaModel(mediaModel);
            item.setProgress(0);
            getUploadItems().add(item);
        }
        // Starts the new batch at 0 completed and 0 percent.
        updateProgress(uploadFileList.size());
        if (!uploadFileList.isEmpty()) {
            setDisposable(ProviderRepository.Companion.getInstance().getClinicalFiles(uploadFileList.size(), noteId).subscribe(new Consumer<DataResponse<List<FileUploadEndpoint>>>() {
                @Override
                public void accept(DataResponse<List<FileUploadEndpoint>> listDataResponse) {
                    handleResponse(listDataResponse);
                }

                public void handleResponse(DataResponse<List<FileUploadEndpoint>> response) {
                    // A reply with null data starts no upload and posts no event.
                    if (response != null && response.data != null) {
                        List<FileUploadEndpoint> data = response.data;
                        List<PhotoUploadEndpoint> photoList = new ArrayList<>(data.size());
                        for (FileUploadEndpoint endpoint : data) {
                            photoList.add(new PhotoUploadEndpoint(endpoint.getGuid(), endpoint.getUrl()));
                        }
                        startPhotoUpload(PhotoUploadViewModel.this, uploadFileList, photoList, onComplete);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    handleError(throwable);
                }

                // A failed endpoint request sends a false event to onComplete and disposes the
                // stored subscription.
                public void handleError(Throwable throwable) {
                    getLoading().setValue(false);
                    getError().postValue(new ErrorResponse(throwable));
                    getDialog().setValue(new ConsumableEvent<>(false, onComplete));
                    if (getDisposable() != null) {
                        getDisposable().dispose();
                    }
                }
            }));
        }
    }

    /**
     * Same flow as uploadFiles, but with no note id: the endpoints come from MedicationRepository,
     * already as PhotoUploadEndpoint values.
     */
    public void uploadPhotoFiles(List<MediaModel> uploadFileList, Function1<? super Boolean, Unit> onComplete) {
        getUploadItems().clear();
        for (MediaModel mediaModel : uploadFileList
        ) {
            UploadItem item = new UploadItem();
            item.setMediaModel(mediaModel);
            item.setProgress(0);
            getUploadItems().add(item);
        }
        updateProgress(uploadFileList.size());
        if (!uploadFileList.isEmpty()) {
            setDisposable(MedicationRepository.companion.getInstance().getPhotoUploads(uploadFileList.size()).subscribe(new Consumer<DataResponse<List<PhotoUploadEndpoint>>>() {
                @Override
                public void accept(DataResponse<List<PhotoUploadEndpoint>> listDataResponse) {
                    handleResponse(listDataResponse);
                }

                public void handleResponse(DataResponse<List<PhotoUploadEndpoint>> response) {
                    if (response != null && response.data != null) {
                        startPhotoUpload(PhotoUploadViewModel.this, uploadFileList, response.data, onComplete);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) {
                    getLoading().setValue(false);
                    getError().postValue(new ErrorResponse(throwable));
                    getDialog().setValue(new ConsumableEvent<>(false, onComplete));
                    if (getDisposable() != null) {
                        getDisposable().dispose();
                    }
                }
            }));
        }
    }

    /**
     * Starts one upload per file, using the item, file and endpoint at the same index i.
     * endpointList must hold at least as many entries as fileList, and the upload items must
     * already be built from the same list. Each upload's Disposable is stored on its item so
     * cancelIncomplete can stop it.
     */
    private void uploadPhotos(List<MediaModel> fileList, List<PhotoUploadEndpoint> endpointList, Function1<? super Boolean, Unit> onComplete) {
        if (fileList != null) {
            int iterator = 0;
            for (MediaModel media : fileList) {
                int i = iterator++;
                UploadItem item = getUploadItems().get(i);
                Disposable disposable = FileUploadRepository.companion.getInstance().uploadFile(endpointList.get(i).getUrl(), i, media.getUri(), null, media.getMimeType())
                        .subscribe(
                                new UploadCompleteAction(i, media, this, endpointList, fileList, onComplete),
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable throwable) {
                                        getError().postValue(new ErrorResponse(throwable));
                                        // One failed file cancels every upload not yet complete
                                        // and sends a false event; uploads already finished keep
                                        // their state.
                                        cancelIncompleteStatic(PhotoUploadViewModel.this);
                                        getDialog().setValue(new ConsumableEvent<>(false, onComplete));
                                    }
                                }
                        );
                item.setDisposable(disposable);
            }
        }
    }

    /**
     * Gathers the incomplete items first, then disposes each one's upload and resets its progress
     * to 0, so those items still count as incomplete.
     */
    private void cancelIncomplete() {
        List<UploadItem> remainingItems = new ArrayList<>();
        for (UploadItem item : getUploadItems()) {
            if (!item.isComplete()) {
                remainingItems.add(item);
            }
        }
        for (UploadItem item : remainingItems
        ) {
            item.getDisposable().dispose();
            item.setProgress(0);
        }
    }
}
