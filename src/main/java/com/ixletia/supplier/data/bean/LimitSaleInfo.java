/*
 * Holds a checked flag and four strings that are read-only through this class.
 */
package com.ixletia.supplier.data.bean;

public class LimitSaleInfo {
    /**
     * The only field with a setter; as a primitive boolean it starts false.
     */
    private boolean checked;
    private String nr;
    private String kssj;
    private String jssj;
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

    public String getKssj() {
        return kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public String getBm() {
        return bm;
    }
}
