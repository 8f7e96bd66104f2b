/*
 * Carries one promotion: Strings such as bm and mc, the ksrq/jsrq and kssj/jssj pairs, z1 to z7,
 * and xmbh, xmmc, dw, lbbm and lbmc, each with a getter and a setter. Alongside them sit seven
 * maps that collect BuyGiftHddpInfo, BuyGiftZsdpInfo and BuyGiftXzmdInfo entries, split into
 * insert and delete maps, with an extra update map for the BuyGiftZsdpInfo kind only. The maps
 * have getters but no setters, so callers change them by putting into and removing from the
 * returned maps.
 */
package com.ixletia.supplier.data.bean;

import java.util.HashMap;

public class PromotionInfo {
    /**
     * Each map is created empty with the object, so callers can put into it at once without a null
     * check.
     */
    private HashMap<String, BuyGiftHddpInfo> insertHddpMap = new HashMap<>();
    private HashMap<String, BuyGiftHddpInfo> deleteHddpMap = new HashMap<>();
    /**
     * Only the BuyGiftZsdpInfo entries have a third map, updateZsdpMap, declared after the String
     * fields; BuyGiftHddpInfo and BuyGiftXzmdInfo have insert and delete maps only.
     */
    private HashMap<String, BuyGiftZsdpInfo> insertZsdpMap = new HashMap<>();
    private HashMap<String, BuyGiftZsdpInfo> deleteZsdpMap = new HashMap<>();
    private HashMap<String, BuyGiftXzmdInfo> insertXzmdMap = new HashMap<>();
    private HashMap<String, BuyGiftXzmdInfo> deleteXzmdMap = new HashMap<>();
    private String bm;
    private String mc;
    /**
     * Dates and times are kept as the Strings given; nothing here parses or checks them, so a ksrq
     * later than jsrq or a malformed kssj passes through unchanged.
     */
    private String ksrq;
    private String jsrq;
    private String kssj;
    private String jssj;
    /**
     * z1 to z7 are seven separate fields, each with its own getter and setter, so code covering
     * all of them must name each one.
     */
    private String z1;
    private String z2;
    private String z3;
    private String z4;
    private String z5;
    private String z6;
    private String z7;
    private String zhfs;
    private String jbby1;
    private String jbby3;
    private String zssl;
    private String sfwx;
    private String jhycz;
    private String xgsj;
    private String xmbh;
    private String xmmc;
    private String dw;
    private String lbbm;
    private String lbmc;
    /**
     * Like the other six maps it starts empty and has only a getter.
     */
    private HashMap<String, BuyGiftZsdpInfo> updateZsdpMap = new HashMap<>();

    /**
     * Returns the held map itself; a put or remove through it changes this promotion.
     */
    public HashMap<String, BuyGiftHddpInfo> getInsertHddpMap() {
        return insertHddpMap;
    }

    public HashMap<String, BuyGiftHddpInfo> getDeleteHddpMap() {
        return deleteHddpMap;
    }

    public HashMap<String, BuyGiftZsdpInfo> getInsertZsdpMap() {
        return insertZsdpMap;
    }

    public HashMap<String, BuyGiftZsdpInfo> getDeleteZsdpMap() {
        return deleteZsdpMap;
    }

    public HashMap<String, BuyGiftXzmdInfo> getInsertXzmdMap() {
        return insertXzmdMap;
    }

    public HashMap<String, BuyGiftXzmdInfo> getDeleteXzmdMap() {
        return deleteXzmdMap;
    }

    public String getBm() {
        return bm;
    }

    public String getMc() {
        return mc;
    }

    public String getKsrq() {
        return ksrq;
    }

    public String getJsrq() {
        return jsrq;
    }

    public String getKssj() {
        return kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public String getZ1() {
        return z1;
    }

    public String getZ2() {
        return z2;
    }

    public String getZ3() {
        return z3;
    }

    public String getZ4() {
        return z4;
    }

    public String getZ5() {
        return z5;
    }

    public String getZ6() {
        return z6;
    }

    public String getZ7() {
        return z7;
    }

    public String getZhfs() {
        return zhfs;
    }

    public String getJbby1() {
        return jbby1;
    }

    public String getJbby3() {
        return jbby3;
    }

    public String getZssl() {
        return zssl;
    }

    public String getSfwx() {
        return sfwx;
    }

    public String getJhycz() {
        return jhycz;
    }

    public String getXgsj() {
        return xgsj;
    }

    public String getXmbh() {
        return xmbh;
    }

    public String getXmmc() {
        return xmmc;
    }

    public String getDw() {
        return dw;
    }

    public String getLbbm() {
        return lbbm;
    }

    public String getLbmc() {
        return lbmc;
    }

    public HashMap<String, BuyGiftZsdpInfo> getUpdateZsdpMap() {
        return updateZsdpMap;
    }

    /**
     * Setters store the value given, null included, with no checks.
     */
    public void setBm(String bm) {
        this.bm = bm;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public void setJsrq(String jsrq) {
        this.jsrq = jsrq;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public void setZ1(String z1) {
        this.z1 = z1;
    }

    public void setZ2(String z2) {
        this.z2 = z2;
    }

    public void setZ3(String z3) {
        this.z3 = z3;
    }

    public void setZ4(String z4) {
        this.z4 = z4;
    }

    public void setZ5(String z5) {
        this.z5 = z5;
    }

    public void setZ6(String z6) {
        this.z6 = z6;
    }

    public void setZ7(String z7) {
        this.z7 = z7;
    }

    public void setZhfs(String zhfs) {
        this.zhfs = zhfs;
    }

    public void setJbby1(String jbby1) {
        this.jbby1 = jbby1;
    }

    public void setJbby3(String jbby3) {
        this.jbby3 = jbby3;
    }

    public void setZssl(String zssl) {
        this.zssl = zssl;
    }

    public void setSfwx(String sfwx) {
        this.sfwx = sfwx;
    }

    public void setJhycz(String jhycz) {
        this.jhycz = jhycz;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public void setLbbm(String lbbm) {
        this.lbbm = lbbm;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }
}
