package com.ixletia.supplier.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixletia.supplier.ui.main.MainActivity;

/**
 * 权限工具
 */
public class PermissionUtil {

    /**
     * True when the permissions of the request are granted. Otherwise they are requested under
     * requestCode, and the answer arrives in onRequestPermissionsResult: the camera asks for
     * camera and storage writing, any other request for storage reading.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        String[] permissions = requestCode == MainActivity.CAMERA_CODE
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
