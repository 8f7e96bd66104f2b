/*
 * Edits one cash-register period record (a name, start and end times and two toggles), either
 * creating a new record or changing an existing one. initArgument picks the mode from the "id"
 * argument. initViewCreateData then asks the activity-scoped SbSettingEditViewModel to load that
 * record or fetch a new key. The observers put a loaded record into the views or store a new key
 * in id. Save rebuilds a SbSettingInfo from the views, validates it and hands it to the view
 * model, whose finish event pops the fragment. Back compares the form with mOldSbSettingInfo and
 * asks for confirmation when they differ.
 */
package com.ixletia.supplier.ui.cashregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.SbSettingInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DateUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.PickViewUtil;
import com.ixletia.supplier.utils.StringUtil;
import com.ixletia.supplier.utils.UserAuthorityHelper;

import java.util.Date;

/**
 * 收银设置编辑
 * 1、点击返回，判断有无做修改(新增时判断有无填写内容)，有修改(填写)过，弹窗提示"还存在尚未保存的操作，确定退出吗？"(确定，取消)
 * 2、点击开始/结束时间，弹出时间转轮选择框
 */
public class SbSettingEditFragment extends BaseFragment {
    private static final String TAG = "SbSettingEditFragment";

    private EditText etName;
    private TextView tvStartTimeValue;
    private TextView tvEndTimeValue;
    private ToggleButton toggleKssjcr;
    private ToggleButton toggleJssjcr;
    private TextView tvSave;

    /**
     * Record last delivered by sbszInfoLiveData. It stays null in add mode, which makes getPxh
     * derive the sort number from id instead of keeping the loaded one.
     */
    private SbSettingInfo mSbSettingInfo;
    //更新之前的原数据，用于判断有无做更改
    private SbSettingInfo mOldSbSettingInfo;
    private ConfirmDialog mExitConfirmDialog;

    private SbSettingEditViewModel mSbSettingEditViewModel;

    /**
     * Empty in add mode until tableKeyLiveData supplies a key, and checkParams refuses to save
     * while it is still empty. It is written as XH on insert and used in the WHERE clause on
     * update.
     */
    private String id;
    //是否是"添加"模式，否为"编辑"模式
    private boolean isAddMode;



    /**
     * Passes no arguments, so initArgument sees an empty id and the fragment opens in add mode.
     */
    public static SbSettingEditFragment newInstance() {

        return new SbSettingEditFragment( );
    }

    /**
     * Passes the record key under "id". A non-empty key opens the fragment in edit mode and makes
     * the view model load that record.
     */
    public static SbSettingEditFragment newInstance(String id) {
        Bundle args = new Bundle( );
        args.putString("id", id);
        SbSettingEditFragment fragment = new SbSettingEditFragment( );
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_sb_setting_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments( ) != null) {
            id = getArguments( ).getString("id", "");
        }
        // In add mode an empty record serves as the baseline, so back-press compares the form
        // against blank values. In edit mode the baseline is set later by setDetail.
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            mOldSbSettingInfo = new SbSettingInfo( );
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etName = findViewById(R.id.etName);
        tvStartTimeValue = findViewById(R.id.tvStartTimeValue);
        tvEndTimeValue = findViewById(R.id.tvEndTimeValue);
        toggleKssjcr = findViewById(R.id.toggleKssjcr);
        toggleJssjcr = findViewById(R.id.toggleJssjcr);
        tvSave = findViewById(R.id.tvSave);
    }

    @Override
    protected void initViewModel() {
        // Scoped to the host activity rather than this fragment, so every fragment of that
        // activity that asks for this class gets the same instance and the same LiveData.
        mSbSettingEditViewModel = new ViewModelProvider(requireActivity( )).get(SbSettingEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mSbSettingEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mSbSettingEditViewModel.isShowProgress.observe(getViewLifecycleOwner( ), isShow -> ActivityUtils.displayDialog(waitDialog, isShow));
        mSbSettingEditViewModel.tvTitle.observe(getViewLifecycleOwner( ), info -> setTitleInfo(tvTitle, info));
        mSbSettingEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner( ), info -> setTitleInfo(tvLeftTitle, info));
        mSbSettingEditViewModel.tvRightTitle.observe(getViewLifecycleOwner( ), info -> setTitleInfo(tvRightTitle, info));
        mSbSettingEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner( ), msg -> tipMsg(msg));
        mSbSettingEditViewModel.finishLiveData.observe(getViewLifecycleOwner( ), finish -> goBack(finish));
        mSbSettingEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner( ), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A key arrives only in add mode. Helper.getTmId turns it into the string id that
                // is later used as XH and by getPxh.
                SbSettingEditFragment.this.id = Helper.getTmId(integer, 3);
            }
        });
        mSbSettingEditViewModel.sbszInfoLiveData.observe(getViewLifecycleOwner( ), new Observer<SbSettingInfo>() {
            @Override
            public void onChanged(SbSettingInfo info) {
                setDetail(info);
            }
        });
        // Built here, after the views exist, and shown only from the back handler. Confirming
        // hides the dialog before leaving.
        mExitConfirmDialog = new ConfirmDialog(getContext( ), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                popBack( );
            }
        });
    }

    private void setDetail(SbSettingInfo sbSettingInfo) {
        mSbSettingInfo = sbSettingInfo;
        // Both fields point at the same loaded object, which becomes the baseline for the
        // unsaved-change check.
        mOldSbSettingInfo = sbSettingInfo;

        etName.setText(sbSettingInfo.getMc( ));
        // Times arrive as UTC strings and are displayed as DateUtils.HHMM text. A null start or
        // end shows as empty, so checkParams rejects the form until a time is picked.
        tvStartTimeValue.setText(StringUtil.isNull(sbSettingInfo.getKssj( )) ? "" : DateUtils.utcToString(sbSettingInfo.getKssj( ), DateUtils.HHMM));
        tvEndTimeValue.setText(!StringUtil.isNull(sbSettingInfo.getJssj( )) ? DateUtils.utcToString(sbSettingInfo.getJssj( ), DateUtils.HHMM) : "");
        toggleKssjcr.setChecked(Helper.stringToBoolean(sbSettingInfo.getKssjcr( )));
        toggleJssjcr.setChecked(Helper.stringToBoolean(sbSettingInfo.getCr( )));
    }

    private void goBack(Boolean b) {
        if (b) {
            popBack( );
        }
    }

    @Override
    protected void initListener() {
        // Clicks go through DoubleClickHelper, which receives one MyClick runnable per view.
        // removeListener clears the same four views.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvStartTimeValue, new MyClick(tvStartTimeValue));
        DoubleClickHelper.click(tvEndTimeValue, new MyClick(tvEndTimeValue));
        DoubleClickHelper.click(tvSave, new MyClick(tvSave));
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvSave.setOnClickListener(null);
        tvStartTimeValue.setOnClickListener(null);
        tvEndTimeValue.setOnClickListener(null);
    }

    /**
     * Runnable that dispatches on the id of the view it was created for, so one class serves all
     * four click targets.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId( )) {
                // Leaves at once when there is no baseline or when the rebuilt form equals it by
                // SbSettingInfo.equals. Otherwise it asks for confirmation before leaving.
                case R.id.left_title:
                    //对比有无做修改
                    if (mOldSbSettingInfo == null || mOldSbSettingInfo.equals(getSbSettingInfo( ))) {
                        //无修改
                        popBack( );
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;

                case R.id.tvStartTimeValue:
                    // The picker starts at the current time when the field is empty. Otherwise it
                    // starts at the displayed text parsed back into a Date with DateUtils.HHMM.
                    PickViewUtil.showTimePicker(tvStartTimeValue, new PickListenImpl( ), "选择开始时间", StringUtil.isNull(tvStartTimeValue.getText( ).toString( )) ? new Date( ) :
                            DateUtils.stringToDate(tvStartTimeValue.getText( ).toString( ), DateUtils.HHMM));
                    break;

                case R.id.tvEndTimeValue:
                    PickViewUtil.showTimePicker(tvEndTimeValue, new PickListenImpl( ), "选择结束时间", StringUtil.isNull(tvEndTimeValue.getText( ).toString( )) ? new Date( ) :
                            DateUtils.stringToDate(tvEndTimeValue.getText( ).toString( ), DateUtils.HHMM));
                    break;

                case R.id.tvSave:
                    saveData( );
                    break;
            }
        }
    }

    private void saveData() {
        // Validation stops at the first failing rule and shows that rule's message. Nothing is
        // sent unless all rules pass.
        if (!checkParams( )) {
            return;
        }
        SbSettingInfo sbSettingInfo = getSbSettingInfo( );
        // isAddMode decides between insert and update in the view model. On success the view
        // model's finishLiveData event reaches goBack and pops this fragment.
        mSbSettingEditViewModel.saveData(sbSettingInfo, isAddMode);
    }

    /**
     * Builds a fresh record from the current view state on each call and is used both for saving
     * and for the unsaved-change comparison. Start and end are taken as the displayed HHMM text,
     * not the UTC form that setDetail received.
     */
    private SbSettingInfo getSbSettingInfo() {
        SbSettingInfo sbSettingInfo = new SbSettingInfo( );
        sbSettingInfo.setXh(id);
        sbSettingInfo.setMc(etName.getText( ).toString( ));
        sbSettingInfo.setKssj(tvStartTimeValue.getText( ).toString( ));
        sbSettingInfo.setKssjcr(Helper.booleanToString(toggleKssjcr.isChecked( )));
        sbSettingInfo.setJssj(tvEndTimeValue.getText( ).toString( ));
        sbSettingInfo.setCr(Helper.booleanToString(toggleJssjcr.isChecked( )));
        sbSettingInfo.setPxh(getPxh(id));
        return sbSettingInfo;
    }

    private boolean checkParams() {
        // Checks run in this order: permission, key, name, start time, end time.
        if (!UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        // In add mode this check fails when the key has not arrived yet or the key request failed.
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        // Only ASCII spaces are removed, so a name made only of spaces counts as empty.
        if (StringUtil.isNull(etName.getText( ).toString( ).replace(" ", ""))) {
            tipMsg("名称不能为空");
            etName.requestFocus( );
            return false;
        }
        if (StringUtil.isNull(tvStartTimeValue.getText( ).toString( ))) {
            tipMsg("开始时间不能为空");
            return false;
        }
        if (StringUtil.isNull(tvEndTimeValue.getText( ).toString( ))) {
            tipMsg("结束时间不能为空");
            return false;
        }
        return true;
    }

    /**
     * In edit mode this returns the loaded record's pxh. In add mode the sort number is id times
     * 1000, e.g. id "7" gives 7000. A non-numeric id throws inside parseInt; the exception is
     * caught and the result is 0.
     */
    private int getPxh(String id) {
        try {
            return mSbSettingInfo == null ? (Integer.parseInt(id) * 1000) : mSbSettingInfo.getPxh( );
        } catch (Exception e) {
        }
        return 0;
    }
}
