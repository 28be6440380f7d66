/*
 * Checks and requests runtime permissions for whichever activity last called getInstance, and
 * reports the outcome to one shared listener. When everything is already granted, the answer comes
 * at once. Otherwise a tagged fragment is added to the activity, which must be a FragmentActivity,
 * and asks the system, and its result handler routes the grant results back through onResult. A
 * later getInstance rebinds the activity, while the listener stays until it is replaced, so
 * setOnRequestPermission should come before requestPermission.
 */
package com.dorberia.wirelesscamera.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Runtime-permission helper shared by the screens. getInstance hands out one instance and binds
 * it to the activity that asked last; the answer to a request is caught by a small headless
 * fragment, so the activity needs no onRequestPermissionsResult of its own, and is reported to
 * the OnRequestPermission set on the helper.
 */
public class RxPremissionUtils {

    private static final String FRAGMENT_TAG = "RxPremissionUtils";
    private static RxPremissionUtils instance;

    private Activity activity;
    private OnRequestPermission onRequestPermission;

    private RxPremissionUtils() {
    }

    public static RxPremissionUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new RxPremissionUtils();
        }
        // The activity is rebound on every call, so checks and requests always use the newest
        // caller's activity.
        instance.activity = activity;
        return instance;
    }

    public void setOnRequestPermission(OnRequestPermission onRequestPermission) {
        this.onRequestPermission = onRequestPermission;
    }

    /**
     * Runtime permissions exist from Android 6.0 (API 23); before that they are granted at install.
     */
    public boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean hasPermission(String... permissions) {
        if (!isMarshmallow()) {
            return true;
        }
        for (String permission : permissions) {
            // Returns false at the first missing permission; an empty permission list counts as
            // all granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not yet granted; requestSuccCallback(requestCode) follows when all
     * are granted, requestFailCallback(requestCode) when any is refused.
     */
    public void requestPermission(int requestCode, String... permissions) {
        // Already granted permissions skip the system dialog and report success synchronously,
        // inside this call.
        if (hasPermission(permissions)) {
            if (onRequestPermission != null) {
                onRequestPermission.requestSuccCallback(requestCode);
            }
            return;
        }
        // The cast throws ClassCastException when the activity is not a FragmentActivity.
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        // Reusing the tagged fragment keeps a single one per activity across requests.
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment before requestPermissions runs; an unattached
            // fragment would throw IllegalStateException on that call.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        fragment.helper = this;
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Drops the shared instance; the next getInstance builds a new one.
     */
    public void instanceToEmpty() {
        instance = null;
    }

    private void onResult(int requestCode, int[] grantResults) {
        if (onRequestPermission == null) {
            return;
        }
        // An empty result array, which the system sends when a request is interrupted, counts as
        // refused. Any single denial also fails the request: [GRANTED, DENIED] leads to
        // requestFailCallback.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onRequestPermission.requestSuccCallback(requestCode);
        } else {
            onRequestPermission.requestFailCallback(requestCode);
        }
    }

    /**
     * Headless fragment that receives the system's answer and hands it to the helper that asked,
     * or, after the activity was recreated, to the current one.
     */
    public static class PermissionFragment extends Fragment {
        private RxPremissionUtils helper;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // helper is not restored when the fragment is recreated, so the shared instance takes
            // over in that case.
            RxPremissionUtils target = helper != null ? helper : instance;
            if (target != null) {
                target.onResult(requestCode, grantResults);
            }
        }
    }

    public interface OnRequestPermission {
        void requestSuccCallback(int requestCode);

        void requestFailCallback(int requestCode);
    }
}
