/*
 * Offers two document kinds as rounded cards. Picking one pushes CameraFragment with a different
 * numeric mode for each card, and tapping anywhere else on the root pops the screen. The card
 * background is built once in onContentViewCreated and applied to both options.
 */
package com.zaldezo.provider.fragment.onboard;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.base.FragmentNavigator;
import com.zaldezo.provider.util.ViewClickHelper;

public class CaptureDocumentTypeFragment extends ActionBarFragment {

    @BindView(R.id.llCard)
    LinearLayout llCard;


    @BindView(R.id.llSheet)
    LinearLayout llSheet;


    public static CaptureDocumentTypeFragment newInstance() {

        Bundle args = new Bundle();
        CaptureDocumentTypeFragment fragment = new CaptureDocumentTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected void onContentViewCreated(View view) {
        // Binds against the given view, so llCard and llSheet are set before their backgrounds are
        // applied below.
        ButterKnife.bind(this, view);

        // Tapping outside the options closes the screen
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        int cardColor = ViewClickHelper.getColor(getContext(), R.color.basic_white);
        // ARGB string parsed by Color.parseColor for the card border.
        int strokeColor = Color.parseColor("#4dffffff");
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        int strokeSize = getResources().getDimensionPixelOffset(R.dimen.space_5);
        int radius = getResources().getDimensionPixelOffset(R.dimen.space_1);


        Drawable card = ViewClickHelper.createRoundedDrawable(radius, cardColor, strokeColor,
                strokeSize);

        // The same Drawable instance backs both cards.
        ViewClickHelper.setBackground(llCard, card);
        ViewClickHelper.setBackground(llSheet, card);

    }

    @OnClick({R.id.llCard, R.id.llSheet})
    public void onClick(View v) {

        // Taps on the cards reach this handler rather than the root listener, because Android
        // delivers a click to the innermost clickable view.
        switch (v.getId()) {
            case R.id.llCard:
                // Both kinds use the same push options; only the camera mode differs.
                pushFragment(CameraFragment.newInstance(5), false, 2);
                break;
            case R.id.llSheet:
                pushFragment(CameraFragment.newInstance(6), false, 2);
                break;
        }


    }

    @Override
    public void finishFragment(FragmentNavigator fragmentNavigator, int i) {
        // Ignores the passed value and always forwards 6.
        super.finishFragment(fragmentNavigator, 6);

    }

    @Override
    protected View createHeader(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Provides no header view for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_capture_document_type;
    }

    @Override
    protected String getSimpleClassName() {
        // Returns null rather than a screen label.
        return null;
    }
}
