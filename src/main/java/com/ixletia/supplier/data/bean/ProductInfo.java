/*
 * Carries one product as many String fields, an int xl, a boolean select and three maps of
 * ProStoreInfo split into update, insert and delete. The maps start empty and their getters return
 * the held map objects themselves, so callers fill them in place rather than through setters. xsjg
 * and hyj through hyj9 have no accessors in this class, while fields such as xmmcbm, py, by11 and
 * zj have getters only, so only the fields with setters can be changed through these methods.
 * ProDetailInfo returns a list of these as data1.
 */
package com.ixletia.supplier.data.bean;

import java.util.HashMap;

public class ProductInfo {
    /**
     * All three maps are created with the object, so a new product never holds a null map; with no
     * setter for any of them, each keeps the same map object unless its field is written directly.
     */
    private HashMap<String, ProStoreInfo> updateProStore = new HashMap<>();
    /**
     * Keys are Strings chosen by the caller; putting an existing key replaces the earlier
     * ProStoreInfo, so each key holds at most one entry per map, and nothing here stops one key
     * from sitting in both the insert and the delete map.
     */
    private HashMap<String, ProStoreInfo> insertProStore = new HashMap<>();
    private HashMap<String, ProStoreInfo> deleteProStore = new HashMap<>();
    private String qnurl;
    private String lbbm;
    private String xmmc;
    private String tm;
    private String lbmc;
    private String xmmcbm;
    private String py;
    private String dw;
    private String by1;
    private String by11;
    private String xslbbm;
    private String xslbmc;
    private String by9;
    private String by19;
    private String by20;
    private String sfxsxs;
    private String zqxz;
    private String ksrq;
    private String jsrq;
    private String zj;
    private String nt;
    private String sfqx;
    private String collectcups;
    private String by10;
    private String sftc;
    private String sfty;
    private String by5;
    private String by18;
    private String xgsj;
    private String bcyzddz;
    private String zdbdz;
    private String by2;
    private String by17;
    private String by12;
    private String sfyhq;
    private String by6;
    private String xmbh;
    /**
     * xl is an int and reads 0 when never set, while the String fields read null.
     */
    private int xl;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;
    private String progroup;
    /**
     * The store's sale and member prices of the price-period product query; they reach
     * PriceDateProEditFragment in this object's JSON, read there as PriceDateProInfo.
     */
    private String xsjg;
    /**
     * hyj through hyj9 have neither getter nor setter here, so the methods of this class can
     * neither read nor change them.
     */
    private String hyj;
    private String hyj2;
    private String hyj3;
    private String hyj4;
    private String hyj5;
    private String hyj6;
    private String hyj7;
    private String hyj8;
    private String hyj9;

    /**
     * Returns the live map, not a copy: a put or remove through it changes this product.
     */
    public HashMap<String, ProStoreInfo> getUpdateProStore() {
        return updateProStore;
    }

    public HashMap<String, ProStoreInfo> getInsertProStore() {
        return insertProStore;
    }

    public HashMap<String, ProStoreInfo> getDeleteProStore() {
        return deleteProStore;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }

    public String getLbbm() {
        return lbbm;
    }

    public void setLbbm(String lbbm) {
        this.lbbm = lbbm;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getXmmcbm() {
        return xmmcbm;
    }

    public String getPy() {
        return py;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getBy11() {
        return by11;
    }

    public String getXslbbm() {
        return xslbbm;
    }

    public void setXslbbm(String xslbbm) {
        this.xslbbm = xslbbm;
    }

    public String getXslbmc() {
        return xslbmc;
    }

    public void setXslbmc(String xslbmc) {
        this.xslbmc = xslbmc;
    }

    public String getBy9() {
        return by9;
    }

    public String getBy19() {
        return by19;
    }

    public void setBy19(String by19) {
        this.by19 = by19;
    }

    public String getBy20() {
        return by20;
    }

    public void setBy20(String by20) {
        this.by20 = by20;
    }

    public String getSfxsxs() {
        return sfxsxs;
    }

    public void setSfxsxs(String sfxsxs) {
        this.sfxsxs = sfxsxs;
    }

    public String getZqxz() {
        return zqxz;
    }

    public String getKsrq() {
        return ksrq;
    }

    public String getJsrq() {
        return jsrq;
    }

    public String getZj() {
        return zj;
    }

    public String getNt() {
        return nt;
    }

    public String getSfqx() {
        return sfqx;
    }

    public void setSfqx(String sfqx) {
        this.sfqx = sfqx;
    }

    public String getCollectcups() {
        return collectcups;
    }

    public String getBy10() {
        return by10;
    }

    public String getSftc() {
        return sftc;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public String getBy5() {
        return by5;
    }

    public String getBy18() {
        return by18;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getBcyzddz() {
        return bcyzddz;
    }

    public String getZdbdz() {
        return zdbdz;
    }

    public String getBy2() {
        return by2;
    }

    public String getBy17() {
        return by17;
    }

    public String getBy12() {
        return by12;
    }

    public String getSfyhq() {
        return sfyhq;
    }

    public String getBy6() {
        return by6;
    }

    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getProgroup() {
        return progroup;
    }

    public void setProgroup(String progroup) {
        this.progroup = progroup;
    }
}
