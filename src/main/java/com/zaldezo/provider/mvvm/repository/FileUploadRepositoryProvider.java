/*
 * Supplies the one-time factory that FileUploadRepository's instanceLazy invokes; invoke builds
 * the repository around ApiService.companion's shared service, and INSTANCE is the single function
 * object passed to LazyKt.lazy.
 */
package com.zaldezo.provider.mvvm.repository;

import com.zaldezo.provider.mvvm.error.ApiService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FileUploadRepositoryProvider extends Lambda<FileUploadRepository> implements Function0<FileUploadRepository> {
    public static final FileUploadRepositoryProvider INSTANCE = new FileUploadRepositoryProvider();

    FileUploadRepositoryProvider() {
        super(0);
    }

    public final FileUploadRepository invoke() {
        return new FileUploadRepository(ApiService.companion.getInstance());
    }
}
