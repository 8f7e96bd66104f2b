/*
 * Text plus optional left and right drawables for one title view; every field starts null, and the
 * setters store the given references, so a Drawable set on two instances is shared, not copied.
 */
package com.ixletia.supplier.data.bean;

import android.graphics.drawable.Drawable;

public class TitleInfo {
    private String name;
    private Drawable leftDrawable;
    private Drawable rightDrawable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
    }
}
