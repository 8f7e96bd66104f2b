/*
 * Holds bz, bm and oldBz as strings.
 */
package com.ixletia.supplier.data.bean;

public class JzbzInfo {
    private String bz;
    private String bm;
    /**
     * oldBz has a setter but no getter, so what is stored there cannot be read back through this
     * class.
     */
    private String oldBz;

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public void setOldBz(String oldBz) {
        this.oldBz = oldBz;
    }
}
