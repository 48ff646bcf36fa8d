/*
 * Confirmation screen shown after documents are sent. It sets the title and hides the back button
 * and both right toolbar buttons, so the only way forward is the continue button, which opens
 * ProfilePictureFragment.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.ActionBarFragment;

public class DocumentsSubmittedFragment extends ActionBarFragment implements View.OnClickListener {

    public static DocumentsSubmittedFragment newInstance() {
        return new DocumentsSubmittedFragment();
    }




    @Override
    protected void onContentViewCreated(View view) {
        ButterKnife.bind(this, view);
        getTitleView().setText(R.string.fragment_documents_submitted_title);

        // With back hidden, the toolbar offers no way back to the document steps.
        getBackButton().setVisibility(View.GONE);
        getRightButton2().setVisibility(View.GONE);
        getRightButton1().setVisibility(View.GONE);

    }

    /**
     * Serves both as the View.OnClickListener method and as the ButterKnife handler for
     * btn_continue; any other id does nothing.
     */
    @Override
    @OnClick(R.id.btn_continue)
    public void onClick(View v) {

        if (v.getId() == R.id.btn_continue) {
            ProfilePictureFragment fragment = ProfilePictureFragment.newInstance();

            getNavigator().showFragment(fragment, false, 1);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_document_submitted;
    }

    @Override
    protected String getSimpleClassName() {
        // Returns null rather than a label.
        return null;
    }
}
