package com.drametor.gamesdk.channel.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.pay.PayModule;
import com.drametor.ywsdk.callback.PayStatusCallBack;

/**
 * State of the current pay call: its activity and callback, the order parked while the real name
 * is checked, and the channel order id awaiting a status check.
 */
public class YwXsChannelSDKPay {
    private static volatile YwXsChannelSDKPay INSTANCE;
    private Activity mActivity;
    private PayStatusCallBack mPayStatusCallBack;
    private PayOrderBean mPayOrderBean;
    private String mOrderId;

    public static YwXsChannelSDKPay getInstance() {
        if (INSTANCE == null) {
            synchronized (YwXsChannelSDKPay.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YwXsChannelSDKPay();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Activity activity, PayStatusCallBack payStatusCallBack) {
        mActivity = activity;
        mPayStatusCallBack = payStatusCallBack;
    }

    public PayStatusCallBack getPayStatusCallBack() {
        return mPayStatusCallBack;
    }

    public PayOrderBean getPayOrderBean() {
        return mPayOrderBean;
    }

    public void setPayOrderBean(PayOrderBean payOrderBean) {
        mPayOrderBean = payOrderBean;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * The loading dialog stays until the order is created or fails.
     */
    public void realCreateOrder(PayOrderBean payOrderBean) {
        DialogManagePool.getInstance().showLoadingDialog(mActivity);
        PayModule.getInstance().createOrder(mActivity, payOrderBean);
    }

    /**
     * Verified: the parked order is created. Not verified: the real-name form, whose success comes
     * back here as verified.
     */
    public void checkRealNamePay(Activity activity, CheckRealNameResult checkRealNameResult) {
        if (checkRealNameResult.isVerified()) {
            realCreateOrder(mPayOrderBean);
        } else {
            AccountModule.getInstance().showRealNameView(activity, "pay");
        }
    }

    /**
     * Only an order still awaiting its status is checked; BaseChannel clears the id once a check
     * ends.
     */
    public void checkPayStatus() {
        if (!TextUtils.isEmpty(mOrderId)) {
            PayModule.getInstance().checkOrderStatus(mOrderId);
        }
    }
}
