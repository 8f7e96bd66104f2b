/*
 * Adds or edits one entry of a cashier setting category, such as a checkout note, a return reason
 * or a unit. The category, the current content and its code arrive as arguments, and empty content
 * means add mode. The activity-scoped CashierSettingEditViewModel is told the category and code.
 * It drives the title, progress, tips and closing through LiveData, and may post a table key from
 * which this fragment derives a new code. Saving checks the input, builds the bean that fits the
 * category and passes it to that category's save method on the ViewModel.
 */
package com.ixletia.supplier.ui.cashregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.DwszInfo;
import com.ixletia.supplier.data.bean.FjzyyInfo;
import com.ixletia.supplier.data.bean.GklxInfo;
import com.ixletia.supplier.data.bean.JzbzInfo;
import com.ixletia.supplier.data.bean.TpyyInfo;
import com.ixletia.supplier.data.bean.ZddzyyInfo;
import com.ixletia.supplier.data.bean.ZpyyInfo;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.StringUtil;

/**
 * 收银设置新增编辑页面
 */
public class CashierSettingEditFragment extends BaseFragment {

    private static final String TAG = "CashierSettingEditFragment";

    private CashierSettingEditViewModel mCashierSettingEditViewModel;

    /**
     * 分类的名字
     */
    private String mCateName = "来客类型";

    /**
     * 修改数据内容
     */
    private String content;

    /**
     * 修改数据编码
     */
    private String no;

    /**
     * 内容编辑区
     */
    private EditText etContent;

    /**
     * 编码编辑区
     */
    private EditText etNo;

    /**
     * 保存
     */
    private TextView tvSave;

    /**
     * Holds the code row; it is shown only for 退品原因 when a code is present.
     */
    private Group noGroup;

    /**
     * Set from the content argument; it decides whether each save method adds or edits.
     */
    private boolean isAddMode;

    /**
     * All three values go into the arguments under the keys that initArgument reads.
     */
    public static CashierSettingEditFragment newInstance(String cateName, String content, String no) {
        Bundle args = new Bundle();
        args.putString("cashier_setting_cate_name", cateName);
        args.putString("cashier_setting_content", content);
        args.putString("cashier_setting_no", no);
        CashierSettingEditFragment fragment = new CashierSettingEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cashier_setting_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // When arguments exist but lack this key, the name becomes empty and matches no save
            // case, so the field's default name applies only when there are no arguments at all.
            mCateName = getArguments().getString("cashier_setting_cate_name", "");
            content = getArguments().getString("cashier_setting_content", "");
            no = getArguments().getString("cashier_setting_no", "");
        }
        // With no arguments content is null, which TextUtils.isEmpty treats as empty, so the page
        // opens in add mode.
        isAddMode = TextUtils.isEmpty(content);
    }

    @Override
    protected void initView() {
        // The three title views are fields inherited from BaseFragment; they are bound here so the
        // ViewModel's title LiveData can fill them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etContent = findViewById(R.id.etContent);
        etNo = findViewById(R.id.etNo);
        tvSave = findViewById(R.id.tvSave);
        noGroup = findViewById(R.id.noGroup);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewModel() {
        // Activity scope means the ViewModel is shared with other fragments of the same activity
        // and outlives this page.
        mCashierSettingEditViewModel = new ViewModelProvider(requireActivity()).get(CashierSettingEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Fills the fields first, then init gets the category and code and may reply through
        // tableKeyLiveData.
        setCashierSettingDetail(no, content);
        mCashierSettingEditViewModel.init(mCateName, no);
    }

    @Override
    protected void initListener() {
        // Both clicks go through DoubleClickHelper to a MyClick, which dispatches on the view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvSave, new MyClick(tvSave));
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initObserve() {
        mCashierSettingEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        mCashierSettingEditViewModel.tvTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvTitle, s));
        mCashierSettingEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvLeftTitle, s));
        mCashierSettingEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), s -> setTitleInfo(tvRightTitle, s));
        mCashierSettingEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        // goBack closes the page only when the posted value is true.
        mCashierSettingEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), aBoolean -> goBack(aBoolean));
        mCashierSettingEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer tableKey) {
                // Maps the category name to a code style. Categories not listed here, such as 来客类型
                // and 反结账原因, leave type at -1 and keep the current code.
                int type = -1;
                switch (mCateName) {
                    case "结账备注":
                        type = 1;
                        break;
                    case "退品原因":
                        type = 0;
                        break;
                    case "赠送原因":
                        type = 2;
                        break;
                    case "整单打折原因":
                        type = 3;
                        break;
                    case "单位设置":
                        type = 4;
                        break;
                    default:
                        break;
                }
                switch (type) {
                    case 0:
                        // Each case calls Helper.getTmId with a different second argument. 结账备注
                        // adds a "Z" prefix, and 赠送原因 and 整单打折原因 use the next key, so tableKey 7
                        // becomes getTmId(8, 2).
                        no = Helper.getTmId(tableKey, 2);
                        break;
                    case 1:
                        no = "Z" + Helper.getTmId(tableKey, 3);
                        break;
                    case 2:
                    case 3:
                        no = Helper.getTmId(tableKey + 1, 2);
                        break;
                    case 4:
                        no = Helper.getTmId(tableKey, 4);
                        break;
                    default:
                        break;
                }
                // Shows the derived code and clears the content field, dropping any text already
                // typed there.
                setCashierSettingDetail(no, "");
            }
        });
    }

    private void goBack(Boolean aBoolean) {
        if (aBoolean) {
            popBack();
        }
    }

    private void setCashierSettingDetail(String no, String content) {
        // The code row is visible only for 退品原因 when StringUtil.isNull(no) is false; for every
        // other category the code is still written into etNo but stays hidden.
        if (!StringUtil.isNull(no) && "退品原因".equals(mCateName)) {
            noGroup.setVisibility(View.VISIBLE);
        } else {
            noGroup.setVisibility(View.GONE);
        }
        etNo.setText(no);
        etContent.setText(content);
    }

    private class MyClick implements Runnable {

        View v;

        public MyClick(View v) {
            this.v = v;
        }

        @Override
        public void run() {
            // Any view id other than the back title and save does nothing.
            switch (v.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.tvSave:
                    saveCashierSettingData();
                    break;
            }
        }
    }

    @Override
    protected void removeListener() {
        // Setting null removes whatever click listener each view currently holds.
        tvLeftTitle.setOnClickListener(null);
        tvSave.setOnClickListener(null);
    }

    private void saveCashierSettingData() {

        String inputContent = etContent.getText().toString();

        // Empty input stops with a tip before any category branch runs.
        if (TextUtils.isEmpty(inputContent)) {
            tipMsg("内容不能为空");
            return;
        }
        // A category not listed here saves nothing and shows no tip. Every branch strips ordinary
        // spaces from the content and, except 单位设置, sends the original content as the old value.
        switch (mCateName) {
            case "来客类型":
                GklxInfo gklxInfo = new GklxInfo();
                gklxInfo.setOldGklx(content);
                gklxInfo.setGklx(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveGklxData(gklxInfo, isAddMode);
                break;
            case "退品原因":
                // 退品原因 checks the code typed into etNo, while the other coded categories check the
                // no field set from the arguments or the table key.
                if (StringUtil.isNull(etNo.getText().toString())) {
                    tipMsg("编码不能为空");
                    return;
                }
                TpyyInfo tpyyInfo = new TpyyInfo();
                tpyyInfo.setOldTpyy(content);
                tpyyInfo.setBy1(etNo.getText().toString());
                tpyyInfo.setTpyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveTpyyData(tpyyInfo, isAddMode);
                break;
            case "反结账原因":
                FjzyyInfo fjzyyInfo = new FjzyyInfo();
                fjzyyInfo.setOldFjzyy(content);
                fjzyyInfo.setFjzyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveFjzyyData(fjzyyInfo, isAddMode);
                break;
            case "赠送原因":
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                ZpyyInfo zpyyInfo = new ZpyyInfo();
                zpyyInfo.setOldZpyy(content);
                // The gift-reason code comes from the no field, not from whatever is in etNo.
                zpyyInfo.setXh(no);
                zpyyInfo.setZpyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveZpyyData(zpyyInfo, isAddMode);
                break;
            case "整单打折原因":
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                ZddzyyInfo zddzyyInfo = new ZddzyyInfo();
                zddzyyInfo.setOldZddzyy(content);
                zddzyyInfo.setXh(no);
                zddzyyInfo.setZddzyy(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveZddzyyData(zddzyyInfo, isAddMode);
                break;
            case "结账备注":
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                JzbzInfo jzbzInfo = new JzbzInfo();
                jzbzInfo.setOldBz(content);
                jzbzInfo.setBm(no);
                jzbzInfo.setBz(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveJzbzData(jzbzInfo, isAddMode);
                break;
            case "单位设置":
                if (StringUtil.isNull(no)) {
                    tipMsg("编码不能为空");
                    return;
                }
                DwszInfo dwszInfo = new DwszInfo();
                // 单位设置 sends only the code and the new content, with no old value.
                dwszInfo.setBm(no);
                dwszInfo.setNr(etContent.getText().toString().replace(" ", ""));
                mCashierSettingEditViewModel.saveDwszData(dwszInfo, isAddMode);
                break;
        }
    }
}
