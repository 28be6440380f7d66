/*
 * Lists each backend environment with the system property names for its HTTP and hub hosts and the
 * values used without them; EnvironmentProxy reads these.
 */
package com.brirolin.core.backend.service.ep

/**
 * The backend an app runs against. Each environment names the settings that hold its HTTP host
 * and its hub (persistent connection) host, and the value used when a setting is not given.
 * The defaults are placeholders, not real servers.
 */
enum class Env(
    val httpHostKey: String,
    val defaultHttpHost: String,
    val hubHostKey: String,
    val defaultHubHost: String
) {
    PRODUCT(
        "brirolin.http.host", "https://api.brirolin.example/",
        "brirolin.hub.host", "wss://hub.brirolin.example/"
    );
}
