/*
 * Read-only holder of lxr, lxdh and by27 strings; with no setters or constructor, the class never
 * assigns them itself.
 */
package com.ixletia.supplier.data.bean;

public class StockLxrInfo {
    private String lxr;
    private String lxdh;
    private String by27;

    public String getLxr() {
        return lxr;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getBy27() {
        return by27;
    }
}
