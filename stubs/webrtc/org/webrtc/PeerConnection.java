// Stand-in for the WebRTC Android library (org.webrtc), which is not served and whose native code
// would not load on the JVM: only the members the app calls. It carries no media. Offers and
// answers are real session descriptions of the tracks added (one m= section per kind, with the
// stream and track ids), a remote description yields a remote stream with its tracks, setting a
// local description gathers one loopback host candidate per section, and once both descriptions
// are in place ICE reports CONNECTED. The stats count the bytes of signalling each side produced
// and received. Callbacks run on the calling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * createOffer and createAnswer build the SDP text through describe, from the local senders and
 * constraints or from the m= lines of the remote offer. Both set*Description calls ask nextState
 * whether the signaling transition is allowed, then store the description, add its length to the
 * byte counters and fire the callbacks. A local description also runs gatherCandidates, and either
 * call can let connectIfReady move ICE to CONNECTED. getStats reads the byte counters and the ICE
 * state.
 */
public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;
        public final TlsCertPolicy tlsCertPolicy;

        private IceServer(Builder builder) {
            uri = builder.uri;
            username = builder.username;
            password = builder.password;
            tlsCertPolicy = builder.tlsCertPolicy;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";
            private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                this.tlsCertPolicy = tlsCertPolicy;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(this);
            }
        }
    }

    private static final AtomicLong sessionIds = new AtomicLong(System.currentTimeMillis());

    final List<IceServer> iceServers;
    private final Observer observer;
    private final long sessionId = sessionIds.incrementAndGet();
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private long bytesSent;
    private long bytesReceived;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = new ArrayList<>(iceServers);
        this.observer = observer;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("The peer connection is closed.");
            return;
        }
        List<String> kinds = new ArrayList<>();
        if (hasTrack("audio") || constraints.isTrue("OfferToReceiveAudio")) kinds.add("audio");
        if (hasTrack("video") || constraints.isTrue("OfferToReceiveVideo")) kinds.add("video");
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe(kinds)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
            return;
        }
        List<String> kinds = new ArrayList<>();
        for (String line : remoteDescription.description.split("\r\n")) {
            if (line.startsWith("m=")) kinds.add(line.substring(2, line.indexOf(' ')));
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe(kinds)));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, true);
        if (next == null) {
            sdpObserver.onSetFailure("Failed to set local " + sdp.type + " sdp: called in wrong state: " + signalingState);
            return;
        }
        localDescription = sdp;
        bytesSent += sdp.description.length();
        for (RtpSender sender : senders) {
            if (sender.getParameters().encodings.isEmpty()) sender.getParameters().encodings.add(new RtpParameters.Encoding());
        }
        changeSignalingState(next);
        sdpObserver.onSetSuccess();
        gatherCandidates();
        connectIfReady();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = nextState(sdp.type, false);
        if (next == null) {
            sdpObserver.onSetFailure("Failed to set remote " + sdp.type + " sdp: called in wrong state: " + signalingState);
            return;
        }
        remoteDescription = sdp;
        bytesReceived += sdp.description.length();
        changeSignalingState(next);
        sdpObserver.onSetSuccess();
        addRemoteStream(sdp.description);
        connectIfReady();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || signalingState == SignalingState.CLOSED) return false;
        remoteCandidates.add(candidate);
        bytesReceived += candidate.sdp.length();
        return true;
    }

    public boolean addStream(MediaStream stream) {
        if (signalingState == SignalingState.CLOSED || localStreams.contains(stream)) return false;
        localStreams.add(stream);
        for (MediaStreamTrack track : stream.audioTracks) senders.add(new RtpSender(track));
        for (MediaStreamTrack track : stream.videoTracks) senders.add(new RtpSender(track));
        observer.onRenegotiationNeeded();
        return true;
    }

    public void removeStream(MediaStream stream) {
        if (!localStreams.remove(stream)) return;
        List<RtpSender> removed = new ArrayList<>();
        for (RtpSender sender : senders) {
            if (stream.audioTracks.contains(sender.track()) || stream.videoTracks.contains(sender.track())) removed.add(sender);
        }
        senders.removeAll(removed);
        if (signalingState != SignalingState.CLOSED) observer.onRenegotiationNeeded();
    }

    public List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    /**
     * This stub reports only a peer-connection entry and one transport entry; the library's report
     * also carries codec, candidate and RTP entries.
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        long now = System.currentTimeMillis() * 1000;
        Map<String, RTCStats> stats = new LinkedHashMap<>();
        Map<String, Object> pc = new LinkedHashMap<>();
        pc.put("dataChannelsOpened", 0L);
        pc.put("dataChannelsClosed", 0L);
        stats.put("P", new RTCStats(now, "peer-connection", "P", pc));
        Map<String, Object> transport = new LinkedHashMap<>();
        transport.put("bytesSent", bytesSent);
        transport.put("bytesReceived", bytesReceived);
        transport.put("dtlsState", iceConnectionState == IceConnectionState.CONNECTED ? "connected" : "new");
        stats.put("T01", new RTCStats(now, "transport", "T01", transport));
        callback.onStatsDelivered(new RTCStatsReport(now, stats));
    }

    public void close() {
        if (signalingState == SignalingState.CLOSED) return;
        changeSignalingState(SignalingState.CLOSED);
        changeIceConnectionState(IceConnectionState.CLOSED);
    }

    public void dispose() {
        close();
        localStreams.clear();
        senders.clear();
    }

    private boolean hasTrack(String kind) {
        for (RtpSender sender : senders) {
            if (sender.track().kind().equals(kind)) return true;
        }
        return false;
    }

    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        if (type == SessionDescription.Type.OFFER) {
            if (signalingState != SignalingState.STABLE && signalingState != (local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER)) return null;
            return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        }
        // In this stub any description that is not an OFFER, PRANSWER included, completes the
        // exchange and returns to STABLE. The library moves a provisional answer to
        // HAVE_LOCAL_PRANSWER or HAVE_REMOTE_PRANSWER instead.
        if (signalingState != (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)) return null;
        return SignalingState.STABLE;
    }

    private String describe(List<String> kinds) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (int mid = 0; mid < kinds.size(); mid++) {
            String kind = kinds.get(mid);
            sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(kind.equals("audio") ? "111" : "96").append("\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\na=mid:").append(mid).append("\r\n");
            boolean sending = false;
            for (MediaStream stream : localStreams) {
                for (MediaStreamTrack track : kind.equals("audio") ? stream.audioTracks : stream.videoTracks) {
                    sdp.append("a=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                    sending = true;
                }
            }
            sdp.append(sending ? "a=sendrecv\r\n" : "a=recvonly\r\n");
        }
        return sdp.toString();
    }

    private void addRemoteStream(String description) {
        MediaStream stream = null;
        List<RtpReceiver> receivers = new ArrayList<>();
        String kind = null;
        for (String line : description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (line.startsWith("a=msid:") && kind != null) {
                String[] ids = line.substring("a=msid:".length()).split(" ");
                // In this stub every remote track goes into one stream named after the first msid
                // line. The library keeps a separate stream for each distinct stream id.
                if (stream == null) stream = new MediaStream(ids[0]);
                MediaStreamTrack track;
                if (kind.equals("audio")) {
                    AudioTrack audio = new AudioTrack(ids[1]);
                    stream.addTrack(audio);
                    track = audio;
                } else {
                    VideoTrack video = new VideoTrack(ids[1]);
                    stream.addTrack(video);
                    track = video;
                }
                receivers.add(new RtpReceiver(track));
            }
        }
        if (stream == null) return;
        observer.onAddStream(stream);
        for (RtpReceiver receiver : receivers) observer.onAddTrack(receiver, new MediaStream[]{stream});
    }

    private void gatherCandidates() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        String[] lines = localDescription.description.split("\r\n");
        int index = 0;
        for (String line : lines) {
            if (!line.startsWith("m=")) continue;
            String sdp = "candidate:" + (index + 1) + " 1 udp 2122260223 127.0.0.1 " + (9000 + sessionId % 50000 + index) + " typ host";
            bytesSent += sdp.length();
            observer.onIceCandidate(new IceCandidate(String.valueOf(index), index, sdp));
            index++;
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void connectIfReady() {
        if (localDescription == null || remoteDescription == null || signalingState != SignalingState.STABLE) return;
        if (iceConnectionState != IceConnectionState.NEW) return;
        changeIceConnectionState(IceConnectionState.CHECKING);
        observer.onIceConnectionReceivingChange(true);
        changeIceConnectionState(IceConnectionState.CONNECTED);
    }

    private void changeSignalingState(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    private void changeIceConnectionState(IceConnectionState state) {
        iceConnectionState = state;
        observer.onIceConnectionChange(state);
    }
}
