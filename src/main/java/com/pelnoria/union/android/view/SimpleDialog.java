/*
 * Shows a plain alert with the given message and one button that only dismisses it.
 */
package com.pelnoria.union.android.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with one button.
 */
public class SimpleDialog {

    public static void showMessage(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
