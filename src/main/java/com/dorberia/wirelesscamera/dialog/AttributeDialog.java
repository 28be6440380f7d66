/*
 * Builds a plain alert dialog from four strings passed through the fragment arguments, so the
 * values survive the fragment being recreated.
 */
package com.dorberia.wirelesscamera.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the attributes of a picture: its name, the camera's firmware version and the camera's
 * coordinates.
 */
public class AttributeDialog extends DialogFragment {

    /**
     * Create the dialog only through this factory, because onCreateDialog reads the arguments
     * without checking for null.
     */
    public static AttributeDialog newInstance(String name, String firmwareVersion, String latitude, String longitude) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("firmwareVersion", firmwareVersion);
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);
        AttributeDialog fragment = new AttributeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A null value is joined in as the text "null", for example "Latitude: null".
        String message = "Name: " + args.getString("name")
                + "\nFirmware version: " + args.getString("firmwareVersion")
                + "\nLatitude: " + args.getString("latitude")
                + "\nLongitude: " + args.getString("longitude");
        // With no listener, the OK button only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle("Attributes")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
