// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat is not served, and there is no camera
// hardware here): only the members the app calls.
// The picture is a plain grey image of the requested size, written as JPEG.
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import kotlin.Unit;

public class PhotoResult {
    private final int width;
    private final int height;
    private final Executor executor;

    public PhotoResult(int width, int height, Executor executor) {
        this.width = width;
        this.height = height;
        this.executor = executor;
    }

    public PendingResult<Unit> saveToFile(File file) {
        return new PendingResult<>(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("Could not write " + file);
            } finally {
                bitmap.recycle();
            }
            return Unit.INSTANCE;
        }, executor);
    }
}
