// Stand-in for the WebRTC library (org.webrtc.SdpObserver).
package org.webrtc;

/**
 * Only the set callbacks are declared here; the WebRTC SdpObserver also declares onCreateSuccess
 * and onCreateFailure.
 */
public interface SdpObserver {
    void onSetSuccess();

    void onSetFailure(String error);
}
