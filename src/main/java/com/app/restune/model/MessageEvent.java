package com.app.restune.model;

/**
 * Posted on the EventBus when a push message says an order is ready.
 */
public class MessageEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
