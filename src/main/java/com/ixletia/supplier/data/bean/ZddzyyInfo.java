/*
 * Holds zddzyy and xh strings, both readable and writable, plus oldZddzyy, which can be set here
 * but has no getter in this class.
 */
package com.ixletia.supplier.data.bean;

public class ZddzyyInfo {
    private String zddzyy;
    private String xh;
    private String oldZddzyy;

    public String getZddzyy() {
        return zddzyy;
    }

    public void setZddzyy(String zddzyy) {
        this.zddzyy = zddzyy;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public void setOldZddzyy(String oldZddzyy) {
        this.oldZddzyy = oldZddzyy;
    }
}
