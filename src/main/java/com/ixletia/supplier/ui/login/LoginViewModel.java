/*
 * Drives the login screen: it restores saved form values and server settings, checks for an app
 * update, and runs three login paths (SMS code, staff account, supplier account), each sending an
 * SQL string through a repository and handling the result in a matching on...Success method. The
 * SMS path is a chain: isMobileExist confirms the number, sendMobileCode sends a random code,
 * onSendCodeSuccess writes that code and its expiry to the user row, and mobileLogin later
 * compares the entered code and the expiry. The fields mobile, account, randomCheckCode and
 * serverSettingInfo carry state between a request and its callback. Outcomes reach the view
 * through the SingleLiveEvent fields.
 */
package com.ixletia.supplier.ui.login;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.Result;
import com.ixletia.supplier.data.bean.ServerSettingInfo;
import com.ixletia.supplier.data.bean.ServerTime;
import com.ixletia.supplier.data.bean.SupplierInfo;
import com.ixletia.supplier.data.bean.UpdateInfo;
import com.ixletia.supplier.data.bean.UserInfo;
import com.ixletia.supplier.data.database.SpDataManager;
import com.ixletia.supplier.data.repository.LoginRepository;
import com.ixletia.supplier.data.repository.SupplierRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.main.RetrofitManager;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;
import com.ixletia.supplier.utils.StringUtil;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

/**
 * Holds login state for one screen instance; the repositories and SpDataManager it uses are
 * obtained through getInstance, so persisted values are shared with the rest of the app.
 */
public class LoginViewModel extends BaseViewModel {
    private final static String TAG = "LoginViewModel";

    /**
     * Set to true only after a login path has stored the user in SpDataManager and UserConstants;
     * failures are reported through tipMsg instead.
     */
    public final SingleLiveEvent<Boolean> isLoginSuccessLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isSendCodeSuccessLiveData = new SingleLiveEvent<>();
    /**
     * True means the SMS-code form is shown; getMobileLoginType treats an unset value as true.
     */
    public final SingleLiveEvent<Boolean> isMobileLoginTypeLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isShowSettingConfigDialogLiveData = new SingleLiveEvent<>();

    public final SingleLiveEvent<ServerSettingInfo> serverSettingInfoLiveData = new SingleLiveEvent<>();

    /**
     * These five events are filled from SpDataManager by reset so the form reopens with the values
     * saved by the last successful login.
     */
    public final SingleLiveEvent<Boolean> isCheckPrivacyLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> mobileLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> accountLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> isRememberPwdLiveData = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> pwdLiveData = new SingleLiveEvent<>();
    /**
     * Server address, port and company number currently in effect; setConfig assigns it before its
     * probe request, and onSettingConfigSuccess persists it.
     */
    private ServerSettingInfo serverSettingInfo;
    /**
     * Number that the SMS code was sent to, set in sendMobileCode and read by onSendCodeSuccess
     * and the login success handlers.
     */
    private String mobile;

    /**
     * Set by accountLogin and gysAccountLogin before the request so the success callbacks can
     * store it and copy it into UserConstants.dlbh.
     */
    private String account;
    /**
     * Code generated in sendMobileCode and written to the user row only after the SMS service
     * answers "ok".
     */
    private int randomCheckCode;
    private final LoginRepository loginRepository;
    private final SupplierRepository mSupplierRepository;
    private final SpDataManager spDataManager;

    public LoginViewModel(Application application) {
        super(application);
        loginRepository = LoginRepository.getInstance(application);
        mSupplierRepository = SupplierRepository.getInstance(application);
        spDataManager = SpDataManager.getInstance();
    }

    /**
     * Restores saved form values, then any saved server setting, then starts the asynchronous
     * update check.
     */
    public void init() {
        reset();
        getSettingInfo();
        checkVersion();
    }

    //重置页面
    private void reset() {
        isCheckPrivacyLiveData.setValue(spDataManager.getPrivacy());
        mobileLiveData.setValue(spDataManager.getMobile());
        accountLiveData.setValue(spDataManager.getAccount());
        isMobileLoginTypeLiveData.setValue(spDataManager.getIsMobileLoginType());
        isRememberPwdLiveData.setValue(spDataManager.getIsRememberPwd());
        pwdLiveData.setValue(spDataManager.getPwd());
    }

    private void getSettingInfo() {
        // Nothing is published when no server address is saved, so the view keeps
        // serverSettingInfoLiveData empty in that case.
        if (!TextUtils.isEmpty(spDataManager.getServerAddress())) {
            serverSettingInfo = new ServerSettingInfo(spDataManager.getServerAddress(), spDataManager.getServerPort(), spDataManager.getCompanySno());
            serverSettingInfoLiveData.setValue(serverSettingInfo);
        }
    }


    public void fromOtherApp(String serverAddress, String port, String companySno) {
        // Settings passed in by another app apply only when this instance holds no server setting
        // yet and the address is non-null, so a saved or already configured server is not
        // replaced.
        if (serverSettingInfo == null && StringUtil.isNotNull(serverAddress)) {
            spDataManager.saveServerAddress(serverAddress);
            spDataManager.saveServerPort(port);
            spDataManager.saveCompanySno(companySno);
            serverSettingInfo = new ServerSettingInfo(serverAddress, port, companySno);
            serverSettingInfoLiveData.setValue(serverSettingInfo);
        }
    }

    public void saveMobileLoginType(Boolean isType) {
        this.isMobileLoginTypeLiveData.setValue(isType);
    }

    public Boolean getMobileLoginType() {
        // Defaults to the SMS-code form when the view has not chosen a login type yet.
        if (isMobileLoginTypeLiveData.getValue() == null) {
            return true;
        }
        return isMobileLoginTypeLiveData.getValue();
    }

    public void saveIsShowSettingConfigDialog(Boolean isShow) {
        this.isShowSettingConfigDialogLiveData.setValue(isShow);
    }

    //手机号码登录
    public void mobileLogin(String mobile, String code) {
        AppLog.debug(TAG, "mobileLogin");
        // Empty input stops here with a message and sends no request, so the progress indicator is
        // never shown.
        if (TextUtils.isEmpty(mobile)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.code_can_not_be_empty));
            return;
        }
        // Selects the user whose login number and stored code (BY298) both match; lastDT turns the
        // stored expiry seconds in BY299 back into a date, adding eight hours to reverse the
        // subtraction made in updateMobileCode, and nowDT is the server clock used for the expiry
        // check.
        String sql = String.format("Select YHBH,SFTY,DLBH,YHMC,by4,by5,by6,by7,by8,by9,by10,by22,by35,by36,by49,by80,by82,by85,by89," +
                "by99,by102,by103,by108,by109,by130,by131,by146,by187,by190,by191,by214,by233," +
                "by234,getdate() as nowDT,DATEADD(S,Cast(BY299 as int) + 8 * 3600,'1970-01-01 00:00:00') as lastDT from CZRYJBQK " +
                "where DLBH ='%s' and BY298 = '%s' ", escapeSql(mobile), escapeSql(code));
        sql = JsonUtil.strToJson(sql);
        // The progress indicator is cleared in onError or in onMobileLoginSuccess, whichever runs.
        showProgress(true);

        loginRepository.getUserInfoList(sql)
                .subscribe(new SimpleObserver<List<UserInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UserInfo> userInfos) {
                        super.onNext(userInfos);
                        // An empty list also arrives here; onMobileLoginSuccess reports it as a
                        // wrong number or code.
                        onMobileLoginSuccess(userInfos);
                    }
                });
    }

    public void accountLogin(String account, String pwd) {
        AppLog.debug(TAG, "accountLogin");
        if (TextUtils.isEmpty(account)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.account_can_not_be_empty));
            return;
        }
        if (StringUtil.isNull(SpDataManager.getInstance().getServerAddress())) {
            if (account.equals("992") && pwd.equals("123")) {
                SpDataManager.getInstance().saveCompanySno("zctest");
            }
        }
        // Matches login number and password, treating a NULL password as empty and accepting only
        // rows whose SFTY is NULL or '0'; the cross join with sysparamset adds its columns to each
        // row.
        String sql = String.format("select a.yhbh,a.yhmc,a.dlbh,a.dlmm," +
                "a.by4,a.by5,a.by6,a.by7,a.by8,a.by9,a.by10,a.by22,a.by35,a.by36,a.by49,a.by80," +
                "a.by82,a.by85,a.by89,a.by99,a.by102,a.by103,a.by108,a.by109,a.by130,a.by131,a.by146," +
                "a.by187,a.by190,a.by191,a.by214,a.by233,a.by234," +
                "b.* from CZRYJBQK a,sysparamset b where a.DLBH='%s' and isnull(a.dlmm,'')='%s' " +
                "and isnull(a.SFTY,'0')='0'  ", escapeSql(account), escapeSql(pwd));
        sql = JsonUtil.strToJson(sql);
        // Stored before the request because onAccountLoginSuccess reads the field, not the
        // argument.
        this.account = account;
        showProgress(true);
        loginRepository.getUserInfoList(sql)
                .subscribe(new SimpleObserver<List<UserInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UserInfo> userInfos) {
                        super.onNext(userInfos);
                        onAccountLoginSuccess(userInfos);
                    }
                });
    }

    public void gysAccountLogin(String account, String pwd) {
        AppLog.debug(TAG, "gysAccountLogin");
        if (TextUtils.isEmpty(account)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.account_can_not_be_empty));
            return;
        }

        if (StringUtil.isNull(SpDataManager.getInstance().getServerAddress())) {
            if (account.equals("992") && pwd.equals("123")) {
                SpDataManager.getInstance().saveCompanySno("zctest");
            }
        }
        // Looks up the supplier by BY5 and BY6; the values are passed through
        // Helper.conventStringFiled rather than escapeSql, and this query does not wrap them in
        // quotes itself.
        String sql = String.format("select * from GYSJBXX where BY5=%s and BY6=%s;",
                Helper.conventStringFiled(account), Helper.conventStringFiled(pwd));

        sql = JsonUtil.strToJson(sql);
        this.account = account;
        showProgress(true);
        // Uses the supplier repository, so the success handler receives SupplierInfo rows instead
        // of UserInfo.
        mSupplierRepository.loadSupplierData(sql)
                .subscribe(new SimpleObserver<List<SupplierInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<SupplierInfo> supplierInfos) {
                        super.onNext(supplierInfos);
                        onGysAccountLoginSuccess(supplierInfos);
                    }
                });
    }

    public void isMobileExist(String mobile) {
        AppLog.debug(TAG, "isMobileExist");
        if (TextUtils.isEmpty(mobile)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_can_not_be_empty));
            return;
        }
        // Only active users (SFTY NULL or '0') count as existing; the returned dlbh is what the
        // code is sent to.
        String sql = String.format("select yhbh,dlbh,by285 from CZRYJBQK where DLBH ='%s' and isnull(SFTY,'0')='0';", escapeSql(mobile));
        sql = JsonUtil.strToJson(sql);
        // No progress indicator is shown for this lookup, so the error path only shows a message.
        loginRepository.getUserInfoList(sql)
                .subscribe(new SimpleObserver<List<UserInfo>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<UserInfo> userInfos) {
                        super.onNext(userInfos);
                        onIsMobileExistSuccess(userInfos);
                    }
                });
    }

    //发送验证码，获取手机号码




    private void sendMobileCode(String mobile) {
        AppLog.debug(TAG, "sendMobileCode");
        if (TextUtils.isEmpty(mobile)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_can_not_be_empty));
            return;
        }
        // Kept so onSendCodeSuccess and the later login can reuse the number after the
        // asynchronous reply.
        this.mobile = mobile;
        // randomCheckCode is assigned inside the format arguments, so the value sent in the
        // message is the same one onSendCodeSuccess later writes to the database.
        String url = String.format("http://sms.example/php/api/code.php?mobile=%s" +
                "&code=SMS_171354449&code1=%s&username=test", mobile, randomCheckCode = Helper.getRandomCheckCode());
        AppLog.debug(TAG, "sendMobileCode mobile = " + mobile);
        loginRepository.sendMobileCode(url)
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        onSendCodeSuccess(s);
                    }
                });
    }

    private void updateMobileCode(String mobile, int code) {
        AppLog.debug(TAG, "updateMobileCode");
        // Writes the code to BY298 and sets BY299 to the Unix seconds of server time plus five
        // minutes, less eight hours; mobileLogin adds the eight hours back, so the code counts as
        // valid for five minutes after this update.
        String sql = String.format("update CZRYJBQK Set BY298 = '%s',BY299 = DATEDIFF(S,'1970-01-01 00:00:00',DATEADD(MI,5,getdate()))- 8*3600 where DLBH = '%s'", code, mobile);
        sql = JsonUtil.strToJson(sql);

        // The outcome is only logged by onUpdateCodeSuccess; the view is not told whether the code
        // was stored.
        mCommonRepository.execute(sql)
                .subscribe(new SimpleObserver<Result>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(Result result) {
                        super.onNext(result);
                        onUpdateCodeSuccess(result);
                    }
                });
    }



    /**
     * An empty port or company number is replaced with the defaults from Constants, but an empty
     * address stops with a message.
     */
    public void setConfig(String serverAddress, String port, String companySno) {
        if (TextUtils.isEmpty(serverAddress)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.server_address_tip));
            return;
        }
        if (TextUtils.isEmpty(port)) {
            port = Constants.DEFAULT_PORT_VALUE;
        }
        if (TextUtils.isEmpty(companySno)) {
            companySno = Constants.DEFAULT_COMPANY_SNO_VALUE;
        }

        // Probes the server by running "select getdate()" against the chosen database; only a
        // successful reply leads to the settings being saved.
        String url = String.format("http://%s:%s/RestDB/opensql?data=%s&db_name=%s&version=2", serverAddress, port, JsonUtil.strToJson("select getdate() as dateTime"), companySno);
        AppLog.debug(TAG, "url = " + url);

        showProgress(true);
        // Assigned before the probe; if it fails nothing is persisted, yet the field keeps the new
        // values.
        serverSettingInfo = new ServerSettingInfo(serverAddress, port, companySno);
        loginRepository.settingConfig(url)
                .subscribe(new SimpleObserver<List<ServerTime>>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        showProgress(false);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<ServerTime> times) {
                        super.onNext(times);
                        onSettingConfigSuccess();
                    }
                });

    }

    //校验版本更新
    private void checkVersion() {
        // Runs once per init; a failure only shows a message and does not block login.
        loginRepository.checkVersion()
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        tipMsg(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String json) {
                        super.onNext(json);
                        onGetConfigSuccess(json);
                    }
                });
    }

    /*
     * 处理接口回调
     */
    private void onIsMobileExistSuccess(List<UserInfo> userInfoList) {
        AppLog.debug(TAG, "onIsMobileExistSuccess ");
        // An empty result means no active user has this number, so no code is generated or sent.
        if (userInfoList.isEmpty()) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_no_exist));
            return;
        }
        // Sends to the dlbh from the database row rather than the typed text, which is the value
        // updateMobileCode later matches on.
        sendMobileCode(userInfoList.get(0).getDlbh());
    }

    private void onMobileLoginSuccess(List<UserInfo> userInfoList) {
        AppLog.debug(TAG, "onLoginSuccess = " + userInfoList);
        showProgress(false);
        if (ListUtil.hasValue(userInfoList)) {
            UserInfo userInfo = userInfoList.get(0);
            // A missing nowDT or lastDT means no usable code was stored for this user, so the user
            // is asked to resend.
            if (!StringUtil.hasValue(userInfo.getNowDT()) || !StringUtil.hasValue(userInfo.getLastDT())
            ) {
                tipMsg(Helper.getStringRes(getApplication(), R.string.verification_failed_please_try_to_resend));
                return;
            }
            Date nowDate = DateUtils.utcToDate(userInfo.getNowDT());
            Date lastDate = DateUtils.utcToDate(userInfo.getLastDT());
            // The code is rejected only when server time is strictly after the expiry; equal times
            // still pass.
            if (nowDate.compareTo(lastDate) > 0) {
                tipMsg(Helper.getStringRes(getApplication(), R.string.verification_code_has_expired));
            } else {
                /*
                  保存用户数据
                 */
                String yhbh = userInfo.getYhbh();
                String yhmc = userInfo.getYhmc();
                SpDataManager.getInstance().saveUserNo(yhbh);
                SpDataManager.getInstance().saveUserName(yhmc);
                // The mobile field comes from sendMobileCode in this instance, so it is stored as
                // returned by returnNotNull when no code was sent here.
                SpDataManager.getInstance().saveMobile(StringUtil.returnNotNull(mobile));
                SpDataManager.getInstance().saveAccount(StringUtil.returnNotNull(account));
                SpDataManager.getInstance().saveIsMobileLoginType(getMobileLoginType());
                SpDataManager.getInstance().savePrivacy(true);
                //单例保存用户
                UserConstants.USER_INFO = userInfo;
                // Uses the mobile field, not the number passed to mobileLogin.
                UserConstants.dlbh = mobile;
                isLoginSuccessLiveData.setValue(true);
            }
        } else {
            tipMsg(Helper.getStringRes(getApplication(), R.string.mobile_or_code_not_right));
        }
    }

    private void onAccountLoginSuccess(List<UserInfo> userInfoList) {
        AppLog.debug(TAG, "onLoginSuccess = " + userInfoList);
        showProgress(false);
        // Only the first row is used when several users match.
        if (ListUtil.hasValue(userInfoList)) {
            UserInfo userInfo = userInfoList.get(0);

            /*
              保存用户数据
             */
            String yhbh = userInfo.getYhbh();
            String yhmc = userInfo.getYhmc();
            SpDataManager.getInstance().saveUserNo(yhbh);
            SpDataManager.getInstance().saveUserName(yhmc);
            // mobile is set only by the SMS flow, so after a pure account login it holds whatever
            // that flow left, passed through returnNotNull.
            SpDataManager.getInstance().saveMobile(StringUtil.returnNotNull(mobile));
            SpDataManager.getInstance().saveAccount(StringUtil.returnNotNull(account));
            SpDataManager.getInstance().saveIsMobileLoginType(getMobileLoginType());
            SpDataManager.getInstance().savePrivacy(true);
            //单例保存用户
            UserConstants.USER_INFO = userInfo;
            UserConstants.dlbh = account;
            isLoginSuccessLiveData.setValue(true);
        } else {
            tipMsg("请确认账号密码是否正确");
        }
    }

    private void onGysAccountLoginSuccess(List<SupplierInfo> supplierInfoList) {
        AppLog.debug(TAG, "onGysAccountLoginSuccess = " + supplierInfoList);
        showProgress(false);
        if (ListUtil.hasValue(supplierInfoList)) {
            SupplierInfo supplierInfo = supplierInfoList.get(0);
            // Converts the supplier into a UserInfo so the rest of the app sees the same user type
            // for all login paths: supplier number becomes yhbh and supplier name becomes yhmc.
            UserInfo userInfo = new UserInfo();
            userInfo.setYhbh(supplierInfo.getGysbh());
            userInfo.setYhmc(supplierInfo.getGysmc());
            // The login number is the typed account, because the supplier query result is not read
            // for it.
            userInfo.setDlbh(account);
            /*
              保存用户数据
             */
            String yhbh = userInfo.getYhbh();
            String yhmc = userInfo.getYhmc();
            SpDataManager.getInstance().saveUserNo(yhbh);
            SpDataManager.getInstance().saveUserName(yhmc);
            SpDataManager.getInstance().saveMobile(StringUtil.returnNotNull(mobile));
            SpDataManager.getInstance().saveAccount(StringUtil.returnNotNull(account));
            SpDataManager.getInstance().saveIsMobileLoginType(getMobileLoginType());
            SpDataManager.getInstance().savePrivacy(true);
            //单例保存用户
            UserConstants.USER_INFO = userInfo;
            UserConstants.dlbh = account;
            isLoginSuccessLiveData.setValue(true);
        } else {
            tipMsg("请确认账号密码是否正确");
        }
    }





    private void onSendCodeSuccess(String result) {
        AppLog.debug(TAG, "onSendCodeSuccess " + result);
        // Any reply other than "ok", compared ignoring case, is shown to the user as the error
        // text, and no code is stored.
        if ("ok".equalsIgnoreCase(result)) {
            tipMsg(Helper.getStringRes(getApplication(), R.string.send_success));
            // The code is saved to the user row only after the SMS service confirms sending, so a
            // failed send leaves the previous code in place.
            updateMobileCode(mobile, randomCheckCode);
            isSendCodeSuccessLiveData.setValue(true);

        } else {
            tipMsg(result);
        }

    }

    private void onUpdateCodeSuccess(Result result) {
        AppLog.debug(TAG, "onUpdateCodeSuccess " + result);
        // rows_affected of zero means no row had this DLBH, which is logged only.
        if (result.getRows_affected() > 0)
            AppLog.debug(TAG, "插入语句成功");
        else AppLog.debug(TAG, "sendCheckCode :" + result);

    }

    private void onSettingConfigSuccess() {
        AppLog.debug(TAG, "onSettingConfigSuccess");
        // The settings are persisted only here, after the probe in setConfig succeeded.
        spDataManager.saveServerAddress(serverSettingInfo.getServerAddress());
        spDataManager.saveServerPort(serverSettingInfo.getServerPort());
        spDataManager.saveCompanySno(serverSettingInfo.getCompanySno());
        serverSettingInfoLiveData.setValue(serverSettingInfo);
        saveIsShowSettingConfigDialog(false);
        showProgress(false);
        tipMsg(Helper.getStringRes(getApplication(), R.string.setting_success));
        String url = "http://" + serverSettingInfo.getServerAddress() + ":" + serverSettingInfo.getServerPort() + "/";
        RetrofitManager.getInstance().changeBaseUrl(url);
        SpDataManager.getInstance().saveBaseUrl(url);
    }

    /**
     * Returns the versionCode of the installed package, or 1 if the package manager cannot find
     * it.
     */
    private int installedVersionCode() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    private void onGetConfigSuccess(String json) {
        AppLog.debug(TAG, "onGetConfigSuccess = " + json);
        UpdateInfo updateInfo = new Gson().fromJson(json, UpdateInfo.class);

        // An update is offered only when the server's versionCode is strictly greater than the
        // installed one; Integer.parseInt throws NumberFormatException if versionCode is not an
        // integer string.
        if (Integer.parseInt(updateInfo.getVersionCode()) > installedVersionCode()) {
            UpdateConfig mUpdateConfig = new UpdateConfig();
            // MD5 checking is turned off in this configuration, and isForceUpdate from the server
            // decides whether the update is forced.
            mUpdateConfig.setCheckWifi(true);
            mUpdateConfig.setNeedCheckMd5(false);
            mUpdateConfig.setNotifyImgRes(R.drawable.ic_update_logo);
            mUpdateConfig.setForce(updateInfo.isForceUpdate());

            UiConfig mUiConfig = new UiConfig();
            mUiConfig.setUiType("PLENTIFUL");
            UpdateAppUtils
                    .getInstance()

                    .apkUrl(updateInfo.getUrl())
                    .updateTitle("发现新版本")
                    .updateContent(updateInfo.getMsg())
                    .uiConfig(mUiConfig)
                    .updateConfig(mUpdateConfig)
                    .setMd5CheckResultListener(aBoolean -> {
                        // Reports only a failed check; a passing check continues the update
                        // silently.
                        if (!aBoolean) {
                            tipMsg("md5校验失败，取消更新");
                        }
                    })
                    .setUpdateDownloadListener(new UpdateDownloadListener() {
                        @Override
                        public void onStart() {
                            AppLog.debug(TAG, "download onStart");
                        }

                        @Override
                        public void onDownload(int i) {

                        }

                        @Override
                        public void onFinish() {
                            AppLog.debug(TAG, "download onFinish");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            AppLog.debug(TAG, "download onError");
                        }
                    })
                    .update();
        } else {
            AppLog.debug(TAG, "请求的版本比当前版本低");
        }

    }


    /**
     * Saves the remember flag, and when it is off the stored password is replaced by an empty
     * string so reset shows no password next time.
     */
    public void setRememberState(boolean isRememberPwd, String pwd) {
        SpDataManager.getInstance().saveIsRememberPwd(isRememberPwd);
        if (isRememberPwd) {
            SpDataManager.getInstance().savePwd(pwd);
        } else {
            SpDataManager.getInstance().savePwd("");
        }
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal, for example
        // O'Brien becomes O''Brien; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
