/*
 * Immutable: every field is final and set once by the constructor, with getters only.
 * YwXsChannelSDKPay parks it during the real-name check and then passes it to
 * PayModule.createOrder.
 */
package com.drametor.gamesdk.common.bean;

/**
 * The values of one pay call, kept until the order is created.
 */
public class PayOrderBean {
    private final String productId;
    private final String productName;
    private final String productDesc;
    /**
     * Amounts and counts stay as strings; nothing here parses or checks them.
     */
    private final String price;
    private final String coinNum;
    private final String buyNum;
    private final String currency;
    private final String rate;
    private final int payType;
    private final String ext;

    /**
     * Parameters follow BaseChannel.pay's first ten in the same order; nine are Strings, so
     * swapped arguments still compile.
     */
    public PayOrderBean(String productId, String productName, String productDesc, String price, String coinNum, String buyNum, String currency, String rate, int payType, String ext) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.coinNum = coinNum;
        this.buyNum = buyNum;
        this.currency = currency;
        this.rate = rate;
        this.payType = payType;
        this.ext = ext;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRate() {
        return rate;
    }

    public int getPayType() {
        return payType;
    }

    public String getExt() {
        return ext;
    }
}
