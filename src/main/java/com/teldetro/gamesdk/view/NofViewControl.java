/*
 * Builds the SDK's dialogs on the activity held in NofBaseInfo: a message box, the ID-card
 * fragment, a web pay page and a QR code drawn with ZXing. Only showErrorInfoView moves itself to
 * the main thread; the other methods create views where they are called, so they must be called on
 * the main thread.
 */
package com.teldetro.gamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.view.dialog.NofBindIDCardDialog;

/**
 * Opens the SDK's views on the game's activity.
 */
public class NofViewControl {

    /**
     * Side of the square QR bitmap in pixels, used both for encoding and for sizing the pixel
     * array.
     */
    private static final int QR_SIZE = 360;

    private static NofViewControl instance;

    public static NofViewControl getInstance() {
        if (instance == null) {
            instance = new NofViewControl();
        }
        return instance;
    }

    /**
     * A plain message dialog; callable from any thread.
     */
    public void showErrorInfoView(final String msg) {
        // A null listener on the button just dismisses the dialog.
        NofSDK.getInstance().runOnMainThread(() -> new AlertDialog.Builder(NofBaseInfo.getActivity())
                .setMessage(msg).setPositiveButton("确定", null).show());
    }

    /**
     * @param force true when the player may not cancel the view
     */
    public void showBindIDCard(boolean force) {
        NofBindIDCardDialog dialog = new NofBindIDCardDialog();
        // With force true the dialog ignores back presses and outside touches, so only its own
        // code can close it.
        dialog.setCancelable(!force);
        dialog.show(NofBaseInfo.getActivity().getFragmentManager(), "nof_bind_idcard");
    }

    /**
     * The pay page of the url in a web view.
     */
    public void showWebReView(String url) {
        WebView webView = new WebView(NofBaseInfo.getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        new AlertDialog.Builder(NofBaseInfo.getActivity()).setView(webView).setNegativeButton("关闭", null).show();
    }

    /**
     * The QR code of the url, titled with the app that scans it: WeChat for qrpay_wx, else Alipay.
     */
    public void showPayQRCodeView(String url, String type) {
        Activity activity = NofBaseInfo.getActivity();
        ImageView image = new ImageView(activity);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // Row-major ARGB pixels: for x=5, y=2 the index is 2*360+5 = 725; set modules become
            // black, the rest white.
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            image.setImageBitmap(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // On failure the image stays blank, but the dialog below is still shown.
            NofLogUtils.e("qr code fail:" + e);
        }
        // Any type other than "qrpay_wx", null included, gets the Alipay title.
        new AlertDialog.Builder(activity).setTitle("qrpay_wx".equals(type) ? "请使用微信扫码支付" : "请使用支付宝扫码支付")
                .setView(image).setNegativeButton("关闭", null).show();
    }
}
