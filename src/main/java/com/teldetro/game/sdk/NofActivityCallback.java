/*
 * Lifecycle hooks of the game activity that a component registers with NofSDK. Every method has an
 * empty default, so an implementer such as the extension hub's callback overrides only the events
 * it uses.
 */
package com.teldetro.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's calls that NofSDK passes on. Each method is empty by default.
 */
public interface NofActivityCallback {

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onBackPressed() {
    }

    default void onCreate(Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The request code and arrays are passed on as the activity got them. The extension hub hands
     * them unchanged to each reporter.
     */
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onRestart() {
    }

    default void onWindowFocusChanged(boolean hasFocus) {
    }
}
