/*
 * Carries a record of thirty-nine String fields, among them xmbh, bmbh and the hyj series. Only
 * xmbh, bmbh, bmmc, ysjg, dybmbh, dybmmc, hyj, xsjg, sfwx, is_nei, is_wai and is_zt have setters,
 * so code here can change only those twelve; every other field has just a getter. ProductInfo
 * keeps instances of this class in its update, insert and delete maps, and ProDetailInfo returns a
 * list of them as data2.
 */
package com.ixletia.supplier.data.bean;

public class ProStoreInfo {
    /**
     * Every field is a String, so any numeric use needs the caller to parse the value and to
     * handle null, which is what a field never set returns.
     */
    private String xmbh;
    private String bmbh;
    private String bmmc;
    private String ysjg;
    private String zkd;
    private String hyzk;
    private String sfjf;
    private String sfcp;
    private String dybmbh;
    private String dybmmc;
    private String hlbmbh;
    private String hlbmmc;
    private String yhj;
    private String yhqtm;
    /**
     * hyj and hyj2 through hyj9 are nine separate fields rather than an array, so code covering
     * all of them has to call each getter by name; only hyj has a setter.
     */
    private String hyj;
    private String zpsl;
    private String tpsl;
    private String fpsl;
    private String xsjg;
    private String hyj2;
    private String hyj3;
    private String hyj4;
    private String hyj5;
    private String hyj6;
    private String hyj7;
    private String hyj8;
    private String hyj9;
    private String ckbmbh;
    private String xsme;
    private String sfwx;
    private String by1;
    private String xcxwmj;
    /**
     * The is_ fields keep their underscore names, and their accessors follow as getIs_nei and the
     * like; of these five, is_nei, is_wai and is_zt can be set here while is_rxc and is_tjc are
     * read-only.
     */
    private String is_nei;
    private String is_wai;
    private String is_zt;
    private String is_rxc;
    private String is_tjc;
    /**
     * card_order_status and discount_val likewise keep their underscores and have getters only.
     */
    private String card_order_status;
    private String discount_val;

    public String getXmbh() {
        return xmbh;
    }

    /**
     * Setters store the value given, null included; nothing here checks or trims it.
     */
    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getYsjg() {
        return ysjg;
    }

    public void setYsjg(String ysjg) {
        this.ysjg = ysjg;
    }

    public String getZkd() {
        return zkd;
    }

    public String getHyzk() {
        return hyzk;
    }

    public String getSfjf() {
        return sfjf;
    }

    public String getSfcp() {
        return sfcp;
    }

    public String getDybmbh() {
        return dybmbh;
    }

    public void setDybmbh(String dybmbh) {
        this.dybmbh = dybmbh;
    }

    public String getDybmmc() {
        return dybmmc;
    }

    public void setDybmmc(String dybmmc) {
        this.dybmmc = dybmmc;
    }

    public String getHlbmbh() {
        return hlbmbh;
    }

    public String getHlbmmc() {
        return hlbmmc;
    }

    public String getYhj() {
        return yhj;
    }

    public String getYhqtm() {
        return yhqtm;
    }

    public String getHyj() {
        return hyj;
    }

    public void setHyj(String hyj) {
        this.hyj = hyj;
    }

    public String getZpsl() {
        return zpsl;
    }

    public String getTpsl() {
        return tpsl;
    }

    public String getFpsl() {
        return fpsl;
    }

    public String getXsjg() {
        return xsjg;
    }

    public void setXsjg(String xsjg) {
        this.xsjg = xsjg;
    }

    public String getHyj2() {
        return hyj2;
    }

    public String getHyj3() {
        return hyj3;
    }

    public String getHyj4() {
        return hyj4;
    }

    public String getHyj5() {
        return hyj5;
    }

    public String getHyj6() {
        return hyj6;
    }

    public String getHyj7() {
        return hyj7;
    }

    public String getHyj8() {
        return hyj8;
    }

    public String getHyj9() {
        return hyj9;
    }

    public String getCkbmbh() {
        return ckbmbh;
    }

    public String getXsme() {
        return xsme;
    }

    public String getSfwx() {
        return sfwx;
    }

    public void setSfwx(String sfwx) {
        this.sfwx = sfwx;
    }

    public String getBy1() {
        return by1;
    }

    public String getXcxwmj() {
        return xcxwmj;
    }

    public String getIs_nei() {
        return is_nei;
    }

    public void setIs_nei(String is_nei) {
        this.is_nei = is_nei;
    }

    public String getIs_wai() {
        return is_wai;
    }

    public void setIs_wai(String is_wai) {
        this.is_wai = is_wai;
    }

    public String getIs_zt() {
        return is_zt;
    }

    public void setIs_zt(String is_zt) {
        this.is_zt = is_zt;
    }

    public String getIs_rxc() {
        return is_rxc;
    }

    public String getIs_tjc() {
        return is_tjc;
    }

    public String getCard_order_status() {
        return card_order_status;
    }

    public String getDiscount_val() {
        return discount_val;
    }
}
