/*
 * Builds a list of media from photos taken with a Fotoapparat camera preview or from images and
 * videos picked in the system chooser, then hands the list to onMediaSelected and pops itself.
 * Each entry enters mediaList with an empty uri. A bitmap saved from Glide (for images and camera
 * shots) or a file copied by UriFileCopier (for videos) fills that uri in later. Saving or failing
 * an item calls finishIfReady, which delivers the list only when no entry still has an empty path.
 * The camera is rebuilt in onResume, started once CameraPermissions finds its permissions granted,
 * and stopped on pause or hide.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.zaldezo.base.util.BitmapUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.allergy.PhotoUploadViewModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaType;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.mvvm.utils.UriFileCopier;
import com.zaldezo.provider.widget.CameraSettings;

import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AddMediaFragment extends BaseViewModelFragment<PhotoUploadViewModel> {
   public static final Companion Companion;
   /**
    * Each time setupCamera rebuilds the camera, it reads the lens position and the camera
    * configuration from these default settings.
    */
   private final CameraSettings cameraConfig = (CameraSettings) CameraSettings.DefaultSettings.INSTANCE;
   /**
    * Null until setupCamera runs, yet startCamera, onPause, onHiddenChanged and takePicture all
    * dereference it.
    */
   private io.fotoapparat.Fotoapparat camera;
   /**
    * Receives mediaList once no entry is pending. It may be null, in which case nothing is
    * delivered but the fragment still pops.
    */
   private kotlin.jvm.functions.Function1<? super List<MediaModel>, Unit> onMediaSelected;
   /**
    * Null or false lets the picker offer video as well as JPG and PNG; only true limits it to the
    * two image types.
    */
   private Boolean imagesOnly;
   /**
    * Package-visible so that MediaPathCallback can remove an entry whose copy failed. The
    * ArrayList's insertion order is the order handed to onMediaSelected.
    */
   final List<MediaModel> mediaList;
   /**
    * A single background thread handed to every Fotoapparat built here; it is shut down only in
    * onDestroy, not on pause.
    */
   private final java.util.concurrent.ExecutorService cameraExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
   /**
    * Raw map from view id to the view found under getView(). getCachedView fills it lazily and
    * onDestroyView empties it.
    */
   private HashMap viewCache;
   private static final String TAG;

   @Override
   public Class<PhotoUploadViewModel> getViewModelClass() {
      return PhotoUploadViewModel.class;
   }

   public final void setOnMediaSelected(kotlin.jvm.functions.Function1<? super List<MediaModel>, Unit> callback) {
      this.onMediaSelected = callback;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout is inflated only the first time; later calls return the same root view.
      if (this.getRootView() == null) {
         this.setRootView(inflater.inflate(R.layout.fragment_add_media, container, false));
      }

      return this.getRootView();
   }

   @Override
   public void onResume() {
      super.onResume();
      // setupCamera must run first, because the permission check may call startCamera at once, and
      // startCamera starts this.camera.
      this.setupCamera();
      CameraPermissions.showCameraWithPermissionCheck(this);
   }

   private final void takePicture() {
      // When the fragment is not active no picture is taken, and the capture button, which its
      // click listener disabled, is turned back on.
      if (!this.isFragmentActive()) {
         ((CardView)this.getCachedView(R.id.capture)).setEnabled(true);
         return;
      }

      // The file is chosen before capture so that the saved-picture callback and the catch block
      // refer to the same file.
      final File file = this.createPhotoFile();
      try {
         io.fotoapparat.Fotoapparat fotoapparat = this.camera;

         // Function1 that Fotoapparat calls when the picture has been written; it moves to the UI
         // thread before touching the fragment's list and views.
         class PictureSavedCallback extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object result) {
               this.onCaptured((Unit)result);
               return Unit.INSTANCE;
            }

            public final void onCaptured(Unit it) {
               AddMediaFragment.this.runOnUiThreadSafely((Runnable)(new Runnable() {
                  @Override
                  public final void run() {
                     Uri uri = Uri.fromFile(file);
                     if (uri != null) {
                        // The saved photo enters mediaList as a camera item, and its thumbnail
                        // load starts right away, without the 500 ms wait that picked files get.
                        AddMediaFragment.this.addMedia(uri, true);
                     }
                     CardView capture = (CardView)AddMediaFragment.this.getCachedView(R.id.capture);
                     capture.setEnabled(true);
                  }
               }));
            }

            PictureSavedCallback() {
               super(1);
            }
         }

         // Focuses, captures, writes to the file, then runs the callback once the write result is
         // available; only exceptions thrown while building this chain reach the catch below.
         fotoapparat.autoFocus().takePicture().saveToFile(file).whenAvailable((kotlin.jvm.functions.Function1)(new PictureSavedCallback()));
      } catch (Exception exception) {
         exception.printStackTrace();
         // The reserved file is deleted and the capture button is re-enabled so another shot can
         // be taken.
         file.delete();
         ((CardView)this.getCachedView(R.id.capture)).setEnabled(true);
      }

   }

   private final File createPhotoFile() {
      // Photos go into the view model's temp folder under the app's external files directory.
      File externalFilesDir = this.getHostActivity().getExternalFilesDir(PhotoUploadViewModel.Companion.getTempFolder());
      String directoryPath = null;
      // If that directory is unavailable the parent stays null, and File(null, child) then treats
      // the bare file name as the whole path.
      if (externalFilesDir != null) {
         directoryPath = externalFilesDir.getAbsolutePath();
      }

      String prefix = PhotoUploadViewModel.Companion.getCapturedName();
      Calendar calendar = Calendar.getInstance();
      // The name is the captured-name prefix, an underscore, and the current epoch milliseconds;
      // for example, prefix P at 1234 ms gives P_1234.jpg.
      String filename = prefix + "_" + calendar.getTimeInMillis() + ".jpg";
      File file = new File(directoryPath, filename);
      file.setWritable(true);
      return file;
   }

   @Override
   public void observeViewModel() {
      super.observeViewModel();
      // Each non-null file emitted by capturedFile is loaded into the preview through
      // loadCircleAvatar, while null emissions leave the preview unchanged.
      this.getViewModel().getCapturedFile().observe((androidx.lifecycle.LifecycleOwner)this, (Observer)(new Observer<File>() {
         @Override
         public final void onChanged(File file) {
            if (file != null) {
               ImageView preview = (ImageView)AddMediaFragment.this.getCachedView(R.id.preview);
               UiExtensionsKt.loadCircleAvatar(preview, file.getAbsolutePath(), 0, 0);
               preview = (ImageView)AddMediaFragment.this.getCachedView(R.id.preview);
               // The crop scale type is applied after the image load is requested.
               preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
         }
      }));
   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      // Hiding only calls stop() on the existing camera. Showing again reruns the permission check
      // but does not rebuild the camera, because only onResume calls setupCamera.
      if (hidden) {
         this.camera.stop();
      } else {
         CameraPermissions.showCameraWithPermissionCheck(this);
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // Stops the instance built in the matching onResume; the next onResume replaces it with a
      // new one.
      this.camera.stop();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The executor outlives the pause and resume cycles that rebuild the camera, and is released
      // only here.
      this.cameraExecutor.shutdown();
   }

   private final void setupCamera() {
      Context context = (Context)this.getHostActivity();
      CameraView cameraView = (CameraView)this.getCachedView(R.id.cameraView);
      io.fotoapparat.view.CameraRenderer renderer = (io.fotoapparat.view.CameraRenderer)cameraView;
      FocusView focusView = (FocusView)this.getCachedView(R.id.focusView);
      io.fotoapparat.log.Logger logger = io.fotoapparat.log.LoggersKt.logcat();
      kotlin.jvm.functions.Function1 lensPosition = this.cameraConfig.getLensPosition();
      io.fotoapparat.configuration.CameraConfiguration configuration = this.cameraConfig.getCameraConfiguration();
      // Camera failures go to CameraErrorLogger, which logs them under the fragment's tag and
      // shows nothing to the user.
      kotlin.jvm.functions.Function1<CameraException, Unit> errorCallback = (kotlin.jvm.functions.Function1)CameraErrorLogger.INSTANCE;
      // The scale type is the library's default. One executor is shared by every camera built here.
      this.camera = new io.fotoapparat.Fotoapparat(context, renderer, focusView, lensPosition, io.fotoapparat.parameter.ScaleType.CenterCrop, configuration, errorCallback, this.cameraExecutor, logger);
      ((CardView)this.getCachedView(R.id.capture)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            // A capture starts only when isHostPaused() returns true. The button is disabled first
            // and stays disabled until takePicture turns it back on.
            if (AddMediaFragment.this.isHostPaused()) {
               CardView capture = (CardView)AddMediaFragment.this.getCachedView(R.id.capture);
               capture.setEnabled(false);
               // bindViewModel does nothing but call takePicture.
               AddMediaFragment.bindViewModel(AddMediaFragment.this);
            }

         }
      }));
      ((ImageView)this.getCachedView(R.id.backIcon)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            AddMediaFragment.handleBackPress(AddMediaFragment.this);
         }
      }));
      ((ImageView)this.getCachedView(R.id.preview)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            // The picker opens only when isHostPaused() and isCameraAvailable, the fragment's
            // active check, both pass.
            if (AddMediaFragment.this.isHostPaused() && AddMediaFragment.isCameraAvailable(AddMediaFragment.this)) {
               AddMediaFragment.openFilePickerStatic(AddMediaFragment.this);
            }

         }
      }));
   }

   private final void openFilePicker() {
      // ALLOW_MULTIPLE lets the chooser return several items through ClipData, and LOCAL_ONLY asks
      // for content already on the device.
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
      intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
      // Objects.equals makes a null imagesOnly behave like false, so video is offered too.
      if (Objects.equals(this.imagesOnly, Boolean.valueOf(true))) {
         // setType receives the types joined by spaces, while EXTRA_MIME_TYPES carries the same
         // types as an array.
         intent.setType(MediaType.TYPE_IMAGE_JPG.getMime() + " " + MediaType.TYPE_IMAGE_PNG.getMime());
         String[] mimeTypes = new String[]{MediaType.TYPE_IMAGE_JPG.getMime(), MediaType.TYPE_IMAGE_PNG.getMime()};
         intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
      } else {
         intent.setType(MediaType.TYPE_IMAGE_JPG.getMime() + " " + MediaType.TYPE_IMAGE_PNG.getMime() + " " + MediaType.TYPE_VIDEO.getMime());
         String[] mimeTypes = new String[]{MediaType.TYPE_IMAGE_JPG.getMime(), MediaType.TYPE_IMAGE_PNG.getMime(), MediaType.TYPE_VIDEO.getMime()};
         intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
      }

      try {
         // 1001 is the only request code that onActivityResult accepts. If the chooser cannot
         // start, the exception is only printed and nothing is added.
         this.startActivityForResult(Intent.createChooser(intent, (CharSequence)"Select a File to Upload"), 1001);
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   public final void startCamera() {
      // Starts the preview, then asks the view model for its latest image, which the capturedFile
      // observer may show in the preview.
      this.camera.start();
      this.getViewModel().fetchLatestImage();
   }

   /**
    * Shows a dialog titled with the app name; its positive button proceeds with the given request
    * and its negative button cancels it.
    */
   public final void showRationale(permissions.dispatcher.PermissionRequest request) {
      (new AlertDialog.Builder(this.getContext())).setTitle(R.string.app_name).setMessage(R.string.ask_permission).setPositiveButton(R.string.allow_permission, (DialogInterface.OnClickListener)(new PermissionAllowListener(request))).setNegativeButton(R.string.deny_permission, (DialogInterface.OnClickListener)(new PermissionDenyListener(request))).show();
   }

   /**
    * Both denial handlers show the same short toast and leave the camera unstarted.
    */
   public final void onPermissionDenied() {
      Toast.makeText(this.getContext(), (CharSequence)this.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
   }

   public final void onPermissionDeniedPermanently() {
      Toast.makeText(this.getContext(), (CharSequence)this.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // CameraPermissions acts only on its own request code; any other code gets nothing beyond
      // the superclass handling.
      CameraPermissions.handleCameraPermissionResult(this, requestCode, grantResults);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Cancelled picks and other request codes are ignored.
      if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
         // A multi-item result comes through ClipData, which takes precedence; a single pick comes
         // through getData.
         if ((data != null ? data.getClipData() : null) != null) {
            ClipData clipData;
            int itemCount;
            if (data != null && (clipData = data.getClipData()) != null) {
               itemCount = clipData.getItemCount();
            } else {
               itemCount = 0;
            }

            // Each item with a non-null uri is passed on as a picked file; for example, three
            // items of which one has no uri yield two addMedia calls, before addMedia's MIME
            // filtering.
            for (int index = 0; index < itemCount; index++) {
               if (data != null) {
                  ClipData clips = data.getClipData();
                  if (clips != null) {
                     ClipData.Item item = clips.getItemAt(index);
                     if (item != null) {
                        Uri uri = item.getUri();
                        if (uri != null) {
                           this.addMedia(uri, false);
                        }
                     }
                  }
               }
            }
         } else if ((data != null ? data.getData() : null) != null) {
            Uri uri = data.getData();
            Objects.requireNonNull(uri);
            this.addMedia(uri, false);
         }

         (new Handler()).postDelayed((Runnable)(new Runnable() {
            @Override
            public final void run() {
               // Runs 500 ms after the result is handled and covers the whole mediaList. If
               // nothing was added and the list is empty, the loop does nothing and finishIfReady
               // is not reached from here.
               AddMediaFragment.processSelectedMediaStatic(AddMediaFragment.this);
            }
         }), 500L);
      }

   }

   private final void processSelectedMedia() {
      // Each image entry is decoded from its temp uri by loadThumbnail. Each video entry's temp
      // uri is copied to a file, and MediaPathCallback then records the resulting path or drops
      // the entry.
      for (MediaModel media : this.mediaList) {
         switch (media.getType()) {
         case TYPE_IMAGE_PNG:
         case TYPE_IMAGE_JPG:
            this.loadThumbnail(media.getTempUri(), media);
            break;
         case TYPE_VIDEO:
            UriFileCopier copier = UriFileCopier.INSTANCE;
            Context context = this.getContext();
            Objects.requireNonNull(context);
            copier.copyUriToFile(context, media.getTempUri(), (kotlin.jvm.functions.Function1)(new MediaPathCallback(media, this)));
            break;
         // Other types start no job.
         default:
            break;
         }
      }
   }

   private final void addMedia(Uri uri, Boolean fromCamera) {
      // Objects.equals treats a null fromCamera like false, so the uri is handled as a picked
      // file.
      if (Objects.equals(fromCamera, Boolean.valueOf(true))) {
         // The model keeps an empty uri until the processed file is ready.
         Uri emptyUri = Uri.parse("");
         MediaType type = MediaType.TYPE_IMAGE_JPG;
         MediaModel model = new MediaModel(emptyUri, type);
         this.mediaList.add(model);
         // The file uri is not given to the model; it goes straight to loadThumbnail, which saves
         // a copy and sets the model's uri.
         this.loadThumbnail(uri, model);
      } else {
         Context context = this.getContext();
         String mime = null;
         ContentResolver contentResolver;
         if (context != null) {
            contentResolver = context.getContentResolver();
         } else {
            contentResolver = null;
         }

         // Without a context or resolver the MIME type stays null, and no entry is added.
         if (contentResolver != null) {
            mime = contentResolver.getType(uri);
         }

         // Only exact matches of the three MediaType MIME strings add an entry, and each passes
         // the picked uri as the third argument. Any other type, including null, is dropped
         // without notice.
         if (Objects.equals(mime, MediaType.TYPE_VIDEO.getMime())) {
            MediaType type = MediaType.TYPE_VIDEO;
            Uri emptyUri = Uri.parse("");
            MediaModel model = new MediaModel(emptyUri, type, uri);
            this.mediaList.add(model);
         } else if (Objects.equals(mime, MediaType.TYPE_IMAGE_JPG.getMime())) {
            MediaType type = MediaType.TYPE_IMAGE_JPG;
            Uri emptyUri = Uri.parse("");
            MediaModel model = new MediaModel(emptyUri, type, uri);
            this.mediaList.add(model);
         } else if (Objects.equals(mime, MediaType.TYPE_IMAGE_PNG.getMime())) {
            MediaType type = MediaType.TYPE_IMAGE_PNG;
            Uri emptyUri = Uri.parse("");
            MediaModel model = new MediaModel(emptyUri, type, uri);
            this.mediaList.add(model);
         }
      }

   }

   private final void finishIfReady() {
      try {
         // Media whose processed file is not ready yet.
         Collection<MediaModel> pending = new ArrayList<>();
         // An entry is pending while its uri path is null or empty. For example, with three
         // entries of which two have saved files, one is pending and nothing happens yet.
         for (MediaModel media : this.mediaList) {
            String path = media.getUri().getPath();
            if (path == null || path.length() == 0) {
               pending.add(media);
            }
         }

         // Only the call that finds nothing pending hides the progress, delivers mediaList and
         // pops the fragment.
         if (pending.isEmpty()) {
            this.hideProgress();
            kotlin.jvm.functions.Function1<? super List<MediaModel>, Unit> callback = this.onMediaSelected;
            if (callback != null) {
               callback.invoke(this.mediaList);
            }

            this.popFragment();
         }
      } catch (Exception exception) {
         // An exception from the callback or from popFragment is only printed.
         exception.printStackTrace();
      }

   }

   protected final void loadThumbnail(final Uri source, final MediaModel media) {
      try {
         // Progress is shown for every load but hidden only by finishIfReady, once nothing is
         // pending, or by the catch below.
         this.showProgress();
         Context context = this.getContext();
         Objects.requireNonNull(context);
         // override(1080) asks Glide for a bitmap sized to a 1080 by 1080 target rather than the
         // source's full size.
         Glide.with(context).asBitmap().load(source).override(1080).into((new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
               super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
               try {
                  // The bitmap is saved under a random UUID name, and the entry's uri becomes that
                  // file's path, which ends its pending state.
                  File file = BitmapUtils.saveBitmap(AddMediaFragment.this.getContext(), resource, UUID.randomUUID().toString());
                  Uri uriMedia = Uri.parse(file.getPath());
                  media.setUri(uriMedia);
                  AddMediaFragment.finishIfReadyStatic(AddMediaFragment.this);
               } catch (Throwable thrown) {
                  // sneakyThrow lets a checked exception from saveBitmap leave this override,
                  // which declares none, unchanged.
                  throw sneakyThrow(thrown);
               }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
               super.onLoadFailed(errorDrawable);
               (new Handler()).post((Runnable)(new Runnable() {
                  @Override
                  public final void run() {
                     // Removal runs later on the posted Handler, and only an entry still without a
                     // path is removed. finishIfReady then runs so the remaining entries can still
                     // be delivered.
                     String path = media.getUri().getPath();
                     if (path == null || path.length() == 0) {
                        AddMediaFragment.this.mediaList.remove(media);
                     }
                     AddMediaFragment.finishIfReadyStatic(AddMediaFragment.this);
                  }
               }));
            }

            // The bitmap is used only inside onResourceReady, so there is nothing to release here.
            @Override
            public void onLoadCleared(Drawable errorDrawable) {
            }

            // Rethrows the original exception unchanged, checked or not.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
               throw (T) thrown;
            }
         }));
      } catch (Exception exception) {
         // A failure to start the load, such as a null context failing requireNonNull, is printed
         // and the progress is hidden; the entry keeps its empty uri.
         exception.printStackTrace();
         this.hideProgress();
      }

   }

   @Override
   public View getCachedView(int viewId) {
      // The map is created on first use and after nothing else.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A view is searched for under getView() only when the cache has no entry for its id; a
      // missing root returns null and caches nothing.
      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         // A null result from findViewById is stored as well, but get then yields null again, so
         // the next call searches once more.
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the cache stops views of the destroyed hierarchy from being returned after the
      // view is recreated.
      this.clearViewCache();
   }

   static {
      // CameraErrorLogger reads this tag through Companion.getTag.
      Companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
      TAG = "CAMERA";
   }

   /**
    * These static bridges let listeners and callbacks reach private members, including
    * MediaPathCallback in another class through finishIfReadyStatic.
    */
   public static final void bindViewModel(AddMediaFragment fragment) {
      fragment.takePicture();
   }

   public static final void addMediaFromUri(AddMediaFragment fragment, Uri uri, Boolean fromCamera) {
      fragment.addMedia(uri, fromCamera);
   }

   public static final void setImagesOnly(AddMediaFragment fragment, Boolean imagesOnly) {
      fragment.imagesOnly = imagesOnly;
   }

   public static final void handleBackPress(AddMediaFragment fragment) {
      fragment.onKeyBackPress();
   }

   public static final boolean isCameraAvailable(AddMediaFragment fragment) {
      return fragment.isFragmentActive();
   }

   public static final void openFilePickerStatic(AddMediaFragment fragment) {
      fragment.openFilePicker();
   }

   public static final void processSelectedMediaStatic(AddMediaFragment fragment) {
      fragment.processSelectedMedia();
   }

   public static final void finishIfReadyStatic(AddMediaFragment fragment) {
      fragment.finishIfReady();
   }

   public static final String getLogTag() {
      return TAG;
   }

   public AddMediaFragment() {
      // A new fragment starts with video allowed and an empty list.
      this.imagesOnly = false;
      this.mediaList = (List<MediaModel>)(new ArrayList<MediaModel>());
   }

   public static final class Companion {
      public final String getTag() {
         return AddMediaFragment.TAG;
      }

      /**
       * Sets both the callback and imagesOnly before the fragment is shown.
       */
      public final AddMediaFragment newInstance(kotlin.jvm.functions.Function1<? super List<MediaModel>, Unit> onMediaSelected, Boolean imagesOnly) {
         AddMediaFragment fragment = new AddMediaFragment();
         fragment.setOnMediaSelected(onMediaSelected);
         AddMediaFragment.setImagesOnly(fragment, imagesOnly);
         return fragment;
      }

      /**
       * Bit 1 of mask sets the callback to null and bit 2 resets imagesOnly to false; for example,
       * mask 3 gives a fragment with no callback that also offers video.
       */
      public static AddMediaFragment newInstance$default(Companion companion, kotlin.jvm.functions.Function1 onMediaSelected, Boolean imagesOnly, int mask, Object marker) {
         if ((mask & 1) != 0) {
            onMediaSelected = (kotlin.jvm.functions.Function1)null;
         }

         if ((mask & 2) != 0) {
            imagesOnly = false;
         }

         return companion.newInstance(onMediaSelected, imagesOnly);
      }

      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }
   }
}
