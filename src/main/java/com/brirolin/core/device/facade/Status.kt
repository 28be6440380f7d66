/*
 * Stateless mappings: of() groups the camera states into five statuses, and failureMessage() gives
 * readable text for some FAILED states. DeviceFacade applies of() to every camera state it hears
 * and uses failureMessage() only when the result is FAILED.
 */
package com.brirolin.core.device.facade

import com.tg.app.camera.Camera

/**
 * Connection status of a [DeviceFacade], mapped from the camera's connection states.
 */
enum class Status {
    CONNECTING,
    SUCCESS,
    DISCONNECTED,
    DISCONNECTED_BY_DEVICE,
    FAILED;

    companion object {
        /** The status for a camera connection state, or null for states that are not reported. */
        @JvmStatic
        fun of(cameraState: Int): Status? = when (cameraState) {
            Camera.CONNECTION_STATE_CONNECTING -> CONNECTING
            Camera.CONNECTION_STATE_CONNECTED -> SUCCESS
            // Session timeouts and remote closes count as plain DISCONNECTED rather than failures;
            // only a disconnect requested by the device is told apart.
            Camera.CONNECTION_STATE_DISCONNECTED,
            Camera.CONNECTION_STATE_SESSION_TIMEOUT,
            Camera.CONNECTION_STATE_SESSION_CLOSED_TIMEOUT,
            Camera.CONNECTION_STATE_SESSION_CLOSED_REMOTE -> DISCONNECTED
            Camera.CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT -> DISCONNECTED_BY_DEVICE
            // These six end an attempt as FAILED; any state not listed yields null, which
            // DeviceFacade does not report.
            Camera.CONNECTION_STATE_UNKNOWN_DEVICE,
            Camera.CONNECTION_STATE_WRONG_PASSWORD,
            Camera.CONNECTION_STATE_TIMEOUT,
            Camera.CONNECTION_STATE_UNSUPPORTED,
            Camera.CONNECTION_STATE_CONNECT_FAILED,
            Camera.CONNECTION_STATE_REACH_MAX_CONNECTIONS -> FAILED
            else -> null
        }

        /** Readable reason of a failed camera state, shown with FAILED. */
        @JvmStatic
        fun failureMessage(cameraState: Int): String = when (cameraState) {
            // CONNECT_FAILED and any state not named here get the generic text.
            Camera.CONNECTION_STATE_UNKNOWN_DEVICE -> "unknown device"
            Camera.CONNECTION_STATE_WRONG_PASSWORD -> "wrong password"
            Camera.CONNECTION_STATE_TIMEOUT -> "timeout"
            Camera.CONNECTION_STATE_UNSUPPORTED -> "unsupported"
            Camera.CONNECTION_STATE_REACH_MAX_CONNECTIONS -> "too many connections"
            else -> "connect failed"
        }
    }
}
