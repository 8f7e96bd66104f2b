/*
 * Backs the product edit screen: it loads an existing product's detail or a new key for a new
 * product, serves pick lists (groups, attributes, online categories, limited-time sales), and
 * saves the product. Every server call sends SQL text wrapped by JsonUtil.strToJson to a
 * repository and reports back through the SingleLiveEvent fields the screen observes, with a
 * progress flag set around each request and tipMsg used for failures. init must run first, because
 * it resets the tab index and the shared store list before choosing which load to run. saveProduct
 * may upload the picture first, then sends one batch with the product row and its store-row
 * changes.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.LimitSaleInfo;
import com.ixletia.supplier.data.bean.ProAttrInfo;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.ProDetailInfo;
import com.ixletia.supplier.data.bean.ProGroupInfo;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.data.bean.QnUploadResult;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.ProCateRepository;
import com.ixletia.supplier.data.repository.ProductRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.QnUploadUtils;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductEditViewModel extends BaseViewModel {

    /**
     * Log tag used only for the debug output of the generated save SQL.
     */
    private static final String TAG = "ProductEditViewModel";

    /**
     * Carries the tab index chosen through setTab; a value is published only when the index
     * actually changes.
     */
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();//新增商品时获取的编号
    public final SingleLiveEvent<List<ProGroupInfo>> allProGroupListLiveData = new SingleLiveEvent<>();//所有的单品组
    public final SingleLiveEvent<List<ProAttrInfo>> allProAttrListLiveData = new SingleLiveEvent<>();//所有的单品属性
    public final SingleLiveEvent<List<ProCateInfo>> allOnlineCateListLiveData = new SingleLiveEvent<>();//所有线上类别
    public final SingleLiveEvent<List<LimitSaleInfo>> allLimitSaleListLiveData = new SingleLiveEvent<>();//所有限时销售
    public final SingleLiveEvent<ProDetailInfo> proDetailInfoLiveData = new SingleLiveEvent<>();//商品详情
    public final SingleLiveEvent<List<ProStoreInfo>> proStoreListLiveData = new SingleLiveEvent<>();//门店数据设置
    public final SingleLiveEvent<ProductInfo> updateProductInfoLiveData = new SingleLiveEvent<>();//保存后的商品数据
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();//关闭当前界面
    public final SingleLiveEvent<ProCateInfo> selectProCateLiveData = new SingleLiveEvent<>();//选择的商品分类

    /**
     * Last index published through setTab. resetData sets it to -1 so that the first setTab(1)
     * after init is never swallowed by the equality check.
     */
    private int currentTabIndex;
    /**
     * Repository for the online category list; both repositories are obtained once in the
     * constructor from getInstance with the application.
     */
    private ProCateRepository mProCateRepository;
    /**
     * Repository for product detail and the group, attribute and limited-time-sale lists; generic
     * statements and key lookups go through the inherited mCommonRepository instead.
     */
    private ProductRepository mProductRepository;

    public ProductEditViewModel(Application application) {
        super(application);
        mProductRepository = ProductRepository.getInstance(application);
        mProCateRepository = ProCateRepository.getInstance(application);
    }

    /**
     * Entry point the screen must call before anything else. The steps run in order: reset state,
     * set the title and save label, select tab 1, then load. TextUtils.isEmpty treats both null
     * and "" as a new product, so that case fetches a table key instead of a detail.
     */
    public void init(String xmbh) {
        // Must come before setTab(1). Otherwise a leftover currentTabIndex of 1 from an earlier
        // use would make setTab return early, and the screen would get no tab event.
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.product_edit), Helper.getStringRes(getApplication(), R.string.save));

        setTab(1);
        if (!TextUtils.isEmpty(xmbh)) {
            getProductDetail(xmbh);
        } else {
            getTableKey();
        }
    }

    /**
     * Loads one product by its xmbh. The code sends two statements in one request, so xmbh is
     * formatted into both placeholders: the first statement reads the JYXMSZ row with its group
     * text (from DPZSZ, joined on BY1 = BM), and the second reads the JYXMMX rows for the same
     * xmbh.
     */
    private void getProductDetail(String xmbh) {
        showProgress(true);
        String sql = String.format("Select A.*,B.NR as proGroup from JYXMSZ A Left Join DPZSZ B on A.BY1 = B.BM where XMBH = %s;Select * from JYXMMX where XMBH = %s;", Helper.conventStringFiled(xmbh), Helper.conventStringFiled(xmbh));
        String json = JsonUtil.strToJson(sql);
        mProductRepository.loadProductDetail(json).subscribe(new SimpleObserver<ProDetailInfo>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(ProDetailInfo info) {
                super.onNext(info);
                showProgress(false);
                // A response with no data1 entries counts as a failed load. The user gets a tip
                // and proDetailInfoLiveData keeps its old value, so observers receive nothing.
                if (info == null || ListUtil.isNull(info.getData1())) {
                    tipMsg("商品详情获取异常");
                    return;
                }
                proDetailInfoLiveData.setValue(info);
            }
        });
    }

    /**
     * Used only when init gets no xmbh. It runs the stored procedure with the table name and 1 as
     * arguments, and publishes the first column of the first returned row through
     * tableKeyLiveData.
     */
    private void getTableKey() {
        showProgress(true);
        String sql = String.format("exec prc_AADBPRK_001 %s,%s;", Helper.conventStringFiled("jyxmsz"), 1);
        String json = JsonUtil.strToJson(sql);
        mCommonRepository.getUnNameInfo(json).subscribe(new SimpleObserver<List<UnNameInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UnNameInfo> info) {
                super.onNext(info);
                showProgress(false);
                // A null or empty list, or a null first row, ends the call quietly. The progress
                // indicator is already hidden, but no key and no tip are sent, so the screen gets
                // no signal.
                if (info == null || info.isEmpty() || info.get(0) == null) return;
                tableKeyLiveData.setValue(info.get(0).getUnnamed1());
            }
        });
    }

    /**
     * Clears per-screen state. getProStoreList is used instead of the LiveData value so that a
     * list always exists afterwards. The clear empties the very list object the screen may have
     * passed to setProStoreList, because no copy is made.
     */
    private void resetData() {
        currentTabIndex = -1;
        getProStoreList().clear();
    }

    /**
     * Publishes a tab only on change. For example, after init the index is 1, so setTab(1) does
     * nothing and setTab(2) publishes 2 and stores 2.
     */
    public void setTab(int index) {
        if (currentTabIndex == index) return;
        tabIndexLiveData.setValue(index);
        currentTabIndex = index;
    }

    /**
     * Save pipeline. The first step decides on the io scheduler whether the picture needs
     * uploading. The second step gives a QnUploadResult whose key becomes the new qnurl. The third
     * step builds and runs the insert or update batch. Results are switched to the main thread
     * because the observer calls setValue. isAdd picks insertProduct over updateProduct, and
     * productInfo is changed in place (its qnurl, then its store maps).
     */
    public void saveProduct(ProductInfo productInfo, boolean isAdd) {
        showProgress(true);
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> emitter.onNext(Helper.isSkipUpload(productInfo.getQnurl())))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<QnUploadResult>>) aBoolean -> {
                    // When Helper.isSkipUpload returns false, the picture at qnurl is uploaded.
                    // Otherwise the current qnurl is wrapped as the key of a QnUploadResult, so
                    // the next step can treat both branches alike.
                    if (!aBoolean) {
                        return uploadPicture(productInfo);
                    }
                    return Observable.create(emitter -> emitter.onNext(new QnUploadResult("", productInfo.getQnurl())));
                })
                .flatMap((Function<QnUploadResult, ObservableSource<Result>>) qnUploadResult -> {
                    // Overwrites qnurl with the upload key before any SQL is built. Both
                    // insertProduct and updateProduct format getQnurl() into their statement, so
                    // the saved row holds the uploaded key, not the local value.
                    productInfo.setQnurl(qnUploadResult.getKey());
                    if (isAdd) {
                        return insertProduct(productInfo);
                    }
                    return updateProduct(productInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        // Any error in the chain lands here: the upload, the JSON parsing of its
                        // result, or the SQL request. The user sees one generic failure tip, and
                        // productInfo keeps its pending store changes and its rewritten qnurl.
                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Success is judged only by getRows_affected() > 0. A batch that ran but
                        // touched no rows is reported as a failure, and the change maps are kept,
                        // so a retry would send them again.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            // The three store change maps are cleared only after success, before
                            // the product is published. Observers of updateProductInfoLiveData
                            // therefore receive it with no pending store changes, and a later save
                            // will not repeat these statements.
                            productInfo.getUpdateProStore().clear();
                            productInfo.getInsertProStore().clear();
                            productInfo.getDeleteProStore().clear();
                            updateProductInfoLiveData.setValue(productInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Runs the upload synchronously inside the emitter on whatever thread subscribes. In
     * saveProduct that is the io scheduler from the earlier subscribeOn. The response string from
     * QnUploadUtils is parsed with Gson into a QnUploadResult. The upload passes both the picture
     * path and the product's lbbm.
     */
    private Observable<QnUploadResult> uploadPicture(ProductInfo productInfo) {
        return Observable.create(emitter -> {
            Gson gson = new Gson();
            QnUploadResult uploadResult = gson.fromJson(QnUploadUtils.getInstance()
                            .upload(productInfo.getQnurl(), productInfo.getLbbm())
                    , QnUploadResult.class);
            emitter.onNext(uploadResult);
        });
    }

    /**
     * Builds one semicolon-separated batch: the jyxmsz update for this xmbh, followed by the
     * store-row statements. It returns the mCommonRepository.execute observable without
     * subscribing. Placeholders are positional: the 36 SET values come first and xmbh last, so a
     * new column needs its name, a %s and its argument all in the same relative position.
     */
    private Observable<Result> updateProduct(ProductInfo productInfo) {
        StringBuilder sql = new StringBuilder();

        sql.append(String.format("update jyxmsz set qnurl = %s,xmmc = %s,tm = %s,lbbm=%s,lbmc=%s,xmmcbm=%s,py=%s,dw=%s,by1=%s,by11=%s,xslbbm=%s,xslbmc=%s,by9=%s,by19=%s,by20=%s,sfxsxs=%s,zqxz=%s,ksrq=%s,jsrq=%s,zj=%s,nt=%s,sfqx=%s,collectcups=%s,by10=%s,sftc=%s,sfty=%s,by5=%s,by18=%s,xgsj=%s ,BCYZDDZ=%s,ZDBDZ=%s,BY2=%s,BY17=%s,BY12=%s,SFYHQ=%s,BY6=%s where xmbh=%s;",
                Helper.conventStringFiled(productInfo.getQnurl()),
                Helper.conventStringFiled(productInfo.getXmmc()),
                Helper.conventStringFiled(productInfo.getTm()),
                Helper.conventStringFiled(productInfo.getLbbm()),
                Helper.conventStringFiled(productInfo.getLbmc()),
                Helper.conventStringFiled(productInfo.getXmmcbm()),
                Helper.conventStringFiled(productInfo.getPy()),
                Helper.conventStringFiled(productInfo.getDw()),
                Helper.conventStringFiled(productInfo.getBy1()),
                Helper.conventStringFiled(productInfo.getBy11()),
                Helper.conventStringFiled(productInfo.getXslbbm()),
                Helper.conventStringFiled(productInfo.getXslbmc()),
                Helper.conventStringFiled(productInfo.getBy9()),
                Helper.conventStringFiled(productInfo.getBy19()),
                Helper.conventStringFiled(productInfo.getBy20()),
                Helper.conventStringFiled(productInfo.getSfxsxs()),
                Helper.conventStringFiled(productInfo.getZqxz()),
                Helper.conventStringFiled(productInfo.getKsrq()),
                Helper.conventStringFiled(productInfo.getJsrq()),
                Helper.conventStringFiled(productInfo.getZj()),
                Helper.conventStringFiled(productInfo.getNt()),
                Helper.conventStringFiled(productInfo.getSfqx()),
                Helper.conventStringFiled(productInfo.getCollectcups()),
                Helper.conventStringFiled(productInfo.getBy10()),
                Helper.conventStringFiled(productInfo.getSftc()),
                Helper.conventStringFiled(productInfo.getSfty()),
                Helper.conventStringFiled(productInfo.getBy5()),
                Helper.conventStringFiled(productInfo.getBy18()),
                Helper.conventStringFiled(productInfo.getXgsj()),

                Helper.conventStringFiled(productInfo.getBcyzddz()),
                Helper.conventStringFiled(productInfo.getZdbdz()),
                Helper.conventStringFiled(productInfo.getBy2()),
                Helper.conventStringFiled(productInfo.getBy17()),
                Helper.conventStringFiled(productInfo.getBy12()),
                Helper.conventStringFiled(productInfo.getSfyhq()),
                Helper.conventStringFiled(productInfo.getBy6()),

                Helper.conventStringFiled(productInfo.getXmbh())));

        // Store changes are added after the product statement in a fixed order: deletes, then
        // inserts, then updates. Because of this, a row deleted and inserted again for the same
        // xmbh and bmbh ends up present after the batch runs.
        if (!productInfo.getDeleteProStore().isEmpty()) {//需要进行删除的
            sql.append(addDeleteProStoreSql(productInfo.getDeleteProStore()));
        }
        if (!productInfo.getInsertProStore().isEmpty()) {//需要进行插入的
            sql.append(addInsertProStoreSql(productInfo.getInsertProStore()));
        }
        if (!productInfo.getUpdateProStore().isEmpty()) {//需要进行更新的
            sql.append(addUpdateProStoreSql(productInfo.getUpdateProStore()));
        }
        // Writes the full batch to the debug log before it is wrapped as JSON, so the exact
        // statement text can be inspected.
        AppLog.debug(TAG, sql.toString());
        String json = JsonUtil.strToJson(sql.toString());
        return mCommonRepository.execute(json);
    }

    /**
     * Same batch shape as updateProduct, but the first statement is an insert that carries xmbh as
     * a column value instead of a WHERE condition. It also includes xl, which updateProduct never
     * writes. The 38 column names must stay aligned with the 38 arguments in order.
     */
    private Observable<Result> insertProduct(ProductInfo productInfo) {
        StringBuilder sql = new StringBuilder();
        sql.append(String.format("insert into jyxmsz(qnurl,xmbh,xmmc,tm,lbbm,lbmc,xmmcbm,py,dw,by1,by11,xslbbm,xslbmc,by9,by19,by20,sfxsxs,zqxz,ksrq,jsrq,zj,nt,sfqx,collectcups,by10,sftc,sfty,by5,by18,xgsj,xl,BCYZDDZ,ZDBDZ,BY2,BY17,BY12,SFYHQ,BY6) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                Helper.conventStringFiled(productInfo.getQnurl()),
                Helper.conventStringFiled(productInfo.getXmbh()),
                Helper.conventStringFiled(productInfo.getXmmc()),
                Helper.conventStringFiled(productInfo.getTm()),
                Helper.conventStringFiled(productInfo.getLbbm()),
                Helper.conventStringFiled(productInfo.getLbmc()),
                Helper.conventStringFiled(productInfo.getXmmcbm()),
                Helper.conventStringFiled(productInfo.getPy()),
                Helper.conventStringFiled(productInfo.getDw()),
                Helper.conventStringFiled(productInfo.getBy1()),
                Helper.conventStringFiled(productInfo.getBy11()),
                Helper.conventStringFiled(productInfo.getXslbbm()),
                Helper.conventStringFiled(productInfo.getXslbmc()),
                Helper.conventStringFiled(productInfo.getBy9()),
                Helper.conventStringFiled(productInfo.getBy19()),
                Helper.conventStringFiled(productInfo.getBy20()),

                Helper.conventStringFiled(productInfo.getSfxsxs()),
                Helper.conventStringFiled(productInfo.getZqxz()),
                Helper.conventStringFiled(productInfo.getKsrq()),
                Helper.conventStringFiled(productInfo.getJsrq()),
                Helper.conventStringFiled(productInfo.getZj()),
                Helper.conventStringFiled(productInfo.getNt()),
                Helper.conventStringFiled(productInfo.getSfqx()),
                Helper.conventStringFiled(productInfo.getCollectcups()),
                Helper.conventStringFiled(productInfo.getBy10()),
                Helper.conventStringFiled(productInfo.getSftc()),
                Helper.conventStringFiled(productInfo.getSfty()),
                Helper.conventStringFiled(productInfo.getBy5()),
                Helper.conventStringFiled(productInfo.getBy18()),
                Helper.conventStringFiled(productInfo.getXgsj()),

                Helper.conventStringFiled("" + productInfo.getXl()),
                Helper.conventStringFiled(productInfo.getBcyzddz()),
                Helper.conventStringFiled(productInfo.getZdbdz()),
                Helper.conventStringFiled(productInfo.getBy2()),
                Helper.conventStringFiled(productInfo.getBy17()),
                Helper.conventStringFiled(productInfo.getBy12()),
                Helper.conventStringFiled(productInfo.getSfyhq()),
                Helper.conventStringFiled(productInfo.getBy6())));

        // Same delete, insert, update order as in updateProduct, so the store rows are written in
        // the same batch as the new product row and after it.
        if (!productInfo.getDeleteProStore().isEmpty()) {//需要进行删除的
            sql.append(addDeleteProStoreSql(productInfo.getDeleteProStore()));
        }
        if (!productInfo.getInsertProStore().isEmpty()) {//需要进行插入的
            sql.append(addInsertProStoreSql(productInfo.getInsertProStore()));
        }
        if (!productInfo.getUpdateProStore().isEmpty()) {//需要进行更新的
            sql.append(addUpdateProStoreSql(productInfo.getUpdateProStore()));
        }
        AppLog.debug(TAG, sql.toString());
        String json = JsonUtil.strToJson(sql.toString());
        return mCommonRepository.execute(json);
    }

    /**
     * Turns each map value into one delete on jyxmmx keyed by the entry's own xmbh and bmbh; the
     * map key itself is ignored. HashMap iteration order is undefined, so the statement order
     * within this group can vary between runs. An empty map yields "", but callers skip empty maps
     * anyway.
     */
    private String addDeleteProStoreSql(HashMap<String, ProStoreInfo> deleteProStoreList) {
        StringBuilder sql = new StringBuilder();
        Iterator<Map.Entry<String, ProStoreInfo>> iterator = deleteProStoreList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ProStoreInfo> next = iterator.next();
            ProStoreInfo proStoreInfo = next.getValue();
            sql.append(String.format("delete from jyxmmx where xmbh=%s and bmbh=%s;",
                    Helper.conventStringFiled(proStoreInfo.getXmbh()),
                    Helper.conventStringFiled(proStoreInfo.getBmbh())));
        }
        return sql.toString();
    }

    /**
     * One jyxmmx insert per map value, concatenated in HashMap order. xgsj is not taken from the
     * entry: it is stamped with DateUtils.getCurrentDateFormat() each time a statement is built,
     * so rows in one batch may carry slightly different times.
     */
    private String addInsertProStoreSql(HashMap<String, ProStoreInfo> insertProStoreList) {
        StringBuilder sql = new StringBuilder();
        Iterator<Map.Entry<String, ProStoreInfo>> iterator = insertProStoreList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ProStoreInfo> next = iterator.next();
            ProStoreInfo proStoreInfo = next.getValue();
            sql.append(String.format("insert into jyxmmx(xmbh,bmbh,BMMC,ysjg,zkd,hyzk,sfjf,sfcp,dybmbh,dybmmc,hlbmbh,hlbmmc,xgsj,yhj,yhqtm,hyj,zpsl,tpsl,fpsl,xsjg,hyj2,hyj3,HYJ4,HYJ5,HYJ6,HYJ7,HYJ8,HYJ9,CKBMBH,xsme,SFWX,BY1,XCXWMJ,is_nei,is_wai,is_zt,is_rxc,is_tjc,card_order_status,discount_val) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(proStoreInfo.getXmbh()),
                    Helper.conventStringFiled(proStoreInfo.getBmbh()),
                    Helper.conventStringFiled(proStoreInfo.getBmmc()),
                    Helper.conventStringFiled(proStoreInfo.getYsjg()),
                    Helper.conventStringFiled(proStoreInfo.getZkd()),
                    Helper.conventStringFiled(proStoreInfo.getHyzk()),
                    Helper.conventStringFiled(proStoreInfo.getSfjf()),
                    Helper.conventStringFiled(proStoreInfo.getSfcp()),
                    Helper.conventStringFiled(proStoreInfo.getDybmbh()),
                    Helper.conventStringFiled(proStoreInfo.getDybmmc()),
                    Helper.conventStringFiled(proStoreInfo.getHlbmbh()),
                    Helper.conventStringFiled(proStoreInfo.getHlbmmc()),
                    Helper.conventStringFiled(DateUtils.getCurrentDateFormat()),
                    Helper.conventStringFiled(proStoreInfo.getYhj()),
                    Helper.conventStringFiled(proStoreInfo.getYhqtm()),
                    Helper.conventStringFiled(proStoreInfo.getHyj()),
                    Helper.conventStringFiled(proStoreInfo.getZpsl()),
                    Helper.conventStringFiled(proStoreInfo.getTpsl()),
                    Helper.conventStringFiled(proStoreInfo.getFpsl()),
                    Helper.conventStringFiled(proStoreInfo.getXsjg()),
                    Helper.conventStringFiled(proStoreInfo.getHyj2()),
                    Helper.conventStringFiled(proStoreInfo.getHyj3()),
                    Helper.conventStringFiled(proStoreInfo.getHyj4()),
                    Helper.conventStringFiled(proStoreInfo.getHyj5()),
                    Helper.conventStringFiled(proStoreInfo.getHyj6()),
                    Helper.conventStringFiled(proStoreInfo.getHyj7()),
                    Helper.conventStringFiled(proStoreInfo.getHyj8()),
                    Helper.conventStringFiled(proStoreInfo.getHyj9()),
                    Helper.conventStringFiled(proStoreInfo.getCkbmbh()),

                    Helper.conventStringFiled(proStoreInfo.getXsme()),
                    Helper.conventStringFiled(proStoreInfo.getSfwx()),
                    Helper.conventStringFiled(proStoreInfo.getBy1()),
                    Helper.conventStringFiled(proStoreInfo.getXcxwmj()),

                    Helper.conventStringFiled(proStoreInfo.getIs_nei()),
                    Helper.conventStringFiled(proStoreInfo.getIs_wai()),
                    Helper.conventStringFiled(proStoreInfo.getIs_zt()),
                    Helper.conventStringFiled(proStoreInfo.getIs_rxc()),
                    Helper.conventStringFiled(proStoreInfo.getIs_tjc()),

                    Helper.conventStringFiled(proStoreInfo.getCard_order_status()),
                    Helper.conventStringFiled(proStoreInfo.getDiscount_val())));
        }
        return sql.toString();
    }

    /**
     * One jyxmmx update per map value, matched on the entry's xmbh and bmbh, which come last in
     * the argument list. As with inserts, xgsj is set to the current time when the SQL is built.
     * The 37 SET arguments must stay in the same order as the SET clause.
     */
    private String addUpdateProStoreSql(HashMap<String, ProStoreInfo> updateProStoreList) {
        StringBuilder sql = new StringBuilder();
        Iterator<Map.Entry<String, ProStoreInfo>> iterator = updateProStoreList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ProStoreInfo> next = iterator.next();
            ProStoreInfo proStoreInfo = next.getValue();
            sql.append(String.format("update jyxmmx set ysjg = %s,zkd = %s,hyzk = %s,sfjf=%s,sfcp=%s,dybmbh=%s,dybmmc=%s,hlbmbh=%s,hlbmmc=%s,xgsj=%s,yhj=%s,yhqtm=%s,hyj=%s,zpsl=%s,tpsl=%s,fpsl=%s,xsjg=%s,hyj2=%s,hyj3=%s,hyj4=%s,hyj5=%s,hyj6=%s,hyj7=%s,hyj8=%s,hyj9=%s,ckbmbh=%s,xsme=%s,sfwx=%s,by1=%s,xcxwmj=%s,is_nei=%s,is_wai=%s,is_zt=%s,is_rxc=%s,is_tjc=%s,card_order_status=%s,discount_val=%s where xmbh=%s and bmbh=%s;",
                    Helper.conventStringFiled(proStoreInfo.getYsjg()),
                    Helper.conventStringFiled(proStoreInfo.getZkd()),
                    Helper.conventStringFiled(proStoreInfo.getHyzk()),
                    Helper.conventStringFiled(proStoreInfo.getSfjf()),
                    Helper.conventStringFiled(proStoreInfo.getSfcp()),
                    Helper.conventStringFiled(proStoreInfo.getDybmbh()),
                    Helper.conventStringFiled(proStoreInfo.getDybmmc()),
                    Helper.conventStringFiled(proStoreInfo.getHlbmbh()),
                    Helper.conventStringFiled(proStoreInfo.getHlbmmc()),
                    Helper.conventStringFiled(DateUtils.getCurrentDateFormat()),
                    Helper.conventStringFiled(proStoreInfo.getYhj()),
                    Helper.conventStringFiled(proStoreInfo.getYhqtm()),
                    Helper.conventStringFiled(proStoreInfo.getHyj()),
                    Helper.conventStringFiled(proStoreInfo.getZpsl()),
                    Helper.conventStringFiled(proStoreInfo.getTpsl()),
                    Helper.conventStringFiled(proStoreInfo.getFpsl()),
                    Helper.conventStringFiled(proStoreInfo.getXsjg()),
                    Helper.conventStringFiled(proStoreInfo.getHyj2()),
                    Helper.conventStringFiled(proStoreInfo.getHyj3()),
                    Helper.conventStringFiled(proStoreInfo.getHyj4()),
                    Helper.conventStringFiled(proStoreInfo.getHyj5()),
                    Helper.conventStringFiled(proStoreInfo.getHyj6()),
                    Helper.conventStringFiled(proStoreInfo.getHyj7()),
                    Helper.conventStringFiled(proStoreInfo.getHyj8()),
                    Helper.conventStringFiled(proStoreInfo.getHyj9()),
                    Helper.conventStringFiled(proStoreInfo.getCkbmbh()),

                    Helper.conventStringFiled(proStoreInfo.getXsme()),
                    Helper.conventStringFiled(proStoreInfo.getSfwx()),
                    Helper.conventStringFiled(proStoreInfo.getBy1()),
                    Helper.conventStringFiled(proStoreInfo.getXcxwmj()),

                    Helper.conventStringFiled(proStoreInfo.getIs_nei()),
                    Helper.conventStringFiled(proStoreInfo.getIs_wai()),
                    Helper.conventStringFiled(proStoreInfo.getIs_zt()),
                    Helper.conventStringFiled(proStoreInfo.getIs_rxc()),
                    Helper.conventStringFiled(proStoreInfo.getIs_tjc()),

                    Helper.conventStringFiled(proStoreInfo.getCard_order_status()),
                    Helper.conventStringFiled(proStoreInfo.getDiscount_val()),

                    Helper.conventStringFiled(proStoreInfo.getXmbh()),
                    Helper.conventStringFiled(proStoreInfo.getBmbh())));
        }
        return sql.toString();
    }

    /**
     * Loads every row of DPZSZ for the group picker. Unlike the load and save paths, this sets
     * isShowProgress directly. Its onNext calls setValue, so the repository has to deliver results
     * on the main thread.
     */
    public void getAllProGroup() {
        String sql = JsonUtil.strToJson("select * from DPZSZ;");
        isShowProgress.setValue(true);
        mProductRepository.loadAllProGroup(sql).subscribe(new SimpleObserver<List<ProGroupInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProGroupInfo> info) {
                super.onNext(info);
                isShowProgress.setValue(false);
                // ListUtil.isNull here treats an empty result like a missing one. The user gets a
                // tip and the LiveData is not set, so the picker does not open with an empty list.
                if (ListUtil.isNull(info)) {
                    tipMsg("没有可用的单品组");
                    return;
                }
                allProGroupListLiveData.setValue(info);
            }
        });
    }

    /**
     * Loads every row of DPSXSZ for the attribute picker, with the same progress, tip and publish
     * pattern as getAllProGroup.
     */
    public void getAllProAttr() {
        String sql = JsonUtil.strToJson("select * from DPSXSZ;");
        isShowProgress.setValue(true);
        mProductRepository.loadAllProAttr(sql).subscribe(new SimpleObserver<List<ProAttrInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProAttrInfo> info) {
                super.onNext(info);
                isShowProgress.setValue(false);
                if (ListUtil.isNull(info)) {
                    tipMsg("没有可用的单品属性");
                    return;
                }
                allProAttrListLiveData.setValue(info);
            }
        });
    }

    /**
     * Loads only DMJYXMSSLB rows whose LBLX is 1, sorted by XL, through the category repository.
     * An empty result gives a tip instead of a publish.
     */
    public void getAllOnlineCate() {
        String sql = JsonUtil.strToJson("select * from DMJYXMSSLB where LBLX = 1 order by XL;");
        isShowProgress.setValue(true);
        mProCateRepository.loadProCateData(sql).subscribe(new SimpleObserver<List<ProCateInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProCateInfo> info) {
                super.onNext(info);
                isShowProgress.setValue(false);
                if (ListUtil.isNull(info)) {
                    tipMsg("没有线上类别可选");
                    return;
                }
                allOnlineCateListLiveData.setValue(info);
            }
        });
    }

    /**
     * Loads all XSSD rows ordered by XH for the limited-time-sale picker, with the same empty-list
     * handling as the other pickers.
     */
    public void getLimitSale() {
        String sql = JsonUtil.strToJson("select * from XSSD order by XH;");
        isShowProgress.setValue(true);
        mProductRepository.loadAllLimitSale(sql).subscribe(new SimpleObserver<List<LimitSaleInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<LimitSaleInfo> info) {
                super.onNext(info);
                isShowProgress.setValue(false);
                if (ListUtil.isNull(info)) {
                    tipMsg("没有限时销售可选");
                    return;
                }
                allLimitSaleListLiveData.setValue(info);
            }
        });
    }

    /**
     * Replaces the list held by proStoreListLiveData with the given reference and notifies
     * observers. resetData may later clear this same list object in place.
     */
    public void setProStoreList(List<ProStoreInfo> proStoreList) {
        proStoreListLiveData.setValue(proStoreList);
    }

    /**
     * Lazily creates an empty list on first access, so callers never get null. The returned list
     * is the live instance in the LiveData, so changes made through it are seen by anything
     * holding that list, without any observer notification.
     */
    public List<ProStoreInfo> getProStoreList() {
        if (proStoreListLiveData.getValue() == null) {
            proStoreListLiveData.setValue(new ArrayList<>());
        }
        return proStoreListLiveData.getValue();
    }

    /**
     * Publishes the category the user picked, so the screen can update its category fields.
     * Nothing else in this class reads the value back.
     */
    public void setProCate(ProCateInfo data) {
        selectProCateLiveData.setValue(data);
    }
}
