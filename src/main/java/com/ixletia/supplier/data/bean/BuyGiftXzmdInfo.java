/*
 * Holds three strings and a leaf flag with plain accessors.
 */
package com.ixletia.supplier.data.bean;

public class BuyGiftXzmdInfo {
    private String bmbh;
    private String bm;
    /**
     * A primitive boolean, so it reads false until set; the same bmbh, leaf and bmmc trio appears
     * on PriceDateBmInfo and PayWayStoreInfo.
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
