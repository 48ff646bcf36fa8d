package com.zaldezo.provider;

/**
 * Build constants that the Gradle build would generate. ApiService2 reads FLAVOR: any flavor but
 * "prod" adds request logging and TokenInterceptor; the code's default websocket host is a dev host.
 */
public final class BuildConfig {
    public static final String FLAVOR = "dev";

    private BuildConfig() {
    }
}
