/*
 * Checks and changes the signed-in user's password through two remote SQL calls made one after the
 * other. init publishes the title and reads the user name from SpDataManager, choosing the mobile
 * number or the account by login type. updatePassword validates the inputs, stores the passwords
 * in fields and looks for a GYSJBXX row whose BY5 equals the user name and BY6 the old password.
 * Only a non-empty result leads to onAccountRight, which rewrites BY6. The fields carry state
 * across these asynchronous steps, so init must run before updatePassword.
 */
package com.ixletia.supplier.ui.mine;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.UserInfo;
import com.ixletia.supplier.data.database.SpDataManager;
import com.ixletia.supplier.data.repository.LoginRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.List;

public class UpdatePasswordViewModel extends BaseViewModel {

    private static final String TAG = "UpdatePasswordViewModel";

    /**
     * Set only by getUserName and used in both SQL statements; it is null until init has run.
     */
    private String userName;//用户名
    /**
     * Kept so onAccountRight, reached from an asynchronous callback, can build the update with the
     * same values that passed the check.
     */
    private String oldPassword;
    private String newPassword;

    public final SingleLiveEvent<String> userNameLiveData = new SingleLiveEvent<>();//用户名
    public final SingleLiveEvent<Boolean> isUpdateSuccess = new SingleLiveEvent<>();//修改是否成功

    /**
     * The update itself goes through mCommonRepository, which is inherited from BaseViewModel.
     */
    private LoginRepository mLoginRepository;

    public UpdatePasswordViewModel(Application application) {
        super(application);
        mLoginRepository = LoginRepository.getInstance(application);
    }

    public void init() {

        setTitleInfo(Helper.getStringRes(getApplication(), R.string.update_pwd));

        getUserName();

    }

    private void getUserName(){

        // The login type decides which stored value names the user; for a mobile login the mobile
        // number is used in both queries.
        if (SpDataManager.getInstance().getIsMobileLoginType()){
            userName = SpDataManager.getInstance().getMobile();
        }else{
            userName = SpDataManager.getInstance().getAccount();
        }
        userNameLiveData.setValue(userName);

    }

    public void updatePassword(String oldPassword, String newPassword,String againNewPassword){

        AppLog.debug(TAG,"updatePassword");

        // The checks run in order and the first failure shows only its message; for example, an
        // old password with an empty new one yields please_input_new_password.
        if (TextUtils.isEmpty(oldPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.please_input_old_password));
            return;
        }

        if (TextUtils.isEmpty(newPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.please_input_new_password));
            return;
        }

        if (TextUtils.isEmpty(againNewPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.please_again_input_new_password));
            return;
        }

        // Exact, case-sensitive match: "abc" against "abc " fails. Nothing checks that the new
        // password differs from the old one.
        if (!againNewPassword.equals(newPassword)){
            tipMsg(Helper.getStringRes(getApplication(),R.string.passwords_are_inconsistent));
            return;
        }

        this.newPassword = newPassword;
        this.oldPassword = oldPassword;

        String sql = JsonUtil.strToJson(String.format("select * from GYSJBXX where BY5=%s and BY6=%s;", Helper.conventStringFiled(userName),Helper.conventStringFiled(oldPassword)));

        AppLog.debug(TAG,"check old password");

        // Progress stays on from here until an error or an empty result, or until
        // onUpdatePasswordSuccess turns it off.
        showProgress(true);
        DeviceUtils.hideKeyboard(getApplication());

        mLoginRepository.getUserInfoList(sql).subscribe(new SimpleObserver<List<UserInfo>>(){

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<UserInfo> list) {
                super.onNext(list);
                // An empty list means no row matched the name and the old password; the message
                // here is a fixed string, not a resource.
                if (list.isEmpty()){
                    showProgress(false);
                    tipMsg("原密码不正确");
                }else{
                    onAccountRight();
                }
            }
        });

    }

    //密码修改
    private void onAccountRight(){

        AppLog.debug(TAG,"onAccountLoginSuccess");

        // The WHERE clause repeats the old password, so the row changes only if it still matches
        // when the update runs.
        String sql = JsonUtil.strToJson(String.format("update GYSJBXX set by6=%s where by5=%s and by6 = %s;",Helper.conventStringFiled(newPassword), Helper.conventStringFiled(userName),Helper.conventStringFiled(oldPassword)));

        AppLog.debug(TAG,"update password");

        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>(){

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        // Any Result delivered to onNext counts as success; its contents are not
                        // inspected.
                        onUpdatePasswordSuccess();
                    }
                });



    }

    private void onUpdatePasswordSuccess(){

        AppLog.debug(TAG,"onUpdatePasswordSuccess");

        showProgress(false);

        // The fragment pops back on this emission, and the success tip follows.
        isUpdateSuccess.setValue(true);

        tipMsg(Helper.getStringRes(getApplication(),R.string.update_success));

    }



}
