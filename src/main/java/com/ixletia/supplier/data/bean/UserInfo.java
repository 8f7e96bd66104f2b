package com.ixletia.supplier.data.bean;

public class UserInfo {
    private String yhbh;
    private String dlbh;
    private String nowdt;
    private String lastdt;
    private String yhmc;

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
}
