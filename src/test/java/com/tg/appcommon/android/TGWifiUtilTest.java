/*
 * Exercises TGWifiUtil and its helpers on Robolectric's shadow WifiManager. The tests cover
 * reading a network's security from its capabilities string, dropping repeated names from scan
 * results, matching the connected network, removing a saved network by its plain name, and
 * relaying Wi-Fi broadcasts to a listener. Each test arranges state on the shadow WifiManager, a
 * WifiInfo or sent broadcasts, then calls the utility and checks its answer. StaticState is reset
 * before every test.
 */
package com.tg.appcommon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.brirolin.module.core.wifi.scan.WifiCipherType;
import com.brirolin.module.core.wifi.scan.WifiToolkit;
import com.dorberia.wirelesscamera.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TGWifiUtilTest {
    private Application app;
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void securityIsReadFromTheScanCapabilities() {
        // Null capabilities count as no password, while an empty string is invalid. When both WEP
        // and WPA-PSK appear, WEP wins in both methods.
        assertEquals(WifiCipherType.WIFICIPHER_NOPASS, TGWifiUtil.getWifiCipher(null));
        assertEquals(WifiCipherType.WIFICIPHER_INVALID, TGWifiUtil.getWifiCipher(""));
        assertEquals(WifiCipherType.WIFICIPHER_WEP, TGWifiUtil.getWifiCipher("[WEP][WPA-PSK]"));
        assertEquals(WifiCipherType.WIFICIPHER_WPA, TGWifiUtil.getWifiCipher("[WPA2-PSK-CCMP][ESS]"));
        assertEquals(WifiCipherType.WIFICIPHER_NOPASS, TGWifiUtil.getWifiCipher("[ESS]"));
        assertEquals("WEP", TGWifiUtil.getCapabilitiesString("[WEP][WPA-PSK]"));
        assertEquals("OPEN", TGWifiUtil.getCapabilitiesString("[ESS]"));
        // Security by WEP/PSK/EAP: a WPS-only network counts as open here.
        assertFalse(TGWifiUtil.isWiFiSecurity(scan("cam", "[WPS][ESS]", 2412)));
        assertTrue(TGWifiUtil.isWiFiSecurity(scan("cam", "[WPA2-EAP-CCMP]", 2412)));
    }

    @Test
    public void scanListKeepsTheFirstOfEachNameAndItsBandDecides() {
        List<ScanResult> results = new ArrayList<>(Arrays.asList(
                scan("home", "[ESS]", 5180), scan("", "[ESS]", 2412), scan("home", "[ESS]", 2437), scan("cam", "[ESS]", 2412)));
        // Of the four results, the empty name and the second "home" are dropped. That leaves home
        // at 5180 MHz first, then cam.
        List<ScanResult> unique = TGWifiUtil.noSameName(results);
        assertEquals(2, unique.size());
        assertEquals(5180, unique.get(0).frequency);
        shadowOf(wifiManager).setScanResults(results);
        // With one of its two entries at 5180 MHz, home counts as 5 GHz, while cam, seen only at
        // 2412 MHz, does not. The int overload rejects both 4900 and 5900, so its accepted range
        // lies between them.
        assertTrue(TGWifiUtil.is5GHz("home"));
        assertFalse(TGWifiUtil.is5GHz("cam"));
        assertFalse(TGWifiUtil.is5GHz(4900));
        assertFalse(TGWifiUtil.is5GHz(5900));
    }

    @Test
    public void connectedNetworkIsMatchedByItsUnquotedNameOnceAssociated() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("cam-01");
        shadowOf(info).setSupplicantState(SupplicantState.ASSOCIATING);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifiManager).setConnectionInfo(info);
        // The name already matches, but ASSOCIATING is not enough; only COMPLETED makes it the
        // connected network.
        assertFalse(TGWifiUtil.isTargetWifiConnectedNow("cam-01"));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        assertTrue(TGWifiUtil.isTargetWifiConnectedNow("cam-01"));
        assertFalse(TGWifiUtil.isTargetWifiConnectedNow("cam-02"));
        // getCurWifi gives the name without quotes, and getPhoneIP gives the address set on the
        // WifiInfo.
        assertEquals("cam-01", WifiToolkit.getCurWifi());
        assertEquals("127.0.0.1", TGWifiUtil.getPhoneIP());
    }

    @Test
    public void savedNetworkIsRemovedByItsPlainName() {
        WifiConfiguration config = new WifiConfiguration();
        // The saved configuration keeps its SSID in quotes, while removeWifi is given the bare
        // name and must still match it.
        config.SSID = "\"cam-01\"";
        wifiManager.enableNetwork(wifiManager.addNetwork(config), false);
        assertFalse(TGWifiUtil.removeWifi("cam-02", app));
        assertTrue(TGWifiUtil.removeWifi("cam-01", app));
        // After removal the lookup returns null, so the network is no longer saved.
        assertNull(WifiToolkit.isExsits("cam-01", app));
    }

    @Test
    public void helperPassesWifiBroadcastsToItsListener() {
        List<String> events = new ArrayList<>();
        WifiBroadcastReceiverHelper helper = new WifiBroadcastReceiverHelper();
        helper.registerReceiver(app);
        // The listener is set after registering; broadcasts are delivered only when the main
        // looper idles, so it is in place by then.
        helper.setReceiverListener(new WifiBroadcastReceiver.WifiBroadcastReceiverListener() {
            public void onWifiEnabled(boolean enabled) { events.add("enabled " + enabled); }
            public void onWifiConnected(boolean connected, String ssid) { events.add("connected " + connected); }
            public void onScanResultsAvailable() { events.add("scan"); }
            public void onNetworkRequestUnavailable() { events.add("unavailable"); }
        });
        // ENABLING adds no event; only the DISABLED change reports "enabled false".
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // This app-defined action is sent to the app's own package and arrives as the unavailable
        // event.
        app.sendBroadcast(new Intent(WifiBroadcastReceiver.ACTION_NETWORK_REQUEST_UNAVAILABLE).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("enabled false", "unavailable"), events);

        helper.unregisterReceiver(app);
        // After unregistering, a scan broadcast adds nothing, so the list stays at two events.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }

    /**
     * Builds a ScanResult directly through its public fields, setting only the SSID, capabilities
     * and frequency.
     */
    private static ScanResult scan(String ssid, String capabilities, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.frequency = frequency;
        return result;
    }
}
