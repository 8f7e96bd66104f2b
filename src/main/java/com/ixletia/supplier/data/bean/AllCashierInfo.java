/*
 * Gathers seven lists of cashier settings, from data1 to data7, each of a different row type,
 * behind plain getters and setters. The lists are independent of one another, and nothing here
 * checks their sizes or keeps them in step. Any list not yet set reads back as null.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllCashierInfo {//收银方式设置
    private List<GklxInfo> data1;//挂客类型设置
    private List<TpyyInfo> data2;//退菜设置
    private List<FjzyyInfo> data3;//反结账设置
    private List<JzbzInfo> data4;
    private List<ZpyyInfo> data5;//赠菜设置
    private List<ZddzyyInfo> data6;//折单打折设置
    /**
     * Each DwszInfo row carries only a bm and an nr string, and both stay null until its setters
     * are called.
     */
    private List<DwszInfo> data7;

    public List<GklxInfo> getData1() {
        return data1;
    }

    public void setData1(List<GklxInfo> data1) {
        this.data1 = data1;
    }

    public List<TpyyInfo> getData2() {
        return data2;
    }

    public void setData2(List<TpyyInfo> data2) {
        this.data2 = data2;
    }

    public List<FjzyyInfo> getData3() {
        return data3;
    }

    public void setData3(List<FjzyyInfo> data3) {
        this.data3 = data3;
    }

    public List<JzbzInfo> getData4() {
        return data4;
    }

    public void setData4(List<JzbzInfo> data4) {
        this.data4 = data4;
    }

    public List<ZpyyInfo> getData5() {
        return data5;
    }

    public void setData5(List<ZpyyInfo> data5) {
        this.data5 = data5;
    }

    public List<ZddzyyInfo> getData6() {
        return data6;
    }

    public void setData6(List<ZddzyyInfo> data6) {
        this.data6 = data6;
    }

    public List<DwszInfo> getData7() {
        return data7;
    }

    /**
     * Stores the given reference directly, so a list passed in here is shared with whoever passed
     * it.
     */
    public void setData7(List<DwszInfo> data7) {
        this.data7 = data7;
    }
}
