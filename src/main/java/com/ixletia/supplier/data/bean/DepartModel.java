/*
 * Holds bmbh, fbmbh and bmmc as strings.
 */
package com.ixletia.supplier.data.bean;

public class DepartModel {
    private String bmbh;
    /**
     * fbmbh has a getter but no setter, so this class offers no way to assign it.
     */
    private String fbmbh;
    private String bmmc;

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getFbmbh() {
        return fbmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }
}
