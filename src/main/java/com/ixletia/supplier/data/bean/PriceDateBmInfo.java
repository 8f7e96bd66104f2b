/*
 * Value type of PriceDateInfo's insertMdList and deleteMdList: three strings and a leaf flag, each
 * with a getter and a setter.
 */
package com.ixletia.supplier.data.bean;

public class PriceDateBmInfo {
    private String bmbh;
    /**
     * cxdh also names a field of PriceDateInfo and PriceDateProInfo.
     */
    private String cxdh;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean leaf;
    private String bmmc;

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getCxdh() {
        return cxdh;
    }

    public void setCxdh(String cxdh) {
        this.cxdh = cxdh;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }
}
