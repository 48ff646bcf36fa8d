/*
 * Shows one clinical note's detail as a list and plays its voice attachments. Each view creation
 * trims the list back to its two header rows and calls loadDetail. loadDetail chains four steps:
 * the medication cache load, the detail request, building and sorting rows on a background thread,
 * and inserting them on the UI thread. Item clicks open the image viewer, the PDF viewer or a
 * profile, or download and play a file through one shared MediaPlayer. During playback a
 * CountUpTimer keeps the time text and seek bar in step, and the ViewFlipper switches between its
 * first child and the player child. The export button opens a reusable dialog that pushes the
 * export fragment.
 */
package com.zaldezo.provider.fragment.home.patient.clinical;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.base.widget.scroll.CustomRecycleView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNote;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteDetailResponse;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMedia;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMediaModel;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteMedication;
import com.zaldezo.provider.mvvm.ui.Navigator;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.nonus.fragment.home.profile.main.NonUSProfileBetaFragment;
import com.zaldezo.provider.util.CountUpTimer;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.adapter.patient.clinical.ClinicalNoteDetailAdapter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class ClinicalNoteDetailFragment extends AbstractHomeFragment
        implements OnItemClickListener
{
    @Override
    protected String getSimpleClassName() { return "Clinical Detail Screen"; }

    /**
     * Keeps the passed note so the adapter has it before the detail arrives, and takes noteId from
     * it. The arguments Bundle is set but stays empty, because the fields are assigned directly.
     */
    public static ClinicalNoteDetailFragment newInstance(long patientId, ClinicalNote clinicalNote) {
        Bundle args = new Bundle();
        ClinicalNoteDetailFragment fragment = new ClinicalNoteDetailFragment();
        fragment.patientId = patientId;
        fragment.clinicalNote = clinicalNote;
        fragment.noteId = clinicalNote.getClinicalNoteID();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For when only the id is known: clinicalNote stays null until loadDetail replaces it with the
     * fetched note.
     */
    public static ClinicalNoteDetailFragment newInstance(long patientId, long noteId) {
        Bundle args = new Bundle();
        ClinicalNoteDetailFragment fragment = new ClinicalNoteDetailFragment();
        fragment.patientId = patientId;
        fragment.noteId = noteId;
        fragment.setArguments(args);
        return fragment;
    }

    private long patientId;
    private Long noteId;
    /**
     * When true, onCreateView uses the lab-result title and hides the export button. It is read
     * only there.
     */
    private boolean labResult;

    @BindView(R.id.clinicalTopPanel)
    ViewFlipper viewFlipper;

    @BindView(R.id.lvClinicalNoteMedia)
    CustomRecycleView lvClinicalNoteMedia;

    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;

    @BindView(R.id.progressBar)
    SeekBar progressBar;

    @BindView(R.id.tv_done_player)
    TextView tvDonePlaySound;

    @BindView(R.id.tv_time_running)
    TextView tvTimeRunning;

    @BindView(R.id.tv_time_total)
    TextView tvTimeTotal;

    @BindView(R.id.btn_export_note)
    View btnExportNote;

    /**
     * Recreated by each startProgressTimer call. resetPlayer and onDestroyView pause it but do not
     * clear it, so it can be non-null while stopped.
     */
    private CountUpTimer progressTimer;

    /**
     * Non-null from startPlayer until the next stopPlayer, which releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Set true once start() succeeds, and false on completion, on a prepare failure or on stop.
     * Pausing from the play button leaves it true.
     */
    private boolean playing = false;

    /**
     * Backing list of the adapter: indices 0 and 1 hold the two header rows, followed by the
     * sorted detail rows. Click positions index straight into it.
     */
    private List<ClinicalNoteMediaModel> mediaModels = new ArrayList<>();
    private ClinicalNoteDetailAdapter adapter;
    private ClinicalNote clinicalNote;

    /**
     * Caches downloaded files by media name alone, and only after a complete read. It is read and
     * written from the Bolts background thread.
     */
    private LinkedHashMap<String, File> downloadedFiles = new LinkedHashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clinical_note_detail, container, false);
        ButterKnife.bind(this, view);

        lvClinicalNoteMedia.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView tvTitle = viewFlipper.findViewById(R.id.tv_toolbar_title);

        // The title and the export button depend only on labResult.
        if (!labResult) {
            tvTitle.setText(R.string.frag_clinical_note_detail_title);
            ProviderProfileResponse user =
                    ((ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7));
            btnExportNote.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(R.string.frag_lab_result_detail_title);
            btnExportNote.setVisibility(View.GONE);
        }

        viewFlipper.findViewById(R.id.iv_toolbar_right1).setVisibility(View.GONE);
        viewFlipper.findViewById(R.id.iv_toolbar_right2).setVisibility(View.GONE);
        viewFlipper.findViewById(R.id.iv_toolbar_right3).setVisibility(View.GONE);

        // Builds one rounded white background from dimension resources. The play button gets
        // cloneDrawable(bg) rather than the same instance as the done button.
        int radius = getResources().getDimensionPixelOffset(R.dimen.space_15);
        int backColor = ViewClickHelper.getColor(getContext(), R.color.basic_white);
        int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.space_1);
        Drawable bg = ViewClickHelper.createRoundedDrawable(strokeWidth, backColor, 0, radius);
        ViewClickHelper.setBackgroundCompat(tvDonePlaySound, bg);
        ViewClickHelper.setBackgroundCompat(ivPlayPause, ViewClickHelper.cloneDrawable(bg));

        return view;
    }

    private void setupList() {
        try {
            // Headers are added only when the list is empty, so a list that already holds rows
            // keeps them. The adapter is recreated on every call.
            if (mediaModels.isEmpty()) {
                addHeaderItems();
            }
            setupAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onViewCreated relies on exactly these two rows staying at positions 0 and 1.
     */
    private void addHeaderItems() {
        ClinicalNoteMediaModel data = new ClinicalNoteMediaModel();
        data.setType("HEADER_PROFILE");
        mediaModels.add(data);

        data = new ClinicalNoteMediaModel();
        data.setType("HEADER_TITLE");
        mediaModels.add(data);

    }

    private void setupAdapter() {
        adapter = new ClinicalNoteDetailAdapter(this, clinicalNote, mediaModels);
        adapter.setListener(this);
        lvClinicalNoteMedia.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // keep the two header rows, drop the previously loaded items
        int size = mediaModels.size();
        // Rows are removed from the end back to index 2 so earlier indices stay valid. Example:
        // with size 5, range (2, 3) is notified, then indices 4, 3 and 2 are removed, leaving only
        // the headers.
        if (size > 2) {
            adapter.notifyItemRangeRemoved(2, size - 2);
            for (int i = size - 1; i >= 2; i--) {
                mediaModels.remove(i);
            }
        }

        // Runs on every view creation, so coming back to this fragment fetches the detail again.
        loadDetail();
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
    }

    /**
     * Each step forwards an earlier failure or cancellation with Task.forError. Only the last
     * step, on the UI thread, reports it.
     */
    private void loadDetail() {
        showProgress();

        // Rows are gathered here, not in mediaModels, so the background step never touches the
        // adapter's list. They are merged into it only on the UI thread.
        final List<ClinicalNoteMediaModel> models = new ArrayList<>();

        ProviderDataLoader.ensureMedicationCache(this)
                .continueWithTask(new Continuation<Void, Task<ClinicalNoteDetailResponse>>() {

                    @Override
                    public Task<ClinicalNoteDetailResponse> then(Task<Void> task) throws Exception {
                        if (ActionFragment.isFailedOrCancelled(task)) {
                            return Task.forError(task.getError());
                        }
                        // The detail request starts only after the medication cache task has
                        // succeeded.
                        return fetchDetailTask();
                    }
                }).continueWithTask(new Continuation<ClinicalNoteDetailResponse, Task<Void>>() {

            @Override
            public Task<Void> then(Task<ClinicalNoteDetailResponse> task) throws Exception {
                if (ActionFragment.isFailedOrCancelled(task)) {
                    return Task.forError(task.getError());
                }

                // detailResponse is kept for the export dialog. clinicalNote is replaced with the
                // fetched note, which the adapter built in setupList then receives.
                detailResponse = task.getResult();
                clinicalNote = detailResponse.getClinicalNote();
                // - medication
                List<ClinicalNoteMedication> medications = detailResponse.getClinicalNote().getMedicationList();
                // Each medication becomes a MEDICATION row. A null list adds nothing.
                if (medications != null) {

                    for (ClinicalNoteMedication item : medications) {
                        ClinicalNoteMediaModel data = new ClinicalNoteMediaModel();
                        data.setType("MEDICATION");
                        data.setClinicalNoteMedication(item);

                        models.add(data);
                    }
                }

                List<ClinicalNoteMedia> medias = detailResponse.getClinicalNoteMediaList();
                if (medias != null) {
                    for (ClinicalNoteMedia item : medias) {

                        ClinicalNoteMediaModel data = new ClinicalNoteMediaModel();
                        // Media rows take their type string from the server item. typeRank and the
                        // image lookup in onItemClick compare it without regard to case.
                        data.setType(item.getType());
                        data.setClinicalNoteMedia(item);

                        models.add(data);
                    }
                }

                // The comparator ranks IMAGE before MEDICATION, MEDICATION before VOICE, and
                // VOICE before every other type.
                Collections.sort(models, (o1, o2) -> {
                    Log.d("compare", "ClinicalNoteMediaModel ok");
                    // Collections.sort is stable, so rows of equal rank keep insertion order:
                    // medications stay ahead of equal-rank media, and media keep server order.
                    // Example: VOICE, MEDICATION, IMAGE rank 2, 1, 0 and come out as IMAGE,
                    // MEDICATION, VOICE.
                    return Integer.compare(typeRank(o1.getType()), typeRank(o2.getType()));
                });


                return Task.forResult((Void) null);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (ActionFragment.isFailedOrCancelled(task)) {
                    // On failure the error is shown and the list is left as it was.
                    getParentActivity().showError(new ErrorResponse(task.getError()), null);
                } else {
                    // setupList adds the header rows when the list is empty and a new adapter, so
                    // insertPos points after the headers (2 on an empty list).
                    setupList();
                    int insertPos = mediaModels.size();
                    mediaModels.addAll(models);
                    adapter.notifyItemRangeInserted(insertPos, models.size());
                }

                // Runs after both branches, hiding the progress shown at the start of loadDetail.
                hideProgress();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Matching ignores case. A null or unlisted type ranks 3, so such rows sort last. Example:
     * "image" gives 0 and "Voice" gives 2.
     */
    private static int typeRank(String type) {
        if ("IMAGE".equalsIgnoreCase(type)) return 0;
        if ("MEDICATION".equalsIgnoreCase(type)) return 1;
        if ("VOICE".equalsIgnoreCase(type)) return 2;
        return 3;
    }

    private ClinicalNoteDetailResponse detailResponse;

    /**
     * Returns a task that the ClinicalNoteDetailFragment$6 callback completes with the V1 detail
     * or an error. requireNonNull throws at once if lifecycleHelper is null. The cast of the raw
     * getTask() result is unchecked.
     */
    private Task<ClinicalNoteDetailResponse> fetchDetailTask() {
        Task.TaskCompletionSource taskSource = Task.create();

        ClinicalNoteDetailFragment$6 callback = new ClinicalNoteDetailFragment$6(this, Objects.requireNonNull(lifecycleHelper), taskSource);

        // The same callback object is passed to createApi and as the request's completion
        // callback.
        createApi(callback).getClinicalNoteDetail(noteId, tokenValue, userId, callback);
        return (Task<ClinicalNoteDetailResponse>) taskSource.getTask();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, boolean isLongPress) {
        // Returns at once unless isHostPaused() is true.
        if (!isHostPaused()) return;

        int viewType = holder.getItemViewType();
        // Rows of view type 1 react only to the profile link. All other rows use position as an
        // index into mediaModels.
        if (viewType != 1) {
            ClinicalNoteMediaModel data = mediaModels.get(position);
            ClinicalNoteMedia media = data.getClinicalNoteMedia();

            // View image, play voice note or open file
            if (viewType == 6) {
                // The viewer receives every IMAGE row in list order. The parallel mediaImages list
                // lets the clicked item's guid be mapped to its index in that order.
                List<PhotoViewItem> images = new ArrayList<>();
                List<ClinicalNoteMedia> mediaImages = new ArrayList<>();
                for (ClinicalNoteMediaModel model : mediaModels) {
                    if ("IMAGE".equalsIgnoreCase(model.getType())) {
                        PhotoViewItem photo = new PhotoViewItem();
                        ClinicalNoteMedia item = model.getClinicalNoteMedia();
                        photo.setThumbUrl(item.getThumbUrl());
                        photo.setUrl(item.getFileUrl());
                        images.add(photo);

                        mediaImages.add(item);
                    }
                }

                // Example: with three images and the second one clicked, the guid matches at i =
                // 1, so selectPos is 1. If nothing matches, selectPos stays 0.
                int selectPos = 0;
                String guid = media.getGuid();
                for (int i = 0; i < mediaImages.size(); i++) {
                    if (guid.equalsIgnoreCase(mediaImages.get(i).getGuid())) {
                        selectPos = i;
                        break;
                    }
                }

                UiExtensionsKt.openImageViewer(this, images, selectPos);
            } else if (viewType == 5) {
                try {

                    // Throwables raised while starting the download are dropped here. Failures
                    // during the download itself reach the continuation inside downloadAndPlay.
                    downloadAndPlay(media.getFileUrl(), media.getName());
                } catch (Throwable thr) {
                }
            } else if (viewType == 7) {
                // Opens the PDF viewer only when the row has media with a file URL.
                if (media != null && media.getFileUrl() != null) {
                    Navigator.instance.startPdfViewer(requireContext(), media.getFileUrl());
                }
            }
        } else {
            // Only the profile link acts, and only when getEcp() is non-null. Its user id is
            // narrowed with intValue().
            if (view.getId() == R.id.tv_view_profile && clinicalNote.getEcp() != null) {
                pushFragmentWithDefaults(NonUSProfileBetaFragment.newInstanceWithMode(
                        clinicalNote.getEcp().getUserID().intValue(),
                        3));
            }
        }
    }

    /**
     * Gets the file on a background thread, reusing a cached one when present. Then, on the UI
     * thread, it shows the player, starts playback and wires the seek bar. Progress is shown
     * before the background step and hidden by the continuation.
     */
    private void downloadAndPlay(final String url, final String fileName) {
        try {
            showProgress();
            Task.callInBackground(new Callable<File>() {
                @Override
                public File call() throws Exception {
                    File downloadedFile;
                    // A cached name returns the earlier file without any network request.
                    if (downloadedFiles.containsKey(fileName)) {
                        downloadedFile = downloadedFiles.get(fileName);
                        return downloadedFile;
                    }

                    // download the file
                    URL fileUrl = new URL(url);
                    URLConnection fileConnection = fileUrl.openConnection();
                    try (InputStream is = fileConnection.getInputStream()) {
                        // Writes to external storage when KeyboardUtils2 allows it, otherwise to
                        // the app's files directory. resolveInDirectory rejects names that resolve
                        // outside either one.
                        if (KeyboardUtils2.canUseExternalStorage(getAppContext())) {
                            downloadedFile = resolveInDirectory(Environment.getExternalStorageDirectory(), fileName);
                        } else {
                            downloadedFile = resolveInDirectory(getAppContext().getFilesDir(), fileName);
                        }
                        try (FileOutputStream fos = new FileOutputStream(downloadedFile)) {
                            // Copies in chunks of 16384 bytes. read returns -1 at end of stream,
                            // which ends the loop.
                            byte[] buffer = new byte[16384];
                            int numRead;
                            Log.i("FileOutputStream", "Download");
                            boolean readDone = false;
                            while ((numRead = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, numRead);

                                // Stops downloading once the fragment is no longer visible or
                                // added, or is being removed or detached.
                                boolean active = isVisible() && isAdded() && !isRemoving() && !isDetached();
                                if (!active) {
                                    break;
                                }
                            }
                            // After a break, numRead is still positive, so readDone is false and
                            // the partial file is not cached. After a complete read, numRead is
                            // -1.
                            readDone = numRead <= 0;

                            // only fully downloaded files are cached
                            if (readDone) {
                                downloadedFiles.put(fileName, downloadedFile);
                            }

                            fos.flush();
                            fos.close();
                            Log.i("FileOutputStream", "Saved");

                            return downloadedFile;
                        }
                    }
                }
            }).continueWith(new Continuation<File, Void>() {
                @Override
                public Void then(Task<File> task) throws Exception {
                    // If the fragment became inactive during the download, the continuation
                    // returns without touching any view.
                    boolean active = isVisible() && isAdded() && !isRemoving() && !isDetached();
                    if (!active) {
                        return null;
                    }

                    if (task.isFaulted()) {
                        hideProgress();
                        getParentActivity().showError(new ErrorResponse(task.getError()), null);
                        return null;
                    }

                    try {
                        hideProgress();
                        // Switches the flipper to child 1 for playback. resetPlayer switches it
                        // back to child 0.
                        viewFlipper.setDisplayedChild(1);
                        setPlayback(true, task.getResult());
                        ivPlayPause.setImageResource(R.drawable.ic_media_player_pause);
                        // The seek bar's maximum is the player's duration, so its progress values
                        // share units with getCurrentPosition and seekTo.
                        int totalDuration = mediaPlayer.getDuration();
                        setTimeText(tvTimeTotal, totalDuration);
                        progressBar.setProgress(0);
                        progressBar.setMax(totalDuration);

                        startProgressTimer();

                        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Only user drags during active playback seek. Updates made by the
                                // timer arrive with fromUser false.
                                if (fromUser && mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.seekTo(progress);
                                    setTimeText(tvTimeRunning, progress);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                // Pausing the timer keeps ticks from moving the thumb while the
                                // user drags it.
                                progressTimer.pause();
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // Resumes ticking with a fresh timer; startProgressTimer pauses
                                // the old one first.
                                startProgressTimer();
                            }
                        });
                    } catch (Throwable thr) {
                        thr.printStackTrace();
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so a name such as ../x throws IOException. Example: base
     * /data/files with name ../x gives /data/x, which lacks the prefix /data/files/. The added
     * separator also rejects a sibling such as /data/files2.
     */
    private static File resolveInDirectory(File baseDir, String name) throws IOException {
        File file = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Pauses any previous timer before replacing it, so only the newest one ticks. Each tick
     * copies the player position into the running-time text and the seek bar. If that throws, for
     * example because the player was released and set to null, this timer pauses itself.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.pause();
        }
        progressTimer = new CountUpTimer(true)
                .start(200, new CountUpTimer.OnTickListener() {
                    @Override
                    public void onTick(long tick) {
                        try {
                            int currentPos = mediaPlayer.getCurrentPosition();
                            setTimeText(tvTimeRunning, currentPos);

                            progressBar.setProgress(currentPos);
                        } catch (Throwable thr) {
                            if (progressTimer != null) {
                                progressTimer.pause();
                            }
                            thr.printStackTrace();
                        }
                    }
                });
    }

    private void setTimeText(TextView tvTime, float duration) {
        // Rounds to whole seconds, then splits into mm:ss. Example: 125400 becomes 125.4, then
        // 125, then 2 min 5 s, shown as "02:05". Minutes are not capped at 59.
        int totalS = Math.round(duration / 1000);
        int min = totalS / 60;
        int sec = totalS % 60;

        String dateTime = String.format("%02d:%02d", min, sec);
        tvTime.setText(dateTime);
    }

    private void setPlayback(boolean recording, File fileSoundPath) {
        // The true branch stops and releases any current player before creating a new one, so the
        // field holds at most one MediaPlayer.
        if (recording) {
            stopPlayer();
            startPlayer(fileSoundPath);
        } else {
            stopPlayer();
        }
    }

    /**
     * prepare() is synchronous, so this blocks the calling UI thread until the file is ready. On
     * IOException, playing stays false.
     */
    private void startPlayer(File fileSoundPath) {
        mediaPlayer = new MediaPlayer();
        try {

            // When playback ends on its own, resetPlayer releases the player, pauses the timer and
            // returns the flipper to its first child.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playing = false;
                    resetPlayer();
                }
            });
            // The descriptor is needed only for setDataSource, so the stream is closed as soon as
            // that call returns.
            try (FileInputStream fis = new FileInputStream(fileSoundPath)) {
                FileDescriptor fd = fis.getFD();

                mediaPlayer.setDataSource(fd);
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            playing = true;
        } catch (IOException e) {
            playing = false;
            Log.e("IOException", "prepare() failed");
        }
    }

    /**
     * Works when there is no player. stop() throws IllegalStateException in states that do not
     * allow stopping; that is logged, and release() and clearing the field still happen.
     */
    private void stopPlayer() {
        playing = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w("MediaPlayer", "stop() called in an invalid state");
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /**
     * Exceptions are printed rather than thrown, and any steps after the failing one are skipped.
     */
    private void resetPlayer() {
        try {
            stopPlayer();
            progressTimer.pause();
            viewFlipper.setDisplayedChild(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btn_export_note, R.id.tv_done_player, R.id.iv_play_pause, R.id.iv_toolbar_back})
    public void onClick(View view) {
        // Uses the same isHostPaused() guard as onItemClick.
        if (!isHostPaused()) return;

        switch (view.getId()) {
            case R.id.btn_export_note:
                showExportDialog();
                logEvent("Clinical_Detail_Screen_Export_Note");
                break;
            case R.id.tv_done_player:
                resetPlayer();
                break;
            case R.id.iv_play_pause:
                try {

                    // pause() does not clear playing, so on the next press isPlaying() is false
                    // and playback resumes. A null player throws here, and the throw is caught
                    // below.
                    if (playing && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        ivPlayPause.setImageResource(R.drawable.ic_media_player_play);

                        progressTimer.pause();

                    } else {
                        ivPlayPause.setImageResource(R.drawable.ic_media_player_pause);
                        mediaPlayer.start();

                        progressTimer.resume();
                    }
                    logEvent("Clinical_Detail_Screen_Listen_Voice_Note");
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
                break;
            case R.id.iv_toolbar_back:
                popFragment();
                break;
        }
    }

    /**
     * Created once by showExportDialog and then reused; its click listeners are attached only when
     * it is created.
     */
    private Dialog exportDialog;

    private void showExportDialog() {
        if (exportDialog == null) {
            exportDialog = new Dialog(getActivity());
            exportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exportDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            exportDialog.setContentView(R.layout.dialog_export_note);

            TextView tvThisNote = (TextView) exportDialog.findViewById(R.id.tv_this_note);
            TextView tvAllNote = (TextView) exportDialog.findViewById(R.id.tv_all_note);

            tvThisNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exportDialog.dismiss();
                    if (detailResponse != null) {
                        // Exports only this note, and only after detailResponse has loaded.
                        pushFragmentWithDefaults(ClinicalNoteExportFragment.newInstance(patientId, detailResponse.getClinicalNote().getClinicalNoteID()));
                    }
                }
            });

            tvAllNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exportDialog.dismiss();
                    // The all-notes option passes 0L as the note id.
                    pushFragmentWithDefaults(ClinicalNoteExportFragment.newInstance(patientId, 0L));
                }
            });
        }

        // Skips show() if the dialog is already visible.
        if (!exportDialog.isShowing()) {
            exportDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Timer ticks write to views, so ticking stops together with the view. The player itself
        // is released later, in onDestroy.
        if (progressTimer != null) {
            progressTimer.pause();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    @Override
    protected void onContentViewCreated(View view) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
