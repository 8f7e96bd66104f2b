/*
 * Backs an edit screen for one buy-gift promotion: a header record plus three editable lists, each
 * held in a MutableLiveData and paired with one-off select and delete events for the view. init
 * either loads an existing promotion, by running four SELECT statements as one batch and
 * publishing the combined AllBuyGiftInfo, or asks a stored procedure for a fresh key for a new
 * header. While editing, the view adds and removes list entries here and asks for further row keys
 * for the two item lists. save builds one SQL batch, the header INSERT or UPDATE followed by the
 * pending deletes and inserts recorded in the PromotionInfo maps, and sends it through the common
 * repository; the maps are cleared only after the server reports affected rows.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllBuyGiftInfo;
import com.ixletia.supplier.data.bean.BuyGiftHddpInfo;
import com.ixletia.supplier.data.bean.BuyGiftXzmdInfo;
import com.ixletia.supplier.data.bean.BuyGiftZsdpInfo;
import com.ixletia.supplier.data.bean.PromotionInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.PromotionRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every LiveData write here uses setValue, so each public method and every subscriber callback
 * must run on the main thread; save and the key lookups rely on observer threading to deliver
 * their callbacks there.
 */
public class BuyGiftsEditViewModel extends BaseViewModel {
    private static final String TAG = "BuyGiftsEditViewModel";

    /**
     * Obtained from PromotionRepository.getInstance, so it is shared with whatever else asks for
     * that instance; it is used only to load the promotion detail, while key lookups and saves go
     * through the inherited mCommonRepository.
     */
    private PromotionRepository mPromotionRepository;

    /**
     * Receives the first getUnnamed1 value from the key procedure when init runs without an id, so
     * the view can build a new header key.
     */
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Row keys for the first item list; filled by getHddpTableKey with the same procedure but a
     * different table argument.
     */
    public final SingleLiveEvent<Integer> hddpTableKeyLiveData = new SingleLiveEvent<>();
    /**
     * Row keys for the second item list; filled by getZsdpTableKey.
     */
    public final SingleLiveEvent<Integer> zsdpTableKeyLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<AllBuyGiftInfo> buyGiftsInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<PromotionInfo> updateBuyGiftsInfoLiveData = new SingleLiveEvent<>();

    /**
     * The three list LiveData objects are also the backing storage: the get*List methods hand out
     * the held list itself, and add/del mutate it in place before setting it again.
     */
    public final MutableLiveData<List<BuyGiftHddpInfo>> hddpListLiveData = new MutableLiveData<>();
    public final SingleLiveEvent<BuyGiftHddpInfo> selectHddpLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftHddpInfo> delHddpLiveData = new SingleLiveEvent<>();

    public final MutableLiveData<List<BuyGiftZsdpInfo>> zsdpListLiveData = new MutableLiveData<>();
    public final SingleLiveEvent<BuyGiftZsdpInfo> selectZsdpLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftZsdpInfo> delZsdpLiveData = new SingleLiveEvent<>();

    public final MutableLiveData<List<BuyGiftXzmdInfo>> dymdListLiveData = new MutableLiveData<>();
    public final SingleLiveEvent<BuyGiftXzmdInfo> selectDymdLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<BuyGiftXzmdInfo> delDymdLiveData = new SingleLiveEvent<>();

    /**
     * Last tab index pushed to tabIndexLiveData; -1 after resetData so that the first setTab call,
     * even for position 0, always emits.
     */
    private int currentTabIndex;
    /**
     * Set and read by the view through setXmbh/getXmbh; this class never reads it, and resetData
     * sets it to an empty string rather than null.
     */
    private String xmbh;

    public BuyGiftsEditViewModel(Application application) {
        super(application);
        mPromotionRepository = PromotionRepository.getInstance(application);
    }

    /**
     * Resetting first clears lists left from an earlier use of this ViewModel before any network
     * result can arrive. An empty or null id counts as a new promotion: only a header key is
     * fetched and nothing is loaded.
     */
    public void init(String id) {
        resetData();
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.edit_buy_gifts_promotion),
                Helper.getStringRes(getApplication(), R.string.save));
        if (!TextUtils.isEmpty(id)) {
            getPromotionDetail(id);
        } else {
            getTableKey();
        }
    }

    /**
     * The get*List calls create an empty list when none is held yet, so after this each list
     * LiveData holds a non-null, empty list and its observers see that value.
     */
    private void resetData() {
        currentTabIndex = -1;
        xmbh = "";
        getHddpList().clear();
        getZsdpList().clear();
        getDymdList().clear();
    }

    /**
     * Ignores a repeat of the current position, so observers hear only real tab changes; for
     * example setTab(2) twice emits 2 once.
     */
    public void setTab(int position) {
        if (currentTabIndex == position) {
            return;
        }
        tabIndexLiveData.setValue(position);
        currentTabIndex = position;
    }

    /**
     * Runs the key procedure with the header table name and a count of 1, then emits the first
     * row's getUnnamed1. A null or empty result, or a null first row, emits nothing and shows no
     * tip; only errors surface a message.
     */
    private void getTableKey() {
        String sqlList = String.format("exec prc_AADBPRK_001 %s,%s;",
                Helper.conventStringFiled("mzszjbxx"), 1);
        String paramList = JsonUtil.strToJson(sqlList);
        mCommonRepository.getUnNameInfo(paramList)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> infoList) {
                        super.onNext(infoList);
                        if (infoList != null && !infoList.isEmpty() && infoList.get(0) != null) {
                            tableKeyLiveData.setValue(infoList.get(0).getUnnamed1());
                        }
                    }
                });
    }

    /**
     * Same lookup as getTableKey but for the first item list, with the caller's count as the
     * second procedure argument; only the first returned row is used, whatever the count.
     */
    public void getHddpTableKey(int number) {
        String sqlList = String.format("exec prc_AADBPRK_001 %s,%s;",
                Helper.conventStringFiled("mzszdpxx"), number);
        String paramList = JsonUtil.strToJson(sqlList);
        mCommonRepository.getUnNameInfo(paramList)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> infoList) {
                        super.onNext(infoList);
                        if (infoList != null && !infoList.isEmpty() && infoList.get(0) != null) {
                            hddpTableKeyLiveData.setValue(infoList.get(0).getUnnamed1());
                        }
                    }
                });
    }

    /**
     * Same lookup again for the second item list, with a different table argument; results go to
     * zsdpTableKeyLiveData.
     */
    public void getZsdpTableKey(int number) {
        String sqlList = String.format("exec prc_AADBPRK_001 %s,%s;",
                Helper.conventStringFiled("mzszmxxx"), number);
        String paramList = JsonUtil.strToJson(sqlList);
        mCommonRepository.getUnNameInfo(paramList)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> infoList) {
                        super.onNext(infoList);
                        if (infoList != null && !infoList.isEmpty() && infoList.get(0) != null) {
                            zsdpTableKeyLiveData.setValue(infoList.get(0).getUnnamed1());
                        }
                    }
                });
    }

    /**
     * Sends four SELECT statements keyed by the same id in one request: the header row, the first
     * item list joined to its item and category data, the second item list joined to item data,
     * and the linked entries from MZSZSSBM. The repository turns the response into one
     * AllBuyGiftInfo; the progress indicator is hidden on both success and error.
     */
    private void getPromotionDetail(String id) {
        showProgress(true);
        String sql1 = String.format("select * from MZSZJBXX where BM = %s;", Helper.conventStringFiled(id));
        String sql2 = String.format("select a.*,b.QNUrl,c.LBMC from MZSZDPXX a Left Join JYXMSZ b on a.xmbh = b.XMBH left join DMJYXMSSLB c on b.LBBM = c.LBBM where a.BM = %s;", Helper.conventStringFiled(id));
        String sql3 = String.format("select a.*,b.QNUrl from MZSZMXXX a Left Join JYXMSZ b on a.xmbh = b.XMBH where a.BM = %s;", Helper.conventStringFiled(id));
        String sql4 = String.format("select * from MZSZSSBM where BM = %s;", Helper.conventStringFiled(id));
        String sql = String.format("%s%s%s%s", sql1, sql2, sql3, sql4);
        String paramList = JsonUtil.strToJson(sql);
        mPromotionRepository.loadBuyGiftsDetail(paramList)
                .subscribe(new SimpleObserver<AllBuyGiftInfo>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(AllBuyGiftInfo info) {
                        super.onNext(info);
                        showProgress(false);
                        // A response whose getData1 is empty by ListUtil.isNull is treated as a
                        // failure, because without the header row there is nothing to edit, even
                        // if the other result sets have rows.
                        if (info == null || ListUtil.isNull(info.getData1())) {
                            tipMsg("买赠促销详情获取异常");
                        } else {
                            buyGiftsInfoLiveData.setValue(info);
                        }
                    }
                });
    }

    public void setXmbh(String id) {
        xmbh = id;
    }

    public String getXmbh() {
        return xmbh;
    }

    /**
     * Appends to the held list and sets the same instance again; the second call is what tells
     * observers, since changing the list alone does not notify them.
     */
    public void addHddp(BuyGiftHddpInfo info) {
        getHddpList().add(info);
        hddpListLiveData.setValue(getHddpList());
    }

    /**
     * Removal uses the element's equals; if nothing matches, the list is unchanged but observers
     * are still notified.
     */
    public void delHddp(BuyGiftHddpInfo info) {
        getHddpList().remove(info);
        hddpListLiveData.setValue(getHddpList());
    }

    /**
     * Creates the list on first use, so callers never get null; the returned list is the live
     * backing list, so changes made by callers are seen here without any notification.
     */
    public List<BuyGiftHddpInfo> getHddpList() {
        if (hddpListLiveData.getValue() == null) {
            hddpListLiveData.setValue(new ArrayList<>());
        }
        return hddpListLiveData.getValue();
    }

    /**
     * Replaces the backing list; a null passed here is replaced by a fresh empty list on the next
     * getHddpList call.
     */
    public void setHddpList(List<BuyGiftHddpInfo> list) {
        hddpListLiveData.setValue(list);
    }

    /**
     * Only forwards the item as an event; the list itself is not changed.
     */
    public void selectHddp(BuyGiftHddpInfo info) {
        selectHddpLiveData.setValue(info);
    }

    /**
     * Only raises a delete event for the view; actual removal happens through delHddp.
     */
    public void setDelHddp(BuyGiftHddpInfo info) {
        delHddpLiveData.setValue(info);
    }

    /**
     * Same add-then-set pattern as addHddp, for the second item list.
     */
    public void addZsdp(BuyGiftZsdpInfo info) {
        getZsdpList().add(info);
        zsdpListLiveData.setValue(getZsdpList());
    }

    public void delZsdp(BuyGiftZsdpInfo info) {
        getZsdpList().remove(info);
        zsdpListLiveData.setValue(getZsdpList());
    }

    /**
     * Lazily creates the list like getHddpList and returns the backing instance.
     */
    public List<BuyGiftZsdpInfo> getZsdpList() {
        if (zsdpListLiveData.getValue() == null) {
            zsdpListLiveData.setValue(new ArrayList<>());
        }
        return zsdpListLiveData.getValue();
    }

    public void setZsdpList(List<BuyGiftZsdpInfo> list) {
        zsdpListLiveData.setValue(list);
    }

    public void selectZsdp(BuyGiftZsdpInfo info) {
        selectZsdpLiveData.setValue(info);
    }

    public void setDelZsdp(BuyGiftZsdpInfo info) {
        delZsdpLiveData.setValue(info);
    }

    /**
     * Same add-then-set pattern for the third list, whose entries may be leaf or non-leaf.
     */
    public void addDymd(BuyGiftXzmdInfo info) {
        getDymdList().add(info);
        dymdListLiveData.setValue(getDymdList());
    }

    public void delDymd(BuyGiftXzmdInfo info) {
        getDymdList().remove(info);
        dymdListLiveData.setValue(getDymdList());
    }

    /**
     * Returns every entry, leaf or not, unlike getLeafStoreList.
     */
    public List<BuyGiftXzmdInfo> getDymdList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        return dymdListLiveData.getValue();
    }

    /**
     * Builds a new list holding only the entries whose isLeaf is true; changes to the returned
     * list do not reach the held list. For example, with entries A (leaf), B (not leaf) and C
     * (leaf), it returns [A, C].
     */
    public List<BuyGiftXzmdInfo> getLeafStoreList() {
        if (dymdListLiveData.getValue() == null) {
            dymdListLiveData.setValue(new ArrayList<>());
        }
        List<BuyGiftXzmdInfo> list = new ArrayList<>();
        for (BuyGiftXzmdInfo info : dymdListLiveData.getValue()) {
            if (info.isLeaf()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Marks every incoming entry as a leaf before storing it, so a list loaded this way is
     * returned in full by getLeafStoreList. The list must not be null, as the loop reads it before
     * it is stored.
     */
    public void setDymdList(List<BuyGiftXzmdInfo> list) {
        for (BuyGiftXzmdInfo info : list) {
            info.setLeaf(true);
        }
        dymdListLiveData.setValue(list);
    }

    public void selectDymd(BuyGiftXzmdInfo info) {
        selectDymdLiveData.setValue(info);
    }

    public void setDelDymd(BuyGiftXzmdInfo info) {
        delDymdLiveData.setValue(info);
    }

    /**
     * The insert flag is emitted on an io thread and flatMap picks the INSERT or UPDATE batch
     * there, so the SQL string is built off the main thread; results are observed on the main
     * thread, where the LiveData writes in onNext are allowed.
     */
    public void save(PromotionInfo info, boolean insert) {
        showProgress(true);
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    emitter.onNext(insert);
                })
                .subscribeOn(Schedulers.io())
                .flatMap(b -> {
                    if (b) {
                        return insertBuyGifts(info);
                    } else {
                        return updateBuyGifts(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg("保存失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Any positive affected-row count is taken as success. Clearing the six
                        // change maps afterwards means the same deletes and inserts would not be
                        // sent again if info were saved a second time.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            info.getInsertHddpMap().clear();
                            info.getDeleteHddpMap().clear();
                            info.getInsertZsdpMap().clear();
                            info.getDeleteZsdpMap().clear();
                            info.getInsertXzmdMap().clear();
                            info.getDeleteXzmdMap().clear();
                            updateBuyGiftsInfoLiveData.setValue(info);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * Builds the header INSERT with twenty columns and twenty values in matching order, then
     * appends the pending list changes. For each list the deletes go before the inserts, so if the
     * same key sits in both maps the delete runs first and the newly inserted row is kept. The
     * whole string is sent as one request.
     */
    private Observable<Result> insertBuyGifts(PromotionInfo info) {
        String sql = String.format("insert into MZSZJBXX(bm,mc,ksrq,jsrq,kssj,jssj," +
        "z1,Z2,Z3,Z4,Z5,Z6,Z7,ZHFS,JBBY1,JBBY3,zssl,SFWX,JHYCZ,XGSJ) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                Helper.conventStringFiled(info.getBm()), Helper.conventStringFiled(info.getMc()),
                Helper.conventStringFiled(info.getKsrq()), Helper.conventStringFiled(info.getJsrq()),
                Helper.conventStringFiled(info.getKssj()), Helper.conventStringFiled(info.getJssj()),
                Helper.conventStringFiled(info.getZ1()), Helper.conventStringFiled(info.getZ2()),
                Helper.conventStringFiled(info.getZ3()), Helper.conventStringFiled(info.getZ4()),
                Helper.conventStringFiled(info.getZ5()), Helper.conventStringFiled(info.getZ6()),
                Helper.conventStringFiled(info.getZ7()), Helper.conventStringFiled(info.getZhfs()),
                Helper.conventStringFiled(info.getJbby1()), Helper.conventStringFiled(info.getJbby3()),
                Helper.conventStringFiled(info.getZssl()), Helper.conventStringFiled(info.getSfwx()),
                Helper.conventStringFiled(info.getJhycz()), Helper.conventStringFiled(info.getXgsj()));
        // Each group is appended only when its map has entries, so an unchanged list adds no
        // statements to the batch.
        if (!info.getDeleteHddpMap().isEmpty()) {
            sql += addDeleteHddpSql(info.getDeleteHddpMap());
        }
        if (!info.getInsertHddpMap().isEmpty()) {
            sql += addInsertHddpSql(info.getInsertHddpMap());
        }
        if (!info.getDeleteZsdpMap().isEmpty()) {
            sql += addDeleteZsdpSql(info.getDeleteZsdpMap());
        }
        if (!info.getInsertZsdpMap().isEmpty()) {
            sql += addInsertZsdpSql(info.getInsertZsdpMap());
        }
        if (!info.getDeleteXzmdMap().isEmpty()) {
            sql += addDeleteDymdSql(info.getDeleteXzmdMap());
        }
        if (!info.getInsertXzmdMap().isEmpty()) {
            sql += addInsertDymdSql(info.getInsertXzmdMap());
        }
        AppLog.debug(TAG, sql);
        String sqlList = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sqlList);
    }

    /**
     * Same batch layout as insertBuyGifts but with an UPDATE of nineteen header columns; the key
     * bm is the last format argument because it fills the WHERE clause.
     */
    private Observable<Result> updateBuyGifts(PromotionInfo info) {
        String sql = String.format("update MZSZJBXX set mc=%s,ksrq=%s,jsrq=%s,kssj=%s,jssj=%s," +
                        "z1=%s,z2=%s,z3=%s,z4=%s,z5=%s,z6=%s,z7=%s,zhfs=%s,jbby1=%s,jbby3=%s,zssl=%s,sfwx=%s,jhycz=%s," +
                        "xgsj=%s where bm =%s;",
                Helper.conventStringFiled(info.getMc()), Helper.conventStringFiled(info.getKsrq()),
                Helper.conventStringFiled(info.getJsrq()), Helper.conventStringFiled(info.getKssj()),
                Helper.conventStringFiled(info.getJssj()), Helper.conventStringFiled(info.getZ1()),
                Helper.conventStringFiled(info.getZ2()), Helper.conventStringFiled(info.getZ3()),
                Helper.conventStringFiled(info.getZ4()), Helper.conventStringFiled(info.getZ5()),
                Helper.conventStringFiled(info.getZ6()), Helper.conventStringFiled(info.getZ7()),
                Helper.conventStringFiled(info.getZhfs()), Helper.conventStringFiled(info.getJbby1()),
                Helper.conventStringFiled(info.getJbby3()), Helper.conventStringFiled(info.getZssl()),
                Helper.conventStringFiled(info.getSfwx()), Helper.conventStringFiled(info.getJhycz()),
                Helper.conventStringFiled(info.getXgsj()), Helper.conventStringFiled(info.getBm()));
        if (!info.getDeleteHddpMap().isEmpty()) {
            sql += addDeleteHddpSql(info.getDeleteHddpMap());
        }
        if (!info.getInsertHddpMap().isEmpty()) {
            sql += addInsertHddpSql(info.getInsertHddpMap());
        }
        if (!info.getDeleteZsdpMap().isEmpty()) {
            sql += addDeleteZsdpSql(info.getDeleteZsdpMap());
        }
        if (!info.getInsertZsdpMap().isEmpty()) {
            sql += addInsertZsdpSql(info.getInsertZsdpMap());
        }
        if (!info.getDeleteXzmdMap().isEmpty()) {
            sql += addDeleteDymdSql(info.getDeleteXzmdMap());
        }
        if (!info.getInsertXzmdMap().isEmpty()) {
            sql += addInsertDymdSql(info.getInsertXzmdMap());
        }
        AppLog.debug(TAG, sql);
        String sqlList = JsonUtil.strToJson(sql);
        return mCommonRepository.execute(sqlList);
    }

    /**
     * Emits one DELETE per map value, matched only on xh; the map keys are never read. HashMap
     * order is not fixed, so the order of statements within this group may vary.
     */
    private String addDeleteHddpSql(HashMap<String, BuyGiftHddpInfo> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, BuyGiftHddpInfo> entry : map.entrySet()) {
            builder.append(String.format("delete from MZSZDPXX where xh =%s;",
                    Helper.conventStringFiled(entry.getValue().getXh())));
        }
        return builder.toString();
    }

    /**
     * One INSERT per value with seven columns; the category name is not written to this table,
     * unlike addInsertZsdpSql.
     */
    private String addInsertHddpSql(HashMap<String, BuyGiftHddpInfo> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, BuyGiftHddpInfo> entry : map.entrySet()) {
            BuyGiftHddpInfo info = entry.getValue();
            builder.append(String.format("insert into MZSZDPXX(xh,bm,lbbm,XMBH,XMMC,DW,tm) values(%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(info.getXh()), Helper.conventStringFiled(info.getBm()),
                    Helper.conventStringFiled(info.getLbbm()), Helper.conventStringFiled(info.getXmbh()),
                    Helper.conventStringFiled(info.getXmmc()), Helper.conventStringFiled(info.getDw()),
                    Helper.conventStringFiled(info.getTm())));
        }
        return builder.toString();
    }

    /**
     * One DELETE per value in the second item table, also matched on xh only.
     */
    private String addDeleteZsdpSql(HashMap<String, BuyGiftZsdpInfo> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, BuyGiftZsdpInfo> entry : map.entrySet()) {
            builder.append(String.format("delete from MZSZMXXX where xh =%s;",
                    Helper.conventStringFiled(entry.getValue().getXh())));
        }
        return builder.toString();
    }

    /**
     * One INSERT per value with eight columns, including the category name LBMC.
     */
    private String addInsertZsdpSql(HashMap<String, BuyGiftZsdpInfo> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, BuyGiftZsdpInfo> entry : map.entrySet()) {
            BuyGiftZsdpInfo zsdpInfo = entry.getValue();
            builder.append(String.format("insert into MZSZMXXX(XH,BM,LBBM,LBMC,XMBH,XMMC,DW,tm) values(%s,%s,%s,%s,%s,%s,%s,%s);",
                    Helper.conventStringFiled(zsdpInfo.getXh()), Helper.conventStringFiled(zsdpInfo.getBm()),
                    Helper.conventStringFiled(zsdpInfo.getLbbm()), Helper.conventStringFiled(zsdpInfo.getLbmc()),
                    Helper.conventStringFiled(zsdpInfo.getXmbh()), Helper.conventStringFiled(zsdpInfo.getXmmc()),
                    Helper.conventStringFiled(zsdpInfo.getDw()), Helper.conventStringFiled(zsdpInfo.getTm())));
        }
        return builder.toString();
    }

    /**
     * Deletes are matched on the bm and bmbh pair, because rows in this table have no xh column in
     * the statements built here.
     */
    private String addDeleteDymdSql(HashMap<String, BuyGiftXzmdInfo> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, BuyGiftXzmdInfo> entry : map.entrySet()) {
            BuyGiftXzmdInfo info = entry.getValue();
            builder.append(String.format("delete from MZSZSSBM where bm = %s and bmbh=%s;",
                    Helper.conventStringFiled(info.getBm()), Helper.conventStringFiled(info.getBmbh())));
        }
        return builder.toString();
    }

    /**
     * One INSERT per value with three columns; the same bm/bmbh pair used by the delete builder
     * identifies the row.
     */
    private String addInsertDymdSql(HashMap<String, BuyGiftXzmdInfo> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, BuyGiftXzmdInfo> entry : map.entrySet()) {
            BuyGiftXzmdInfo info = entry.getValue();
            builder.append(String.format("insert into MZSZSSBM(bm,BMBH,bmmc) values(%s,%s,%s);",
                    Helper.conventStringFiled(info.getBm()), Helper.conventStringFiled(info.getBmbh()),
                    Helper.conventStringFiled(info.getBmmc())));
        }
        return builder.toString();
    }
}
