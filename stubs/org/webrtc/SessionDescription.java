// Stand-in for the WebRTC library (org.webrtc.SessionDescription).
package org.webrtc;

public class SessionDescription {
    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * This enum lacks canonicalForm() and fromCanonicalForm(), which the WebRTC Type offers to map
     * the lowercase SDP type names.
     */
    public enum Type {
        OFFER, PRANSWER, ANSWER
    }
}
