/*
 * Holds one discount line as nine independent strings with getters and setters. It does not
 * override equals or hashCode, so two lines match only when they are the same object, unlike
 * CateDiscountInfo. Every field is null until set, and no value is validated.
 */
package com.ixletia.supplier.data.bean;

public class CateDiscountLbInfo {//折扣套餐

    /**
     * bm : C201712041562635D405
     * lbbm : 1
     * lbmc : 波特木12
     * zkbl : 78
     * mxby1 : a
     * mxby2 : b
     * mxby3 : c
     * mxby4 : d
     * mxby5 : e
     */

    private String bm;
    private String lbbm;
    private String lbmc;
    /**
     * Kept as text, like the sample 78. Nothing here converts it to a number or checks its range,
     * so callers must parse it and handle bad input themselves.
     */
    private String zkbl;
    /**
     * The five mxby fields are free strings with no rules attached here.
     */
    private String mxby1;
    private String mxby2;
    private String mxby3;
    private String mxby4;
    private String mxby5;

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

    public String getZkbl() {
        return zkbl;
    }

    public void setZkbl(String zkbl) {
        this.zkbl = zkbl;
    }

    public String getMxby1() {
        return mxby1;
    }

    public void setMxby1(String mxby1) {
        this.mxby1 = mxby1;
    }

    public String getMxby2() {
        return mxby2;
    }

    public void setMxby2(String mxby2) {
        this.mxby2 = mxby2;
    }

    public String getMxby3() {
        return mxby3;
    }

    public void setMxby3(String mxby3) {
        this.mxby3 = mxby3;
    }

    public String getMxby4() {
        return mxby4;
    }

    public void setMxby4(String mxby4) {
        this.mxby4 = mxby4;
    }

    public String getMxby5() {
        return mxby5;
    }

    public void setMxby5(String mxby5) {
        this.mxby5 = mxby5;
    }
}
