/*
 * Hosts the sign-in screen, which switches between an account form and a mobile-code form and
 * offers a server-settings dialog. The view mostly forwards input to LoginViewModel and redraws
 * from its LiveData. Which form is shown, the remembered account and password, the privacy tick
 * and whether the dialog is visible all come from the ViewModel, so the activity keeps little
 * state of its own. Clicks on the screen and on the dialog buttons run through one MyClick switch,
 * guarded by DoubleClickHelper. Server settings passed in as extras are handed over after the
 * ViewModel's init.
 */
package com.ixletia.supplier.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseActivity;
import com.ixletia.supplier.data.bean.ServerSettingInfo;
import com.ixletia.supplier.dialog.InquireWarningDialog;
import com.ixletia.supplier.ui.main.MainActivity;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.CountDownTimerUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;

/**
 * The launcher: account sign-in (supplier or staff), mobile-code sign-in, server settings and the
 * agreement link. Another app may start it with the server settings as extras.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private View llAccount;
    private View llMobile;
    private EditText etAccount;
    private EditText etPwd;
    private CheckBox cbRememberPwd;
    private RadioButton rbSupplier;
    private EditText etMobile;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvSwitchLoginType;
    private CheckBox cbPrivacy;
    private TextView tvPrivacy;
    private TextView tvLogin;
    private TextView tvServerSetting;

    /**
     * The dialog's fields are looked up in initDialog from the dialog's own layout, not the
     * activity's.
     */
    private InquireWarningDialog mServerSettingDialog;
    private EditText etServerAddress;
    private EditText etServerPort;
    private EditText etCompanySno;

    /**
     * A new timer is created on each successful code send; the field is kept only so
     * removeListener can cancel the one that is running.
     */
    private CountDownTimerUtils mCountDownTimer;
    private LoginViewModel mLoginViewModel;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        llAccount = findViewById(R.id.llAccount);
        llMobile = findViewById(R.id.llMobile);
        etAccount = findViewById(R.id.etAccount);
        etPwd = findViewById(R.id.etPwd);
        cbRememberPwd = findViewById(R.id.cbRememberPwd);
        rbSupplier = findViewById(R.id.rbSupplier);
        etMobile = findViewById(R.id.etMobile);
        etCode = findViewById(R.id.etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        tvSwitchLoginType = findViewById(R.id.tvSwitchLoginType);
        cbPrivacy = findViewById(R.id.cbPrivacy);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvLogin = findViewById(R.id.tvLogin);
        tvServerSetting = findViewById(R.id.tvServerSetting);
    }

    @Override
    protected void initDialog() {
        mServerSettingDialog = new InquireWarningDialog(this, R.style.DefaultDialog, R.layout.dialog_server_setting, Constants.DIALOG_CENTER);
        etServerAddress = mServerSettingDialog.findViewById(R.id.etServerAddress);
        etServerPort = mServerSettingDialog.findViewById(R.id.etServerPort);
        etCompanySno = mServerSettingDialog.findViewById(R.id.etCompanySno);
        View tvCancel = mServerSettingDialog.findViewById(R.id.tvCancel);
        View tvSure = mServerSettingDialog.findViewById(R.id.tvSure);
        // The dialog's cancel and sure buttons share MyClick with the screen, which tells them
        // apart by view id.
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
        DoubleClickHelper.click(tvSure, new MyClick(tvSure));
    }

    @Override
    protected void initViewModel() {
        mLoginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initObserve() {
        // Progress and tips from the ViewModel are shown with the base class's wait dialog and
        // tipMsg.
        mLoginViewModel.isShowProgress.observe(this, aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mLoginViewModel.tipMsgLiveData.observe(this, this::tipMsg);
        mLoginViewModel.isLoginSuccessLiveData.observe(this, aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                // The remember choice and the password are stored from the form only after a
                // successful login. MainActivity is then started and this screen finished, so back
                // does not return to it.
                mLoginViewModel.setRememberState(cbRememberPwd.isChecked(), etPwd.getText().toString());
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });
        mLoginViewModel.isSendCodeSuccessLiveData.observe(this, aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                // 60000 ms counted in 1000 ms steps gives 60 ticks on tvGetCode. The timer starts
                // only when the ViewModel reports that the code was sent.
                mCountDownTimer = new CountDownTimerUtils(tvGetCode, 60000, 1000);
                mCountDownTimer.start();
            }
        });
        mLoginViewModel.isMobileLoginTypeLiveData.observe(this, this::showLoginType);
        // The server-settings dialog opens and closes only through this flag, so the open and
        // cancel clicks also go through the ViewModel.
        mLoginViewModel.isShowSettingConfigDialogLiveData.observe(this, aBoolean -> ActivityUtils.displayDialog(mServerSettingDialog, aBoolean));
        mLoginViewModel.serverSettingInfoLiveData.observe(this, this::showServerSetting);
        mLoginViewModel.isCheckPrivacyLiveData.observe(this, aBoolean -> cbPrivacy.setChecked(Boolean.TRUE.equals(aBoolean)));
        // Saved mobile, account and password values are written back into the fields whenever the
        // ViewModel publishes them.
        mLoginViewModel.mobileLiveData.observe(this, s -> etMobile.setText(s));
        mLoginViewModel.accountLiveData.observe(this, s -> etAccount.setText(s));
        mLoginViewModel.isRememberPwdLiveData.observe(this, aBoolean -> cbRememberPwd.setChecked(Boolean.TRUE.equals(aBoolean)));
        mLoginViewModel.pwdLiveData.observe(this, s -> etPwd.setText(s));
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLogin, new MyClick(tvLogin));
        DoubleClickHelper.click(tvGetCode, new MyClick(tvGetCode));
        DoubleClickHelper.click(tvSwitchLoginType, new MyClick(tvSwitchLoginType));
        DoubleClickHelper.click(tvPrivacy, new MyClick(tvPrivacy));
        DoubleClickHelper.click(tvServerSetting, new MyClick(tvServerSetting));
    }

    @Override
    protected void initViewCreateData() {
        // init runs before the extras are read. fromOtherApp gets null for any missing key, and it
        // is skipped only when the intent has no extras at all.
        mLoginViewModel.init();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mLoginViewModel.fromOtherApp(extras.getString(Constants.SERVER_ADDRESS), extras.getString(Constants.SERVER_PORT),
                    extras.getString(Constants.COMPANY_SNO));
        }
    }

    @Override
    protected void removeListener() {
        tvLogin.setOnClickListener(null);
        tvGetCode.setOnClickListener(null);
        tvSwitchLoginType.setOnClickListener(null);
        tvPrivacy.setOnClickListener(null);
        tvServerSetting.setOnClickListener(null);
        // The timer exists only after a code was sent; cancelling it stops ticks on a view that is
        // going away.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Hides the settings dialog so it is not left showing when the screen goes.
        ActivityUtils.displayDialog(mServerSettingDialog, false);
    }

    private void showLoginType(Boolean isMobileLoginType) {
        // A null value counts as account login.
        boolean isMobile = Boolean.TRUE.equals(isMobileLoginType);
        llMobile.setVisibility(isMobile ? View.VISIBLE : View.GONE);
        llAccount.setVisibility(isMobile ? View.GONE : View.VISIBLE);
        tvSwitchLoginType.setText(isMobile ? R.string.account_login : R.string.mobile_login);
    }

    private void showServerSetting(ServerSettingInfo info) {
        etServerAddress.setText(info.getServerAddress());
        etServerPort.setText(info.getServerPort());
        etCompanySno.setText(info.getCompanySno());
    }

    private void login() {
        // The privacy box is checked before anything else; while it is unchecked, no login request
        // is made.
        if (!cbPrivacy.isChecked()) {
            tipMsg(Helper.getStringRes(this, R.string.please_agree_privacy));
            return;
        }
        // The mobile type takes precedence over the radio buttons. In account mode rbSupplier
        // selects the supplier login, and any other choice selects the staff account login. The
        // account is trimmed, but the password is passed as typed.
        if (mLoginViewModel.getMobileLoginType()) {
            mLoginViewModel.mobileLogin(etMobile.getText().toString().trim(), etCode.getText().toString().trim());
        } else if (rbSupplier.isChecked()) {
            mLoginViewModel.gysAccountLogin(etAccount.getText().toString().trim(), etPwd.getText().toString());
        } else {
            mLoginViewModel.accountLogin(etAccount.getText().toString().trim(), etPwd.getText().toString());
        }
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View v) {
            view = v;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.tvLogin:
                    login();
                    break;
                case R.id.tvGetCode:
                    // Requesting a code goes through isMobileExist with the trimmed number; the
                    // countdown starts later, and only if the send succeeds.
                    mLoginViewModel.isMobileExist(etMobile.getText().toString().trim());
                    break;
                case R.id.tvSwitchLoginType:
                    // Flips the stored login type; the form itself changes through
                    // isMobileLoginTypeLiveData, not here.
                    mLoginViewModel.saveMobileLoginType(!mLoginViewModel.getMobileLoginType());
                    break;
                case R.id.tvPrivacy:
                    startActivity(new Intent(LoginActivity.this, UserProtocolAndPrivacyActivity.class));
                    break;
                case R.id.tvServerSetting:
                    mLoginViewModel.saveIsShowSettingConfigDialog(true);
                    break;
                case R.id.tvCancel:
                    mLoginViewModel.saveIsShowSettingConfigDialog(false);
                    break;
                case R.id.tvSure:
                    // setConfig receives the trimmed dialog values; this click does not close the
                    // dialog itself.
                    mLoginViewModel.setConfig(etServerAddress.getText().toString().trim(),
                            etServerPort.getText().toString().trim(), etCompanySno.getText().toString().trim());
                    break;
            }
        }
    }
}
