/*
 * Base for passcode screens. It inflates a fixed passcode layout as the content, binds ButterKnife
 * fields against the root, finds the passcode widget and lets the subclass configure it through
 * initPasscode. On Lollipop and later it also sets a fixed status bar color on the host window.
 */
package com.zaldezo.provider.fragment.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zaldezo.provider.R;
import com.ngocbeo1121.iospasscode.IOSPasscodeView;

public abstract class PasscodeFragment extends BaseScreenFragment {
    protected IOSPasscodeView passcodeView;

    public ImageView backButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        // The back button lives inside the content layout, so it is found here rather than through
        // a header.
        View contentView = inflater.inflate(R.layout.set_passcode_layout, container, false);

        backButton = contentView.findViewById(R.id.iv_toolbar_back);

        return contentView;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Binding uses rootView, which the base class has already assigned before it calls this
        // hook.
        ButterKnife.bind(this, rootView);

        // passcodeView must be assigned before initPasscode, since subclasses configure it there.
        passcodeView = contentView.findViewById(R.id.passcodeView);
        initPasscode();

        passcodeView.getDeleteTextView();
        passcodeView.getEnterPasscodeLargeTextView();
        passcodeView.getEnterPasscodeSmallText();

        // Status bar coloring needs Lollipop or later; the flag lets the window draw the system
        // bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getParentWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#9784DB"));
        }
    }

    protected abstract void initPasscode();

    @Override
    protected boolean isInternalChange() {
        return false;
    }
}
