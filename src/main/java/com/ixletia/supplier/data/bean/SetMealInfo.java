/*
 * Carries one record of many String fields, including lbmc, xmmc, the kssj/jssj pair, z1 to z7 and
 * five is_ flags, plus three maps of SetMealChildItemInfo split into update, insert and delete.
 * Every String field has a getter and all but qnurl have a setter, so qnurl cannot be changed
 * through this class. The maps start empty and have getters only, so items are added by putting
 * into the returned maps. SetMealDetailInfo returns a list of these as data1.
 */
package com.ixletia.supplier.data.bean;

import java.util.HashMap;

public class SetMealInfo {
    private String lbmc;
    /**
     * Though named as lists, these are HashMaps with no order; all three are created with the
     * object, keys are caller-chosen Strings, and putting an existing key replaces the earlier
     * item in that map.
     */
    private HashMap<String, SetMealChildItemInfo> updateSetMealChildItemList = new HashMap<>();
    private HashMap<String, SetMealChildItemInfo> insertSetMealChildItemList = new HashMap<>();
    private HashMap<String, SetMealChildItemInfo> deleteSetMealChildItemList = new HashMap<>();
    private String xmmc;
    private String bmbh;
    private String tm;
    private String by9;
    private String by8;
    private String kssj;
    private String jssj;
    private String by4;
    /**
     * packprice, like every scalar here, is a String, so numeric use needs parsing and a null
     * check.
     */
    private String packprice;
    /**
     * z1 to z7 are seven separate fields with their own accessors; code covering all of them has
     * to name each.
     */
    private String z1;
    private String z2;
    private String z3;
    private String z4;
    private String z5;
    private String z6;
    private String z7;
    /**
     * The five is_ fields keep their underscore names, and their accessors follow as getIs_nei,
     * setIs_nei and so on.
     */
    private String is_nei;
    private String is_wai;
    private String is_zt;
    private String is_rxc;
    private String is_tjc;
    private String xgsj;
    private String py;
    /**
     * xl is a String here, while ProductInfo holds xl as an int, so moving a value between the two
     * needs a conversion.
     */
    private String xl;
    private String mdbmbh;
    private String xmbh;
    /**
     * qnurl has a getter but no setter, so nothing in this class assigns it.
     */
    private String qnurl;

    public String getLbmc() {
        return lbmc;
    }

    /**
     * Returns the held map itself, not a copy; changes through it change this record.
     */
    public HashMap<String, SetMealChildItemInfo> getUpdateSetMealChildItemList() {
        return updateSetMealChildItemList;
    }

    public HashMap<String, SetMealChildItemInfo> getInsertSetMealChildItemList() {
        return insertSetMealChildItemList;
    }

    public HashMap<String, SetMealChildItemInfo> getDeleteSetMealChildItemList() {
        return deleteSetMealChildItemList;
    }

    public String getXmmc() {
        return xmmc;
    }

    public String getBmbh() {
        return bmbh;
    }

    public String getTm() {
        return tm;
    }

    public String getBy9() {
        return by9;
    }

    public String getBy8() {
        return by8;
    }

    public String getKssj() {
        return kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public String getBy4() {
        return by4;
    }

    public String getPackprice() {
        return packprice;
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

    public String getIs_nei() {
        return is_nei;
    }

    public String getIs_wai() {
        return is_wai;
    }

    public String getIs_zt() {
        return is_zt;
    }

    public String getIs_rxc() {
        return is_rxc;
    }

    public String getIs_tjc() {
        return is_tjc;
    }

    public String getXgsj() {
        return xgsj;
    }

    public String getPy() {
        return py;
    }

    public String getXl() {
        return xl;
    }

    public String getMdbmbh() {
        return mdbmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    public String getQnurl() {
        return qnurl;
    }

    /**
     * Setters store the value given, null included, without checks.
     */
    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setBy9(String by9) {
        this.by9 = by9;
    }

    public void setBy8(String by8) {
        this.by8 = by8;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }

    public void setPackprice(String packprice) {
        this.packprice = packprice;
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

    public void setIs_nei(String is_nei) {
        this.is_nei = is_nei;
    }

    public void setIs_wai(String is_wai) {
        this.is_wai = is_wai;
    }

    public void setIs_zt(String is_zt) {
        this.is_zt = is_zt;
    }

    public void setIs_rxc(String is_rxc) {
        this.is_rxc = is_rxc;
    }

    public void setIs_tjc(String is_tjc) {
        this.is_tjc = is_tjc;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    public void setMdbmbh(String mdbmbh) {
        this.mdbmbh = mdbmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }
}
