package com.teldetro.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teldetro.stub.NofStubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the SDK as a game does: the stand-in server, a game activity, init, and the main looper turning.
 */
public class GameRun {

    public static boolean initDone;

    public static ActivityController<Activity> game;

    /**
     * A game activity that has called NofSDK.init and heard onInitResult.
     */
    public static Activity initGame() throws Exception {
        NofStubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = game.get();
        initDone = false;
        NofSDK.getInstance().setSDKListener(new NofSDKListener() {
            @Override
            public void onInitResult(NofInitResult result) {
                initDone = true;
            }
        });
        NofSDK.getInstance().init(activity);
        waitFor(() -> initDone);
        return activity;
    }

    /**
     * Turns the main looper until the condition holds; fails after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets the SDK's delayed tasks (such as the order check) come due.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the QR code that the latest dialog shows, as a player's phone would.
     */
    public static String scanQRCode() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) shadowOf(dialog).getView();
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
