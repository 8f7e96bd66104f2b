/*
 * Holds a bm and nr String pair with getters only; nothing here assigns them.
 */
package com.ixletia.supplier.data.bean;

public class ProGroupInfo {
    private String bm;
    private String nr;

    public String getBm() {
        return bm;
    }

    public String getNr() {
        return nr;
    }
}
