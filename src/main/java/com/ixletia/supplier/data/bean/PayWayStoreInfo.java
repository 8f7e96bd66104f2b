/*
 * The value type of PayWayInfo's insertStoreList and deleteStoreList; it has nine strings and a
 * leaf flag, all with getters and setters.
 */
package com.ixletia.supplier.data.bean;

public class PayWayStoreInfo {
    private String bmbh;
    private String bm;
    private String xh;
    private String nr;
    private String fklb;
    private String bz;
    private String fkfs;
    /**
     * A plain string here: without an equals override, two entries compare by identity, so the
     * amount normalisation PayWayInfo applies to its own dyqmz does not reach these.
     */
    private String dyqmz;
    /**
     * Primitive, false until set; bmbh, leaf and bmmc repeat the trio on BuyGiftXzmdInfo and
     * PriceDateBmInfo.
     */
    private boolean leaf;
    private String bmmc;

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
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

    public String getFklb() {
        return fklb;
    }

    public void setFklb(String fklb) {
        this.fklb = fklb;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getFkfs() {
        return fkfs;
    }

    public void setFkfs(String fkfs) {
        this.fkfs = fkfs;
    }

    public String getDyqmz() {
        return dyqmz;
    }

    public void setDyqmz(String dyqmz) {
        this.dyqmz = dyqmz;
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
