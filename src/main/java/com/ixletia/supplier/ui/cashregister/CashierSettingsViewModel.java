/*
 * Loads the cashier settings for a settings screen and filters them by keyword. init first empties
 * every cached list and sets the title bar. It then builds and publishes the permission-dependent
 * category list at once. Next it sends one request with seven SELECT statements, whose results
 * fill seven lists that share one cache. Once onNext has copied the seven result lists into the
 * cache, it publishes the whole result through cashierLiveData. The search methods and getters
 * read those cached lists, so they return records only after onNext has run.
 */
package com.ixletia.supplier.ui.cashregister;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.AllCashierInfo;
import com.ixletia.supplier.data.bean.CashierCateInfo;
import com.ixletia.supplier.data.bean.DwszInfo;
import com.ixletia.supplier.data.bean.FjzyyInfo;
import com.ixletia.supplier.data.bean.GklxInfo;
import com.ixletia.supplier.data.bean.JzbzInfo;
import com.ixletia.supplier.data.bean.TpyyInfo;
import com.ixletia.supplier.data.bean.ZddzyyInfo;
import com.ixletia.supplier.data.bean.ZpyyInfo;
import com.ixletia.supplier.data.repository.CashierRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.List;

public class CashierSettingsViewModel extends BaseViewModel {
    private static final String TAG = "CashierSettingsViewModel";

    /**
     * Shared repository instance, obtained once per view model, that runs the combined query.
     */
    private CashierRepository mCashierRepository;

    /**
     * Carries the category list built by getCashierCateData; it is set once per init.
     */
    public final SingleLiveEvent<List<CashierCateInfo>> firstCateListLiveData = new SingleLiveEvent<>();
    /**
     * Carries the raw result of the combined query; it is set only when a non-null result arrives.
     */
    public final SingleLiveEvent<AllCashierInfo> cashierLiveData = new SingleLiveEvent<>();

    /**
     * Cache for the category list. It and the seven lists below are cleared by resetData and
     * filled only by getCashierCateData and onNext.
     */
    private final List<CashierCateInfo> firstCateList = new ArrayList<>();
    private final List<GklxInfo> gklxList = new ArrayList<>();
    private final List<TpyyInfo> tpyyList = new ArrayList<>();
    private final List<FjzyyInfo> fjzyyList = new ArrayList<>();
    private final List<JzbzInfo> jzbzList = new ArrayList<>();
    private final List<ZpyyInfo> zpyyList = new ArrayList<>();
    private final List<ZddzyyInfo> zddzyyList = new ArrayList<>();
    private final List<DwszInfo> dwszList = new ArrayList<>();

    public CashierSettingsViewModel(Application application) {
        super(application);
        mCashierRepository = CashierRepository.getInstance(application);
    }

    /**
     * Order matters: the caches are cleared before both loads, because the loads append with add
     * and addAll rather than replace, so calling init again would otherwise duplicate rows.
     */
    public void init() {
        resetData();
        // Passes an empty string, the settings title resource and the add label resource to the
        // base class title setup.
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.cash_register_setting), Helper.getStringRes(getApplication(), R.string.add));
        getCashierCateData();
        getCashierContentData();
    }

    private void resetData() {
        firstCateList.clear();
        gklxList.clear();
        tpyyList.clear();
        fjzyyList.clear();
        jzbzList.clear();
        zpyyList.clear();
        zddzyyList.clear();
        dwszList.clear();
    }

    private void getCashierContentData() {
        showProgress(true);
        // The seven statements are sent together, and their order must match the getData1 to
        // getData7 mapping in onNext. For example, the third statement's rows land in fjzyyList.
        String sql = JsonUtil.strToJson("select * from GKLX;Select * from TPYY;Select * from FJZYYSZ;Select * from JZBZSZ;Select * from ZPYY;Select * from ZDDZYY;select * from DWSZ;");
        mCashierRepository.loadAllCashier(sql).subscribe(new SimpleObserver<AllCashierInfo>() {
            @Override
            protected void onError(ApiException e) {
                // The base handling runs first, then the progress indicator is hidden and the
                // exception's display message is shown.
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(AllCashierInfo info) {
                super.onNext(info);
                showProgress(false);
                // A null result shows an error message and leaves every list empty, and
                // cashierLiveData is not updated.
                if (info == null) {
                    tipMsg("收银信息获取异常");
                    return;
                }
                // The caches are filled before cashierLiveData is set, so observers reacting to it
                // can already use the getters and search methods.
                gklxList.addAll(info.getData1());
                tpyyList.addAll(info.getData2());
                fjzyyList.addAll(info.getData3());
                jzbzList.addAll(info.getData4());
                zpyyList.addAll(info.getData5());
                zddzyyList.addAll(info.getData6());
                dwszList.addAll(info.getData7());
                cashierLiveData.setValue(info);
            }
        });
    }

    /**
     * Each permission check adds its own group: five labels for the first check, one for the
     * second and one for the third. That gives at most seven entries, and the list is still
     * published, empty, when no check passes.
     */
    private void getCashierCateData() {
        if (UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
            firstCateList.add(new CashierCateInfo("来客类型"));
            firstCateList.add(new CashierCateInfo("退品原因"));
            firstCateList.add(new CashierCateInfo("反结账原因"));
            firstCateList.add(new CashierCateInfo("赠送原因"));
            firstCateList.add(new CashierCateInfo("整单打折原因"));
        }
        if (UserAuthorityHelper.hasJzbzAudit(UserConstants.USER_INFO)) {
            firstCateList.add(new CashierCateInfo("结账备注"));
        }
        if (UserAuthorityHelper.hasUnitSettingAudit(UserConstants.USER_INFO)) {
            firstCateList.add(new CashierCateInfo("单位设置"));
        }
        // Publishes the cache list instance itself, not a copy.
        firstCateListLiveData.setValue(firstCateList);
    }

    /**
     * A null or empty keyword returns a copy of the whole cache. Otherwise the search is a
     * case-sensitive substring match: keyword "A" keeps "AB" but drops "ab". Each call returns a
     * new list.
     */
    public List<GklxInfo> searchGklx(String keyword) {
        List<GklxInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (GklxInfo info : gklxList) {
                if (info.getGklx().contains(keyword)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(gklxList);
        }
        return list;
    }

    public List<TpyyInfo> searchTpyy(String keyword) {
        List<TpyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (TpyyInfo info : tpyyList) {
                // A record matches when the keyword occurs in either of its two text fields.
                if (info.getTpyy().contains(keyword) || info.getBy1().contains(keyword)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(tpyyList);
        }
        return list;
    }

    public List<FjzyyInfo> searchFjzyy(String keyword) {
        List<FjzyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (FjzyyInfo info : fjzyyList) {
                if (info.getFjzyy().contains(keyword)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(fjzyyList);
        }
        return list;
    }

    public List<JzbzInfo> searchJzbz(String keyword) {
        List<JzbzInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (JzbzInfo info : jzbzList) {
                if (info.getBz().contains(keyword)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(jzbzList);
        }
        return list;
    }

    public List<ZpyyInfo> searchZpyy(String keyword) {
        List<ZpyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (ZpyyInfo info : zpyyList) {
                if (info.getZpyy().contains(keyword)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(zpyyList);
        }
        return list;
    }

    public List<ZddzyyInfo> searchZddzyy(String keyword) {
        List<ZddzyyInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (ZddzyyInfo info : zddzyyList) {
                if (info.getZddzyy().contains(keyword)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(zddzyyList);
        }
        return list;
    }

    public List<DwszInfo> searchDwsz(String keyword) {
        List<DwszInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (DwszInfo info : dwszList) {
                if (info.getNr().contains(keyword)) {
                    list.add(info);
                }
            }
        } else {
            list.addAll(dwszList);
        }
        return list;
    }

    /**
     * This and the getters below return the cache lists themselves, so changes made through them
     * show up in later searches.
     */
    public List<GklxInfo> getGklxList() {
        return gklxList;
    }

    public List<TpyyInfo> getTpyyList() {
        return tpyyList;
    }

    public List<FjzyyInfo> getFjzyyList() {
        return fjzyyList;
    }

    public List<JzbzInfo> getJzbzList() {
        return jzbzList;
    }

    public List<ZpyyInfo> getZpyyList() {
        return zpyyList;
    }

    public List<ZddzyyInfo> getZddzyyList() {
        return zddzyyList;
    }

    public List<DwszInfo> getDwszList() {
        return dwszList;
    }
}
