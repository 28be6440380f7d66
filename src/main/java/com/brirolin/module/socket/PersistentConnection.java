/*
 * Gives the push connection its address: url() returns whatever EnvironmentProxy.hub() reports,
 * with no query added here.
 */
package com.brirolin.module.socket;

import com.brirolin.core.backend.service.ep.EnvironmentProxy;

/** Where the persistent (push) connection goes: the hub host of the configured environment. */
public final class PersistentConnection {

    private PersistentConnection() {
    }

    /** The hub's WebSocket URL, without a query. */
    public static String url() {
        return EnvironmentProxy.hub();
    }
}
