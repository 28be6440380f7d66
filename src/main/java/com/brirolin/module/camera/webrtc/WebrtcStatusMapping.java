/*
 * Builds a connect-log label such as "CONNECTED[2] offerId=x" from a status code; any unmatched
 * code is named UNKNOWN.
 */
package com.brirolin.module.camera.webrtc;

/**
 * Readable text of a WebRTC connect status for the connect log.
 */
public class WebrtcStatusMapping {
    public static String readable(String offerId, int status) {
        String name;
        switch (status) {
            case -1:
                name = "TIMEOUT";
                break;
            case 2:
                name = "CONNECTED";
                break;
            // RTC_SUCCESSFUL must be a compile-time constant different from -1 and 2, or this
            // switch will not compile.
            case Webrtc2Camera.RTC_SUCCESSFUL:
                name = "ANSWER_RECEIVED";
                break;
            default:
                name = "UNKNOWN";
        }
        return String.format("%s[%d] offerId=%s", name, status, offerId);
    }
}
