/*
 * Runs a three-step purchase against the channel server through InitModule.post. createOrder sends
 * the product and the cached token to /pay/createOrder. showPayView asks the player to confirm the
 * order that comes back, and a confirmed order is posted to /pay/pay and then checked at
 * /pay/orderStatus. Every step reports to the one PayModuleListener held by the singleton, so
 * setPayModuleListener must run before any of them. The loading dialog opened on confirm stays up
 * until the status check answers, whether it succeeds or fails.
 */
package com.drametor.gamesdk.module.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.PayModuleListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.module.init.InitModule;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders on the channel server, the pay view and the order status check.
 */
public class PayModule {
    /**
     * Double-checked lazy singleton; volatile, so a thread passing the unsynchronized first check
     * never sees a half-built instance.
     */
    private static volatile PayModule INSTANCE;
    /**
     * Read when each server reply arrives, so a later setPayModuleListener also takes the
     * callbacks of requests already in flight.
     */
    private PayModuleListener mPayModuleListener;

    public static PayModule getInstance() {
        if (INSTANCE == null) {
            synchronized (PayModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayModule();
                }
            }
        }
        return INSTANCE;
    }

    public void setPayModuleListener(PayModuleListener listener) {
        mPayModuleListener = listener;
    }

    /**
     * Every bean field goes out as a string, and only the pay type is converted, through
     * String.valueOf. The server's order_id, product_name and price come back as the
     * CreateOrderResult that showPayView expects.
     */
    public void createOrder(Activity activity, PayOrderBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharePreferencesCache.getToken());
        params.put("product_id", bean.getProductId());
        params.put("product_name", bean.getProductName());
        params.put("product_desc", bean.getProductDesc());
        params.put("price", bean.getPrice());
        params.put("coin_num", bean.getCoinNum());
        params.put("buy_num", bean.getBuyNum());
        params.put("currency", bean.getCurrency());
        params.put("rate", bean.getRate());
        params.put("pay_type", String.valueOf(bean.getPayType()));
        params.put("ext", bean.getExt());
        InitModule.post("/pay/createOrder", params, new CallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                CreateOrderResult result = new CreateOrderResult();
                // optString gives "" instead of throwing when a key is missing, so a reply without
                // order_id still reaches the listener, as a result with an empty id.
                result.setOrderId(data.optString("order_id"));
                result.setProductName(data.optString("product_name"));
                result.setPrice(data.optString("price"));
                mPayModuleListener.onCreateOrderSuccess(result);
            }

            @Override
            public void onFailure(int status, int code, String message) {
                // Only code and message are logged and passed on; the status argument stops here.
                LogUtil.e("创建订单失败: " + code + " " + message);
                mPayModuleListener.onCreateOrderFailed(code, message);
            }
        });
    }

    /**
     * Because the dialog is not cancelable, back and outside touches don't close it, so the player
     * must pick one of the two buttons. Name and price are shown exactly as the server returned
     * them in the created order.
     */
    public void showPayView(final Activity activity, final CreateOrderResult order) {
        new AlertDialog.Builder(activity).setTitle("支付").setCancelable(false)
                .setMessage("商品：" + order.getProductName() + "\n价格：" + order.getPrice())
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closed only in checkOrderStatus's two callbacks, and the request below
                        // reaches checkOrderStatus on both of its outcomes.
                        DialogManagePool.getInstance().showLoadingDialog(activity);
                        Map<String, String> params = new HashMap<>();
                        params.put("order_id", order.getOrderId());
                        // Whatever the payment service answers, the order status decides.
                        InitModule.post("/pay/pay", params, new CallBackListener<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                checkOrderStatus(order.getOrderId());
                            }

                            @Override
                            public void onFailure(int status, int code, String message) {
                                LogUtil.e("支付失败: " + code + " " + message);
                                checkOrderStatus(order.getOrderId());
                            }
                        });
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing reports onPayClose at once; no status check is made and no
                        // loading dialog is involved.
                        mPayModuleListener.onPayClose();
                    }
                }).show();
    }

    /**
     * Can also be called on its own with an order id. Both branches dismiss the loading dialog
     * before telling the listener, so the dialog from showPayView never outlives the check.
     */
    public void checkOrderStatus(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        InitModule.post("/pay/orderStatus", params, new CallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                DialogManagePool.getInstance().dismissLoadingDialog();
                OrderStatusResult result = new OrderStatusResult();
                result.setOrderId(data.optString("order_id"));
                // optBoolean yields false when paid is missing or can't be read as a boolean, so
                // an unclear reply counts as unpaid.
                result.setPaid(data.optBoolean("paid"));
                mPayModuleListener.onCheckOrderStatusSuccess(result);
            }

            @Override
            public void onFailure(int status, int code, String message) {
                DialogManagePool.getInstance().dismissLoadingDialog();
                LogUtil.e("查询订单失败: " + code + " " + message);
                // The listener gets no code or message here; they reach only the log.
                mPayModuleListener.onCheckOrderStatusFailed();
            }
        });
    }
}
