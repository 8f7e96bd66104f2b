/*
 * The value type of PayWayInfo's insertSyfwList and deleteSyfwList, with eight string fields that
 * each have a getter and a setter.
 */
package com.ixletia.supplier.data.bean;

public class PayWaySyfwInfo {
    private String xh;
    private String bm;
    /**
     * xmbh, dw, lbmc and qnurl share names with fields of the BuyGift beans; no equals override
     * exists, so two instances match only when they are the same object.
     */
    private String xmbh;
    private String nr;
    private String bz;
    private String dw;
    private String lbmc;
    private String qnurl;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }
}
