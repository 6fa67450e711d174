/*
 * Turns the server's answer about which WeChat flow to use into a pay call on the listener's
 * dialog: "1" uses the "weixin" channel and "2" uses "zft_wxmini". Any other answer does nothing.
 * A failure shows an error view with the exception message appended.
 */
package com.teldetro.gamesdk.view.dialog;

import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;

class PayTypeCallback extends NofHttpCallBack<String> {
    final WechatPayClickListener listener;

    PayTypeCallback(final WechatPayClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(final Exception ex) {
        super.onFailure(ex);
        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，支付异常，如有需要请联系客服。\n" + ex.getMessage());
    }

    @Override
    public void onSuccess(final String type) {
        super.onSuccess(type);
        // Calling equals on the constant accepts a null reply, which falls through both branches.
        if ("1".equals(type)) {
            listener.payDialog.pay(NofPayDialog.getPayInfo(listener.payDialog), "weixin", null);
        } else if ("2".equals(type)) {
            listener.payDialog.pay(NofPayDialog.getPayInfo(listener.payDialog), "zft_wxmini", null);
        }
    }
}
