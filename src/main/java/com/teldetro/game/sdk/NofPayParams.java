/*
 * A mutable holder that the game fills through setters before calling NofConnectSDK.pay.
 * NofApi.order later reads every getter to build the order request and turns price and buyNum into
 * text.
 */
package com.teldetro.game.sdk;

/**
 * What a game pays for. The price is in whole units; extension is the game's own data, which the
 * server needs with every order.
 */
public class NofPayParams {

    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Has no default, so a price that is never set is sent as "0".
     */
    private int price;
    /**
     * Defaults to 1, so a game that never calls setBuyNum orders one unit, sent as "1".
     */
    private int buyNum = 1;
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
