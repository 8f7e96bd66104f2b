/*
 * Shows the change-password screen, passes the three typed passwords to UpdatePasswordViewModel
 * and reacts to what that view model publishes. The view model comes from the hosting activity's
 * ViewModelProvider, so initViewModel must run before initViewCreateData and initObserve, which
 * both dereference it. Title texts, the user name, the progress dialog, tip messages and the
 * success signal all arrive as LiveData observed against the view lifecycle. Clicks on the two
 * title views and the save button go through DoubleClickHelper into MyClick, which dispatches on
 * the clicked view's id.
 */
package com.ixletia.supplier.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseFragment;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;

/**
 * 修改密码
 */
public class UpdatePasswordFragment extends BaseFragment {

    /**
     * Returned from setTag so the base fragment can identify this screen.
     */
    private static final String TAG = "UpdatePasswordFragment";
    private UpdatePasswordViewModel mUpdatePasswordViewModel;

    private TextView tvUserNameValue, tvSave;
    private EditText etOldPassword,etNewPassword,etAgainNewPassword;

    /**
     * Takes no arguments, which matches the empty initArgument: nothing is read from a bundle.
     */
    public static UpdatePasswordFragment newInstance() {
        return new UpdatePasswordFragment();
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_update_password;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initView() {

        // These title views are fields inherited from BaseFragment; they must be assigned here
        // before initObserve and initListener use them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        tvUserNameValue = findViewById(R.id.tvUserNameValue);
        tvSave = findViewById(R.id.tvSave);

        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etAgainNewPassword = findViewById(R.id.etAgainNewPassword);
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void initViewModel() {
        // Scoped to the activity, so the instance outlives this fragment's view; init runs again
        // on each view creation and re-publishes the title and user name.
        mUpdatePasswordViewModel = new ViewModelProvider(requireActivity()).get(UpdatePasswordViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        mUpdatePasswordViewModel.init();
    }

    @Override
    protected void initArgument() {

    }


    @Override
    protected void initObserve() {

        // waitDialog is inherited; the dialog follows every true or false emitted by the view
        // model.
        mUpdatePasswordViewModel.isShowProgress.observe(getViewLifecycleOwner(), show -> ActivityUtils.displayDialog(waitDialog,show));
        mUpdatePasswordViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle,titleInfo));
        mUpdatePasswordViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle,titleInfo));
        mUpdatePasswordViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle,titleInfo));

        //用户名
        mUpdatePasswordViewModel.userNameLiveData.observe(getViewLifecycleOwner(),userName -> tvUserNameValue.setText(userName));

        //密码修改成功
        mUpdatePasswordViewModel.isUpdateSuccess.observe(getViewLifecycleOwner(), isUpdateSuccess-> popBack());
        mUpdatePasswordViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), message -> tipMsg(message));

    }


    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {

        // Each view gets its own MyClick holding that view, so one runnable class serves all three
        // buttons.
        DoubleClickHelper.click(tvLeftTitle,new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle,new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvSave,new MyClick(tvSave));
    }

    @Override
    protected void removeListener() {

        // Clears the listeners set in initListener so the views no longer hold MyClick instances.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvSave.setOnClickListener(null);

    }

    private class MyClick implements Runnable {

        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Dispatches on view ids; a view whose id matches no case does nothing.
            switch (view.getId()) {
                case R.id.left_title:
                    popBack();
                    break;
                case R.id.right_title:
                    // The right title leaves the whole back stack through popAll, not just this
                    // screen.
                    popAll();
                    break;
                case R.id.tvSave:
                    // Raw text is passed unchecked; all validation happens in updatePassword.
                    mUpdatePasswordViewModel.updatePassword(etOldPassword.getText().toString(),etNewPassword.getText().toString(),etAgainNewPassword.getText().toString());
                    break;
           }

        }

    }
}
