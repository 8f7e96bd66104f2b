/*
 * Mutable record of pzbm, xmbh, xmmc, dw, qnurl and lbmc strings, all starting null. TasteInfo
 * keeps instances of it in its insertDydpList and deleteDydpList maps, keyed by String. The class
 * defines no equals, so two instances holding the same values are still distinct when compared.
 */
package com.ixletia.supplier.data.bean;

public class TasteDydpInfo {
    private String pzbm;
    private String xmbh;
    private String xmmc;
    private String dw;
    private String qnurl;
    private String lbmc;

    public String getPzbm() {
        return pzbm;
    }

    public void setPzbm(String pzbm) {
        this.pzbm = pzbm;
    }

    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }
}
