/*
 * Pairs two lists returned together, data1 of SetMealInfo and data2 of SetMealChildItemInfo; with
 * only getters, each stays null until filled from outside.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class SetMealDetailInfo {
    private List<SetMealInfo> data1;
    private List<SetMealChildItemInfo> data2;

    public List<SetMealInfo> getData1() {
        return data1;
    }

    public List<SetMealChildItemInfo> getData2() {
        return data2;
    }
}
