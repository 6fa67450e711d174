/*
 * Receives the server's reply to a pay order placed for channel type and sends the user to the
 * matching payment screen. onStart shows a progress dialog, and both onSuccess and onFailure hide
 * it. When a reply carries msg and an order id, "weixin" and "sdk_heepay_alipay" open the pay URL
 * in a web view. "zft_wxmini" starts a mini-program payment through PayPlugin. The two QR channels
 * show a QR code and queue a status check for the order. The pay dialog is then dismissed.
 */
package com.teldetro.gamesdk.view.dialog;

import android.widget.Toast;

import com.teldetro.gamesdk.net.model.NofPayOrderBean;
import com.teldetro.gamesdk.order.NofOrderStatesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

class PayOrderCallback extends NofHttpCallBack<NofPayOrderBean> {
    final NofPayDialog payDialog;
    /**
     * Channel string given to payDialog.pay, for example "qrpay_wx"; it picks the branch in
     * onSuccess.
     */
    final String type;

    PayOrderCallback(final NofPayDialog payDialog, final String type) {
        super();
        this.payDialog = payDialog;
        this.type = type;
    }

    @Override
    public void onFailure(final Exception ex) {
        super.onFailure(ex);
        NofProgressDialogUtils.getInstance().hideProgressDialog();
        // Only the message "ext is empty" gets a toast asking to retry later; every failure then
        // closes the pay dialog.
        if ("ext is empty".equals(ex.getMessage())) {
            NofUtils.showToast(payDialog.context, "充值太火爆了，请稍后重试");
        }
        // dismissAllowingStateLoss avoids an IllegalStateException when the reply arrives after
        // the host activity has saved its state.
        payDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        NofProgressDialogUtils.getInstance().showProgressDialog(payDialog.context, "请稍候...");
    }

    @Override
    public void onSuccess(final NofPayOrderBean t) {
        super.onSuccess(t);
        NofProgressDialogUtils.getInstance().hideProgressDialog();
        // An incomplete reply shows a toast and leaves the pay dialog open so the user can order
        // again; this is the only path that does not dismiss it.
        if (t == null || t.getMsg() == null || t.getOrderid() == null) {
            Toast.makeText(payDialog.context, "提交数据失败，请重新下单", Toast.LENGTH_SHORT).show();
        } else {
            // A channel not matched by any branch still reaches the dismissal below, with no
            // payment screen shown.
            if ("weixin".equals(type) || "sdk_heepay_alipay".equals(type)) {
                NofViewControl.getInstance().showWebReView(t.getPay_url());
            } else if ("zft_wxmini".equals(type)) {
                RequestMsg msg = new RequestMsg();
                msg.setTokenId(t.getToken_id());
                msg.setAppId("YOUR_WECHAT_APP_ID");
                msg.setMiniProgramId("YOUR_MINI_PROGRAM_ID");
                msg.setMiniProgramType(0);
                msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
                PayPlugin.unifiedH5Pay(payDialog.context, msg);
            } else if ("qrpay_alipay".equals(type) || "qrpay_wx".equals(type)) {
                NofViewControl.getInstance().showPayQRCodeView(t.getPay_url(), type);
                // Only QR orders register their order id with NofOrderStatesUtils for status
                // checks.
                NofOrderStatesUtils.getInstance().addOrderCheckTask(t.getOrderid());
            }
            payDialog.dismissAllowingStateLoss();
        }
    }
}
