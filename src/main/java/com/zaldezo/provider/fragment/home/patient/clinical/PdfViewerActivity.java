/*
 * Opens a PDF viewer screen: on creation it reads a file URL from the launch intent's extras and
 * shows PdfViewerFragment for that URL, or finishes at once when no URL is present. The screen
 * follows the device sensor into every orientation.
 */
package com.zaldezo.provider.fragment.home.patient.clinical;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.ui.BaseViewModelActivity;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;

public final class PdfViewerActivity extends BaseViewModelActivity<BaseViewModel> {

  /**
   * Supplies BaseViewModel.class, the same type given as BaseViewModelActivity's type argument.
   */
  @Override
  public Class<BaseViewModel> startVoiceInput() {
    return BaseViewModel.class;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    String fileUrl = BundleArgs.INSTANCE
        .getFileUrl(getIntent().getExtras());
    if (fileUrl != null) {
      getNavigator().showFragment((BaseFragment) PdfViewerFragment.Companion.newInstance(fileUrl), true, 0);
    } else {
      finish();
    }
  }
}
