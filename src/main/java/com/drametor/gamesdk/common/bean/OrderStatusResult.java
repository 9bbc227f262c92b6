package com.drametor.gamesdk.common.bean;

/**
 * An order's status; paid stays false until the payment service marks the order paid.
 */
public class OrderStatusResult {
    private String orderId;
    private boolean paid;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
