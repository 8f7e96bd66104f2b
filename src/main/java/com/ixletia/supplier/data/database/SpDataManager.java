/*
 * Stores and reads app settings and login details in shared preferences, one save/get pair per key
 * from SpConstants. The setting groups are login type, server address and port, company number,
 * mobile, account, user number and name, privacy flag, base URL, remember-password flag and
 * password. Every accessor passes the Context kept by init to SpUtils, so init must be called
 * before any save or get. Getters pass a default value for each key: empty string for most
 * strings, false for the flags, and constants from Constants or NetConstants for port, company
 * number and base URL.
 */
package com.ixletia.supplier.data.database;

import android.content.Context;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.NetConstants;
import com.ixletia.supplier.SpConstants;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.SpUtils;

/**
 * SP管理者
 */
public class SpDataManager {
    private static final String TAG = "SpDataManager";
    /**
     * volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object rather than a partly initialised one.
     */
    private volatile static SpDataManager instance;
    /**
     * Shared by every accessor; it stays null until init runs.
     */
    private Context context;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check, under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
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
        // A later call replaces the context, and all following reads and writes use the new one.
        this.context = context;
    }

    public void saveIsMobileLoginType(Boolean isMobileLoginType) {
        SpUtils.put(context, SpConstants.LOGIN_TYPE, isMobileLoginType);
    }

    public Boolean getIsMobileLoginType() {
        // The cast assumes the value under LOGIN_TYPE is a Boolean, as saveIsMobileLoginType
        // writes it.
        return (Boolean) SpUtils.get(context, SpConstants.LOGIN_TYPE, false);
    }

    public void saveServerAddress(String serverAddress) {
        SpUtils.put(context, SpConstants.SERVER_ADDRESS, serverAddress);
    }

    public String getServerAddress() {
        return (String) SpUtils.get(context, SpConstants.SERVER_ADDRESS, "");
    }

    public void saveServerPort(String serverPort) {
        SpUtils.put(context, SpConstants.SERVER_PORT, serverPort);
    }

    public String getServerPort() {
        // Unlike the other string getters, the fallback here is Constants.DEFAULT_PORT_VALUE, not
        // an empty string.
        return (String) SpUtils.get(context, SpConstants.SERVER_PORT, Constants.DEFAULT_PORT_VALUE);
    }

    public void saveCompanySno(String companySno) {
        SpUtils.put(context, SpConstants.COMPANY_SNO, companySno);
    }

    public String getCompanySno() {
        // The fallback is Constants.DEFAULT_COMPANY_SNO_VALUE rather than an empty string.
        return (String) SpUtils.get(context, SpConstants.COMPANY_SNO, Constants.DEFAULT_COMPANY_SNO_VALUE);
    }

    public void saveMobile(String mobile) {
        SpUtils.put(context, SpConstants.MOBILE, mobile);
    }

    public String getMobile() {
        return (String) SpUtils.get(context, SpConstants.MOBILE, "");
    }

    public void saveAccount(String account) {
        SpUtils.put(context, SpConstants.ACCOUNT, account);
    }

    public String getAccount() {
        return (String) SpUtils.get(context, SpConstants.ACCOUNT, "");
    }

    public void saveUserNo(String userNo) {
        SpUtils.put(context, SpConstants.USER_NO, userNo);
    }

    public String getUserNo() {
        return (String) SpUtils.get(context, SpConstants.USER_NO, "");
    }

    public void saveUserName(String userName) {
        SpUtils.put(context, SpConstants.USER_NAME, userName);
    }

    public String getUserName() {
        return (String) SpUtils.get(context, SpConstants.USER_NAME, "");
    }

    public void savePrivacy(boolean privacy) {
        SpUtils.put(context, SpConstants.PRIVACY, privacy);
    }

    public boolean getPrivacy() {
        // The returned Boolean is unboxed to a primitive boolean, with false passed as the
        // default.
        return (Boolean) SpUtils.get(context, SpConstants.PRIVACY, false);
    }

    public void saveBaseUrl(String baseUrl) {
        SpUtils.put(context, SpConstants.KEY_BASE_URL, baseUrl);
    }

    public String getBaseUrl() {
        // The fallback is NetConstants.BASE_URL, so callers get that URL until saveBaseUrl stores
        // another.
        return (String) SpUtils.get(context, SpConstants.KEY_BASE_URL, NetConstants.BASE_URL);
    }

    public void saveIsRememberPwd(Boolean isRememberPwd) {
        SpUtils.put(context, SpConstants.IS_REMEMBER_PWD, isRememberPwd);
    }

    public Boolean getIsRememberPwd() {
        return (Boolean) SpUtils.get(context, SpConstants.IS_REMEMBER_PWD, false);
    }

    public void savePwd(String pwd) {
        SpUtils.put(context, SpConstants.PWD, pwd);
    }

    public String getPwd() {
        // Returns the string exactly as savePwd stored it, or empty if the default is used.
        return (String) SpUtils.get(context, SpConstants.PWD, "");
    }
}
