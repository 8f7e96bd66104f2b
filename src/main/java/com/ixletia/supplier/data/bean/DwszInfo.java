/*
 * A row holding two strings, bm and nr, that stay null until their setters are called.
 */
package com.ixletia.supplier.data.bean;

public class DwszInfo {
    private String bm;
    private String nr;

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getBm() {
        return bm;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getNr() {
        return nr;
    }
}
