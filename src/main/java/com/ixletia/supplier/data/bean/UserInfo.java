/*
 * Holds one user's fields: yhbh, dlbh, yhmc, nowdt, lastdt and the by-numbered strings from by4 up
 * to by82 with gaps between. Every field is a String and starts null. Only yhbh, dlbh and yhmc can
 * be changed after the object is filled; the others are read-only through this class.
 */
package com.ixletia.supplier.data.bean;

public class UserInfo {
    private String yhbh;
    private String dlbh;
    private String nowdt;
    private String lastdt;
    private String yhmc;
    private String by4;
    private String by5;
    private String by6;
    private String by7;
    private String by8;
    private String by9;
    private String by10;
    private String by22;
    private String by35;
    private String by36;
    private String by49;
    private String by80;
    private String by82;

    public String getYhbh() {
        return yhbh;
    }

    public void setYhbh(String yhbh) {
        this.yhbh = yhbh;
    }

    public String getDlbh() {
        return dlbh;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }

    /**
     * Spelled with capital DT although the field is nowdt, and getLastDT does the same for lastdt.
     * JavaBeans tools that derive property names from getters therefore see nowDT and lastDT.
     */
    public String getNowDT() {
        return nowdt;
    }

    public String getLastDT() {
        return lastdt;
    }

    public String getYhmc() {
        return yhmc;
    }

    public void setYhmc(String yhmc) {
        this.yhmc = yhmc;
    }

    public String getBy4() {
        return by4;
    }

    public String getBy5() {
        return by5;
    }

    public String getBy6() {
        return by6;
    }

    public String getBy7() {
        return by7;
    }

    public String getBy8() {
        return by8;
    }

    public String getBy9() {
        return by9;
    }

    public String getBy10() {
        return by10;
    }

    public String getBy22() {
        return by22;
    }

    public String getBy35() {
        return by35;
    }

    public String getBy36() {
        return by36;
    }

    public String getBy49() {
        return by49;
    }

    public String getBy80() {
        return by80;
    }

    public String getBy82() {
        return by82;
    }
}
