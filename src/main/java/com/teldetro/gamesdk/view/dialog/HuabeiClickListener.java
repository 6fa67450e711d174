/*
 * Handles a tap on the Huabei option of NofPayDialog. It follows the same path as the Alipay
 * listener: upload a user action, record "huabei" as the pay way, fall back to "qrpay_alipay" with
 * a toast when the Alipay app is missing, and otherwise pay through "sdk_heepay_alipay". The only
 * difference in the pay calls is the third argument: "2" on every in-app call and null on the QR
 * fallback.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofUtils;

class HuabeiClickListener implements View.OnClickListener {
    final NofPayDialog payDialog;

    HuabeiClickListener(final NofPayDialog payDialog) {
        this.payDialog = payDialog;
    }

    public void onClick(final View view) {
        //SDK数据上传
        DataApi.getInstance().uploadUserAction("718",null);
        NofPayControl.getInstance().setPayWay("huabei");

        // Huabei is paid through the Alipay app, so the check uses the Alipay package, not a
        // separate one.
        boolean isAlipay = NofUtils.isAppInstalled(payDialog.context, "com.eg.android.AlipayGphone");
        if (!isAlipay) {
            NofUtils.showToast(payDialog.context, "您未安装支付宝，请扫码支付！");
            payDialog.pay(NofPayDialog.getPayInfo(payDialog), "qrpay_alipay", null);
        } else {
            NofAnalytics.getInstance().onEvent(payDialog.context,"jyw_click_pay_alipay");
            if (NofConnectSDK.getInstance().isNofBasePlatform()) {
                // "2" is the extra argument that sets this call apart from a plain Alipay payment
                // on the same channel.
                payDialog.pay(NofPayDialog.getPayInfo(payDialog), "sdk_heepay_alipay", "2");
            } else {
                if (NofPayControl.getInstance().isNofBasePayType()) {
                    if (!NofUtils.isAppInstalled(payDialog.context, "com.eg.android.AlipayGphone")) {
                        NofUtils.showToast(payDialog.context, "您未安装支付宝，请扫码支付！");
                        payDialog.pay(NofPayDialog.getPayInfo(payDialog), "qrpay_alipay", null);
                    } else {
                        payDialog.pay(NofPayDialog.getPayInfo(payDialog), "sdk_heepay_alipay", "2");
                    }
                } else {
                    payDialog.pay(NofPayDialog.getPayInfo(payDialog), "sdk_heepay_alipay", "2");
                }
            }
        }
    }
}
