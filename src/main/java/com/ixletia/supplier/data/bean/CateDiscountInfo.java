/*
 * Models one discount setting as a set of string fields plus five String-keyed maps. Three of the
 * maps hold CateDiscountLbInfo rows and two hold BuyGiftXzmdInfo rows. The fields are plain
 * get/set pairs with no parsing or checks. Identity is defined by mc alone, so hash-based
 * collections treat two settings with the same mc as one entry.
 */
package com.ixletia.supplier.data.bean;

import java.util.HashMap;
import java.util.Objects;

public class CateDiscountInfo {//菜品折扣设置

    /**
     * bm : 1804261622-980CZB540
     * mc : 折扣设置
     * xgr : 22
     * xgsj : 20180426162249
     * jbby1 : 全部
     * jbby2 : JBBY2
     * jbby3 : JBBY3
     * jbby4 : JBBY4
     * jbby5 : JBBY5
     * sfty : 是
     * kssj : 19800101
     * jssj : 20301231
     */

    private String bm;//编码
    private String mc;//名称
    private String xgr;//修改人
    private String xgsj;//修改时间
    /**
     * The five jbby fields are free text; in the sample above they simply echo their own names,
     * and nothing here gives them meaning.
     */
    private String jbby1;
    private String jbby2;
    private String jbby3;
    private String jbby4;
    private String jbby5;
    private String sfty;//是否停用
    /**
     * Both times are kept as plain strings; nothing here parses them or checks that kssj comes
     * before jssj.
     */
    private String kssj;//开始时间
    private String jssj;//结束时间
    /**
     * The five maps start as null and are stored and returned by reference, so callers must create
     * them before use and share any changes made to them.
     */
    private HashMap<String, CateDiscountLbInfo> deleteLbList;
    private HashMap<String, CateDiscountLbInfo> insertLbList;
    private HashMap<String, CateDiscountLbInfo> updateLbList;
    /**
     * The Md maps hold BuyGiftXzmdInfo rows, the same type as data3 in AllCateDiscountInfo; there
     * is no update map for them, unlike the Lb maps.
     */
    private HashMap<String, BuyGiftXzmdInfo> deleteMdList;
    private HashMap<String, BuyGiftXzmdInfo> insertMdList;

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getXgr() {
        return xgr;
    }

    public void setXgr(String xgr) {
        this.xgr = xgr;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getJbby1() {
        return jbby1;
    }

    public void setJbby1(String jbby1) {
        this.jbby1 = jbby1;
    }

    public String getJbby2() {
        return jbby2;
    }

    public void setJbby2(String jbby2) {
        this.jbby2 = jbby2;
    }

    public String getJbby3() {
        return jbby3;
    }

    public void setJbby3(String jbby3) {
        this.jbby3 = jbby3;
    }

    public String getJbby4() {
        return jbby4;
    }

    public void setJbby4(String jbby4) {
        this.jbby4 = jbby4;
    }

    public String getJbby5() {
        return jbby5;
    }

    public void setJbby5(String jbby5) {
        this.jbby5 = jbby5;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public HashMap<String, CateDiscountLbInfo> getDeleteLbList() {
        return deleteLbList;
    }

    public void setDeleteLbList(HashMap<String, CateDiscountLbInfo> deleteLbList) {
        this.deleteLbList = deleteLbList;
    }

    public HashMap<String, CateDiscountLbInfo> getInsertLbList() {
        return insertLbList;
    }

    public void setInsertLbList(HashMap<String, CateDiscountLbInfo> insertLbList) {
        this.insertLbList = insertLbList;
    }

    public HashMap<String, CateDiscountLbInfo> getUpdateLbList() {
        return updateLbList;
    }

    public void setUpdateLbList(HashMap<String, CateDiscountLbInfo> updateLbList) {
        this.updateLbList = updateLbList;
    }

    public HashMap<String, BuyGiftXzmdInfo> getDeleteMdList() {
        return deleteMdList;
    }

    public void setDeleteMdList(HashMap<String, BuyGiftXzmdInfo> deleteMdList) {
        this.deleteMdList = deleteMdList;
    }

    public HashMap<String, BuyGiftXzmdInfo> getInsertMdList() {
        return insertMdList;
    }

    public void setInsertMdList(HashMap<String, BuyGiftXzmdInfo> insertMdList) {
        this.insertMdList = insertMdList;
    }

    /**
     * Compares only mc. Two settings with different bm values but both named the same are
     * therefore equal, and a HashSet keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain CateDiscountInfo.
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        CateDiscountInfo that = (CateDiscountInfo) o;
        // Objects.equals treats two null names as equal, so any two instances with mc unset
        // compare equal.
        return Objects.equals(mc, that.mc);
    }

    @Override
    public int hashCode() {
        // Built from mc alone, as equals is.
        return Objects.hash(mc);
    }
}
