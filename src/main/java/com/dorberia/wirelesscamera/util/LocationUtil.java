/*
 * Checks whether the GPS provider is on, asks the user to enable it, and keeps the phone's latest
 * last-known position in two static fields. Callers run getLocation first and then read the
 * getters. The values last across calls and screens until a newer fix replaces them.
 */
package com.dorberia.wirelesscamera.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dorberia.wirelesscamera.R;

/**
 * GPS state and the phone's position for the camera-settings screens. getLocation keeps the
 * newest last-known fix of the phone's providers; getLatitude/getLongitude return it (0 until a
 * fix has been read).
 */
public class LocationUtil {

    private static double latitude;
    private static double longitude;

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to turn GPS on: the negative button runs cancelListener, the positive one
     * confirmListener (which opens the location settings).
     */
    public static void openGPS(Context context, DialogInterface.OnClickListener cancelListener,
                               DialogInterface.OnClickListener confirmListener) {
        // Because the dialog is not cancelable, back and outside taps do nothing, and the user
        // must pick one of the two buttons.
        new AlertDialog.Builder(context)
                .setTitle(R.string.open_gps_title_text)
                .setMessage(R.string.open_gps_message_text)
                .setNegativeButton(R.string.cancel_text, cancelListener)
                .setPositiveButton(R.string.open_gps_settings_text, confirmListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Reads the newest last-known location of the GPS, network and passive providers. Without the
     * location permission, or with no fix yet, the previous values stay.
     */
    public static void getLocation(Context context) {
        // Either fine or coarse permission is enough; the method returns early only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location best = null;
        // getProviders(true) lists only the enabled providers, so a disabled GPS is skipped.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the largest timestamp, not the most precise one: a network fix at
            // time 5000 beats a GPS fix at time 3000.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Both coordinates come from the same fix, so latitude and longitude never mix two
        // locations.
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }
}
