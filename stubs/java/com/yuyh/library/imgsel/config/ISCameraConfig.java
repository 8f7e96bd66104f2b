/*
 * Stand-in for ImageSelector's ISCameraConfig (com.yuyh), which no registry serves here.
 * Own code written from the app's callers. The stand-in neither crops nor drives a camera: ISNav
 * picks one existing picture instead, so the options are taken and not kept.
 */
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {

    public static class Builder {

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig();
        }
    }
}
