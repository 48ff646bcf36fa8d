/*
 * upload runs scale, compression and one PUT inside a single Bolts background task on the shared
 * client, so callers wait on the returned Task. createRequestBody stands apart: it is a streaming
 * body for a file on disk that reports progress, for a request the caller builds.
 */
package com.zaldezo.base.util.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zaldezo.base.listener.OnValueChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import bolts.Task;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Puts a picture to the upload URL the server handed out, scaled down to a longest side first.
 */
public class ImageUploader {
    /**
     * One client for every upload, with 90-second connect, read and write timeouts for slow image
     * transfers.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build();

    /** Uploads in the background; the task fails when the server does not accept the file. */
    public static Task<Void> upload(Context context, final String url, final Bitmap bitmap, final int maxSide, final String fileName) {
        return Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Only a name ending in .png, in any case, gives PNG; a null or other name gives
                // JPEG.
                boolean png = fileName != null && fileName.toLowerCase().endsWith(".png");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 90 applies to JPEG; PNG is lossless and ignores it.
                scale(bitmap, maxSide).compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                RequestBody body = RequestBody.create(MediaType.parse(png ? "image/png" : "image/jpeg"), out.toByteArray());
                // try-with-resources closes the response; a non-2xx status throws, which faults
                // the returned Task with the code and message.
                try (Response response = client.newCall(new Request.Builder().url(url).put(body).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException(response.code() + " " + response.message());
                    }
                }
                return null;
            }
        });
    }

    /** The bitmap itself when it fits, else a copy whose longest side is maxSide. */
    static Bitmap scale(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) {
            return bitmap;
        }
        // For example, 4000x3000 with maxSide 1000 gives ratio 0.25 and 1000x750. Math.max keeps
        // thin images at least 1 pixel: 5000x2 gives 1000x1 instead of a zero height.
        float ratio = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /** A JPEG file body that reports (bytes sent, file size) on the main thread while it is written. */
    public static RequestBody createRequestBody(final File file, final OnValueChangeListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("image/jpeg");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[8192];
                final int total = (int) file.length();
                // Progress is posted to the main looper so the listener can update views, whatever
                // thread writes the body.
                Handler main = new Handler(Looper.getMainLooper());
                int sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        sent += read;
                        // A final copy for the lambda; one callback is posted per read of up to
                        // 8192 bytes, so some may arrive after writeTo returns.
                        final int current = sent;
                        if (listener != null) {
                            main.post(() -> listener.onValueChanged(current, total));
                        }
                    }
                }
            }
        };
    }
}
