/*
 * Holds one attribute entry: a checked flag with a getter and setter, and nr and bm Strings that
 * can be read but not set here.
 */
package com.ixletia.supplier.data.bean;

public class ProAttrInfo {
    private boolean checked;
    private String nr;
    private String bm;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNr() {
        return nr;
    }

    public String getBm() {
        return bm;
    }
}
