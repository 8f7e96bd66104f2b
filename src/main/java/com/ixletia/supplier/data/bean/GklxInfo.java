/*
 * Pairs gklx with oldGklx as two independent strings; neither setter touches the other field, and
 * nothing here compares them.
 */
package com.ixletia.supplier.data.bean;

public class GklxInfo {
    private String gklx;
    private String oldGklx;

    public String getGklx() {
        return gklx;
    }

    public void setGklx(String gklx) {
        this.gklx = gklx;
    }

    public String getOldGklx() {
        return oldGklx;
    }

    public void setOldGklx(String oldGklx) {
        this.oldGklx = oldGklx;
    }
}
