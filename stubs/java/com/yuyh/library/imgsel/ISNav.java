/*
 * Stand-in for ImageSelector's ISNav (com.yuyh), which no registry serves here.
 * Own code written from the app's callers: starts ImgSelActivity for a result. The list call
 * returns the chosen paths as a string list under "result"; a camera is a device, so the camera
 * call picks one existing picture and returns its path as a string under "result".
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra(ImgSelActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra(ImgSelActivity.EXTRA_CAMERA, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
