/*
 * Read-only versionCode, url and msg strings plus forceUpdate, which is false until the object is
 * filled; versionCode is a String, not a number.
 */
package com.ixletia.supplier.data.bean;

public class UpdateInfo {
    private String versionCode;
    private boolean forceUpdate;
    private String url;
    private String msg;

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }
}
