/*
 * Exposes nine string fields through getters only; with no setters and only the implicit
 * constructor, the class gives callers no way to change a value.
 */
package com.ixletia.supplier.data.bean;

public class GoodsInfo {
    private String yclmc;
    private String qnurl;
    private String dhsl;
    private String dw;
    private String dhj;
    private String xj;
    /**
     * mxby9 and mxby10 are plain strings like the rest, unrelated in code to any other field.
     */
    private String mxby9;
    private String mxby10;
    private String xh;

    public String getYclmc() {
        return yclmc;
    }

    public String getQnurl() {
        return qnurl;
    }

    public String getDhsl() {
        return dhsl;
    }

    public String getDw() {
        return dw;
    }

    public String getDhj() {
        return dhj;
    }

    public String getXj() {
        return xj;
    }

    public String getMxby9() {
        return mxby9;
    }

    public String getMxby10() {
        return mxby10;
    }

    public String getXh() {
        return xh;
    }
}
