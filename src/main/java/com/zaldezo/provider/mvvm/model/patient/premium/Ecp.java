package com.zaldezo.provider.mvvm.model.patient.premium;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Ecp extends User {
    private final String imageURL;

    public Ecp(String imageURL) {
        this.imageURL = imageURL;
    }

    // Uses null for the image URL when bit 1 of mask is set.
    public Ecp(String imageURL, int mask, DefaultConstructorMarker marker) {
        // Mask bits above the lowest are ignored, and marker is never read.
        this((mask & 1) != 0 ? null : imageURL);
    }

    public Ecp() {
        // No image URL by default.
        this(null);
    }
}
