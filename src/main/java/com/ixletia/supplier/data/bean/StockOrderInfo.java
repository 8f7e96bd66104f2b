/*
 * Read-only record of sdrq, dhrq, bmbh, bmmc and bz strings; nothing in the class assigns them, so
 * each getter returns null unless the object was filled from outside.
 */
package com.ixletia.supplier.data.bean;

public class StockOrderInfo {
    private String sdrq;
    private String dhrq;
    private String bmbh;
    private String bmmc;
    private String bz;

    public String getSdrq() {
        return sdrq;
    }

    public String getDhrq() {
        return dhrq;
    }

    public String getBmbh() {
        return bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public String getBz() {
        return bz;
    }
}
