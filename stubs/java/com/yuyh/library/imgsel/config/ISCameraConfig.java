/*
 * Stand-in for ImageSelector's ISCameraConfig (com.yuyh), which no registry serves here.
 * Own code written from the app's callers: the camera options, kept by the builder. The
 * stand-in neither crops nor drives a camera: ISNav picks one existing picture instead.
 */
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    public boolean needCrop;

    public static class Builder {
        private final ISCameraConfig config = new ISCameraConfig();

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public ISCameraConfig build() {
            return config;
        }
    }
}
