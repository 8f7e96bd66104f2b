/*
 * Carries nine string fields, each with a getter and a setter and no validation, default or
 * derived value, so a field never set reads back as null.
 */
package com.ixletia.supplier.data.bean;

public class BuyGiftHddpInfo {
    /**
     * Every field, xh included, is a String, so any numeric-looking value is kept as text.
     */
    private String xh;
    private String bm;
    private String lbbm;
    private String xmbh;
    private String xmmc;
    private String dw;
    private String tm;
    /**
     * The lbmc and qnurl accessors come after all the others; BuyGiftZsdpInfo holds these same
     * nine field names plus sl and xsjg.
     */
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

    public String getLbbm() {
        return lbbm;
    }

    public void setLbbm(String lbbm) {
        this.lbbm = lbbm;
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

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }

    public String getLbmc() {
        return lbmc;
    }

    public String getQnurl() {
        return qnurl;
    }
}
