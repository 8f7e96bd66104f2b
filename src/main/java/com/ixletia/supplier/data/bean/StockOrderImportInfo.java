/*
 * Holds ddh, bmmc, sdrq, dhrq and xh strings, of which only xh can be changed afterwards through
 * setXh; the rest keep whatever values the object was filled with.
 */
package com.ixletia.supplier.data.bean;

public class StockOrderImportInfo {
    private String ddh;
    private String bmmc;
    private String sdrq;
    private String dhrq;
    private String xh;

    public String getDdh() {
        return ddh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public String getSdrq() {
        return sdrq;
    }

    public String getDhrq() {
        return dhrq;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }
}
