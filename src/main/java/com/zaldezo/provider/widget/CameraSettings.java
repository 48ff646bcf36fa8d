/*
 * Holds a fotoapparat lens selector, a function picking one LensPosition from those available, and
 * a CameraConfiguration. Both are fixed at construction and read through final getters. Subclasses
 * only choose the pair. DefaultSettings is one shared instance with a private constructor.
 */
package com.zaldezo.provider.widget;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.selector.LensPositionSelectorsKt;

import kotlin.jvm.functions.Function1;

/**
 * The lens and the configuration a camera screen opens with. DefaultSettings uses the back lens
 * and the library's default configuration.
 */
public abstract class CameraSettings {
    private final Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition;
    private final CameraConfiguration cameraConfiguration;

    protected CameraSettings(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition,
            CameraConfiguration cameraConfiguration) {
        this.lensPosition = lensPosition;
        this.cameraConfiguration = cameraConfiguration;
    }

    public final Function1<Iterable<? extends LensPosition>, LensPosition> getLensPosition() {
        return lensPosition;
    }

    public final CameraConfiguration getCameraConfiguration() {
        return cameraConfiguration;
    }

    public static final class DefaultSettings extends CameraSettings {
        public static final DefaultSettings INSTANCE = new DefaultSettings();

        private DefaultSettings() {
            // back() selects the back-facing lens, and the no-argument CameraConfiguration leaves
            // each setting at the library default.
            super(LensPositionSelectorsKt.back(), new CameraConfiguration());
        }
    }
}
