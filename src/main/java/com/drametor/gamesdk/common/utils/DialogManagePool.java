package com.drametor.gamesdk.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Holds the one loading dialog of the SDK. Showing a new one dismisses the previous one; the
 * dialog can't be cancelled by the user, only by dismissLoadingDialog.
 */
public class DialogManagePool {
    private static volatile DialogManagePool INSTANCE;
    private ProgressDialog mLoadingDialog;

    public static DialogManagePool getInstance() {
        if (INSTANCE == null) {
            synchronized (DialogManagePool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DialogManagePool();
                }
            }
        }
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity) {
        showLoadingDialog(activity, "加载中...");
    }

    public void showLoadingDialog(Activity activity, String msg) {
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(activity);
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }
}
