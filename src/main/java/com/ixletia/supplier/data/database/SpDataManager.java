package com.ixletia.supplier.data.database;

import android.content.Context;

import com.ixletia.supplier.NetConstants;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.SpUtils;

/**
 * SP管理者
 */
public class SpDataManager {
    private static final String TAG = "SpDataManager";
    private volatile static SpDataManager instance;
    private Context context;

    public static SpDataManager getInstance() {
        if (instance == null) {
            synchronized (SpDataManager.class) {
                if (instance == null) {
                    instance = new SpDataManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化 Context
     *
     * @param context ApplicationContext
     */
    public void init(Context context) {
        AppLog.debug(TAG, "init Context");
        this.context = context;
    }

    public void saveIsMobileLoginType(Boolean isMobileLoginType) {
        SpUtils.put(context, "login_type", isMobileLoginType);
    }

    public Boolean getIsMobileLoginType() {
        return (Boolean) SpUtils.get(context, "login_type", false);
    }

    public void saveServerAddress(String serverAddress) {
        SpUtils.put(context, "server_address", serverAddress);
    }

    public String getServerAddress() {
        return (String) SpUtils.get(context, "server_address", "");
    }

    public void saveServerPort(String serverPort) {
        SpUtils.put(context, "server_port", serverPort);
    }

    public String getServerPort() {
        return (String) SpUtils.get(context, "server_port", "8899");
    }

    public void saveCompanySno(String companySno) {
        SpUtils.put(context, "company_sno", companySno);
    }

    public String getCompanySno() {
        return (String) SpUtils.get(context, "company_sno", "server");
    }

    public void saveMobile(String mobile) {
        SpUtils.put(context, "mobile", mobile);
    }

    public String getMobile() {
        return (String) SpUtils.get(context, "mobile", "");
    }

    public void saveAccount(String account) {
        SpUtils.put(context, "account", account);
    }

    public String getAccount() {
        return (String) SpUtils.get(context, "account", "");
    }

    public void saveUserNo(String userNo) {
        SpUtils.put(context, "user_no", userNo);
    }

    public String getUserNo() {
        return (String) SpUtils.get(context, "user_no", "");
    }

    public void saveUserName(String userName) {
        SpUtils.put(context, "user_name", userName);
    }

    public String getUserName() {
        return (String) SpUtils.get(context, "user_name", "");
    }

    public void savePrivacy(boolean privacy) {
        SpUtils.put(context, "privacy", privacy);
    }

    public boolean getPrivacy() {
        return (Boolean) SpUtils.get(context, "privacy", false);
    }

    public void saveBaseUrl(String baseUrl) {
        SpUtils.put(context, "key_base_url", baseUrl);
    }

    public String getBaseUrl() {
        return (String) SpUtils.get(context, "key_base_url", NetConstants.BASE_URL);
    }

    public void saveIsRememberPwd(Boolean isRememberPwd) {
        SpUtils.put(context, "is_remember_pwd", isRememberPwd);
    }

    public Boolean getIsRememberPwd() {
        return (Boolean) SpUtils.get(context, "is_remember_pwd", false);
    }

    public void savePwd(String pwd) {
        SpUtils.put(context, "pwd", pwd);
    }

    public String getPwd() {
        return (String) SpUtils.get(context, "pwd", "");
    }
}
