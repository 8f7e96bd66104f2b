/*
 * Holds one shift setting as the Strings mc, kssj, jssj, kssjcr, cr and xh plus an int pxh, each
 * with a getter and setter. equals and hashCode pass kssj and jssj through time() before comparing
 * or hashing, and take the other five fields as stored.
 */
package com.ixletia.supplier.data.bean;

import com.ixletia.supplier.utils.DateUtils;

import java.util.Objects;

public class SbSettingInfo {
    private String mc;
    private String kssj;
    private String jssj;
    private String kssjcr;
    private String cr;
    private String xh;
    /**
     * pxh is an int, so it reads 0 when never set and is compared with == in equals.
     */
    private int pxh;

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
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

    public String getKssjcr() {
        return kssjcr;
    }

    public void setKssjcr(String kssjcr) {
        this.kssjcr = kssjcr;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public int getPxh() {
        return pxh;
    }

    public void setPxh(int pxh) {
        this.pxh = pxh;
    }

    /**
     * Same shift as SbSettingEditFragment's form shows it: the times compare as HH:mm, since the
     * server sends datetimes and the form holds the picked time.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SbSettingInfo)) return false;
        SbSettingInfo that = (SbSettingInfo) o;
        return pxh == that.pxh && Objects.equals(xh, that.xh) && Objects.equals(mc, that.mc)
                && Objects.equals(time(kssj), time(that.kssj)) && Objects.equals(kssjcr, that.kssjcr)
                && Objects.equals(time(jssj), time(that.jssj)) && Objects.equals(cr, that.cr);
    }

    @Override
    public int hashCode() {
        // Hashes the same time() results and fields that equals compares, so equal objects hash
        // alike.
        return Objects.hash(pxh, xh, mc, time(kssj), kssjcr, time(jssj), cr);
    }

    /**
     * Runs for both sides on every equals and hashCode call; whatever DateUtils.utcToString
     * returns for null or unparsable input is what gets compared.
     */
    private static String time(String value) {
        return DateUtils.utcToString(value, DateUtils.HHMM);
    }
}
