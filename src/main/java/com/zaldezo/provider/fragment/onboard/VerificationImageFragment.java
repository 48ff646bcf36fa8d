/*
 * Shows a verification image, loaded from a URL, in a pinch-zoomable view. A progress bar hides
 * once loading ends, whether it succeeds or fails, and the close button pops the screen.
 */
package com.zaldezo.provider.fragment.onboard;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;

public class VerificationImageFragment extends BaseScreenFragment implements View.OnClickListener {


    @BindView(R.id.img_verification)
    GestureImageView verificationImageView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set only by newInstance; Glide loads it once the content view is ready.
     */
    String imageUrl;

    public static VerificationImageFragment newInstance(String url) {
        VerificationImageFragment f = new VerificationImageFragment();
        f.imageUrl = url;
        return f;
    }

    @Override
    protected String getSimpleClassName() {
        return null;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_verification_image, parent, false);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Binding must come before the zoom and Glide calls, since both use the bound fields.
        ButterKnife.bind(this, rootView);

        // Caps how far the user can zoom in.
        verificationImageView.getController().getSettings().setMaxZoom(5.0F);

        // centerInside scales the image down to fit without cropping.
        com.bumptech.glide.Glide.with(getContext()).load(imageUrl).apply(new com.bumptech.glide.request.RequestOptions().centerInside()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);

                // Returning false from either listener method lets Glide go on to update the view
                // itself, so the listener only hides the progress bar.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                progressBar.setVisibility(View.GONE);

                return false;
            }
        }).into(verificationImageView);
    }

    @Override
    public void popFragment() {
        super.popFragment();
    }

    /**
     * The generated binding wires btn_close to this method through a debouncing listener.
     */
    @OnClick(R.id.btn_close)
    @Override
    public void onClick(View v) {
        popFragment();
    }
}
