/*
 * Streams a file as an HTTP request body while reporting upload progress. writeTo copies the file
 * to the sink in 2 KB chunks and pushes (requestId, percent) pairs to a PublishSubject, which
 * callers read through getProgressObservable. A subscriber attached after writing starts misses
 * the earlier values. Content length is the file's size at the moment it is asked for.
 */
package com.zaldezo.provider.mvvm.error;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class UploadRequestBody extends RequestBody {
    private final File file;
    private String mediaType;
    private int requestId;
    private final int writeThreshold;
    private int writeCalls;
    private final PublishSubject<Pair<Integer, Float>> progressSubject;
    public static final UploadRequestBody.Companion companion = new UploadRequestBody.Companion((DefaultConstructorMarker) null);

    public final Observable<Pair<Integer, Float>> getProgressObservable() {
        return this.progressSubject;
    }

    public UploadRequestBody(int requestId, File mFile, String mediaType) {
        this.mediaType = "";
        PublishSubject<Pair<Integer, Float>> subject = PublishSubject.create();
        this.progressSubject = subject;

        this.file = mFile;
        this.requestId=requestId;
        this.mediaType=mediaType;
        this.writeThreshold = 0;
    }

    @Override
    public MediaType contentType() {
        MediaType type = (this.mediaType == null || this.mediaType.length()==0) ? MediaType.parse("image/*") : MediaType.parse(mediaType);
        Intrinsics.checkNotNull(type);
        return type;
    }

    @Override
    public long contentLength() throws IOException {
        return this.file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ++this.writeCalls;
        long fileLength = this.file.length();
        byte[] buffer = new byte[2048];
        long totalBytesRead = 0L;
        FileInputStream fileInputStream = new FileInputStream(this.file);

        float lastProgressPercentUpdate = 0.0F;
        try {
            int read = fileInputStream.read(buffer);
            // An empty file returns -1 at once, so the loop never runs and the percent division by
            // a zero length never happens.
            while (read != -1) {
                totalBytesRead += (long) read;
                sink.write(buffer, 0, read);
                read = fileInputStream.read(buffer);
                // writeThreshold is zero and writeCalls has already been incremented, so this
                // check passes on every write and progress is reported each time.
                if (writeCalls > writeThreshold) {
                    // Progress comes from the bytes already written and is computed after the next
                    // read. For example, 2,048 of 10,240 bytes gives 20.0.
                    float progressPercent = (float) totalBytesRead / (float) fileLength * 100.0F;
                    // Emit only after more than one percent of progress, or on completion
                    if (progressPercent - lastProgressPercentUpdate > 1 || progressPercent == 100.0F) {
                        this.progressSubject.onNext(new Pair(requestId, progressPercent));
                        lastProgressPercentUpdate = progressPercent;
                    }
                }
            }
        }catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
    }
        finally {
            // Closing in finally releases the file handle whether the copy succeeds or the
            // IOException is rethrown.
            fileInputStream.close();
        }

    }



    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


}
