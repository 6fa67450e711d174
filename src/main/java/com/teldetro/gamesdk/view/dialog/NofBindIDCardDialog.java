/*
 * Collects a name and an ID number from the inflated layout, refuses blanks with a toast, and
 * sends them through NofApi.bindIDCard. Success shows a toast and closes the dialog; failure shows
 * the error and leaves the dialog open for another try.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;
import android.widget.EditText;

import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

/**
 * The bind ID card view: the player's name and ID number go to the server.
 */
public class NofBindIDCardDialog extends NofBaseDialogFragment {

    private EditText etName;
    private EditText etIDNumber;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_bind_idcard";
    }

    @Override
    protected void initDialog(View rootView) {
        // Ids are resolved by name at run time, so the layout must carry these exact id names.
        etName = rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_idcard_name"));
        etIDNumber = rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_idcard_number"));
        rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_idcard_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idNumber = etIDNumber.getText().toString().trim();
        // Both fields are trimmed first, so input that is only whitespace counts as empty and no
        // request is sent.
        if (name.isEmpty() || idNumber.isEmpty()) {
            NofUtils.showToast(context, "请输入姓名和身份证号码");
            return;
        }
        NofApi.getInstance().bindIDCard(name, idNumber, new NofHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                NofUtils.showToast(context, "实名认证成功");
                // The state-loss variant lets the dismiss go through even if the activity saved
                // its state while the request was running.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // When the server answered other than 200, the message is the text of its reply.
                NofUtils.showToast(context, e.getMessage());
            }
        });
    }
}
