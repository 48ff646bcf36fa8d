// Stand-in for the WebRTC Android library (org.webrtc), which is not served and whose native code
// would not load on the JVM: only the members the app calls.
// Only the type: no frame is produced here.
package org.webrtc;

public class VideoFrame {
}
