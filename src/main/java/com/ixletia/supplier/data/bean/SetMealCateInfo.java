/*
 * Wraps one lbmc String, set only by the constructor and read through getLbmc.
 */
package com.ixletia.supplier.data.bean;

public class SetMealCateInfo {
    private String lbmc;

    public SetMealCateInfo(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getLbmc() {
        return lbmc;
    }
}
