/*
 * Backs a screen that creates or edits a promotion record made of a header row (CXDJBXX), store
 * rows (CXDSSBM) and item rows (CXDMXXX). It holds the editable item and store lists in LiveData
 * and saves changes by joining SQL statements into one script that is sent as JSON. init must run
 * first: it clears all state, then either loads an existing record by id or fetches a table key
 * for a new one. The view edits the lists through the add and delete methods, which change the
 * shared list and post it again. save chooses insert or update on an io thread, adds statements
 * from the change maps in PriceDateInfo, and on success clears those maps and signals finish.
 */
package com.ixletia.supplier.ui.promotion;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllPriceDateInfo;
import com.ixletia.supplier.data.bean.PriceDateBmInfo;
import com.ixletia.supplier.data.bean.PriceDateInfo;
import com.ixletia.supplier.data.bean.PriceDateProInfo;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PriceDateEditViewModel extends BaseViewModel {
  private static final String TAG = "PriceDateEditViewModel";
  /**
   * Used only to load an existing record's detail; saving goes through mCommonRepository from the
   * base class.
   */
  private PromotionRepository mPromotionRepository;
  /**
   * Receives the getUnnamed1 value of the first row that getTableKey returns, and is set only when
   * init runs without a promotion id.
   */
  public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();
  /**
   * Set only when the detail query returns a non-null result whose getData1 list is not empty.
   */
  public final SingleLiveEvent<AllPriceDateInfo> allPriceDateLiveData = new SingleLiveEvent<>();
  public final SingleLiveEvent<Integer> tabIndexLiveData = new SingleLiveEvent<>();
  /**
   * Receives the saved PriceDateInfo after its five change maps have been cleared, so observers
   * see a record with no pending changes.
   */
  public final SingleLiveEvent<PriceDateInfo> updatePriceDateInfoLiveData =
      new SingleLiveEvent<>();
  public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();
  /**
   * Starts at -1 after resetData, so the first setTab call with any real position, such as 0,
   * always posts.
   */
  private int currentTabIndex;
  /**
   * Plain holders that the view reads and writes. resetData sets them to empty strings rather than
   * null.
   */
  private String xmbh;
  private String bmbh;
  private String zqxz;
  private String jeqzfs;
  private String zjf;
  /**
   * Backing store for the item rows. getProList creates the list lazily, and callers change that
   * same instance.
   */
  public final MutableLiveData<List<PriceDateProInfo>> proListLiveData =
      new MutableLiveData<>();

  /**
   * Posts a delete request for the view to handle. The item is removed only when delPro is called.
   */
  public final SingleLiveEvent<PriceDateProInfo> delProLiveData = new SingleLiveEvent<>();
  public final SingleLiveEvent<PriceDateProInfo> selectProLiveData = new SingleLiveEvent<>();
  /**
   * Backing store for the store rows. Items passed to setDymdList are marked as leaves before they
   * are posted.
   */
  public final MutableLiveData<List<PriceDateBmInfo>> dymdListLiveData =
      new MutableLiveData<>();
  public final SingleLiveEvent<PriceDateBmInfo> delDymdLiveData = new SingleLiveEvent<>();
  public final SingleLiveEvent<PriceDateBmInfo> selectDymdLiveData = new SingleLiveEvent<>();

  public PriceDateEditViewModel(Application application) {
    super(application);
    mPromotionRepository = PromotionRepository.getInstance(application);
  }

  /**
   * Reset comes first so that a reused view model does not keep lists or fields from an earlier
   * record.
   */
  public void init(String promotionId) {
    resetData();
    setTitleInfo(
        "", Helper.getStringRes(getApplication(), R.string.edit_sxjgsdsz),
        Helper.getStringRes(getApplication(), R.string.save));
    // A non-empty id means edit mode and loads the saved rows. An empty or null id means a new
    // record, which only needs a key.
    if (!TextUtils.isEmpty(promotionId)) {
      getPromotionDetail(promotionId);
    } else {
      getTableKey("cxdjbxx", 1).subscribe(new SimpleObserver<List<UnNameInfo>>() {
        @Override
        protected void onError(ApiException e) {
          super.onError(e);
          tipMsg(e.getDisplayMessage());
        }

        @Override
        public void onNext(List<UnNameInfo> list) {
          super.onNext(list);
          // Guards against a null list, an empty list, and a null first element. In any of these
          // cases nothing is posted and no tip is shown.
          if (list != null && !list.isEmpty() && list.get(0) != null) {
            tableKeyLiveData.setValue(list.get(0).getUnnamed1());
          }
        }
      });
    }
  }

  /**
   * Clearing through getProList and getDymdList also creates either list if it is null. The clears
   * change the lists in place without setValue, so observers are not told until the next post.
   */
  private void resetData() {
    currentTabIndex = -1;
    xmbh = "";
    bmbh = "";
    zqxz = "";
    jeqzfs = "";
    zjf = "";
    getProList().clear();
    getDymdList().clear();
  }

  public void setXmbh(String xmbh) {
    this.xmbh = xmbh;
  }

  public String getXmbh() {
    return xmbh;
  }

  public String getBmbh() {
    return bmbh;
  }

  public void setBmbh(String bmbh) {
    this.bmbh = bmbh;
  }

  public String getZqxz() {
    return zqxz;
  }

  public void setZqxz(String zqxz) {
    this.zqxz = zqxz;
  }

  public String getJeqzfs() {
    return jeqzfs;
  }

  public void setJeqzfs(String jeqzfs) {
    this.jeqzfs = jeqzfs;
  }

  public String getZjf() {
    return zjf;
  }

  public void setZjf(String zjf) {
    this.zjf = zjf;
  }

  /**
   * Skips the post when the position is unchanged. For example, calling setTab(2) twice posts 2
   * only once.
   */
  public void setTab(int position) {
    if (currentTabIndex == position) return;
    tabIndexLiveData.setValue(position);
    currentTabIndex = position;
  }

  /**
   * Sends three queries in one request: the header by CXDH, the store rows, and the item rows
   * joined with JYXMSZ for QNUrl and DMJYXMSSLB for rlbmc. Each id is formatted through
   * Helper.conventStringFiled.
   */
  private void getPromotionDetail(String promotionId) {
    showProgress(true);
    String sql = String.format(
        "select * from CXDJBXX WHERE CXDH = %s;" +
            "select * from CXDSSBM WHERE CXDH = %s;" +
            "select a.*,b.QNUrl,c.LBMC as rlbmc from CXDMXXX a Left Join JYXMSZ b on a.xmbh = b.XMBH left join DMJYXMSSLB c on b.LBBM = c.LBBM where a.cxdh = %s;"
        , Helper.conventStringFiled(promotionId),
        Helper.conventStringFiled(promotionId),
        Helper.conventStringFiled(promotionId),
        Helper.conventStringFiled(promotionId));
    // The joined statements are wrapped into JSON before being sent, in the same way as the save
    // path.
    String sql_json = JsonUtil.strToJson(sql);
    mPromotionRepository.loadPriceDateDetail(sql_json).subscribe(new SimpleObserver<AllPriceDateInfo>() {
      @Override
      protected void onError(ApiException e) {
        super.onError(e);
        showProgress(false);
        tipMsg(e.getDisplayMessage());
      }

      @Override
      public void onNext(AllPriceDateInfo allPriceDateInfo) {
        super.onNext(allPriceDateInfo);
        showProgress(false);
        // A null result, or one with no header rows in getData1, shows a tip and posts nothing, so
        // the screen keeps its reset state.
        if (allPriceDateInfo == null || ListUtil.isNull(allPriceDateInfo.getData1())) {
          tipMsg("类别折扣详情获取异常");
          return;
        }
        allPriceDateLiveData.setValue(allPriceDateInfo);
      }
    });
  }

  /**
   * Replaces the whole list instance. Later calls to getProList return this list, so the caller's
   * list becomes the shared one.
   */
  public void setProData(List<PriceDateProInfo> list) {
    proListLiveData.setValue(list);
  }

  /**
   * Creates an empty list on first use so callers never get null. The returned list is the live
   * one, not a copy.
   */
  public List<PriceDateProInfo> getProList() {
    if (proListLiveData.getValue() == null) {
      proListLiveData.setValue(new ArrayList<>());
    }
    return proListLiveData.getValue();
  }

  public void setDelPro(PriceDateProInfo item) {
    delProLiveData.setValue(item);
  }

  /**
   * Removal uses equals on PriceDateProInfo. Posting the same instance again is what tells
   * observers that its contents changed.
   */
  public void delPro(PriceDateProInfo item) {
    getProList().remove(item);
    proListLiveData.setValue(getProList());
  }

  public void selectPro(PriceDateProInfo item) {
    selectProLiveData.setValue(item);
  }

  /**
   * Duplicates are not checked, so adding the same item twice stores it twice.
   */
  public void addPro(PriceDateProInfo item) {
    getProList().add(item);
    proListLiveData.setValue(getProList());
  }

  /**
   * Returns a new list holding only leaf entries, so changes to the result do not touch the
   * backing list. For example, three stores set through setDymdList plus one non-leaf entry added
   * with addDymd gives three stores here.
   */
  public List<PriceDateBmInfo> getLeafStoreList() {
    if (dymdListLiveData.getValue() == null) {
      dymdListLiveData.setValue(new ArrayList<>());
    }
    List<PriceDateBmInfo> stores = new ArrayList<>();
    for (PriceDateBmInfo item : dymdListLiveData.getValue()) {
      if (item.isLeaf()) {
        stores.add(item);
      }
    }
    return stores;
  }

  /**
   * Every incoming item is marked as a leaf so that getLeafStoreList returns it. A null storeList
   * throws before anything is posted.
   */
  public void setDymdList(List<PriceDateBmInfo> storeList) {
    for (PriceDateBmInfo item : storeList) {
      item.setLeaf(true);
    }
    dymdListLiveData.setValue(storeList);
  }

  public List<PriceDateBmInfo> getDymdList() {
    if (dymdListLiveData.getValue() == null) {
      dymdListLiveData.setValue(new ArrayList<>());
    }
    return dymdListLiveData.getValue();
  }

  public void setDelDymd(PriceDateBmInfo dymdInfo) {
    delDymdLiveData.setValue(dymdInfo);
  }

  /**
   * Same pattern as delPro: removal by equals, then the same list instance is posted again to
   * notify observers.
   */
  public void delDymd(PriceDateBmInfo dymdInfo) {
    getDymdList().remove(dymdInfo);
    dymdListLiveData.setValue(getDymdList());
  }

  public void selectDymd(PriceDateBmInfo dymdInfo) {
    selectDymdLiveData.setValue(dymdInfo);
  }

  /**
   * Added entries keep whatever leaf flag they already carry, unlike entries passed to
   * setDymdList.
   */
  public void addDymd(PriceDateBmInfo dymdInfo) {
    getDymdList().add(dymdInfo);
    dymdListLiveData.setValue(getDymdList());
  }

  /**
   * Wraps isAdd in an Observable so that building the SQL in insert or update happens on an io
   * thread. The result is then observed on the main thread to update LiveData.
   */
  public void save(PriceDateInfo priceDateInfo, boolean isAdd) {
    showProgress(true);
    Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
          emitter.onNext(isAdd);
        }
    ).subscribeOn(Schedulers.io()).flatMap(aBoolean -> {
          if (aBoolean) {//insert
            return insert(priceDateInfo);
          } else {//update
            return update(priceDateInfo);
          }
        }
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new SimpleObserver<Result>() {
          @Override
          protected void onError(ApiException e) {
            super.onError(e);
            showProgress(false);
            // Any error shows one generic failure tip instead of the exception's display message.
            tipMsg("保存失败");
          }

          @Override
          public void onNext(Result result) {
            super.onNext(result);
            showProgress(false);
            // Success means at least one row was affected. Clearing the five change maps
            // afterwards stops a second save from replaying the same deletes and inserts.
            if (result.getRows_affected() > 0) {
              tipMsg("保存成功");
              priceDateInfo.getInsertProList().clear();
              priceDateInfo.getDeleteProList().clear();
              priceDateInfo.getUpdateProList().clear();
              priceDateInfo.getDeleteMdList().clear();
              priceDateInfo.getInsertMdList().clear();
              updatePriceDateInfoLiveData.setValue(priceDateInfo);
              finishLiveData.setValue(true);
            } else {
              tipMsg("保存失败:");
            }
          }
        }
    );
  }

  /**
   * Builds one script: the header insert first, then item deletes, item inserts and item updates,
   * then store deletes and store inserts. Empty maps add nothing. Because deletes come before
   * inserts, a store present in both maps is removed and then added back.
   */
  private Observable<Result> insert(PriceDateInfo priceDateInfo) {
    StringBuilder stringBuilder = new StringBuilder();
    // Nine columns matched to nine placeholders in order, including CJSJ, sswr and time_type. The
    // update path does not write these three.
    stringBuilder.append(String.format("insert into CXDJBXX(CXDH,BMBH,BMMC,XGSJ,DJZJM,CJSJ,JSR,sswr,time_type) values(" +
            "%s,%s,%s,%s,%s,%s,%s,%s,%s);",
        Helper.conventStringFiled(priceDateInfo.getCxdh()),
        Helper.conventStringFiled(priceDateInfo.getBmbh()),
        Helper.conventStringFiled(priceDateInfo.getBmmc()),
        Helper.conventStringFiled(priceDateInfo.getXgsj()),
        Helper.conventStringFiled(priceDateInfo.getDjzjm()),
        Helper.conventStringFiled(priceDateInfo.getCjsj()),
        Helper.conventStringFiled(priceDateInfo.getJsr()),
        Helper.conventStringFiled(priceDateInfo.getSswr()),
        Helper.conventStringFiled(priceDateInfo.getTime_type())));
    if (!priceDateInfo.getDeleteProList().isEmpty()) {
      stringBuilder.append(addDeleteProSql(priceDateInfo.getDeleteProList()));
    }
    if (!priceDateInfo.getInsertProList().isEmpty()) {
      stringBuilder.append(addInsertProSql(priceDateInfo.getInsertProList()));
    }
    if (!priceDateInfo.getUpdateProList().isEmpty()) {
      stringBuilder.append(addUpdateProSql(priceDateInfo.getUpdateProList()));
    }
    if (!priceDateInfo.getDeleteMdList().isEmpty()) {
      stringBuilder.append(addDeleteDymdSql(priceDateInfo.getDeleteMdList()));
    }
    if (!priceDateInfo.getInsertMdList().isEmpty()) {
      stringBuilder.append(addInsertDymdSql(priceDateInfo.getInsertMdList()));
    }
    AppLog.debug(TAG, stringBuilder.toString());
    String sql_json = JsonUtil.strToJson(stringBuilder.toString());
    // The whole script goes out in a single execute call, and its Result drives the success check
    // in save.
    return mCommonRepository.execute(sql_json);
  }

  /**
   * Changes only BMBH, BMMC, xgsj, djzjm and jsr on the header, keyed by cxdh. The child
   * statements follow in the same order as in insert.
   */
  private Observable<Result> update(PriceDateInfo priceDateInfo) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(String.format("update CXDJBXX set BMBH=%s,BMMC=%s,xgsj=%s,djzjm=%s,jsr=%s where cxdh=%s;",
        Helper.conventStringFiled(priceDateInfo.getBmbh()),
        Helper.conventStringFiled(priceDateInfo.getBmmc()),
        Helper.conventStringFiled(priceDateInfo.getXgsj()),
        Helper.conventStringFiled(priceDateInfo.getDjzjm()),
        Helper.conventStringFiled(priceDateInfo.getJsr()),
        Helper.conventStringFiled(priceDateInfo.getCxdh())));
    if (!priceDateInfo.getDeleteProList().isEmpty()) {
      stringBuilder.append(addDeleteProSql(priceDateInfo.getDeleteProList()));
    }
    if (!priceDateInfo.getInsertProList().isEmpty()) {
      stringBuilder.append(addInsertProSql(priceDateInfo.getInsertProList()));
    }
    if (!priceDateInfo.getUpdateProList().isEmpty()) {
      stringBuilder.append(addUpdateProSql(priceDateInfo.getUpdateProList()));
    }
    if (!priceDateInfo.getDeleteMdList().isEmpty()) {
      stringBuilder.append(addDeleteDymdSql(priceDateInfo.getDeleteMdList()));
    }
    if (!priceDateInfo.getInsertMdList().isEmpty()) {
      stringBuilder.append(addInsertDymdSql(priceDateInfo.getInsertMdList()));
    }
    AppLog.debug(TAG, stringBuilder.toString());
    String sql_json = JsonUtil.strToJson(stringBuilder.toString());
    return mCommonRepository.execute(sql_json);
  }

  /**
   * Only the map values are used; the keys are ignored. Each row is deleted by its xh alone.
   * HashMap order is unspecified, so the order of statements can vary.
   */
  private String addDeleteProSql(HashMap<String, PriceDateProInfo> deleteProList) {
    StringBuilder stringBuilder = new StringBuilder();
    Iterator<Map.Entry<String, PriceDateProInfo>> iterator = deleteProList.entrySet().iterator();
    while (iterator.hasNext()) {
      PriceDateProInfo priceDateProInfo = iterator.next().getValue();
      stringBuilder.append(String.format("delete from CXDMXXX where xh =%s;", Helper.conventStringFiled(priceDateProInfo.getXh())));
    }
    return stringBuilder.toString();
  }

  private String addInsertProSql(HashMap<String, PriceDateProInfo> insertProList) {
    StringBuilder stringBuilder = new StringBuilder();
    for (Map.Entry<String, PriceDateProInfo> entry : insertProList.entrySet()) {
      PriceDateProInfo priceDateProInfo = entry.getValue();
      // The 53 columns, 53 placeholders and 53 arguments below pair up by position, from XH
      // through every_day2. Adding or removing a column means changing all three in the same
      // place.
      stringBuilder.append(String.format("insert into CXDMXXX(XH,CXDH,KSSJ,JSSJ,KSRQ,JSRQ,XMBH,XMMC,DW,LBBM,LBMC,XSJG,XSJGZKL,XSJGZHJ,HYJ,HYJZKL,HYJZHJ,HYJ2,HYJ2ZKL,HYJ2ZHJ,HYJ3,HYJ3ZKL,HYJ3ZHJ,HYJ4,HYJ4ZKL,HYJ4ZHJ,HYJ5,HYJ5ZKL,HYJ5ZHJ,HYJ6,HYJ6ZKL,HYJ6ZHJ,HYJ7,HYJ7ZKL,HYJ7ZHJ,HYJ8,HYJ8ZKL,HYJ8ZHJ,HYJ9,HYJ9ZKL,HYJ9ZHJ,BZ,Z1,Z2,Z3,Z4,Z5,Z6,Z7,BY1,time_type,every_day1,every_day2) values(%s,%s,%s,%s,%s,%s,%s," +
              "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s," +
              "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s," +
              "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
          Helper.conventStringFiled(priceDateProInfo.getXh()),
          Helper.conventStringFiled(priceDateProInfo.getCxdh()),
          Helper.conventStringFiled(priceDateProInfo.getKssj()),
          Helper.conventStringFiled(priceDateProInfo.getJssj()),
          Helper.conventStringFiled(priceDateProInfo.getKsrq()),
          Helper.conventStringFiled(priceDateProInfo.getJsrq()),
          Helper.conventStringFiled(priceDateProInfo.getXmbh()),
          Helper.conventStringFiled(priceDateProInfo.getXmmc()),
          Helper.conventStringFiled(priceDateProInfo.getDw()),
          Helper.conventStringFiled(priceDateProInfo.getLbbm()),
          Helper.conventStringFiled(priceDateProInfo.getLbmc()),
          Helper.conventStringFiled(priceDateProInfo.getXsjg()),
          Helper.conventStringFiled(priceDateProInfo.getXsjgzkl()),
          Helper.conventStringFiled(priceDateProInfo.getXsjgzhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj()),
          Helper.conventStringFiled(priceDateProInfo.getHyjzkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyjzhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj2()),
          Helper.conventStringFiled(priceDateProInfo.getHyj2zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj2zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj3()),
          Helper.conventStringFiled(priceDateProInfo.getHyj3zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj3zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj4()),
          Helper.conventStringFiled(priceDateProInfo.getHyj4zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj4zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj5()),
          Helper.conventStringFiled(priceDateProInfo.getHyj5zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj5zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj6()),
          Helper.conventStringFiled(priceDateProInfo.getHyj6zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj6zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj7()),
          Helper.conventStringFiled(priceDateProInfo.getHyj7zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj7zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj8()),
          Helper.conventStringFiled(priceDateProInfo.getHyj8zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj8zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj9()),
          Helper.conventStringFiled(priceDateProInfo.getHyj9zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj9zhj()),
          Helper.conventStringFiled(priceDateProInfo.getBz()),
          Helper.conventStringFiled(priceDateProInfo.getZ1()),
          Helper.conventStringFiled(priceDateProInfo.getZ2()),
          Helper.conventStringFiled(priceDateProInfo.getZ3()),
          Helper.conventStringFiled(priceDateProInfo.getZ4()),
          Helper.conventStringFiled(priceDateProInfo.getZ5()),
          Helper.conventStringFiled(priceDateProInfo.getZ6()),
          Helper.conventStringFiled(priceDateProInfo.getZ7()),
          Helper.conventStringFiled(priceDateProInfo.getBy1()),
          Helper.conventStringFiled(priceDateProInfo.getTime_type()),
          Helper.conventStringFiled(priceDateProInfo.getEvery_day1()),
          Helper.conventStringFiled(priceDateProInfo.getEvery_day2())));
    }
    return stringBuilder.toString();
  }

  private String addUpdateProSql(HashMap<String, PriceDateProInfo> updateProList) {
    StringBuilder stringBuilder = new StringBuilder();
    for (Map.Entry<String, PriceDateProInfo> entry : updateProList.entrySet()) {
      PriceDateProInfo priceDateProInfo = entry.getValue();
      // Sets 50 columns and then matches on xh, so getXh must stay the last argument. Unlike the
      // insert, this statement does not write cxdh or time_type.
      stringBuilder.append(String.format("update CXDMXXX set KSSJ=%s,JSSJ=%s,ksrq=%s,jsrq=%s,xmbh=%s,xmmc=%s,dw=%s,lbbm=%s," +
              "lbmc=%s,xsjg=%s,xsjgzkl=%s,xsjgzhj=%s,hyj=%s,hyjzkl=%s,hyjzhj=%s,hyj2=%s,hyj2zkl=%s," +
              "hyj2zhj=%s,hyj3=%s,hyj3zkl=%s,hyj3zhj=%s,hyj4=%s,hyj4zkl=%s,hyj4zhj=%s,hyj5=%s,hyj5zkl=%s," +
              "hyj5zhj=%s,hyj6=%s,hyj6zkl=%s,hyj6zhj=%s,hyj7=%s,hyj7zkl=%s,hyj7zhj=%s,hyj8=%s,hyj8zkl=%s," +
              "hyj8zhj=%s,hyj9=%s,hyj9zkl=%s,hyj9zhj=%s,bz=%s,z1=%s,z2=%s,z3=%s,z4=%s," +
              "z5=%s,z6=%s,z7=%s,by1=%s,every_day1=%s,every_day2=%s where xh = %s;",
          Helper.conventStringFiled(priceDateProInfo.getKssj()),
          Helper.conventStringFiled(priceDateProInfo.getJssj()),
          Helper.conventStringFiled(priceDateProInfo.getKsrq()),
          Helper.conventStringFiled(priceDateProInfo.getJsrq()),
          Helper.conventStringFiled(priceDateProInfo.getXmbh()),
          Helper.conventStringFiled(priceDateProInfo.getXmmc()),
          Helper.conventStringFiled(priceDateProInfo.getDw()),
          Helper.conventStringFiled(priceDateProInfo.getLbbm()),
          Helper.conventStringFiled(priceDateProInfo.getLbmc()),
          Helper.conventStringFiled(priceDateProInfo.getXsjg()),
          Helper.conventStringFiled(priceDateProInfo.getXsjgzkl()),
          Helper.conventStringFiled(priceDateProInfo.getXsjgzhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj()),
          Helper.conventStringFiled(priceDateProInfo.getHyjzkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyjzhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj2()),
          Helper.conventStringFiled(priceDateProInfo.getHyj2zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj2zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj3()),
          Helper.conventStringFiled(priceDateProInfo.getHyj3zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj3zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj4()),
          Helper.conventStringFiled(priceDateProInfo.getHyj4zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj4zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj5()),
          Helper.conventStringFiled(priceDateProInfo.getHyj5zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj5zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj6()),
          Helper.conventStringFiled(priceDateProInfo.getHyj6zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj6zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj7()),
          Helper.conventStringFiled(priceDateProInfo.getHyj7zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj7zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj8()),
          Helper.conventStringFiled(priceDateProInfo.getHyj8zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj8zhj()),
          Helper.conventStringFiled(priceDateProInfo.getHyj9()),
          Helper.conventStringFiled(priceDateProInfo.getHyj9zkl()),
          Helper.conventStringFiled(priceDateProInfo.getHyj9zhj()),
          Helper.conventStringFiled(priceDateProInfo.getBz()),
          Helper.conventStringFiled(priceDateProInfo.getZ1()),
          Helper.conventStringFiled(priceDateProInfo.getZ2()),
          Helper.conventStringFiled(priceDateProInfo.getZ3()),
          Helper.conventStringFiled(priceDateProInfo.getZ4()),
          Helper.conventStringFiled(priceDateProInfo.getZ5()),
          Helper.conventStringFiled(priceDateProInfo.getZ6()),
          Helper.conventStringFiled(priceDateProInfo.getZ7()),
          Helper.conventStringFiled(priceDateProInfo.getBy1()),
          Helper.conventStringFiled(priceDateProInfo.getEvery_day1()),
          Helper.conventStringFiled(priceDateProInfo.getEvery_day2()),
          Helper.conventStringFiled(priceDateProInfo.getXh())));
    }
    return stringBuilder.toString();
  }

  private String addDeleteDymdSql(HashMap<String, PriceDateBmInfo> deleteDymdList) {
    StringBuilder stringBuilder = new StringBuilder();
    // A store row is identified by its CXDH and bmbh pair, so one delete removes only that store
    // from that record.
    for (Map.Entry<String, PriceDateBmInfo> stringPriceBmInfoEntry : deleteDymdList.entrySet()) {
      PriceDateBmInfo priceDateBmInfo = stringPriceBmInfoEntry.getValue();
      stringBuilder.append(String.format("delete from CXDSSBM where CXDH = %s and bmbh=%s;",
          Helper.conventStringFiled(priceDateBmInfo.getCxdh()),
          Helper.conventStringFiled(priceDateBmInfo.getBmbh())));
    }
    return stringBuilder.toString();
  }

  private String addInsertDymdSql(HashMap<String, PriceDateBmInfo> insertDymdList) {
    StringBuilder stringBuilder = new StringBuilder();
    // Writes the record id, the store code and the store name for each added store. Map keys are
    // not used.
    for (Map.Entry<String, PriceDateBmInfo> stringPriceBmInfoEntry : insertDymdList.entrySet()) {
      PriceDateBmInfo priceDateBmInfo = stringPriceBmInfoEntry.getValue();
      stringBuilder.append(String.format("insert into CXDSSBM(CXDH,BMBH,bmmc) values(%s,%s,%s);",
          Helper.conventStringFiled(priceDateBmInfo.getCxdh()),
          Helper.conventStringFiled(priceDateBmInfo.getBmbh()),
          Helper.conventStringFiled(priceDateBmInfo.getBmmc())));
    }
    return stringBuilder.toString();
  }
}
