/*
 * Previews a captured photo and lets the user retake it or accept it for a verification flow. The
 * factory stores the file and a mode number, and the mode decides whether the overlay shows and
 * what accepting does. Modes 2 and 4 crop and rewrite the file on a background task before handing
 * it over. Other modes hand the file straight to the first PhysicianVerificationFragment in the
 * back stack, through a keyed activity result.
 */
package com.zaldezo.provider.fragment.onboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.base.util.BitmapUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public class PhotoViewFragment extends BaseScreenFragment {

  @BindView(R.id.image_preview) ImageView imgPreview;
  @BindView(R.id.ll_overlay) View llOverLay;
  @BindView(R.id.retake_photo) TextView tvRetake;

  private File photoFile2;
  /**
   * Set by the caller; it drives the overlay, the retake camera options, whether the photo is
   * cropped, and which result key is used.
   */
  private int mode;

  public static PhotoViewFragment newInstance(File photoFile,int mode){
    PhotoViewFragment photoViewFragment = new PhotoViewFragment();
    photoViewFragment.photoFile2 = photoFile;
    photoViewFragment.mode = mode;
    return photoViewFragment;
  }

  @Override
  protected View createContent(LayoutInflater layoutInflater, ViewGroup viewGroup) {
    return layoutInflater.inflate(R.layout.fragment_photo_view, viewGroup, false);
  }

  @Override
  protected void onContentViewCreated(View view) {
    ButterKnife.bind(this, rootView);

    // The overlay shows only for modes 2, 4 and 5.
    if(mode == 2 || mode == 4 || mode == 5){
      llOverLay.setVisibility(View.VISIBLE);
    }else{
      llOverLay.setVisibility(View.GONE);
    }

    // The full bitmap is decoded only to read its aspect ratio; a 3000x4000 photo on a 1080-wide
    // screen gives a target height of 1080 * 4000/3000 = 1440 for Glide.
    Bitmap bitmap = BitmapFactory.decodeFile(photoFile2.getAbsolutePath());
    Display display = getParentWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int screenWidth = size.x;
    int scaledHeight = (int) (screenWidth * ((float) bitmap.getHeight() / bitmap.getWidth()));

    Glide.with(getContext())
        .load(photoFile2)
        .apply(new RequestOptions().override(screenWidth, scaledHeight))
        .into(imgPreview);
  }

  @Override protected void onKeyBackPress() {
    // Back acts as retake: the click reaches onClick through the bound listener.
    tvRetake.performClick();
  }


  @OnClick({R.id.retake_photo, R.id.use_this_photo})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.retake_photo:
        // Retake replaces this screen with a camera screen in the same mode; the first flag is
        // false only for mode 1.
        pushFragment(CameraFragment.createWithOptions(!(mode == 1), false, false, mode), false, 2);
      break;
      case R.id.use_this_photo: {
        if (mode == 2 || mode == 4) {
          showProgress();

          // Decoding, scaling and writing the JPEG run off the UI thread; the progress indicator
          // stays up until the continuation below.
          final Task<Void> resize = Task.callInBackground(new Callable<Void>() {
            @Override public Void call() throws Exception {
              for (BaseFragment fragment : getNavigator().getCurrentBackStack()) {
                if (fragment instanceof PhysicianVerificationFragment) {
                  PhysicianVerificationFragment verificationFragment = (PhysicianVerificationFragment) fragment;

                  Bitmap bitmap = BitmapUtils.decodeFileWithRotation(photoFile2);

                  // The recorded video width and height are read from activity results stored
                  // under keys 8 and 9.
                  int originalVideoWidth = (int) getParentActivity().takeResult(8,false);
                  int originalVideoHeight = (int) getParentActivity().takeResult(9,false);
                  float videoRecordedHeight = originalVideoHeight;

                  // Frame size of the 640x854 capture, scaled to the recorded video size
                  float videoRatio = (float) 640/originalVideoWidth;
                  // The frame width works out to 580 * width / 640; a width of 1280 gives a ratio
                  // of 0.5 and a frame width of 1160, and the height likewise is 440 * height /
                  // 854.
                  float inputFrameWidth = (float)580/videoRatio;

                  videoRatio = (float) 854/videoRecordedHeight;
                  float inputFrameHeight = (float)440/videoRatio;

                  float ratio = bitmap.getHeight()/videoRecordedHeight;
                  // Scales the photo to the video height while keeping its aspect; a 3000x4000
                  // bitmap with a height of 1708 gives a ratio of about 2.34 and a width of about
                  // 1281.
                  int scaledImagewidth = (int) (bitmap.getWidth()/ratio);

                  Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,scaledImagewidth,
                      originalVideoHeight,true);

                  // free the original once a separate scaled copy exists
                  if (!scaledBitmap.equals(bitmap) && !bitmap.isRecycled()) {
                    bitmap.recycle();
                  }

                  // extractThumbnail scales and center-crops to the frame size;
                  // OPTIONS_RECYCLE_INPUT recycles scaledBitmap.
                  final Bitmap thumbImage = ThumbnailUtils.extractThumbnail(scaledBitmap,
                      (int) inputFrameWidth,(int) inputFrameHeight,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                  // The cropped JPEG overwrites the original, so the same File is handed on.
                  FileOutputStream fos = new FileOutputStream(photoFile2);
                  try {
                    thumbImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    thumbImage.recycle();

                    fos.flush();
                  } finally {
                    fos.close();
                  }

                  // Mode 2 stores the file under key 3 and mode 4 under key 2, and the fragment is
                  // told which key to collect.
                  if (mode == 2) {
                    getParentActivity().putResult(3,photoFile2);
                    verificationFragment.setPendingRequestCode(3);
                  } else {
                    getParentActivity().putResult(2,photoFile2);
                    verificationFragment.setPendingRequestCode(2);
                  }

                  // Only the first matching fragment is handled; with none in the stack, the file
                  // is left as it was and no result is stored.
                  break;
                }
              }
              return null;
            }
          });

          // This runs on the UI thread because it hides progress and may show an error.
          resize.continueWith(new Continuation<Void, Void>() {
            @Override public Void then(Task<Void> task) throws Exception {
              hideProgress();
              if (ActionFragment.isFailedOrCancelled(task)) {
                getParentActivity().showError(new ErrorResponse(task.getError()), null);
              } else {
                notifyTargetCanceled();
              }

              return null;
            }
          }, Task.UI_THREAD_EXECUTOR);
        }else{
          if(mode == 5 || mode == 6){
            // Modes 5 and 6 pop the current screen before the lookup.
            getNavigator().popCurrent();
          }
          for (BaseFragment fragment : getNavigator().getCurrentBackStack()) {
            if (fragment instanceof PhysicianVerificationFragment) {
              PhysicianVerificationFragment verificationFragment = (PhysicianVerificationFragment) fragment;

              // Modes 1, 5 and 6 map to keys 5, 6 and 7; any other mode stores nothing, yet
              // notifyTargetCanceled still runs.
              if (mode == 1) {
                getParentActivity().putResult(5,photoFile2);
                verificationFragment.setPendingRequestCode(5);
              }else if(mode == 5){
                getParentActivity().putResult(6,photoFile2);
                verificationFragment.setPendingRequestCode(6);
              }else if(mode == 6){
                getParentActivity().putResult(7,photoFile2);
                verificationFragment.setPendingRequestCode(7);
              }

              break;
            }
          }
          notifyTargetCanceled();
        }
      }
      break;
    }
  }

  @Override protected String getSimpleClassName() {
    return null;
  }
}
