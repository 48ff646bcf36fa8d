/*
 * Hosts the home layout and owns one FragmentNavigator, created lazily from this activity's
 * support fragment manager. The activity registers with ActivityRegistry when created and
 * unregisters when destroyed. The loading overlay is looked up by id on each call, shown or hidden
 * on the UI thread, and left alone once the activity is finishing.
 */
package com.zaldezo.provider.mvvm.base;

import android.os.Bundle;
import android.view.View;

import com.zaldezo.provider.R;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.activity2.BaseOldActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class HomeActivity2 extends BaseOldActivity {

    /**
     * Built on the first requireNavigator call and reused after that; the one-argument
     * FragmentNavigator constructor places fragments in the frame_content container.
     */
    private final Lazy<FragmentNavigator> navigator = LazyKt.lazy(new Function0<FragmentNavigator>() {
        @Override
        public FragmentNavigator invoke() {
            return new FragmentNavigator(getSupportFragmentManager());
        }
    });

    public FragmentNavigator getNavigator() {
        return requireNavigator();
    }

    /** Called when a conversation message arrives while this activity is active. */
    public void onConversationMessageReceived() {
    }

    public final FragmentNavigator requireNavigator() {
        return navigator.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityRegistry.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void onDestroy() {
        ActivityRegistry.unregister(this);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        try {
            // Posting to the UI thread lets callers on worker threads show the overlay.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = findViewById(R.id.loading_view);
                    if (view != null && !isFinishing()) {
                        try {
                            // Moves the overlay to the end of its parent's children so it draws
                            // over the other children.
                            view.bringToFront();
                            view.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // The lookup and finishing check happen on the calling thread; only the visibility change
        // is posted to the UI thread.
        View view = findViewById(R.id.loading_view);
        if (view != null && !isFinishing()) {
            runOnUiThread(new HideLoadingRunnable(view));
        }
    }
}
