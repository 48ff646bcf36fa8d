/*
 * Closes every stream in a list, skipping null entries.
 */
package com.zaldezo.base.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class StreamUtils {

    /** Closes each stream, going on past one that fails. */
    public static void closeAll(List<? extends Closeable> streams) {
        for (Closeable stream : streams) {
            if (stream == null) {
                continue;
            }
            try {
                // An IOException from one close is logged and the loop goes on, so the remaining
                // streams still get closed.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
