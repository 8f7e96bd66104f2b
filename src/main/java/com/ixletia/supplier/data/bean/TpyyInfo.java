/*
 * Mutable holder of tpyy, by1 and oldTpyy strings, all null at first; tpyy and oldTpyy are
 * separate fields, so setting one never changes the other.
 */
package com.ixletia.supplier.data.bean;

public class TpyyInfo {
    private String tpyy;
    private String by1;
    private String oldTpyy;

    public String getTpyy() {
        return tpyy;
    }

    public void setTpyy(String tpyy) {
        this.tpyy = tpyy;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getOldTpyy() {
        return oldTpyy;
    }

    public void setOldTpyy(String oldTpyy) {
        this.oldTpyy = oldTpyy;
    }
}
