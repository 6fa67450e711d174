/*
 * Callback for the WeChat flow query made by WechatPayClickListener. Answer "1" pays through
 * "weixin" and "2" through "zft_wxmini", both with the listener's dialog pay info and a null
 * extra. Other answers start nothing. A failure shows an error view with the exception message.
 */
package com.teldetro.gamesdk.view.dialog;

import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;

class WechatPayWayCallback extends NofHttpCallBack<String> {
    final WechatPayClickListener listener;

    WechatPayWayCallback(final WechatPayClickListener listener) {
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
        // The answer is compared against fixed strings; a null or unknown answer leaves the pay
        // dialog as it is.
        if ("1".equals(type)) {
            listener.payDialog.pay(NofPayDialog.getPayInfo(listener.payDialog), "weixin", null);
        } else if ("2".equals(type)) {
            listener.payDialog.pay(NofPayDialog.getPayInfo(listener.payDialog), "zft_wxmini", null);
        }
    }
}
