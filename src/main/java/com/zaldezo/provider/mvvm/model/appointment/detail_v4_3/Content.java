/*
 * Wraps a single nullable url string, and equality, hash and text form are all based on that url
 * alone.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import kotlin.jvm.internal.Intrinsics;

public final class Content {
    private String url;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Content)) {
                return false;
            }
            Content content = (Content) obj;
            if (!Intrinsics.areEqual((Object) this.url, (Object) content.url)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String url = this.url;
        // A null url hashes to 0, which fits equals treating two null urls as equal.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Content(url=" + this.url + ")";
    }
}
