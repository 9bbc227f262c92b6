/*
 * Implemented by BaseChannel.mPayModuleListener; four of the five events reach the game's
 * PayStatusCallBack, and the last three also clear the pending order id.
 */
package com.drametor.gamesdk.common.callback;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;

/**
 * PayModule's results, received by the channel.
 */
public interface PayModuleListener {
    void onCreateOrderSuccess(CreateOrderResult result);

    void onCreateOrderFailed(int code, String message);

    void onPayClose();

    void onCheckOrderStatusSuccess(OrderStatusResult result);

    void onCheckOrderStatusFailed();
}
