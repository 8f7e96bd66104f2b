/*
 * Loads one stock order by its order number for the detail screen, fetches a department's contact
 * on demand, and holds the goods lines the screen hands back. init sets the title and starts the
 * order request. getLxr and setMxList are called separately, and each feeds its own
 * SingleLiveEvent.
 */
package com.ixletia.supplier.ui.history.order;

import android.app.Application;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.GoodsInfo;
import com.ixletia.supplier.data.bean.StockLxrInfo;
import com.ixletia.supplier.data.bean.StockOrderDetailInfo;
import com.ixletia.supplier.data.repository.OrderRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailViewModel extends BaseViewModel {
    private static final String TAG = "OrderDetailViewModel";

    public final SingleLiveEvent<List<GoodsInfo>> goodsListLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<StockOrderDetailInfo> stockOrderDetailInfoLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<StockLxrInfo> stockLxrLiveData = new SingleLiveEvent<>();

    private OrderRepository mOrderRepository;

    /**
     * Backing list for goodsListLiveData; setMxList publishes this same instance each time.
     */
    private List<GoodsInfo> goodsDetailList = new ArrayList<>();

    public OrderDetailViewModel(Application application) {
        super(application);
        mOrderRepository = OrderRepository.getInstance(application);
    }

    public void init(String ddh) {
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.order_detail));
        getDetailByDdh(ddh);
    }

    private void getDetailByDdh(String ddh) {
        showProgress(true);
        // Both statements go in one request: the order header from HTDDJBXX, and its lines from
        // HTDDMXXX left-joined with ycljbxx on yclbh to add QNUrl. Because it is a left join,
        // lines without a ycljbxx match are still returned.
        String sql = JsonUtil.strToJson(
                String.format(
                "select * from HTDDJBXX where DDH = %s;select a.*,b.QNUrl from HTDDMXXX a left join ycljbxx b on a.yclbh = b.yclbh where a.ddh = %s;",
                Helper.conventStringFiled(ddh), Helper.conventStringFiled(ddh)));
        mOrderRepository.loadStockOrderDetail(sql)
                .subscribe(new SimpleObserver<StockOrderDetailInfo>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // The progress dialog is closed on both outcomes, so a failed load does
                        // not leave it showing.
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(StockOrderDetailInfo info) {
                        super.onNext(info);
                        //主单信息与明细信息一并返回
                        showProgress(false);
                        stockOrderDetailInfoLiveData.setValue(info);
                    }
                });
    }

    public void getLxr(String bmbh) {
        AppLog.debug(TAG, "getLxr bmbh =" + bmbh);
        // Shows no progress dialog and fetches only lxr, lxdh and by27 of the JGSZ rows for bmbh.
        String sql = JsonUtil.strToJson(String.format("select lxr , lxdh ,by27 from JGSZ where BMBH = %s;", Helper.conventStringFiled(bmbh)));
        mOrderRepository.getStockLxr(sql)
                .subscribe(new SimpleObserver<List<StockLxrInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<StockLxrInfo> infos) {
                        super.onNext(infos);
                        // Only the first matching row is published; an empty result publishes
                        // nothing, so observers keep their previous value.
                        if (!infos.isEmpty()) {
                            stockLxrLiveData.setValue(infos.get(0));
                        }
                    }
                });
    }

    public void setMxList(List<GoodsInfo> mList) {
        // Contents are replaced in place rather than by swapping the list, so the object already
        // given to observers changes as well.
        this.goodsDetailList.clear();
        this.goodsDetailList.addAll(mList);
        goodsListLiveData.setValue(goodsDetailList);
    }
}
