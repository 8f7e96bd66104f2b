/*
 * Hosts MainFragment and offers a dialog to take a photo or pick images from the device. Dialog
 * actions check permissions first; when a permission is not already held,
 * onRequestPermissionsResult repeats the close-and-launch step under the same request code. Camera
 * and picker results return in onActivityResult and their paths are passed to
 * MainViewModel.setPictureCall, while the view model's flag decides when the dialog is shown.
 */
package com.ixletia.supplier.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.ixletia.supplier.R;
import com.ixletia.supplier.base.BaseActivity;
import com.ixletia.supplier.dialog.PictureDialog;
import com.ixletia.supplier.utils.ActivityUtils;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.PermissionUtil;
import com.ixletia.supplier.utils.SDToast;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Bundle key under which saved fragment state is stored; it is removed in onCreate before
     * super.onCreate so that a recreated activity does not restore the old fragments alongside the
     * fresh MainFragment added in initViewCreateData.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private static final String TAG = "MainActivity";
    /**
     * Each code is used both as a permission request code and as an activity request code, so the
     * three values (1, 2, 3) must stay distinct.
     */
    public static final int CAMERA_CODE = 1;

    //选择图片
    public static final int CHOOSE_PICTURE = 2;

    //选择图片多张
    public static final int CHOOSE_MORE_PICTURE = 3;

    private MainViewModel mMainViewModel;
    private PictureDialog mPictureDialog;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Non-null only when the activity is being recreated from saved state.
        if (savedInstanceState != null) {
            AppLog.debug(TAG, "savedInstanceState");
            //移除保存的Fragment
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initDialog() {
        mPictureDialog = new PictureDialog(this, new PictureDialog.OnPictureListener() {
            @Override
            public void onCancel() {
                AppLog.debug(TAG, "onCancel");
                ActivityUtils.displayDialog(mPictureDialog, false);
            }

            @Override
            public void onShoot() {
                // The dialog closes and the camera opens only when the check passes; otherwise the
                // CAMERA_CODE branch of onRequestPermissionsResult does the same once both grants
                // arrive.
                if (PermissionUtil.checkPermission(MainActivity.this, CAMERA_CODE)) {
                    AppLog.debug(TAG, "onShoot");
                    ActivityUtils.displayDialog(mPictureDialog, false);
                    useCamera();
                }
            }

            @Override
            public void onAlbum() {
                AppLog.debug(TAG, "onAlbum");
                //选择单张图片，需要提供本地读取权限
                if (PermissionUtil.checkPermission(MainActivity.this, CHOOSE_PICTURE)) {
                    ActivityUtils.displayDialog(mPictureDialog, false);
                    chooseSinglePicture();
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mMainViewModel = viewModelProvider.get(MainViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // A fresh MainFragment is added into contentFrame each time the activity is created, which
        // is why saved fragment state is dropped in onCreate.
        ActivityUtils.addFragment(getSupportFragmentManager(), R.id.contentFrame, MainFragment.newInstance(), false);
    }

    @Override
    protected void initObserve() {
        // The view model decides when the photo dialog appears; the dialog's own actions hide it.
        mMainViewModel.isShowPictureDialogLiveData.observe(this, aBoolean -> ActivityUtils.displayDialog(mPictureDialog, aBoolean));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void removeListener() {

    }

    /**
     * Opens the camera without cropping; the photo path comes back in onActivityResult under
     * CAMERA_CODE.
     */
    private void useCamera() {
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(false)
                .build();
        ISNav.getInstance().toCameraActivity(this, config, CAMERA_CODE);
    }

    /**
     * Single selection picker; its result arrives as a list under CHOOSE_PICTURE.
     */
    private void chooseSinglePicture() {
        // 设置选择功能及裁剪功能的配置
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false) // 是否多选
                .rememberSelected(false) // 是否记住上次选中记录
                .btnBgColor(Color.GRAY) // 确定按钮背景色
                .btnTextColor(Color.BLUE) // 确定按钮文字颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                .backResId(R.drawable.abc_ic_ab_back_material) // 返回图标ResId
                .title("图片选择")
                .titleColor(Color.WHITE) // 标题文字颜色
                .titleBgColor(Color.parseColor("#3F51B5")) // TitleBar背景色
                .cropSize(1, 1, 200, 200) // 裁剪尺寸
                .needCrop(false) // 是否需要剪切
                .needCamera(false) // 第一个图片是否是需要拍摄
                .build();

        ISNav.getInstance().toListActivity(this, config, CHOOSE_PICTURE);
    }

    /**
     * Allows up to nine images; results under CHOOSE_MORE_PICTURE are only logged in
     * onActivityResult.
     */
    private void chooseMorePicture() {
        // 设置选择功能及裁剪功能的配置
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true) // 是否多选
                .rememberSelected(false) // 是否记住上次选中记录
                .btnBgColor(Color.GRAY) // 确定按钮背景色
                .btnTextColor(Color.BLUE) // 确定按钮文字颜色
                .statusBarColor(Color.parseColor("#3F51B5"))
                .backResId(R.drawable.abc_ic_ab_back_material) // 返回图标ResId
                .title("图片选择")
                .titleColor(Color.WHITE) // 标题文字颜色
                .titleBgColor(Color.parseColor("#3F51B5")) // TitleBar背景色
                .cropSize(1, 1, 200, 200) // 裁剪尺寸
                .needCrop(false) // 是否需要剪切
                .needCamera(false) // 第一个图片是否是需要拍摄
                .maxNum(9) // 最大选择图片数量
                .build();

        ISNav.getInstance().toListActivity(this, config, CHOOSE_MORE_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //相机功能
            case CAMERA_CODE:
                // The camera branch needs two grants, both granted; for example results of granted
                // then denied show the "cannot access camera" toast. The length check keeps both
                // index reads in range.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ActivityUtils.displayDialog(mPictureDialog, false);
                    useCamera();
                } else {
                    SDToast.showToast(this, "无法访问相机");
                }
                break;
            //图片访问功能
            case CHOOSE_PICTURE:
                // Image access needs only the first grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityUtils.displayDialog(mPictureDialog, false);
                    chooseSinglePicture();
                } else {
                    SDToast.showToast(this, "无法访问图片");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The camera screen returns a single path in the "result" extra.
            String path = data.getStringExtra("result");
            // 返回图片地址
            mMainViewModel.setPictureCall(path);
        } else if (requestCode == CHOOSE_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns a list of paths even in single mode, so only its first entry is
            // sent on.
            List<String> pathList = data.getStringArrayListExtra("result");
            // 返回图片地址
            mMainViewModel.setPictureCall(pathList.get(0));
        } else if (requestCode == CHOOSE_MORE_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // 返回图片地址
            for (String toPath : pathList) {
                AppLog.debug(TAG, toPath + "\n");
            }
        }
    }
}
