/*
 * Holds eleven string fields, each with a getter and a setter; nothing is checked or computed, and
 * unset fields read back as null.
 */
package com.ixletia.supplier.data.bean;

public class BuyGiftZsdpInfo {
    /**
     * Nine of the field names, all but sl and xsjg, match BuyGiftHddpInfo's fields one for one.
     */
    private String xh;
    private String bm;
    private String lbbm;
    private String lbmc;
    private String xmbh;
    private String xmmc;
    private String dw;
    private String tm;
    /**
     * sl and xsjg are strings like the rest, so arithmetic on them needs a parse first, and a null
     * or non-numeric value will fail that parse.
     */
    private String sl;
    private String xsjg;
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

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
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

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getXsjg() {
        return xsjg;
    }

    public void setXsjg(String xsjg) {
        this.xsjg = xsjg;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }
}
