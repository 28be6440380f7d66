/*
 * Static helpers over Android's WifiManager and network interfaces: switching the Wi-Fi radio on
 * or off, reading the current connection and DHCP data, classifying scan-result security strings,
 * removing duplicate scan results by SSID, removing a saved network and reading the device MAC
 * address. Methods fetch the WifiManager afresh from a context on each call, so no state is held
 * between calls. getMac picks one of three MAC readers by API level. is5GHz(String) chains
 * getWifiScanResult, noSameName and the frequency check.
 */
package com.tg.appcommon.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.core.wifi.scan.WifiCipherType;
import com.brirolin.module.core.wifi.scan.WifiToolkit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TGWifiUtil {
    public static final String TAG = "TGWifiUtil";

    /**
     * Calls setWifiEnabled(false) only when the radio is on, so an already-off radio gets no
     * request.
     */
    public static void closeWifi(Context context) {
        android.net.wifi.WifiManager mWifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Linear exact-match search over SSIDs. Results with an empty or null SSID are skipped, so an
     * empty name never matches. noSameName calls this once per element, which makes its duplicate
     * removal quadratic in list size.
     */
    public static boolean containName(List<android.net.wifi.ScanResult> list, String name) {
        for (android.net.wifi.ScanResult result : list) {
            if (!TextUtils.isEmpty(result.SSID)) {
                if (result.SSID.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * WEP is tested first, so a string with both WEP and WPA tokens reports "WEP". Any WPA, WPA2
     * or WPS token gives "WPA/WPA2". Anything else, including an empty string, falls through to
     * "OPEN", and a null argument throws.
     */
    public static String getCapabilitiesString(String capabilities) {
        String scanResultType = "OPEN";
        if (capabilities.contains("WEP")) {
            scanResultType = "WEP";
        } else if (capabilities.contains("WPA") || capabilities.contains("WPA2") || capabilities.contains("WPS")) {
            scanResultType = "WPA/WPA2";
        }
        return scanResultType;
    }

    public static android.net.wifi.WifiInfo getConnectedWifiInfo(Context context) {
        return ((android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    /**
     * Reads serverAddress from DhcpInfo, which is the DHCP server's address, not this device's;
     * getPhoneIP gives the device's own address.
     */
    public static String getIP() {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiManager.getDhcpInfo();
        return StringUtils.intToIp(info.serverAddress);
    }

    /**
     * Used by getMac on API 24 and later. Walks the network interfaces and stops at the first one
     * named wlan0; if there is none, or an exception is thrown, the result is an empty string.
     */
    public static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!(nif.getName()).equals("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // wlan0 exists but exposes no hardware address, so an empty string is returned
                    // rather than null.
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (Byte b : macBytes) {
                    // %02X on a Byte prints two uppercase hex digits and treats negative bytes as
                    // unsigned, so -1 becomes "FF:". Each byte is followed by a colon.
                    res1.append(String.format("%02X:", b));
                }
                if (!TextUtils.isEmpty(res1)) {
                    // Drops the trailing colon, so six bytes give the form XX:XX:XX:XX:XX:XX.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 基于安卓6.0以下系统获取wifi mac地址
     */
    @SuppressLint("WrongConstant")
    public static String getMacDefault(Context context) {
        // A null context yields an empty string, while a null connection info yields null, so
        // callers of getMac can see either. A present address is uppercased with the English
        // locale.
        String mac = "";
        if (null == context) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == info) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * 基于安卓6.0-7.0系统获取wifi mac地址
     */
    public static String getMacAddress() {
        // Stays null if the command prints no line or the read throws. Only the first output line
        // is used, trimmed.
        String mac = null;
        Process pp = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // Runs cat on the wlan0 sysfs address file in a child process and reads its standard
            // output.
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String str = "";
            // The loop ends either at the first non-null line, by break, or when readLine returns
            // null at end of stream.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    mac = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return mac;
    }

    /**
     * Reads the device's own IPv4 address as an int from WifiInfo. The manager and connection info
     * are not null-checked, so either one missing throws.
     */
    public static String getPhoneIP() {
        android.net.wifi.WifiManager wifiMgr = null;
        android.net.wifi.WifiInfo wifiInfo = null;
        wifiMgr = (android.net.wifi.WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiMgr.getConnectionInfo();

        int ipInt = wifiInfo.getIpAddress();
        String phoneIP = StringUtils.intToIp(ipInt);
        return phoneIP;

    }

    /**
     * Uses the same token rules as getCapabilitiesString but returns an enum and splits two edge
     * cases: null maps to WIFICIPHER_NOPASS, an empty string to WIFICIPHER_INVALID. For example,
     * "[WPA2-PSK-CCMP][ESS]" contains "WPA" and gives WIFICIPHER_WPA.
     */
    public static WifiCipherType getWifiCipher(String capabilities) {
        if (capabilities == null)
            return WifiCipherType.WIFICIPHER_NOPASS;

        if (capabilities.isEmpty())
            return WifiCipherType.WIFICIPHER_INVALID;

        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        } else if (capabilities.contains("WPA") || capabilities.contains("WPA2") || capabilities.contains("WPS")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }

        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * A null context falls back to the global application context. Returns the manager's last
     * cached scan results; no scan is started here.
     */
    public static List<android.net.wifi.ScanResult> getWifiScanResult(Context context) {
        if (context == null) {
            context = GlobalApplicationContext.application().getApplicationContext();
        }
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> list = wifi.getScanResults();
        return list;
    }

    /**
     * Reports only whether the radio is enabled, not whether a network is connected; same check as
     * isWifiEnable.
     */
    public static boolean isOpenWifi(Context context) {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * True only when the current SSID equals the argument exactly and the supplicant has reached
     * COMPLETED. An association still in progress counts as not connected.
     */
    public static boolean isTargetWifiConnectedNow(String ssid) {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        // WifiInfo.getSSID wraps UTF-8 names in double quotes. Stripping them lets the value
        // compare with a bare SSID as found in scan results.
        String connectSsid = wifiInfo.getSSID().replace("\"", "");
        if (connectSsid == null) {
            return false;
        }
        if (connectSsid.equals(ssid)) {
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                return true;
            }
        }
        return false;
    }

    /**
     * A result counts as secured when capabilities mention WEP, PSK or EAP. Unlike getWifiCipher,
     * a string carrying only a WPS token is not counted. A null result or null capabilities gives
     * false.
     */
    public static boolean isWiFiSecurity(android.net.wifi.ScanResult scanResult) {
        if (scanResult == null) {
            return false;
        }
        if (scanResult.capabilities == null) {
            return false;
        }
        if (scanResult.capabilities.contains("WEP")
                || scanResult.capabilities.contains("PSK")
                || scanResult.capabilities.contains("EAP")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifiEnable(Context context) {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    /**
     * Keeps the first scan result for each non-empty SSID, in list order, and drops results with
     * an empty SSID. Later duplicates are discarded; for example, [A on 2.4 GHz, B, A on 5 GHz]
     * becomes [A on 2.4 GHz, B].
     */
    public static List<android.net.wifi.ScanResult> noSameName(List<android.net.wifi.ScanResult> list) {
        List<android.net.wifi.ScanResult> scanResultList = new ArrayList<>();

        for (android.net.wifi.ScanResult result : list) {
            if (!TextUtils.isEmpty(result.SSID)) {
                if (!TGWifiUtil.containName(scanResultList, result.SSID)) {
                    scanResultList.add(result);
                }
            }
        }
        return scanResultList;
    }

    /**
     * Asks to enable the radio only when it is currently off.
     */
    public static void openWifi(Context context) {
        android.net.wifi.WifiManager mWifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Looks up the saved configuration through WifiToolkit.isExsits; when none is found it returns
     * false before touching the manager.
     */
    public static boolean removeWifi(String ssid, Context context) {
        WifiManager wifiManager = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = WifiToolkit.isExsits(ssid, context);
        if (config == null) {
            return false;
        }
        if (wifiManager == null) {
            return false;
        }

        // Disable, remove and save all run even if an earlier step fails. The method reports true
        // only when all three calls returned true.
        boolean disableRet = wifiManager.disableNetwork(config.networkId);
        boolean removeRet = wifiManager.removeNetwork(config.networkId);
        boolean saveRet = wifiManager.saveConfiguration();

        if (disableRet && removeRet && saveRet) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 按系统版本选择获取mac的方式
     */
    public static String getMac(Context context) {
        String mac = "";
        int sdkInt = Build.VERSION.SDK_INT;

        // Below API 23 uses getMacDefault, from API 23 up to 24 reads sysfs via getMacAddress, and
        // from API 24 enumerates interfaces. The branches cover every level, so the result always
        // comes from one reader and may be null from the first two.
        if (sdkInt < Build.VERSION_CODES.M) {
            mac = getMacDefault(context);
        } else if (sdkInt >= Build.VERSION_CODES.M && sdkInt < Build.VERSION_CODES.N) {
            mac = getMacAddress();
        } else if (sdkInt >= Build.VERSION_CODES.N) {
            mac = getMacFromHardware();
        }
        return mac;
    }

    /**
     * Removes duplicate SSIDs from the cached scan results, then checks the frequency of the first
     * result whose SSID equals the argument; false when nothing matches. A network seen on both
     * bands reports only the band of its first entry.
     */
    public static boolean is5GHz(String ssid) {
        TGLog.d("ssid = " + ssid);
        Context context = GlobalApplicationContext.application();
        List<ScanResult> list = TGWifiUtil.getWifiScanResult(context);
        list = TGWifiUtil.noSameName(list);
        for (ScanResult result : list) {
            TGLog.d("result ssid =" + result.SSID + ",result.frequency = " + result.frequency);
            if (result.SSID.equals(ssid)) {
                return is5GHz(result.frequency);
            }
        }
        return false;
    }

    /**
     * Frequency is in MHz with exclusive bounds: 5180 gives true, 2437 gives false, and exactly
     * 4900 or 5900 give false.
     */
    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }
}
