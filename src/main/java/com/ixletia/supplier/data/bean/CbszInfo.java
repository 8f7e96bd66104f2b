/*
 * Holds one kitchen-print setting as string fields plus a checked flag. Every value is stored and
 * returned exactly as given. The only constructor requires cbmc, so every instance is built with a
 * name, and all other fields start null.
 */
package com.ixletia.supplier.data.bean;

public class CbszInfo {
    private String cbbh;
    private String cbmc;//厨房名称
    /**
     * The printer address is kept as a raw string and is not validated or parsed here.
     */
    private String dyjip;
    private String sfzkdyj;//是否与主控打印机IP在一起
    private String sfty;//是否停用
    private String zt;//状态
    private String xgsj;//修改时间
    private String sfbcp;//是否补打单出品
    private String bcpjsjm;//补出品接收密码
    /**
     * by1 to by6 are spare string slots with no rules in this class.
     */
    private String by1;
    private String by2;
    private String by3;
    private String by4;
    private String by5;
    private String by6;
    /**
     * False on construction; only setChecked changes it.
     */
    private boolean isChecked;

    public CbszInfo(String cbmc) {
        this.cbmc = cbmc;
    }

    public String getCbbh() {
        return cbbh;
    }

    public void setCbbh(String cbbh) {
        this.cbbh = cbbh;
    }

    public String getCbmc() {
        return cbmc;
    }

    public void setCbmc(String cbmc) {
        this.cbmc = cbmc;
    }

    public String getDyjip() {
        return dyjip;
    }

    public void setDyjip(String dyjip) {
        this.dyjip = dyjip;
    }

    public String getSfzkdyj() {
        return sfzkdyj;
    }

    public void setSfzkdyj(String sfzkdyj) {
        this.sfzkdyj = sfzkdyj;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getSfbcp() {
        return sfbcp;
    }

    public void setSfbcp(String sfbcp) {
        this.sfbcp = sfbcp;
    }

    public String getBcpjsjm() {
        return bcpjsjm;
    }

    public void setBcpjsjm(String bcpjsjm) {
        this.bcpjsjm = bcpjsjm;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getBy3() {
        return by3;
    }

    public void setBy3(String by3) {
        this.by3 = by3;
    }

    public String getBy4() {
        return by4;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }

    public String getBy5() {
        return by5;
    }

    public void setBy5(String by5) {
        this.by5 = by5;
    }

    public String getBy6() {
        return by6;
    }

    public void setBy6(String by6) {
        this.by6 = by6;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
