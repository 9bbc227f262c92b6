/*
 * Mutable holder filled through setters; every field is null until set.
 */
package com.drametor.gamesdk.common.bean;

/**
 * A created channel order.
 */
public class CreateOrderResult {
    private String orderId;
    private String productName;
    /**
     * Kept as text, like PayOrderBean's price; nothing here parses it.
     */
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
