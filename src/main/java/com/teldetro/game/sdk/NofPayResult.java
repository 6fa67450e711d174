package com.teldetro.game.sdk;

/**
 * A finished payment: the game's order id, the platform's order id, the result and the params paid.
 */
public class NofPayResult {

    private final String orderID;
    private final String proxyOrderID;
    private final boolean suc;
    private final NofPayParams payParams;

    public NofPayResult(String orderID, String proxyOrderID, boolean suc, NofPayParams payParams) {
        this.orderID = orderID;
        this.proxyOrderID = proxyOrderID;
        this.suc = suc;
        this.payParams = payParams;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProxyOrderID() {
        return proxyOrderID;
    }

    public boolean isSuc() {
        return suc;
    }

    public NofPayParams getPayParams() {
        return payParams;
    }
}
