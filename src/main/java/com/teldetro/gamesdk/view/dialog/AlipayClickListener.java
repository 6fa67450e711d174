/*
 * Handles a tap on the Alipay option of NofPayDialog. It uploads a user action, records "zhifubao"
 * as the pay way in NofPayControl, then picks a channel string and hands it to payDialog.pay along
 * with the dialog's pay info. Without the Alipay app a toast asks the user to scan and the QR
 * channel "qrpay_alipay" is used; otherwise the in-app channel "sdk_heepay_alipay" is chosen.
 * PayOrderCallback branches on these same channel strings.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofUtils;

class AlipayClickListener implements View.OnClickListener {
    final NofPayDialog payDialog;

    AlipayClickListener(final NofPayDialog payDialog) {
        this.payDialog = payDialog;
    }

    public void onClick(final View view) {
        //SDK数据上传
        DataApi.getInstance().uploadUserAction("710",null);
        NofPayControl.getInstance().setPayWay("zhifubao");

        // Checks for the Alipay app by its package name; the result splits the QR fallback from
        // the in-app channel.
        boolean isAlipay = NofUtils.isAppInstalled(payDialog.context, "com.eg.android.AlipayGphone");
        if (!isAlipay) {
            NofUtils.showToast(payDialog.context, "您未安装支付宝，请扫码支付！");
            payDialog.pay(NofPayDialog.getPayInfo(payDialog), "qrpay_alipay", null);
        } else {
            NofAnalytics.getInstance().onEvent(payDialog.context,"jyw_click_pay_alipay");
            if (NofConnectSDK.getInstance().isNofBasePlatform()) {
                // The third argument stays null here, unlike the Huabei listener, which passes "2"
                // on the same channel.
                payDialog.pay(NofPayDialog.getPayInfo(payDialog), "sdk_heepay_alipay", null);
            } else {
                if (NofPayControl.getInstance().isNofBasePayType()) {
                    if (!NofUtils.isAppInstalled(payDialog.context, "com.eg.android.AlipayGphone")) {
                        NofUtils.showToast(payDialog.context, "您未安装支付宝，请扫码支付！");
                        payDialog.pay(NofPayDialog.getPayInfo(payDialog), "qrpay_alipay", null);
                    } else {
                    payDialog.pay(NofPayDialog.getPayInfo(payDialog), "sdk_heepay_alipay", null);
                    }
                } else {
                    payDialog.pay(NofPayDialog.getPayInfo(payDialog), "sdk_heepay_alipay", null);
                }
            }
        }
    }
}
