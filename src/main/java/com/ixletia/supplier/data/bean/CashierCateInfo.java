/*
 * Holds a category's name and a checked flag for a selectable list.
 */
package com.ixletia.supplier.data.bean;

public class CashierCateInfo {//收银类别设置

    public CashierCateInfo() {
    }

    /**
     * Has no getter or setter, so only code inside this class could read or write it.
     */
    private String lbbm;//类别编码
    private String lbmc;//类别名称
    /**
     * Starts false under either constructor; only setChecked changes it.
     */
    private boolean isChecked;

    public CashierCateInfo(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
