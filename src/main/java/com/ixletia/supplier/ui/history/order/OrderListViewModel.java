/*
 * Builds SQL text for a supplier's order rows, sends it as JSON through the repositories and
 * publishes the results through LiveData fields that a list screen observes. init sets the history
 * or pending mode and the title, but getOrderData takes the mode as its own argument rather than
 * reading that field. changeOrderStatus writes two status columns on the chosen detail rows. When
 * both values are 2 and rows were changed, it emits the order number through jieDanDdhLiveData. A
 * mode of true selects rows whose MXBY10 is 2, which is the value changeOrderStatus writes on
 * acceptance.
 */
package com.ixletia.supplier.ui.history.order;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.OrderSearchInfo;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.StockOrderImportInfo;
import com.ixletia.supplier.data.repository.CommonRepository;
import com.ixletia.supplier.data.repository.OrderRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

public class OrderListViewModel extends BaseViewModel {

    private static final String TAG = "OrderListViewModel";

    private OrderRepository mOrderRepository;//订单
    private CommonRepository mCommonRepository;
    /**
     * Set only by init and read through isHistoryOrder() by the search fragment, which uses it to
     * pick which saved filter to fill and update.
     */
    private boolean isHistoryOrder = true;//默认是历史订单，true:历史订单，false：待处理订单

    /**
     * Receives the rows returned by getOrderData when the response list is not null.
     */
    public final SingleLiveEvent<List<StockOrderImportInfo>> stockOrderImportListLiveData = new SingleLiveEvent<>();//原材料
    public final SingleLiveEvent<List<StockOrderImportInfo>> selectImportLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isGetDetailSuccessLiveData = new SingleLiveEvent<>();
    /**
     * Holds the order number after a successful acceptance; as a MutableLiveData it keeps the
     * latest value for observers that attach later.
     */
    public final MutableLiveData<String> jieDanDdhLiveData = new MutableLiveData<>();

    public OrderListViewModel(@NonNull Application application) {
        super(application);
        mOrderRepository = OrderRepository.getInstance(application);
        mCommonRepository = CommonRepository.getInstance(application);
    }


    /**
     * Both branches require header state clzt '2' and a matching supplier GYSBH; history mode
     * keeps rows whose MXBY10 (null read as 0) equals 2, pending mode keeps all other rows.
     */
    public void getOrderData(OrderSearchInfo orderSearchInfo, String name, String gysbh, boolean isHistoryOrder) {


        showProgress(true);

        StringBuilder builder = new StringBuilder();

        if (isHistoryOrder) {
            builder.append("SELECT a.DJZJM,a.DHRQ,a.SDRQ,a.BMBH,a.BMMC,b.*,c.QNUrl,c.DW as kcdw,c.DWZHL,c.DWZHLZC,c.rate,c.by19 FROM HTDDJBXX A,HTDDMXXX B,YCLJBXX c WHERE (A.DDH = B.DDH) and b.YCLBH = c.YCLBH and a.clzt ='2' AND B.GYSBH=%s and isnull(b.MXBY10,0) = 2 ");
        } else {
            builder.append("SELECT a.DJZJM,a.DHRQ,a.SDRQ,a.BMBH,a.BMMC,b.*,c.QNUrl,c.DW as kcdw,c.DWZHL,c.DWZHLZC,c.rate,c.by19 FROM HTDDJBXX A,HTDDMXXX B,YCLJBXX c WHERE (A.DDH = B.DDH) and b.YCLBH = c.YCLBH and a.clzt ='2' AND B.GYSBH=%s and isnull(b.MXBY10,0) <> 2 ");
        }

        // Filters are substring LIKE matches written with %% because the whole text later passes
        // through String.format, which turns %% into %; for example, No "A1" gives like '%%A1%%',
        // which becomes like '%A1%'.
        if (StringUtil.isNotNull(orderSearchInfo.getNo())) {
            builder.append(" and b.DDH like '%%" + escapeSql(orderSearchInfo.getNo()) + "%%'");
        }

        if (StringUtil.isNotNull(orderSearchInfo.getGoods())) {
            builder.append(" and b.YCLMC like '%%" + escapeSql(orderSearchInfo.getGoods()) + "%%'");
        }

        builder.append(" ORDER BY A.DHRQ DESC;");

        // Logs the template before formatting, so the output still shows %s and the doubled %%.
        AppLog.debug(TAG, builder.toString());
        // The single %s placeholder is the supplier code; it is filled only after every filter has
        // been appended, so the filters must not add bare % signs.
        String json = JsonUtil.strToJson(String.format(builder.toString(), Helper.conventStringFiled(gysbh)));
        mOrderRepository.loadStockOrderImport(json).subscribe(new SimpleObserver<List<StockOrderImportInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(@NonNull List<StockOrderImportInfo> stockOrderImportInfos) {
                super.onNext(stockOrderImportInfos);
                showProgress(false);
                // Both branches set the completion flag to true, so observers hear of completion
                // even when no list is published.
                if (stockOrderImportInfos == null) {
                    tipMsg("数据请求异常");
                    isGetDetailSuccessLiveData.setValue(true);
                } else {
                    isGetDetailSuccessLiveData.setValue(true);
                    stockOrderImportListLiveData.setValue(stockOrderImportInfos);
                }
            }


        });
    }

    // 转义单引号和格式化符号，避免拼接的SQL被篡改或格式化出错
    private static String escapeSql(String value) {
        // For example, O'Brien 5% becomes O''Brien 5%%, which String.format reduces to O''Brien
        // 5%.
        return value.replace("'", "''").replace("%", "%%");
    }


    /**
     * The title string is chosen from the mode and pushed through the base view model's title
     * channel.
     */
    public void init(boolean isHistoryOrder) {
        this.isHistoryOrder = isHistoryOrder;
        int titleId = this.isHistoryOrder ? R.string.historical_orders : R.string.wait_do_orders;
        setTitleInfo(Helper.getStringRes(getApplication(), titleId));
    }

    public void setSelectImportLiveData(List<StockOrderImportInfo> selectImportLiveData) {
        this.selectImportLiveData.setValue(selectImportLiveData);
    }

    public boolean isHistoryOrder() {
        return isHistoryOrder;
    }

    /**
     * status is written to MXBY9 and status2 to MXBY10 on every row whose XH is in the list; ddh
     * is only echoed back on acceptance and is not used in the SQL.
     */
    public void changeOrderStatus(String ddh, List<StockOrderImportInfo> list, int status, int status2) {
        if (ListUtil.isNull(list)) {
            tipMsg("原材料不能为空");
            return;
        }
        isShowProgress.setValue(true);
        StringBuilder builder = new StringBuilder();
        for (StockOrderImportInfo info : list) {
            builder.append(info.getXh());
            builder.append(",");
        }
        // Drops the trailing comma, which exists because the guard above ensures at least one
        // item; XH values 3 and 7 give "3,7," and then "3,7".
        builder.delete(builder.length() - 1, builder.length());
        String updateSql = "update HTDDMXXX set MXBY9 = %s , MXBY10 = %s where XH in (%s)";
        String json = JsonUtil.strToJson(String.format(updateSql, status, status2, builder.toString()));
        AppLog.debug(TAG, "sql = " + json);
        mCommonRepository.execute(json).subscribe(new SimpleObserver<Result>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                isShowProgress.setValue(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                isShowProgress.setValue(false);
                // The outcome depends on rows_affected and the status pair: (2,2) counts as
                // acceptance and shows a message, (2, other) counts as marking the order read and
                // is only logged, and any other status gives no feedback beyond hiding progress.
                if (result.getRows_affected() > 0) {
                    if (status == 2 && status2 == 2) {
                        tipMsg("接单成功");
                        jieDanDdhLiveData.setValue(ddh);
                    } else if (status == 2 && status2 != 2) {
                        AppLog.debug(TAG, " 更新订单为已读");
                    }
                } else {
                    if (status == 2 && status2 == 2) {
                        tipMsg("接单失败:");
                    } else if (status == 2 && status2 != 2) {
                        AppLog.debug(TAG, " 更新订单为已读失败");
                    }

                }


            }
        });
    }
}
