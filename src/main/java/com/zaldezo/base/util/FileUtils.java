/*
 * Resolves a Uri to a file path and checks whether a Uri can be read, both through the Context's
 * ContentResolver.
 */
package com.zaldezo.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** The file path a content or file Uri stands for, or null. */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column. A provider that lacks the column or returns no
        // row makes the method fall through to the last line.
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A content Uri without DATA gives null, since its path is not a file path; any other
        // scheme falls back to the Uri's path.
        return "content".equals(uri.getScheme()) ? null : uri.getPath();
    }

    public static String getFilePath(Context context, Uri uri) {
        return getRealPath(context, uri);
    }

    /** Whether the Uri can be opened for reading. */
    public static boolean isReadable(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
