package com.zaldezo.provider.mvvm.ui.settings;

import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base type for repeat-mode values. Every variant carries a repeat-mode string that stays mutable
 * after construction.
 */
public abstract class RepeatMode {
    private String repeatMode;
    
    public final String getRepeatMode() {
        return this.repeatMode;
    }
    
    public final void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }
    
    private RepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }
    
    public RepeatMode(String repeatMode, DefaultConstructorMarker constructorMarker) {
        this(repeatMode);
    }
    
    /**
     * Variant with only the repeat-mode string.
     */
    public static final class DefaultRepeatMode extends RepeatMode {
        public DefaultRepeatMode(String repeatMode) {
            super(repeatMode, (DefaultConstructorMarker)null);
        }
    }
    
    /**
     * Variant tied to a TimeSection, which can be swapped later through setView.
     */
    public static final class ViewRepeatMode extends RepeatMode {
        private TimeSection view;
        
        public final TimeSection getView() {
            return this.view;
        }
        
        public final void setView(TimeSection view) {
            this.view = view;
        }
        
        public ViewRepeatMode(TimeSection view, String repeatMode) {
            super(repeatMode, (DefaultConstructorMarker)null);
            this.view = view;
        }
    }
    
    /**
     * Variant with a TimeSection plus a position. The index is fixed at construction, and only the
     * view can change.
     */
    public static final class IndexedViewRepeatMode extends RepeatMode {
        private final int index;
        private TimeSection view;
        
        public final int getIndex() {
            return this.index;
        }
        
        public final TimeSection getView() {
            return this.view;
        }
        
        public final void setView(TimeSection view) {
            this.view = view;
        }
        
        public IndexedViewRepeatMode(int index, TimeSection view, String repeatMode) {
            super(repeatMode, (DefaultConstructorMarker)null);
            this.index = index;
            this.view = view;
        }
    }
    
    /**
     * Variant with a count that is fixed at construction.
     */
    public static final class IndexRepeatMode extends RepeatMode {
        private final int count;
        
        public final int getCount() {
            return this.count;
        }
        
        public IndexRepeatMode(int count, String repeatMode) {
            super(repeatMode, (DefaultConstructorMarker)null);
            this.count = count;
        }
    }
}
