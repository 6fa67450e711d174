package com.teldetro.gamesdk.view.dialog;

import android.view.View;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * The pay dialog with the WeChat, Alipay and Huabei buttons, for the params kept in NofPayControl.
 */
public class NofPayDialog extends NofBaseDialogFragment {

    private final NofPayParams payInfo = NofPayControl.getInstance().getPayParams();

    @Override
    protected String getLayoutId() {
        return "nof_dialog_pay";
    }

    @Override
    protected void initDialog(View rootView) {
        rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_pay_wechat")).setOnClickListener(new WechatPayClickListener(this));
        rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_pay_alipay")).setOnClickListener(new AlipayClickListener(this));
        rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_pay_huabei")).setOnClickListener(new HuabeiClickListener(this));
    }

    /**
     * Requests the order; PayOrderCallback shows the reply for the type.
     */
    public void pay(NofPayParams info, String type, String extra) {
        NofApi.getInstance().order(info, type, extra, new PayOrderCallback(this, type));
    }

    static NofPayParams getPayInfo(NofPayDialog dialog) {
        return dialog.payInfo;
    }
}
