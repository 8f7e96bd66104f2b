/*
 * Serves as the value type of PriceDateInfo's insertProList, deleteProList and updateProList, and
 * holds fifty-five string fields with no logic beyond accessors. Every value, numeric-looking or
 * not, is stored and returned as text, and an unset field reads as null. All fields have getters,
 * declared together first, but the setters that follow cover only some of them, which leaves part
 * of the object read-only through its own methods.
 */
package com.ixletia.supplier.data.bean;

public class PriceDateProInfo {
    /**
     * xh, cxdh, kssj, jssj, ksrq and jsrq all have setters, so they can be filled or changed after
     * the object exists.
     */
    private String xh;
    /**
     * cxdh matches a field name on PriceDateInfo and PriceDateBmInfo; nothing in this class ties
     * the values together.
     */
    private String cxdh;
    private String kssj;
    private String jssj;
    private String ksrq;
    private String jsrq;
    /**
     * xmbh, xmmc, dw, lbbm and lbmc have getters only, so through this class they are read-only.
     */
    private String xmbh;
    private String xmmc;
    private String dw;
    private String lbbm;
    private String lbmc;
    /**
     * From xsjg on, thirty fields form ten triples: a base name such as xsjg or hyj4, then that
     * name plus zkl and plus zhj. In each triple the base has only a getter, while its zkl and zhj
     * companions have both a getter and a setter.
     */
    private String xsjg;
    /**
     * The zkl and zhj setters store text as given and never recompute one from the other or from
     * the base, so nothing here keeps the three consistent.
     */
    private String xsjgzkl;
    private String xsjgzhj;
    /**
     * hyj starts a run of nine triples, hyj and hyj2 through hyj9, laid out like the xsjg triple.
     */
    private String hyj;
    private String hyjzkl;
    private String hyjzhj;
    private String hyj2;
    private String hyj2zkl;
    private String hyj2zhj;
    private String hyj3;
    private String hyj3zkl;
    private String hyj3zhj;
    private String hyj4;
    private String hyj4zkl;
    private String hyj4zhj;
    private String hyj5;
    private String hyj5zkl;
    private String hyj5zhj;
    private String hyj6;
    private String hyj6zkl;
    private String hyj6zhj;
    private String hyj7;
    private String hyj7zkl;
    private String hyj7zhj;
    private String hyj8;
    private String hyj8zkl;
    private String hyj8zhj;
    private String hyj9;
    private String hyj9zkl;
    private String hyj9zhj;
    /**
     * bz, by1 and qnurl have getters and no setters.
     */
    private String bz;
    /**
     * z1 through z7 are seven separate strings, each with its own getter and setter; no array or
     * loop covers them, so an eighth would need a new field and two new accessors.
     */
    private String z1;
    private String z2;
    private String z3;
    private String z4;
    private String z5;
    private String z6;
    private String z7;
    private String by1;
    /**
     * time_type, every_day1 and every_day2 keep their underscores in the accessor names; time_type
     * also names a field of PriceDateInfo, and the two are independent here.
     */
    private String time_type;
    private String every_day1;
    private String every_day2;
    private String qnurl;
    /**
     * rlbmc is the last field and, unlike qnurl before it, has a setter.
     */
    private String rlbmc;

    public String getXh() {
        return xh;
    }

    public String getCxdh() {
        return cxdh;
    }

    public String getKssj() {
        return kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public String getKsrq() {
        return ksrq;
    }

    public String getJsrq() {
        return jsrq;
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

    public String getXsjg() {
        return xsjg;
    }

    public String getXsjgzkl() {
        return xsjgzkl;
    }

    public String getXsjgzhj() {
        return xsjgzhj;
    }

    public String getHyj() {
        return hyj;
    }

    public String getHyjzkl() {
        return hyjzkl;
    }

    public String getHyjzhj() {
        return hyjzhj;
    }

    public String getHyj2() {
        return hyj2;
    }

    public String getHyj2zkl() {
        return hyj2zkl;
    }

    public String getHyj2zhj() {
        return hyj2zhj;
    }

    public String getHyj3() {
        return hyj3;
    }

    public String getHyj3zkl() {
        return hyj3zkl;
    }

    public String getHyj3zhj() {
        return hyj3zhj;
    }

    public String getHyj4() {
        return hyj4;
    }

    public String getHyj4zkl() {
        return hyj4zkl;
    }

    public String getHyj4zhj() {
        return hyj4zhj;
    }

    public String getHyj5() {
        return hyj5;
    }

    public String getHyj5zkl() {
        return hyj5zkl;
    }

    public String getHyj5zhj() {
        return hyj5zhj;
    }

    public String getHyj6() {
        return hyj6;
    }

    public String getHyj6zkl() {
        return hyj6zkl;
    }

    public String getHyj6zhj() {
        return hyj6zhj;
    }

    public String getHyj7() {
        return hyj7;
    }

    public String getHyj7zkl() {
        return hyj7zkl;
    }

    public String getHyj7zhj() {
        return hyj7zhj;
    }

    public String getHyj8() {
        return hyj8;
    }

    public String getHyj8zkl() {
        return hyj8zkl;
    }

    public String getHyj8zhj() {
        return hyj8zhj;
    }

    public String getHyj9() {
        return hyj9;
    }

    public String getHyj9zkl() {
        return hyj9zkl;
    }

    public String getHyj9zhj() {
        return hyj9zhj;
    }

    public String getBz() {
        return bz;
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

    public String getBy1() {
        return by1;
    }

    public String getTime_type() {
        return time_type;
    }

    public String getEvery_day1() {
        return every_day1;
    }

    public String getEvery_day2() {
        return every_day2;
    }

    public String getQnurl() {
        return qnurl;
    }

    public String getRlbmc() {
        return rlbmc;
    }

    /**
     * Setters begin here, after all 55 getters, and cover 37 fields; the 18 without one are xmbh,
     * xmmc, dw, lbbm, lbmc, bz, by1, qnurl and the ten triple bases.
     */
    public void setXh(String xh) {
        this.xh = xh;
    }

    public void setCxdh(String cxdh) {
        this.cxdh = cxdh;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public void setJsrq(String jsrq) {
        this.jsrq = jsrq;
    }

    /**
     * No setXsjg exists; only the two companions of xsjg can be assigned.
     */
    public void setXsjgzkl(String xsjgzkl) {
        this.xsjgzkl = xsjgzkl;
    }

    public void setXsjgzhj(String xsjgzhj) {
        this.xsjgzhj = xsjgzhj;
    }

    public void setHyjzkl(String hyjzkl) {
        this.hyjzkl = hyjzkl;
    }

    public void setHyjzhj(String hyjzhj) {
        this.hyjzhj = hyjzhj;
    }

    public void setHyj2zkl(String hyj2zkl) {
        this.hyj2zkl = hyj2zkl;
    }

    public void setHyj2zhj(String hyj2zhj) {
        this.hyj2zhj = hyj2zhj;
    }

    public void setHyj3zkl(String hyj3zkl) {
        this.hyj3zkl = hyj3zkl;
    }

    public void setHyj3zhj(String hyj3zhj) {
        this.hyj3zhj = hyj3zhj;
    }

    public void setHyj4zkl(String hyj4zkl) {
        this.hyj4zkl = hyj4zkl;
    }

    public void setHyj4zhj(String hyj4zhj) {
        this.hyj4zhj = hyj4zhj;
    }

    public void setHyj5zkl(String hyj5zkl) {
        this.hyj5zkl = hyj5zkl;
    }

    public void setHyj5zhj(String hyj5zhj) {
        this.hyj5zhj = hyj5zhj;
    }

    public void setHyj6zkl(String hyj6zkl) {
        this.hyj6zkl = hyj6zkl;
    }

    public void setHyj6zhj(String hyj6zhj) {
        this.hyj6zhj = hyj6zhj;
    }

    public void setHyj7zkl(String hyj7zkl) {
        this.hyj7zkl = hyj7zkl;
    }

    public void setHyj7zhj(String hyj7zhj) {
        this.hyj7zhj = hyj7zhj;
    }

    public void setHyj8zkl(String hyj8zkl) {
        this.hyj8zkl = hyj8zkl;
    }

    public void setHyj8zhj(String hyj8zhj) {
        this.hyj8zhj = hyj8zhj;
    }

    public void setHyj9zkl(String hyj9zkl) {
        this.hyj9zkl = hyj9zkl;
    }

    public void setHyj9zhj(String hyj9zhj) {
        this.hyj9zhj = hyj9zhj;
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

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    public void setEvery_day1(String every_day1) {
        this.every_day1 = every_day1;
    }

    public void setEvery_day2(String every_day2) {
        this.every_day2 = every_day2;
    }

    public void setRlbmc(String rlbmc) {
        this.rlbmc = rlbmc;
    }
}
