/*
 * Holds readable and writable zpyy and xh strings, plus oldZpyy, which this class can set but
 * offers no getter for.
 */
package com.ixletia.supplier.data.bean;

public class ZpyyInfo {
    private String zpyy;
    private String xh;
    private String oldZpyy;

    public String getZpyy() {
        return zpyy;
    }

    public void setZpyy(String zpyy) {
        this.zpyy = zpyy;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public void setOldZpyy(String oldZpyy) {
        this.oldZpyy = oldZpyy;
    }
}
