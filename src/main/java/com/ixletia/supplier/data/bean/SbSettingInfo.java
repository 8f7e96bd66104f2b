package com.ixletia.supplier.data.bean;

public class SbSettingInfo {
    private String mc;
    private String kssj;
    private String jssj;
    private String kssjcr;
    private String cr;
    private String xh;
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
}
