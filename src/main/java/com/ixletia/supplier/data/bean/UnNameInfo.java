/*
 * Read-only holder of one int, unnamed1, which reads 0 until the object is filled.
 */
package com.ixletia.supplier.data.bean;

public class UnNameInfo {
    private int unnamed1;

    public int getUnnamed1() {
        return unnamed1;
    }
}
