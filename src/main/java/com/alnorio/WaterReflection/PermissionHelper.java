/*
 * Lazily created single instance that checks the storage write permission and, when it is missing,
 * asks for it with request code 101. That is the code HomeFragment.onRequestPermissionsResult uses
 * to resume opening the gallery.
 */
package com.alnorio.WaterReflection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    private static PermissionHelper instance = null;
    private PermissionHelper() {
    }

    private boolean hasPermission(Context context, String permission) {
        // Before Android M, permissions are granted at install, so the check always passes there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionHelper getInstance() {
        if(instance == null) {
            instance = new PermissionHelper();
        }

        return instance;
    }

    /**
     * Returns true only when access is already granted; otherwise it starts the request and
     * returns false, and the context must be a MainActivity because of the cast.
     */
    public boolean ensureStoragePermission(Context context) {
        if(!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((MainActivity)context, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            return false;
        }

        return true;
    }

}
