package com.ixletia.supplier.base;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.ixletia.supplier.NetConstants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.TitleInfo;
import com.ixletia.supplier.data.bean.UnNameInfo;
import com.ixletia.supplier.data.repository.CommonRepository;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

import io.reactivex.Observable;

/**
 * Common state of every screen's ViewModel: the three title texts, the wait dialog flag and the
 * toast text, each a one-shot event for the screen that observes it.
 */
public class BaseViewModel extends AndroidViewModel {

    protected CommonRepository mCommonRepository;

    public final SingleLiveEvent<TitleInfo> tvTitle = new SingleLiveEvent<>();
    public final SingleLiveEvent<TitleInfo> tvLeftTitle = new SingleLiveEvent<>();
    public final SingleLiveEvent<TitleInfo> tvRightTitle = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isShowProgress = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> tipMsgLiveData = new SingleLiveEvent<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
        mCommonRepository = CommonRepository.getInstance(application);
    }

    protected void showProgress(boolean show) {
        isShowProgress.setValue(show);
    }

    protected void tipMsg(String msg) {
        tipMsgLiveData.setValue(msg);
    }

    /**
     * Title only: the left title is the back arrow, the right title stays empty.
     */
    protected void setTitleInfo(String title) {
        setTitleInfo("", title, "");
    }

    /**
     * The left title always carries the back arrow, because every screen wires it to going back.
     */
    protected void setTitleInfo(String left, String title, String right) {
        Drawable back = ContextCompat.getDrawable(getApplication(), R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            back.setBounds(0, 0, back.getIntrinsicWidth(), back.getIntrinsicHeight());
        }
        tvLeftTitle.setValue(newTitleInfo(left, back));
        tvTitle.setValue(newTitleInfo(title, null));
        tvRightTitle.setValue(newTitleInfo(right, null));
    }

    private TitleInfo newTitleInfo(String name, Drawable leftDrawable) {
        TitleInfo info = new TitleInfo();
        info.setName(name == null ? "" : name);
        info.setLeftDrawable(leftDrawable);
        return info;
    }

    /**
     * New key of a table from the server's key procedure; count keys are reserved.
     */
    protected Observable<List<UnNameInfo>> getTableKey(String tableName, int count) {
        return mCommonRepository.getUnNameInfo(JsonUtil.strToJson(
                String.format(NetConstants.GET_TABLE_KEY_SQL, Helper.conventStringFiled(tableName), count)));
    }
}
