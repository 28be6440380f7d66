// Stand-in for the CS2 PPCS P2P SDK (com.p2p.pppp_api, vendor library with native code, not served
// by any registry): session information filled by PPCS_APIs.PPCS_Check.
package com.p2p.pppp_api;

public class st_PPCS_Session {
    int mode;
    String myWanIP = "";
    String remoteIP = "";
    int remotePort;

    /** 0 = P2P, 1 = relay; the stand-in always carries the session directly over TCP. */
    public int getMode() {
        return mode;
    }

    public String getMyWanIP() {
        return myWanIP;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
