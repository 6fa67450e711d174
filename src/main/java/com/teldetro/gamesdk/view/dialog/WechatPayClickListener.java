/*
 * Handles a tap on the WeChat option of NofPayDialog. It uploads a user action, records "wechat"
 * as the pay way, and falls back to the QR channel "qrpay_wx" with a toast when the WeChat app is
 * missing. With the app installed, the base platform and the base pay type pay through "weixin" at
 * once. Any other setup asks the server through NofApi.chooseWechatPayWay, and
 * WechatPayWayCallback then calls pay with the channel that reply selects.
 */
package com.teldetro.gamesdk.view.dialog;

import android.view.View;

import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.utils.NofUtils;

class WechatPayClickListener implements View.OnClickListener {
    final NofPayDialog payDialog;

    WechatPayClickListener(final NofPayDialog payDialog) {
        this.payDialog = payDialog;
    }

    public void onClick(final View view) {
        //SDK数据上传
        DataApi.getInstance().uploadUserAction("701",null);
        NofPayControl.getInstance().setPayWay("wechat");

        // Checks for the WeChat app by its package name.
        boolean isWeChat = NofUtils.isAppInstalled(payDialog.context, "com.tencent.mm");
        if (!isWeChat) {
            NofUtils.showToast(payDialog.context, "您未安装微信，请扫码支付！");
            payDialog.pay(NofPayDialog.getPayInfo(payDialog), "qrpay_wx", null);
        } else {
            NofAnalytics.getInstance().onEvent(payDialog.context,"jyw_click_pay_wechat");
            if (NofConnectSDK.getInstance().isNofBasePlatform()) {
                payDialog.pay(NofPayDialog.getPayInfo(payDialog), "weixin", null);
            } else {
                if (NofPayControl.getInstance().isNofBasePayType()) {
                    payDialog.pay(NofPayDialog.getPayInfo(payDialog), "weixin", null);
                } else {
                    // Passes this listener so the callback can reach payDialog through its field;
                    // the payment starts only after the reply arrives, not within this click.
                    NofApi.getInstance().chooseWechatPayWay(new WechatPayWayCallback(this));
                }
            }
        }
    }
}
