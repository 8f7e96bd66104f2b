/*
 * Mutable record of bmbh, pzbm, xh, nr and bmmc strings plus a leaf flag that starts false.
 * TasteInfo holds instances in its insertDymdList and deleteDymdList maps keyed by String. With no
 * equals of its own, instances compare by identity.
 */
package com.ixletia.supplier.data.bean;

public class TasteDymdInfo {
    private String bmbh;
    private String pzbm;
    private String xh;
    private String nr;
    private boolean leaf;
    private String bmmc;

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getPzbm() {
        return pzbm;
    }

    public void setPzbm(String pzbm) {
        this.pzbm = pzbm;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }
}
