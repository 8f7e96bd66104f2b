/*
 * Supplies the home screen's state: title texts, the four bottom-menu lists and a count fetched
 * through MainRepository. init builds each menu from permission checks on UserConstants.USER_INFO,
 * so entries the user lacks rights for are left out, then sends a SQL count query. The fragment
 * reads the menu lists with getValue when a button is tapped and observes mainInfoLiveData for the
 * count, which is posted only when the query returns rows.
 */
package com.ixletia.supplier.ui.main;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.BottomMenuInfo;
import com.ixletia.supplier.data.bean.TitleInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.MainRepository;
import com.ixletia.supplier.data.repository.OrderRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.UserAuthorityHelper;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends BaseViewModel {

    private static final String TAG = "MainViewModel";

    private MainRepository mMainRepository;
    /**
     * One list per bottom button. Each is rebuilt on every init and may be empty, which the
     * fragment turns into a no-data tip.
     */
    public final SingleLiveEvent<List<BottomMenuInfo>> basisMenuListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<BottomMenuInfo>> mineMenuListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<BottomMenuInfo>> cashRegisterListLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<List<BottomMenuInfo>> promotionListLiveData = new SingleLiveEvent<>();

    /**
     * Set only by showPictureDialog and setPictureCall; init does not touch them.
     */
    public final SingleLiveEvent<Boolean> isShowPictureDialogLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> picturePathLiveData = new SingleLiveEvent<>();


    private OrderRepository mOrderRepository;


    public final SingleLiveEvent<List<UnNameInfo>> mainInfoLiveData = new SingleLiveEvent<>();


    public MainViewModel(Application application) {
        super(application);

        mMainRepository = MainRepository.getInstance(application);
    }


    /**
     * Titles and menus are set before the count request starts. Calling init again rebuilds them
     * from the current USER_INFO and sends the request again.
     */
    public void init() {
        setTitleInfo();
        setBottomMenuData();

        getMainInfo();
    }

    private void setBottomMenuData() {
        setBasisMenu();
        setPromotionMenu();
        setCashRegisterMenu();
        setMineMenu();
    }

    private void setPromotionMenu() {
        List<BottomMenuInfo> menuInfoList = new ArrayList<>();
        // One check adds two entries: buy-gifts and add-price both depend on hasBuyGiftsAudit.
        // With none of these rights the list stays empty.
        if (UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.buy_gifts, getApplication().getResources().getString(R.string.buy_gifts_promotion)));
            menuInfoList.add(new BottomMenuInfo(R.drawable.add_price, getApplication().getResources().getString(R.string.add_price_promotion)));
        }
        if (UserAuthorityHelper.hasCateDiscountAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.cate_discount, getApplication().getResources().getString(R.string.cate_discount)));
        }
        if (UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.price_date, getApplication().getResources().getString(R.string.price_date)));
        }

        promotionListLiveData.setValue(menuInfoList);
    }

    private void setCashRegisterMenu() {
        List<BottomMenuInfo> menuInfoList = new ArrayList<>();
        if (UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.taste, getApplication().getResources().getString(R.string.customer_taste)));


        }
        // The same hasSalePriceDateAudit check also gates the price-period entry in the promotion
        // menu, so both appear or neither does.
        if (UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.sb_setting, getApplication().getResources().getString(R.string.sbsz)));

        }
        // Cashier settings appear with either taste or Jzbz rights, so a user with taste rights
        // gets both the taste entry and this one.
        if (UserAuthorityHelper.hasTasteAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasJzbzAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.cashier_setting, getApplication().getResources().getString(R.string.cash_register_setting)));

        }



        cashRegisterListLiveData.setValue(menuInfoList);
    }

    private void setMineMenu() {
        List<BottomMenuInfo> menuInfoList = new ArrayList<>();
        // Always two entries, whatever the rights, so the mine button always gets a popup.
        menuInfoList.add(new BottomMenuInfo(R.drawable.update_pwd, getApplication().getResources().getString(R.string.update_pwd)));
        menuInfoList.add(new BottomMenuInfo(R.drawable.logout, getApplication().getResources().getString(R.string.logout)));
        mineMenuListLiveData.setValue(menuInfoList);
    }

    private void setBasisMenu() {
        List<BottomMenuInfo> menuInfoList = new ArrayList<>();
        if (UserAuthorityHelper.hasProCateAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.cat_setting, getApplication().getResources().getString(R.string.category_settings)));
        }
        // Full or read-only rights are each enough to show the entry; set meals and pay ways
        // follow the same rule.
        if (UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasProductReadOnlyAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.pro_setting, getApplication().getResources().getString(R.string.goods_settings)));
        }
        if (UserAuthorityHelper.hasSetMealAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasSetMealReadOnlyAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.package_setting, getApplication().getResources().getString(R.string.package_settings)));
        }
        if (UserAuthorityHelper.hasPayWayAudit(UserConstants.USER_INFO) || UserAuthorityHelper.hasPayWayReadOnlyAudit(UserConstants.USER_INFO)) {
            menuInfoList.add(new BottomMenuInfo(R.drawable.pay_way, getApplication().getResources().getString(R.string.pay_way)));
        }


        basisMenuListLiveData.setValue(menuInfoList);
    }

    private void setTitleInfo() {
        TitleInfo titleInfo = new TitleInfo();
        // Only the centre title has text. The side titles get empty names, and all three titles
        // have no drawables.
        titleInfo.setName(getApplication().getResources().getString(R.string.main_title));
        titleInfo.setLeftDrawable(null);
        titleInfo.setRightDrawable(null);
        tvTitle.setValue(titleInfo);

        titleInfo = new TitleInfo();
        titleInfo.setName("");
        titleInfo.setLeftDrawable(null);
        titleInfo.setRightDrawable(null);
        tvLeftTitle.setValue(titleInfo);

        titleInfo = new TitleInfo();
        titleInfo.setName("");
        titleInfo.setLeftDrawable(null);
        titleInfo.setRightDrawable(null);
        tvRightTitle.setValue(titleInfo);
    }

    public void showPictureDialog() {
        isShowPictureDialogLiveData.setValue(true);
    }

    public void setPictureCall(String value) {
        // TextUtils.isEmpty covers both null and "", so neither is posted.
        if (!TextUtils.isEmpty(value)) {
            picturePathLiveData.setValue(value);
        }
    }

    public void getMainInfo() {
        AppLog.debug(TAG, "getMainInfo");


        // Counts distinct a.DDH across HTDDJBXX, HTDDMXXX and YCLJBXX, joined on DDH and YCLBH.
        // Rows must have a.clzt of '2', an MXBY10 other than 2 (NULL counts as 0) and a GYSBH
        // equal to the current user's Yhbh as formatted by Helper.conventStringFiled.
        // String.format inserts that value at %s as it is, and USER_INFO must be non-null here.
        String orderBackSql = String.format("SELECT COUNT(distinct a.DDH) FROM HTDDJBXX A,HTDDMXXX B,YCLJBXX c "
                        + "WHERE (A.DDH = B.DDH) and b.YCLBH = c.YCLBH and a.clzt ='2' AND B.GYSBH=%s and isnull(b.MXBY10,0) <> 2;",
                Helper.conventStringFiled(UserConstants.USER_INFO.getYhbh()));


        String sql = JsonUtil.strToJson(orderBackSql);
        AppLog.debug(TAG, "sql = " + sql);
        // The progress shown here is hidden again in onError or in onGetMainInfoSuccess.
        showProgress(true);
        mMainRepository.getMainInfo(sql)
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {

                    @Override
                    protected void onError(ApiException apiException) {
                        // super.onError runs first; then the spinner is hidden and the error's
                        // display text is shown as a tip.
                        super.onError(apiException);
                        showProgress(false);
                        tipMsg(apiException.getDisplayMessage());

                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfoList) {
                        super.onNext(unNameInfoList);
                        onGetMainInfoSuccess(unNameInfoList);
                    }
                });
    }

    private void onGetMainInfoSuccess(List<UnNameInfo> unNameInfoList) {
        showProgress(false);

        // An empty result leaves mainInfoLiveData unchanged, so the fragment keeps its previous
        // count text, and its get(0) always finds a row.
        if (!unNameInfoList.isEmpty()) {

            mainInfoLiveData.setValue(unNameInfoList);

        }


    }
}
