/*
 * Holds fjzyy and oldFjzyy as two independent strings; nothing here copies one into the other or
 * compares them.
 */
package com.ixletia.supplier.data.bean;

public class FjzyyInfo {
    private String fjzyy;
    private String oldFjzyy;

    public String getFjzyy() {
        return fjzyy;
    }

    public void setFjzyy(String fjzyy) {
        this.fjzyy = fjzyy;
    }

    public String getOldFjzyy() {
        return oldFjzyy;
    }

    public void setOldFjzyy(String oldFjzyy) {
        this.oldFjzyy = oldFjzyy;
    }
}
