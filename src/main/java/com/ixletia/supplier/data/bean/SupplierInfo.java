/*
 * Read-only pair of gysbh and gysmc strings, null until the object is filled.
 */
package com.ixletia.supplier.data.bean;

public class SupplierInfo {
    private String gysbh;
    private String gysmc;

    public String getGysbh() {
        return gysbh;
    }

    public String getGysmc() {
        return gysmc;
    }
}
