/*
 * Copies the content behind a document URI into a new file named by a random UUID, then passes the
 * file's path to a callback. copyUriToFile opens the stream through the ContentResolver and hands
 * it to copyStreamToFile. That method writes the stream in 1024-byte chunks, closes both streams
 * and runs the inner callback that reports the path. The file goes in the external storage root
 * when KeyboardUtils2.isExternalStorageAvailable returns true, otherwise in the app's files
 * directory. All of this runs on the calling thread.
 */
package com.zaldezo.provider.mvvm.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.zaldezo.base.util.KeyboardUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UriFileCopier {

    public static final UriFileCopier INSTANCE = new UriFileCopier();

    private UriFileCopier() {
    }

    /**
     * onCompleted gets the copied file's absolute path, or "" when the URI cannot be opened or the
     * copy fails.
     */
    public final void copyUriToFile(final Context context, Uri uri, Function1<? super String, Unit> onCompleted) {
        try {
            // getDocumentId throws IllegalArgumentException for a URI that is not a document URI,
            // so such a URI reaches the catch and reports "" before anything is opened.
            DocumentsContract.getDocumentId(uri);
            final InputStream inputStream = context.getContentResolver().openInputStream(uri);
            final File file = KeyboardUtils2.isExternalStorageAvailable(context) ? new File(Environment.getExternalStorageDirectory(), UUID.randomUUID().toString()) : new File(context.getFilesDir(), UUID.randomUUID().toString());
            if (inputStream == null) {
                // A null stream is turned into an exception so that it reaches the same catch;
                // creating the File object alone writes nothing to disk.
                throw new NullPointerException();
            }
            INSTANCE.copyStreamToFile(inputStream, file, () -> {
                onCompleted.invoke(file.getAbsolutePath());
                return Unit.INSTANCE;
            });
        } catch (Exception e) {
            e.printStackTrace();
            onCompleted.invoke("");
        }
    }

    /**
     * onCompleted runs after both streams close, even when a close failed. A failed copy throws
     * instead, so onCompleted never gets a missing or partial file.
     */
    public final void copyStreamToFile(InputStream inputStream, File file, Function0<Unit> onCompleted) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop, and only the bytes actually
            // read are written.
            for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } finally {
                    // The nested finally closes the input stream even when closing the output
                    // throws, so this method, not the caller, owns closing the stream it was
                    // given.
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        onCompleted.invoke();
    }
}
