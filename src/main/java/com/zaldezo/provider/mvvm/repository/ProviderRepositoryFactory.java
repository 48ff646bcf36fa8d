/*
 * Lets the lazy holder in ProviderRepository build its shared instance: invoke, the zero-argument
 * entry point of Function0, forwards to createInstance, so nothing is built until the holder is
 * first read.
 */
package com.zaldezo.provider.mvvm.repository;

import com.zaldezo.provider.mvvm.error.ApiService2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Initializer for the shared repository, invoked by the lazy delegate, building over
 * ApiService2.INSTANCE.getInstance().
 */
final class ProviderRepositoryFactory extends Lambda implements Function0 {
    public static final ProviderRepositoryFactory INSTANCE = new ProviderRepositoryFactory();

    @Override
    public Object invoke() {
        return createInstance();
    }

    public final ProviderRepository createInstance() {
        return new ProviderRepository(ApiService2.INSTANCE.getInstance());
    }

    ProviderRepositoryFactory() {
        super(0);
    }
}
