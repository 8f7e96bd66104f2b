/*
 * Holds one menu entry's icon and label text, both set by the constructor and both replaceable
 * later.
 */
package com.ixletia.supplier.data.bean;

public class BottomMenuInfo {
    public BottomMenuInfo(Integer leftIcon, String menuName) {
        this.leftIcon = leftIcon;
        this.menuName = menuName;
    }
    /**
     * Boxed Integer, so it can hold null when a null icon is passed in.
     */
    private Integer leftIcon;//左边圆角图标
    private String menuName;//显示文字

    public Integer getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(Integer leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
