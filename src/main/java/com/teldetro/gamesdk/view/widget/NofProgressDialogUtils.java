/*
 * Keeps at most one progress dialog: showing a new one first dismisses any current one, and hiding
 * clears the reference so that repeated hides do nothing.
 */
package com.teldetro.gamesdk.view.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time.
 */
public class NofProgressDialogUtils {

    private static NofProgressDialogUtils instance;

    private ProgressDialog progressDialog;

    public static NofProgressDialogUtils getInstance() {
        if (instance == null) {
            instance = new NofProgressDialogUtils();
        }
        return instance;
    }

    public void showProgressDialog(Context context, String msg) {
        hideProgressDialog();
        // No title; the dialog appears on the given context at once.
        progressDialog = ProgressDialog.show(context, null, msg);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
