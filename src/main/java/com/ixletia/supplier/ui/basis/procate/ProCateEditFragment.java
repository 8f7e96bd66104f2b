/*
 * Screen for creating or editing one product category record: name, code, brand, picture, parent,
 * type and two switches. It decides add or edit mode from the pro_cate_id argument and passes that
 * id to an activity-scoped ProCateEditViewModel. It then fills its views from the LiveData that
 * view model posts: the loaded record, a newly issued code, a chosen parent and a finish signal.
 * On save it checks the inputs, rebuilds a ProCateInfo from the views and passes it with the mode
 * to the view model. The same rebuild, compared with the loaded snapshot, decides whether leaving
 * needs a confirm dialog.
 */
package com.ixletia.supplier.ui.basis.procate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.dialog.ConfirmDialog;
import com.ixletia.supplier.interfaces.impl.PickListenImpl;
import com.ixletia.supplier.ui.common.procate.ProCateFragment;
import com.ixletia.supplier.ui.main.MainViewModel;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.PickViewUtil;

import java.util.ArrayList;

public class ProCateEditFragment extends BaseFragment {
    private static final String TAG = "ProCateEditFragment";
    /**
     * Category code being edited. It is empty in add mode until tableKeyLiveData delivers one, and
     * saving is refused while it stays empty.
     */
    private String id;


    private ProCateEditViewModel mProCateEditViewModel;
    private EditText etCateName;
    private EditText etNo;
    private EditText etBrandName;
    private ImageView ivPicture;
    private ToggleButton toggleIsShowInSale;
    private ToggleButton toggleDisable;
    private TextView tvSave;
    private TextView tvParentCateValue;
    private TextView tvLbflValue;
    /**
     * Display names for LBLX. A record's LBLX is used as an index into this list, so positions 0
     * and 1 must match the stored values.
     */
    private ArrayList<String> lblxList=new ArrayList<>();

    /**
     * Record as loaded from the server. Only its XL is reused when rebuilding, so without a loaded
     * record the rebuilt XL is 0.
     */
    private ProCateInfo mProCateInfo;
    /**
     * Snapshot compared with the current inputs on back. Null (edit mode before the record
     * arrives) lets the page close without asking. The blank ProCateInfo used in add mode means
     * any input that makes the rebuilt object differ under equals triggers the confirm dialog.
     */
    private ProCateInfo mOldProCateInfo;
    private ConfirmDialog mExitConfirmDialog;
    private MainViewModel mMainViewModel;
    /**
     * Raw picture value as last shown, either a local path or a stored key. It goes into the
     * record unchanged, and the view model decides from it whether to upload.
     */
    private String pictureUrl;
    private boolean isAddMode;

    public static ProCateEditFragment newInstance() {
        return new ProCateEditFragment();
    }

    /**
     * Edit-mode factory; initArgument reads the code back under the same pro_cate_id key.
     */
    public static ProCateEditFragment newInstance(String proCateId) {
        Bundle bundle = new Bundle();
        bundle.putString("pro_cate_id", proCateId);
        ProCateEditFragment fragment = new ProCateEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString("pro_cate_id", "");
        }


        // Assignment inside the condition: isAddMode is fixed for the fragment's lifetime and is
        // true when no id or an empty id was passed. Only add mode gets a blank snapshot to
        // compare against.
        if (isAddMode = TextUtils.isEmpty(id)) {
            mOldProCateInfo = new ProCateInfo();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_cate_edit;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etCateName = findViewById(R.id.etCateName);
        etNo = findViewById(R.id.etNo);
        etBrandName = findViewById(R.id.etBrandName);
        ivPicture = findViewById(R.id.ivPicture);
        toggleIsShowInSale = findViewById(R.id.toggleIsShowInSale);
        toggleDisable = findViewById(R.id.toggleDisable);
        tvSave = findViewById(R.id.tvSave);
        tvParentCateValue = findViewById(R.id.tvParentCateValue);
        tvLbflValue = findViewById(R.id.tvLbflValue);
    }

    @Override
    protected void initDialog() {
        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                popBack();
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Both view models are scoped to the activity, so other fragments in the same activity can
        // share these instances.
        mProCateEditViewModel = new ViewModelProvider(requireActivity()).get(ProCateEditViewModel.class);
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // The two type labels must be in place before a loaded record or the picker indexes into
        // lblxList. init then starts either the detail load or the key request, depending on id.
        lblxList.add("POS类别");
        lblxList.add("线上类别");
        mProCateEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mProCateEditViewModel.isShowProgress.observe(
                getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));

        mProCateEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mProCateEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mProCateEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mProCateEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));
        mProCateEditViewModel.isShowInSaleLiveData.observe(getViewLifecycleOwner(), b -> toggleIsShowInSale.setChecked(b));
        mProCateEditViewModel.isDisableLiveData.observe(getViewLifecycleOwner(), b -> toggleDisable.setChecked(b));

        // A parent chosen elsewhere arrives here. The name is shown and the parent code is kept in
        // the tag, which getProCateInfo reads as FLBBM.
        mProCateEditViewModel.selectParentLiveData.observe(getViewLifecycleOwner(), new Observer<ProCateInfo>() {
            @Override
            public void onChanged(ProCateInfo proCateInfo) {
                tvParentCateValue.setText(proCateInfo.getLbmc());
                tvParentCateValue.setTag(proCateInfo.getLbbm());
            }
        });
        mProCateEditViewModel.proCateInfoLiveData.observe(getViewLifecycleOwner(), proCateInfo -> setProCateDetail(proCateInfo));
        // Add mode: the server-issued key becomes both the id checked on save and the code field;
        // for example, 57 gives id "57".
        mProCateEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), integer -> {
            id = String.valueOf(integer);
            etNo.setText(id);
        });

        mProCateEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), b -> goBack(b));
        // Picture chosen through the dialog of the shared MainViewModel.
        mMainViewModel.picturePathLiveData.observe(getViewLifecycleOwner(), s -> onLoadPictureSuccess(s));

    }

    private void goBack(Boolean b) {
        if (b) {
            popBack();
        }
    }

    private void onLoadPictureSuccess(String s) {
        // Values starting with image/ are treated as keys relative to a fixed image host. Anything
        // else, such as a local path or a full address, is loaded as given, with a default
        // drawable on failure. pictureUrl keeps the raw value either way.
        if (s != null && s.startsWith("image/")) {
            Glide.with(getContext()).load("http://img.example/" + s).error(R.drawable.ic_default_image).into(ivPicture);
        } else {
            Glide.with(getContext()).load(s).error(R.drawable.ic_default_image).into(ivPicture);
        }
        pictureUrl = s;
    }

    private void setProCateDetail(ProCateInfo proCateInfo) {
        mProCateInfo = proCateInfo;
        // The loaded record becomes both the base for XL and the unsaved-change snapshot. The code
        // field is locked so an existing record's LBBM cannot be changed.
        this.id=proCateInfo.getLbbm();
        mOldProCateInfo = proCateInfo;
        etCateName.setText(proCateInfo.getLbmc());
        etNo.setText(proCateInfo.getLbbm());
        etBrandName.setText(proCateInfo.getPpmc());
        etNo.setEnabled(false);
        tvParentCateValue.setText(proCateInfo.getFlbmc());
        tvParentCateValue.setTag(proCateInfo.getFlbbm());
        // LBLX is a numeric index string: "1" shows lblxList.get(1). parseInt needs a digit
        // string, and the index must be 0 or 1.
        tvLbflValue.setText(lblxList.get(Integer.parseInt(proCateInfo.getLblx())));
        // Here the tag holds the String form, but after picking it holds an Integer.
        // getProCateInfo calls toString on it, so both become "0" or "1".
        tvLbflValue.setTag(proCateInfo.getLblx());
        toggleIsShowInSale.setChecked(Helper.stringToBoolean(proCateInfo.getSfxs()));
        toggleDisable.setChecked(Helper.stringToBoolean(proCateInfo.getSfty()));
        onLoadPictureSuccess(proCateInfo.getQnurl());
    }

    @Override
    protected void initListener() {
        // Each view gets its own MyClick, which dispatches on that view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(ivPicture, new MyClick(ivPicture));
        DoubleClickHelper.click(tvSave, new MyClick(tvSave));
        DoubleClickHelper.click(tvParentCateValue, new MyClick(tvParentCateValue));
        DoubleClickHelper.click(tvLbflValue, new MyClick(tvLbflValue));
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        ivPicture.setOnClickListener(null);
        tvSave.setOnClickListener(null);
        tvParentCateValue.setOnClickListener(null);
        tvLbflValue.setOnClickListener(null);
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    // Leaves at once when there is no snapshot or the rebuilt record equals it.
                    // Otherwise it asks first, and the dialog's confirm button pops the page.
                    if (mOldProCateInfo == null || mOldProCateInfo.equals(getProCateInfo())) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.ivPicture:
                    mMainViewModel.showPictureDialog();
                    break;
                case R.id.tvSave:
                    saveProCateData();
                    break;
                case R.id.tvParentCateValue:
                    // Opens the category list over this page to pick a parent. A choice passed to
                    // setParentProCate comes back through selectParentLiveData.
                    addFragment(R.id.contentFrame, ProCateFragment.newInstance(3, false), true);
                    break;
                case R.id.tvLbflValue:
                    PickViewUtil.showStatePicker(tvLbflValue,
                            lblxList, new PickListenImpl() {
                                @Override
                                public void onStateSure(int options1, int option2, int option3) {
                                    super.onStateSure(options1, option2, option3);
                                    tvLbflValue.setText(lblxList.get(options1));
                                    // Stores the picked position as the tag, which becomes LBLX on
                                    // save.
                                    tvLbflValue.setTag(options1);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }

    private void saveProCateData() {
        // Checks run in order and stop at the first failure with a message. The id check catches
        // add mode when no key was issued.
        if (TextUtils.isEmpty(id)) {
            tipMsg("无效的编号，请关闭页面重试");
            return;
        }
        if (TextUtils.isEmpty(etCateName.getText().toString())) {
            tipMsg("类别名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(etNo.getText().toString())) {
            tipMsg("类别编号不能为空");
            return;
        }

        if (TextUtils.isEmpty(tvParentCateValue.getText().toString())) {
            tipMsg("父级类别不能为空");
            return;
        }
        if (TextUtils.isEmpty(tvLbflValue.getText().toString())) {
            tipMsg("类别类型不能为空");
            return;
        }

        // The mode fixed in initArgument tells the view model whether to insert or update.
        ProCateInfo proCateInfo = getProCateInfo();
        mProCateEditViewModel.saveProCateData(proCateInfo, isAddMode);
    }

    /**
     * Rebuilds the record from the current views instead of editing mProCateInfo, so it serves
     * both saving and the unsaved-change comparison. Missing tags become empty strings.
     */
    private ProCateInfo getProCateInfo() {
        ProCateInfo proCateInfo = new ProCateInfo();
        proCateInfo.setLbbm(etNo.getText().toString());
        proCateInfo.setLbmc(etCateName.getText().toString());
        proCateInfo.setPpmc(etBrandName.getText().toString());
        proCateInfo.setQnurl(pictureUrl);
        proCateInfo.setSfxs(Helper.booleanToString(toggleIsShowInSale.isChecked()));
        proCateInfo.setSfty(Helper.booleanToString(toggleDisable.isChecked()));
        proCateInfo.setFlbbm(tvParentCateValue.getTag() == null ? "" : tvParentCateValue.getTag().toString());
        proCateInfo.setLblx(tvLbflValue.getTag() != null ? tvLbflValue.getTag().toString() : "");
        // XL is carried over from the loaded record, or 0 when none was loaded.
        proCateInfo.setXl(mProCateInfo != null ? mProCateInfo.getXl() : 0);

        return proCateInfo;
    }

}
