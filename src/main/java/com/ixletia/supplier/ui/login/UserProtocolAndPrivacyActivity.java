/*
 * Shows a fetched agreement text under a title bar, finishing when the left title label is tapped.
 * initViewModel obtains the UserProtocolViewModel, initViewCreateData starts its load, and
 * initObserve pushes each LiveData value into a view. The observers and the listener use the views
 * found in initView and the view model from initViewModel, so those hooks must run before
 * initObserve and initListener.
 */
package com.ixletia.supplier.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseActivity;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;

public class UserProtocolAndPrivacyActivity extends BaseActivity {

    private static final String TAG = "UserProtocolAndPrivacyActivity";
    private TextView mTvContent;
    private UserProtocolViewModel userProtocolViewModel;

    @Override
    protected void initView() {
        mTvContent = findViewById(R.id.tvContent);

        // These three title fields are not declared in this class, so they come from the base
        // class; they must be assigned here before the title observers and the click listener use
        // them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
    }

    @Override
    protected void initViewModel() {
        userProtocolViewModel = new ViewModelProvider(this).get(UserProtocolViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        userProtocolViewModel.init();
    }

    @Override
    protected void initObserve() {
        // The wait dialog follows the view model's progress flag, shown while the text loads and
        // hidden on success or error.
        userProtocolViewModel.isShowProgress.observe(this, aBoolean -> ActivityUtils.displayDialog(waitDialog,aBoolean));
        userProtocolViewModel.userProtocolContent.observe(this, s -> mTvContent.setText(s));
        // setCompoundDrawables draws each drawable at the bounds already set on it, and a null
        // drawable leaves that side without an icon.
        userProtocolViewModel.tvTitle.observe(this, titleInfo -> {
            AppLog.debug(TAG, "title=" + titleInfo.getName());
            tvTitle.setText(titleInfo.getName());
            tvTitle.setCompoundDrawables(titleInfo.getLeftDrawable(), null, titleInfo.getRightDrawable(), null);
        });
        userProtocolViewModel.tvLeftTitle.observe(this, titleInfo -> {
            tvLeftTitle.setText(titleInfo.getName());
            tvLeftTitle.setCompoundDrawables(titleInfo.getLeftDrawable(), null, titleInfo.getRightDrawable(), null);
        });
        userProtocolViewModel.tvRightTitle.observe(this, titleInfo -> {
            tvRightTitle.setText(titleInfo.getName());
            tvRightTitle.setCompoundDrawables(titleInfo.getLeftDrawable(), null, titleInfo.getRightDrawable(), null);
        });
        userProtocolViewModel.tipMsgLiveData.observe(this, s -> {
            // Null or empty messages are dropped so no blank tip is shown.
            if(!TextUtils.isEmpty(s)){
                tipMsg(s);
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initListener() {
        // Only the left title gets a click handler, wrapped by DoubleClickHelper.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
    }

    @Override
    protected void initDialog() {

    }

    @Override
    protected void removeListener() {
        // Clears the handler set in initListener.
        tvLeftTitle.setOnClickListener(null);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_useprotocol_privacy;
    }

    @Override
    protected String setTag() {
        return TAG;
    }


    /**
     * Checks the view id when run, so a tap finishes the screen only when the wrapped view is the
     * left title.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View v) {
            view = v;
        }

        @Override
        public void run() {
            if (view.getId() == R.id.left_title) {
                finish();
            }
        }
    }

}
