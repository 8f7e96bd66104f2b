package com.ixletia.supplier.network.api;

import com.ixletia.supplier.data.bean.AllAddPriceInfo;
import com.ixletia.supplier.data.bean.AllBuyGiftInfo;
import com.ixletia.supplier.data.bean.AllCashierInfo;
import com.ixletia.supplier.data.bean.AllCateDiscountInfo;
import com.ixletia.supplier.data.bean.AllPayWayInfo;
import com.ixletia.supplier.data.bean.AllPriceDateInfo;
import com.ixletia.supplier.data.bean.AllProAndCateInfo;
import com.ixletia.supplier.data.bean.AllTasteInfo;
import com.ixletia.supplier.data.bean.CateDiscountInfo;
import com.ixletia.supplier.data.bean.CbszInfo;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.FjzyyInfo;
import com.ixletia.supplier.data.bean.GklxInfo;
import com.ixletia.supplier.data.bean.JzbzInfo;
import com.ixletia.supplier.data.bean.LimitSaleInfo;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.data.bean.PriceDateInfo;
import com.ixletia.supplier.data.bean.ProAttrInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.ProDetailInfo;
import com.ixletia.supplier.data.bean.ProGroupInfo;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.SbSettingInfo;
import com.ixletia.supplier.data.bean.ServerTime;
import com.ixletia.supplier.data.bean.SetMealDetailInfo;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.data.bean.StockLxrInfo;
import com.ixletia.supplier.data.bean.StockOrderDetailInfo;
import com.ixletia.supplier.data.bean.StockOrderImportInfo;
import com.ixletia.supplier.data.bean.SupplierInfo;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.data.bean.TpyyInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.bean.UserInfo;
import com.ixletia.supplier.data.bean.ZddzyyInfo;
import com.ixletia.supplier.data.bean.ZpyyInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit request definitions. Each call returns a cold Observable, so nothing is sent until it
 * is subscribed.
 */
public interface SystemService {

    /**
     * 获取服务器时间
     *
     * @return 服务器时间
     */
    @POST
    Observable<Result<List<ServerTime>>> settingConfig(@Url String url);

    /**
     * 不带基础地址的GET请求
     *
     * @param url 完整地址
     * @return 原始响应
     */
    @GET
    Observable<ResponseBody> getNoUrlRequest(@Url String url);

    /**
     * 不带基础地址的POST请求
     *
     * @param url 完整地址
     * @return 原始响应
     */
    @POST
    Observable<ResponseBody> postNoUrlRequest(@Url String url);

    /**
     * 查询人员
     *
     * @return 人员信息
     */
    @POST("RestDB/opensql")
    Observable<Result<List<UserInfo>>> getUserInfoList(@Body RequestBody body);

    /**
     * 查询门店信息
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<UnNameInfo>>> getMainInfo(@Body RequestBody body);

    /**
     * 查询所有部门信息
     *
     * @return 部门
     */
    @POST("RestDB/opensql")
    Observable<Result<List<DepartModel>>> loadDepartment(@Body RequestBody body);

    /**
     * 所有员工
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<UnNameInfo>>> getUnNameInfo(@Body RequestBody body);
    /**
     * 查询所有口味爆品
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllTasteInfo>> loadAllTaste(@Body RequestBody body);

    /**
     * 查询所有口味爆品
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<TasteInfo>>> loadTasteData(@Body RequestBody body);

    /**
     * 查询所有商品分类
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<ProCateInfo>>> loadProCateData(@Body RequestBody body);

    /**
     * 查询所有商品
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<ProductInfo>>> loadProductData(@Body RequestBody body);

    /**
     * 查询单个商品详情
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<ProDetailInfo>> loadProductDetail(@Body RequestBody body);

    /**
     * 查询所有支付方式,只支持到集团，或者资料的开头编码
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<PayWayInfo>>> loadPayWayData(@Body RequestBody body);

    /**
     * 查询所有支付方式,适用范围,只支持到集团，或者资料的开头编码
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<PayWaySyfwInfo>>> loadPayWaySyfwData(@Body RequestBody body);

    /**
     * 查询所有收银员
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllCashierInfo>> loadAllCashier(@Body RequestBody body);

    /**
     * 查询所有打印机，无线点菜器和扫码枪设置，传递编号后，根据编码的位数区分是哪一个区域下的设置
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<SbSettingInfo>>> loadSbSettingData(@Body RequestBody body);

    /**
     * 查询所有商品属性，只用于ProductInfo类
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<ProAttrInfo>>> loadAllProAttr(@Body RequestBody body);

    /**
     * 查询所有商品口味和分组绑定关系
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<ProGroupInfo>>> loadAllProGroup(@Body RequestBody body);

    /**
     * 查询门店所有支付方式
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllPayWayInfo>> loadAllPayWay(@Body RequestBody body);

    /**
     * 查询所有商品和分类信息，包含支付方式信息
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllProAndCateInfo>> loadAllProAndCate(@Body RequestBody body);

    /**
     * 查询所有分类级区段数
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<CbszInfo>>> loadAllCbsz(@Body RequestBody body);

    /**
     * 查询Jzbz列表
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<JzbzInfo>>> loadJzbzList(@Body RequestBody body);

    /**
     * 查询供应商
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<SupplierInfo>>> loadSupplier(@Body RequestBody body);

    /**
     * 查询所有员工
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<StockLxrInfo>>> getStockLxr(@Body RequestBody body);

    /**
     * 查询所有的加价模板
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllAddPriceInfo>> loadAddPriceDetail(@Body RequestBody body);

    /**
     * 查询所有套餐
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<SetMealInfo>>> loadAllSetMeal(@Body RequestBody body);

    /**
     * 查询单个套餐详情
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<SetMealDetailInfo>> loadSetMealDetail(@Body RequestBody body);

    /**
     * 查询所有的价格类型
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<PriceDateInfo>>> loadPriceDateList(@Body RequestBody body);

    /**
     * 查询所有促销优惠
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<PromotionInfo>>> loadPromotionList(@Body RequestBody body);

    /**
     * 促销优惠 --> 加价模板
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllPriceDateInfo>> loadPriceDateDetail(@Body RequestBody body);

    /**
     * 促销优惠 --> 商品价格模板
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllPriceDateInfo>> loadPriceDateProDetail(@Body RequestBody body);

    /**
     * 促销优惠 --> 后厨 打印机 屏幕 集合
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<FjzyyInfo>>> loadFjzyyList(@Body RequestBody body);

    /**
     * 执行sql语句
     *
     * @param body json格式sql语句
     * @return 执行结果
     */
    @POST("RestDB/execsql")
    Observable<Result<Result>> execute(@Body RequestBody body);

    /**
     * 促销优惠 --> 商品区划
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<TpyyInfo>>> loadTpyyList(@Body RequestBody body);

    /**
     * 促销优惠 --> 进单部门
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<ZddzyyInfo>>> loadZddzyyList(@Body RequestBody body);

    /**
     * 促销优惠 --> 限制销售
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<LimitSaleInfo>>> loadAllLimitSale(@Body RequestBody body);

    /**
     * 促销优惠 --> 占位原因
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<ZpyyInfo>>> loadZpyyList(@Body RequestBody body);

    /**
     * 促销优惠 --> 商品库存
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<ProStoreInfo>>> loadProStoreDetail(@Body RequestBody body);

    /**
     * 促销优惠 --> 折扣类别
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<GklxInfo>>> loadGklxList(@Body RequestBody body);

    /**
     * 促销优惠 --> 分类折扣信息
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<CateDiscountInfo>>> loadCateDiscountList(@Body RequestBody body);

    /**
     * 促销优惠 --> 分类折扣 详情
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllCateDiscountInfo>> loadCateDiscountDetail(@Body RequestBody body);

    /**
     * 促销优惠 --> 买赠活动 详情
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<AllBuyGiftInfo>> loadBuyGiftsDetail(@Body RequestBody body);

    /**
     * 领料单中获取单据信息 + 对应的明细集合
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<StockOrderDetailInfo>> loadStockOrderDetail(@Body RequestBody body);

    /**
     * 领料单中获取单据信息 + 对应的明细集合
     *
     * @param body
     * @return
     */
    @POST("RestDB/opensql")
    Observable<Result<List<StockOrderImportInfo>>> loadStockOrderImport(@Body RequestBody body);

}
