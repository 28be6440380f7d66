// Stand-in for the CS2 PPCS P2P SDK (com.p2p.pppp_api, vendor library with native code, not served
// by any registry): network self-test result filled by PPCS_APIs.PPCS_NetworkDetect.
package com.p2p.pppp_api;

public class st_PPCS_NetInfo {
    byte bFlagInternet;
    byte bFlagHostResolved;
    byte bFlagServerHello;
    /**
     * Never set here, so always 0, while the SDK reports the detected NAT type.
     */
    byte NAT_Type;
    String MyLanIP = "";
    String MyWanIP = "";

    public byte getbFlagInternet() {
        return bFlagInternet;
    }

    public byte getbFlagHostResolved() {
        return bFlagHostResolved;
    }

    public byte getbFlagServerHello() {
        return bFlagServerHello;
    }

    public byte getNAT_Type() {
        return NAT_Type;
    }

    public String getMyLanIP() {
        return MyLanIP;
    }

    public String getMyWanIP() {
        return MyWanIP;
    }
}
