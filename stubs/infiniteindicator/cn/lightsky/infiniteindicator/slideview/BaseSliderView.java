/*
 * Stand-in for InfiniteIndicator's slide base (see InfiniteIndicatorLayout): a slide builds its
 * view once and reports taps on it to its click listener.
 */
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;

public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private OnSliderClickListener listener;
    private View view;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** Builds the slide's view. */
    protected abstract View createView();

    public View getView() {
        if (view == null) {
            view = createView();
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            });
        }
        return view;
    }
}
