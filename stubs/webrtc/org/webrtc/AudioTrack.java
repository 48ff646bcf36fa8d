// Stand-in for the WebRTC Android library (org.webrtc), which is not served and whose native code
// would not load on the JVM: only the members the app calls.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, "audio");
    }
}
