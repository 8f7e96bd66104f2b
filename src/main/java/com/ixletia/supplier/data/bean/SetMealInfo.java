package com.ixletia.supplier.data.bean;

import java.util.HashMap;

public class SetMealInfo {
    private String lbmc;
    private HashMap<String, SetMealChildItemInfo> updateSetMealChildItemList = new HashMap<>();
    private HashMap<String, SetMealChildItemInfo> insertSetMealChildItemList = new HashMap<>();
    private HashMap<String, SetMealChildItemInfo> deleteSetMealChildItemList = new HashMap<>();
    private String xmmc;
    private String bmbh;
    private String tm;
    private String by9;
    private String by8;
    private String kssj;
    private String jssj;
    private String by4;
    private String packprice;
    private String z1;
    private String z2;
    private String z3;
    private String z4;
    private String z5;
    private String z6;
    private String z7;
    private String is_nei;
    private String is_wai;
    private String is_zt;
    private String is_rxc;
    private String is_tjc;
    private String xgsj;
    private String py;
    private String xl;
    private String mdbmbh;
    private String xmbh;
    private String qnurl;

    public String getLbmc() {
        return lbmc;
    }

    public HashMap<String, SetMealChildItemInfo> getUpdateSetMealChildItemList() {
        return updateSetMealChildItemList;
    }

    public HashMap<String, SetMealChildItemInfo> getInsertSetMealChildItemList() {
        return insertSetMealChildItemList;
    }

    public HashMap<String, SetMealChildItemInfo> getDeleteSetMealChildItemList() {
        return deleteSetMealChildItemList;
    }

    public String getXmmc() {
        return xmmc;
    }

    public String getBmbh() {
        return bmbh;
    }

    public String getTm() {
        return tm;
    }

    public String getBy9() {
        return by9;
    }

    public String getBy8() {
        return by8;
    }

    public String getKssj() {
        return kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public String getBy4() {
        return by4;
    }

    public String getPackprice() {
        return packprice;
    }

    public String getZ1() {
        return z1;
    }

    public String getZ2() {
        return z2;
    }

    public String getZ3() {
        return z3;
    }

    public String getZ4() {
        return z4;
    }

    public String getZ5() {
        return z5;
    }

    public String getZ6() {
        return z6;
    }

    public String getZ7() {
        return z7;
    }

    public String getIs_nei() {
        return is_nei;
    }

    public String getIs_wai() {
        return is_wai;
    }

    public String getIs_zt() {
        return is_zt;
    }

    public String getIs_rxc() {
        return is_rxc;
    }

    public String getIs_tjc() {
        return is_tjc;
    }

    public String getXgsj() {
        return xgsj;
    }

    public String getPy() {
        return py;
    }

    public String getXl() {
        return xl;
    }

    public String getMdbmbh() {
        return mdbmbh;
    }

    public String getXmbh() {
        return xmbh;
    }

    public String getQnurl() {
        return qnurl;
    }
}
