/*
 * Bottom sheet that offers three choices, shoot, album and cancel, and forwards each to
 * OnPictureListener. initViews finds the three buttons before setListeners attaches a MyClick to
 * each through DoubleClickHelper. The dialog takes no action of its own and does not dismiss
 * itself.
 */
package com.ixletia.supplier.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixletia.supplier.Constants;
import com.ixletia.supplier.R;
import com.ixletia.supplier.utils.DoubleClickHelper;

/**
 * 拍照或相册
 */
public class PictureDialog extends InquireWarningDialog {

    private static final String TAG = "PictureDialog";
    private final OnPictureListener mOnPictureListener;
    private TextView tvShoot;
    private TextView tvAlbum;
    private TextView tvCancel;


    /**
     * Unlike the other dialogs here it does not call setCancelable(false), so the back key can
     * still cancel it; outside touches are disabled by the base class.
     */
    public PictureDialog(Context context, OnPictureListener onPictureListener) {
        super(context, R.style.WidthMustDialog, R.layout.dialog_picture, Constants.DIALOG_BOTTOM);
        mOnPictureListener = onPictureListener;
        initViews();
        // Must follow initViews, because it reads the fields that initViews fills.
        setListeners();
    }

    private class MyClick implements Runnable {

        View view;

        public MyClick(View v) {
            view = v;
        }

        @Override
        public void run() {
            // Handlers are attached even when the listener is null, so taps are then accepted but
            // ignored.
            if (mOnPictureListener == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.tvShoot:
                    mOnPictureListener.onShoot();
                    break;
                case R.id.tvAlbum:
                    mOnPictureListener.onAlbum();
                    break;
                case R.id.tvCancel:
                    mOnPictureListener.onCancel();
                    break;
            }
        }
    }

    private void setListeners() {
        DoubleClickHelper.click(tvShoot, new MyClick(tvShoot));
        DoubleClickHelper.click(tvAlbum, new MyClick(tvAlbum));
        DoubleClickHelper.click(tvCancel, new MyClick(tvCancel));
    }

    private void initViews() {
        tvShoot = findViewById(R.id.tvShoot);
        tvAlbum = findViewById(R.id.tvAlbum);
        tvCancel = findViewById(R.id.tvCancel);
    }

    /**
     * 拍照/相册选择监听
     */
    public interface OnPictureListener {

        /**
         * 拍照
         */
        void onShoot();

        /**
         * 相册
         */
        void onAlbum();

        /**
         * 取消
         */
        void onCancel();
    }
}
