package com.teldetro.game.sdk;

import com.teldetro.game.sdk.verify.NofUToken;

/**
 * SDK results for the game. Each method is empty by default, so a listener implements only what it needs.
 */
public interface NofSDKListener {

    default void onResult(int code, String msg) {
    }

    default void onInitResult(NofInitResult result) {
    }

    default void onAuthResult(NofUToken authResult) {
    }

    default void onPayResult(NofPayResult result) {
    }

    default void onLogout() {
    }

    default void onExitResult(boolean isExit) {
    }
}
