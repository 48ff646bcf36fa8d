// Stand-in for the WebRTC Android library (org.webrtc), which is not served and whose native code
// would not load on the JVM: only the members the app calls.
// Only the type: no data channel is opened here.
package org.webrtc;

public class DataChannel {
}
