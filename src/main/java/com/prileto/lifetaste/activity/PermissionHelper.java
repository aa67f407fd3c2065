/*
 * A caller asks for one permission by its index through requestPermission. It must forward the
 * activity's onRequestPermissionsResult to the static method of the same name, passing the same
 * callback; only through that forwarding does a later grant reach the callback. Both methods
 * ignore codes outside the table.
 */
package com.prileto.lifetaste.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 运行时权限: the request code is the index of the permission in PERMISSIONS (2 phone state,
 * 4 camera, 7 read storage, 8 write storage ...). The callback hears the code once the permission
 * is granted, at once when it already is; a refusal shows a toast.
 */
public class PermissionHelper {

    /**
     * The order is fixed. Callers use each position as a request code, so inserting or reordering
     * entries changes which permission a given code asks for.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PickerCallback {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, PickerCallback callback) {
        // A null activity or a code outside 0 to 8 is ignored without calling the callback.
        if (activity == null || requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        String permission = PERMISSIONS[requestCode];
        // Below API 23 permissions are granted at install time, so the callback runs at once.
        if (Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(requestCode);
        } else {
            // The answer arrives later in the activity's onRequestPermissionsResult, carrying this
            // same requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Called from the activity's onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PickerCallback callback) {
        // Request codes outside the table are ignored, so codes the activity uses for other
        // requests pass through untouched.
        if (requestCode < 0 || requestCode >= PERMISSIONS.length) {
            return;
        }
        // Only a single granted result counts; an empty result array, as in an interrupted
        // request, is treated as a refusal.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(requestCode);
        } else {
            Toast.makeText(activity, "未获得权限，请在设置中开启", Toast.LENGTH_SHORT).show();
        }
    }
}
