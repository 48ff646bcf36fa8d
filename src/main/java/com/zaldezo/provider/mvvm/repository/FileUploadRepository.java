/*
 * Uploads a local file to a caller-given URL through ApiService and reports progress back to the
 * caller. uploadFile wraps the file in an UploadRequestBody and subscribes UploadProgressConsumer
 * to that body's progress stream on the main thread. It then returns the upload call set to run on
 * the io scheduler, with its result observed on the main thread. One shared repository is built
 * lazily by FileUploadRepositoryProvider on the first getInstance call.
 */
package com.zaldezo.provider.mvvm.repository;

import android.net.Uri;

import com.zaldezo.provider.mvvm.error.ApiService;
import com.zaldezo.provider.mvvm.error.UploadRequestBody;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileUploadRepository {
    public static final Companion companion = new Companion(null);
    /**
     * Kotlin's lazy defaults to synchronized mode, so the provider runs at most once even when
     * first calls race.
     */
    private static final Lazy<FileUploadRepository> instanceLazy = LazyKt.lazy(FileUploadRepositoryProvider.INSTANCE);
    private final ApiService fileUploadService;

    public FileUploadRepository(ApiService fileUploadService) {
        Intrinsics.checkParameterIsNotNull(fileUploadService, "fileUploadService");
        this.fileUploadService = fileUploadService;
    }

    public final Completable uploadFile(String url, int fileId, Uri fileUri, Function1<? super Pair<Integer,Float>, Unit> onProgress, String mediaType) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(fileUri, "fileUri");
        Intrinsics.checkParameterIsNotNull(mediaType, "mediaType");

        // Only the URI's path component is used, so fileUri must carry a plain filesystem path to
        // the file.
        File file = new File(fileUri.getPath());

        // Progress is subscribed here, before the caller subscribes to the returned Completable.
        // Errors on the progress stream are only printed by UploadErrorConsumer and never reach
        // that Completable.
        UploadRequestBody requestBody = new UploadRequestBody(fileId, file, mediaType);
        // Progress updates are delivered on the main thread
        requestBody.getProgressObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadProgressConsumer(onProgress), UploadErrorConsumer.INSTANCE);

        Completable result = fileUploadService.uploadFile(url, requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Intrinsics.checkExpressionValueIsNotNull(result, "fileUploadService.sendMe…scribeOn(Schedulers.io())");
        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final FileUploadRepository getInstance() {
            return getInstanceLazy().getValue();
        }
    }

    public static final Lazy<FileUploadRepository> getInstanceLazy() {
        return instanceLazy;
    }
}
