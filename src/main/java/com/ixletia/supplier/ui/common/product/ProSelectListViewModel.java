/*
 * Builds the product list for one picker tab from a full goods list passed in by the caller and
 * publishes it through productList. Both entry points always build and post a new list, even an
 * empty one, so the observer can switch to its empty view.
 */
package com.ixletia.supplier.ui.common.product;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.PinYinUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持模糊查找 (名称，条码，拼音)
 */

public class ProSelectListViewModel extends AndroidViewModel {
    private static final String TAG = "ProSelectListViewModel";

    /**
     * Gets a fresh list on every init or filterGoods call. Its elements are the caller's own
     * ProductInfo objects, not copies.
     */
    public final SingleLiveEvent<List<ProductInfo>> productList = new SingleLiveEvent<>();

    private boolean isMore = false;

    public ProSelectListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * tabCode is the tab's category code, and "RICH" means all categories.
     */
    public void filterGoods(String tabCode, String keywords, List<ProductInfo> goodList) {
        AppLog.debug(TAG, "getGoods keywords = " + keywords + "  tab = " + tabCode);
        // A non-empty keyword ignores tabCode and searches every product. A product matches when
        // its name contains the keyword (case-sensitive), its barcode equals it exactly, or the
        // PinYinUtil result for its py value contains it ignoring case. For example, keyword ab
        // matches name Cabbage, barcode ab, or a pinyin result of ABC.
        List<ProductInfo> productInfoList = new ArrayList<>();
        //添加到列表中
        if (!TextUtils.isEmpty(keywords)) {
            //根据编码和名称搜索
            for (ProductInfo productInfo : goodList) {
                //根据编码和名称搜索
                if (StringUtil.returnNotNull(productInfo.getXmmc()).contains(keywords) ||
                        StringUtil.returnNotNull(productInfo.getTm()).equals(keywords) ||
                        PinYinUtil.getPingYin(StringUtil.returnNotNull(productInfo.getPy())).toUpperCase().contains(keywords.toUpperCase())) {
                    productInfoList.add(productInfo);
                }
            }
        } else {
            //全部或者品类
            for (ProductInfo productInfo : goodList) {
                // A null tabCode would throw here. The fragment's defaults only cover arguments
                // that exist but lack the key.
                if (tabCode.equals(Constants.GOODS_ALL_CATE_NAME) || tabCode.equals(productInfo.getLbbm())) {
                    productInfoList.add(productInfo);
                }
            }
        }
        // A null or empty keyword takes the category branch and gives the same list as init.
        productList.setValue(productInfoList);
    }

    /**
     * Keeps products whose lbbm equals tabCode, or all of them for the all-category code. For
     * tabCode C01 and goods with lbbm C01, C02 and C01, it posts two items.
     */
    public void init(String tabCode, List<ProductInfo> goodList) {
        AppLog.debug(TAG, "init tab = " + tabCode);
        List<ProductInfo> productInfoList = new ArrayList<>();

        for (ProductInfo productInfo : goodList) {
            if (tabCode.equals(Constants.GOODS_ALL_CATE_NAME) || tabCode.equals(productInfo.getLbbm())) {
                productInfoList.add(productInfo);
            }
        }
        productList.setValue(productInfoList);
    }
}
