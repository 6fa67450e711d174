/*
 * Stand-in for the SwiftPass billing SDK, which no registry serves. Nothing it does is paid.
 */
package com.swiftfintech.pay;

public class MainApplication {

    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";

    /**
     * Set while the WeChat mini program is open for a payment.
     */
    public static boolean MINI_PROGRAM_TAG = false;
}
