/*
 * Carries one product purchase from the game as plain strings, including price and rate, with no
 * parsing or checks; orderId stays null until setOrderId is called.
 */
package com.pelnoria.union.android.entity;

/**
 * A product the game sells, with the union order id once ordered.
 */
public class ProductInfo {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as text, so a value such as "6.00" passes through with no rounding or currency
     * conversion.
     */
    private String price;
    private String coinNum;
    private String buyNum;
    private String currency;
    /**
     * Also text, stored exactly as the game gives it.
     */
    private String rate;
    private String extension;
    /**
     * The union order id, separate from productId; null until set.
     */
    private String orderId;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
