/*
 * Loads, inserts and updates a row in table DMJYXMSSLB by building SQL text, sending it through
 * the repositories and posting results to LiveData that the edit fragment observes. init chooses
 * between loading an existing row by code and asking a stored procedure for a new key. An insert
 * first counts rows with the same LBBM, then may upload the picture, then inserts; an update may
 * upload, then updates. Both save chains run their network steps off the main thread and switch
 * back for the subscriber. On success each posts the saved record and a finish signal.
 */
package com.ixletia.supplier.ui.basis.procate;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.data.bean.QnUploadResult;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.ProCateRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.exception.ErrorType;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.PinYinUtil;
import com.ixletia.supplier.utils.QnUploadUtils;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProCateEditViewModel extends BaseViewModel {
    private static final String TAG = "ProCateEditViewModel";
    private ProCateRepository mProCateRepository;

    public final SingleLiveEvent<Boolean> isShowInSaleLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isDisableLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ProCateInfo> proCateInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> tableKeyLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<ProCateInfo> updateProCateInfoLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<ProCateInfo> selectParentLiveData = new SingleLiveEvent<>();
    /**
     * Posting true makes the edit fragment pop itself.
     */
    public final SingleLiveEvent<Boolean> finishLiveData = new SingleLiveEvent<>();




    public ProCateEditViewModel(Application application) {
        super(application);
        mProCateRepository = ProCateRepository.getInstance(application);
    }

    /**
     * Called on each view creation with the fragment's id. A non-empty id loads that row, and an
     * empty one requests a fresh code for add mode. The title is the same edit text in both cases.
     */
    public void init(String id) {
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.edit_category));
        if (!TextUtils.isEmpty(id)) {
            getProCateDetail(id);
        }else {
            getTableKey();
        }
    }

    private void getProCateDetail(String id) {
        // Self-join on the same table: row a is the category, row b is the one whose LBBM equals
        // a's FLBBM, and b's LBMC is returned as flbmc. A category whose parent row is absent
        // yields no row and ends in the empty-result message.
        String sql=String.format(
                "select a.*,b.LBMC as flbmc from DMJYXMSSLB a,DMJYXMSSLB b where a.LBBM = %s and a.FLBBM = b.LBBM;",
                Helper.conventStringFiled(id));
        mProCateRepository.loadProCateData(JsonUtil.strToJson(sql))
                .subscribe(new SimpleObserver<List<ProCateInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ProCateInfo> proCateInfoList) {
                        super.onNext(proCateInfoList);
                        // Only the first row is used. A null or empty list ends with a message and
                        // no record posted.
                        if (ListUtil.isNull(proCateInfoList)) {
                            tipMsg("类别详情获取异常");
                            return;
                        }
                        proCateInfoLiveData.setValue(proCateInfoList.get(0));
                    }
                });
    }

    /**
     * 保存菜品类别数据
     *
     */
    public void saveProCateData( ProCateInfo proCateInfo,boolean isAddMode) {
        if (isAddMode) {//新增时先校验编号是否已存在
            checkLbbm(proCateInfo);
        }else {
            update(proCateInfo);
        }
    }

    private void checkLbbm(ProCateInfo proCateInfo) {
        // Progress stays on for the whole chain, and each subscriber path turns it off.
        showProgress(true);
        String sql = JsonUtil.strToJson(String.format("select COUNT(1) from DMJYXMSSLB where lbbm = %s;",
                Helper.conventStringFiled(proCateInfo.getLbbm())));
        // Switching to io here makes the following flatMaps, including the blocking upload, run
        // off the main thread.
        mCommonRepository.getUnNameInfo(sql)
                .observeOn(Schedulers.io())
                .flatMap((Function<List<UnNameInfo>, ObservableSource<QnUploadResult>>)
                        unNameInfoList -> {
                            if (unNameInfoList.get(0).getUnnamed1() == 0) {//插入之前判断用户提供的编号是否已经存在
                                // XL is derived from the numeric code: LBBM "12" gives 120000.
                                // parseInt on a non-numeric code throws inside the function, and
                                // RxJava sends that downstream as an error.
                                proCateInfo.setXl(Integer.parseInt(proCateInfo.getLbbm())*10000);
                                if (!Helper.isSkipUpload(proCateInfo.getQnurl())) {//进行上传
                                    return uploadPicture(proCateInfo);
                                } else {
                                    // No upload is needed, so the current qnurl is wrapped in a
                                    // result and both branches feed the same insert step.
                                    return Observable.create(emitter -> {
                                        emitter.onNext(new QnUploadResult("", StringUtil.returnNotNull(proCateInfo.getQnurl())));
                                    });
                                }
                            } else {
                                // A taken code becomes an error carrying its own display message,
                                // which onError below shows.
                                ApiException e = new ApiException(new Throwable(), ErrorType.UNKNOWN);
                                e.setDisplayMessage("类别编码已存在");
                                return Observable.error(e);
                            }
                        })
                .flatMap((Function<QnUploadResult, ObservableSource<Result>>) result -> {
                    // The key from the result replaces qnurl before the insert, so after an upload
                    // the stored value is that key rather than the local value.
                    proCateInfo.setQnurl(result.getKey());
                    return insertProCate(proCateInfo);})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        // Success means at least one row was written. Zero rows only shows a
                        // message and keeps the page open.
                        if (result.getRows_affected() > 0) {
                            tipMsg("保存成功");
                            updateProCateInfoLiveData.setValue(proCateInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("保存失败:");
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param proCateInfo 类别对象
     * @return 结果
     */
    private Observable<QnUploadResult> uploadPicture(ProCateInfo proCateInfo) {

        // Runs the upload synchronously when subscribed, passing the current qnurl and LBBM, then
        // parses the returned JSON into QnUploadResult. Callers subscribe on a background thread.
        return Observable.create(emitter -> {
            String uploadResponse = QnUploadUtils.getInstance().upload(proCateInfo.getQnurl(), proCateInfo.getLbbm());
            QnUploadResult qnUploadResult = new Gson().fromJson(uploadResponse, QnUploadResult.class);
            emitter.onNext(qnUploadResult);
        });

    }

    private void getTableKey() {

        // Calls the stored procedure with the table name and 1. The first column of its first row
        // is taken as the new key.
        String sqlString = String.format("exec prc_AADBPRK_001 %s,%s;",
                Helper.conventStringFiled("dmjyxmsslb"), 1);
        mCommonRepository.getUnNameInfo(JsonUtil.strToJson(sqlString))
                .subscribe(new SimpleObserver<List<UnNameInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UnNameInfo> unNameInfoList) {
                        super.onNext(unNameInfoList);
                        // A null list or a null first element posts nothing, leaving the
                        // fragment's id empty so save is refused.
                        if (unNameInfoList != null && unNameInfoList.get(0) != null) {
                            tableKeyLiveData.setValue(unNameInfoList.get(0).getUnnamed1());
                        }
                    }
                });
    }

    /**
     * 插入菜品类别
     */
    private Observable<Result> insertProCate(ProCateInfo proCateInfo) {
        // The column list and the values must stay in the same order. XL is the only value
        // appended without conventStringFiled; PY is derived from LBMC, and XGSJ is the string
        // from DateUtils.getCurrentDateFormat.
        StringBuilder sb = new StringBuilder();
        sb.append("insert into DMJYXMSSLB(LBBM,LBMC,PY,FLBBM,XGSJ,SFXS,SFTY,XL,PPMC,LBLX,QNURL)");
        sb.append(" values(");
        sb.append(Helper.conventStringFiled(proCateInfo.getLbbm())).append(",");
        sb.append(Helper.conventStringFiled(proCateInfo.getLbmc())).append(",");
        sb.append(Helper.conventStringFiled(PinYinUtil.getPingYin(proCateInfo.getLbmc()))).append(",");
        sb.append(Helper.conventStringFiled(proCateInfo.getFlbbm())).append(",");
        sb.append(Helper.conventStringFiled(DateUtils.getCurrentDateFormat())).append(",");
        sb.append(Helper.conventStringFiled(proCateInfo.getSfxs())).append(",");
        sb.append(Helper.conventStringFiled(proCateInfo.getSfty())).append(",");
        sb.append(proCateInfo.getXl()).append(",");
        sb.append(Helper.conventStringFiled(proCateInfo.getPpmc())).append(",");
        sb.append(Helper.conventStringFiled(proCateInfo.getLblx())).append(",");
        sb.append(Helper.conventStringFiled(proCateInfo.getQnurl()));
        sb.append(");");
        return mCommonRepository.execute(JsonUtil.strToJson(sb.toString()));
    }



    private void update(ProCateInfo proCateInfo) {
        showProgress(true);
        // subscribeOn puts the upload check on io, so the whole chain up to observeOn stays off
        // the main thread.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                emitter.onNext(Helper.isSkipUpload(proCateInfo.getQnurl())))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Boolean, ObservableSource<QnUploadResult>>) aBoolean -> {
                    if (!aBoolean) {
                        return uploadPicture(proCateInfo);
                    } else {
                        return Observable.create(emitter -> {
                            emitter.onNext(new QnUploadResult("", proCateInfo.getQnurl()));
                        });
                    }
                })
                .flatMap((Function<QnUploadResult, ObservableSource<Result>>) qnUploadResult -> {
                    // As on insert, the stored QNURL becomes the key from the result, either the
                    // uploaded key or the wrapped existing value.
                    proCateInfo.setQnurl(qnUploadResult.getKey());
                    return updateProCate(proCateInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Unlike insert, the error path shows a fixed message instead of the
                        // exception's text.
                        super.onError(e);
                        showProgress(false);
                        tipMsg("更新失败");
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        showProgress(false);
                        if (result.getRows_affected() > 0) {
                            tipMsg("更新成功");
                            updateProCateInfoLiveData.setValue(proCateInfo);
                            finishLiveData.setValue(true);
                        } else {
                            tipMsg("更新失败:");
                        }
                    }
                });
    }

    /**
     * 修改菜品类别
     */
    private Observable<Result> updateProCate(ProCateInfo proCateInfo) {
        // Sets every editable column except LBBM, which is the WHERE key, and XL, which keeps its
        // stored value. PY and XGSJ are recomputed as on insert.
        StringBuilder sb = new StringBuilder();
        sb.append("update DMJYXMSSLB set");
        sb.append(" LBMC = ").append(Helper.conventStringFiled(proCateInfo.getLbmc())).append(",");
        sb.append(" PY = ").append(Helper.conventStringFiled(PinYinUtil.getPingYin(proCateInfo.getLbmc()))).append(" ,");
        sb.append(" flbbm = ").append(Helper.conventStringFiled(proCateInfo.getFlbbm())).append(" ,");
        sb.append(" xgsj = ").append(Helper.conventStringFiled(DateUtils.getCurrentDateFormat())).append(",");
        sb.append("sfxs=").append(Helper.conventStringFiled(proCateInfo.getSfxs())).append(",");
        sb.append("sfty=").append(Helper.conventStringFiled(proCateInfo.getSfty())).append(",");
        sb.append("ppmc=").append(Helper.conventStringFiled(proCateInfo.getPpmc())).append(",");
        sb.append("lblx=").append(Helper.conventStringFiled(proCateInfo.getLblx())).append(",");
        sb.append("qnurl=").append(Helper.conventStringFiled(proCateInfo.getQnurl()));
        sb.append(" where lbbm = ").append(Helper.conventStringFiled(proCateInfo.getLbbm()));
        sb.append(";");
        return mCommonRepository.execute(JsonUtil.strToJson(sb.toString()));
    }

    /**
     * Entry point for a parent chosen elsewhere. The fragment shows its LBMC and keeps its LBBM as
     * the FLBBM to save.
     */
    public void setParentProCate(ProCateInfo proCateInfo) {
        selectParentLiveData.setValue(proCateInfo);
    }
}
