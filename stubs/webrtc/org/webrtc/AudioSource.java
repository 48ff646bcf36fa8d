// Stand-in for the WebRTC Android library (org.webrtc), which is not served and whose native code
// would not load on the JVM: only the members the app calls.
// Holds the audio constraints; records nothing.
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;
    boolean disposed;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        disposed = true;
    }
}
