// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat is not served, and there is no camera
// hardware here): only the members the app calls.
package io.fotoapparat.log;

import android.util.Log;

public final class LoggersKt {
    public static Logger logcat() {
        return message -> Log.d("Fotoapparat", message);
    }
}
