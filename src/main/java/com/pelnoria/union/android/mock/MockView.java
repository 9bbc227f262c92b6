/*
 * Shows AlertDialogs that act in place of a channel's login, pay, role-info, exit and reward-ad
 * screens, and turns each button press into a call on TowerUnionSDK's callbacks or on the stored
 * IRewardAdCallback. The login, pay and ad dialogs are not cancelable, so they close only through
 * a button. The one instance comes from getInstance, and setRewardAdCallback must be called before
 * showRewardAd for the ad buttons to report anything. The ad dialog is built on TowerUnionSDK's
 * stored context, while the other dialogs use the Activity passed in.
 */
package com.pelnoria.union.android.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.callback.IRewardAdCallback;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;
import com.pelnoria.union.android.util.Md5Code;

/**
 * Test screens for the beta (TowerUnionBeta) and pay-test (TowerUnionPayTest) modes.
 */
public class MockView {

    private static MockView instance;
    /**
     * Stays null until setRewardAdCallback is called; while it is null, both ad buttons only close
     * the dialog.
     */
    private IRewardAdCallback rewardAdCallback;

    public static MockView getInstance() {
        if (instance == null) {
            instance = new MockView();
        }
        return instance;
    }

    public void ShowLoginView(Activity context) {
        final EditText userIdEt = new EditText(context);
        userIdEt.setHint("请输入用户ID");
        new AlertDialog.Builder(context).setTitle("测试登录").setView(userIdEt).setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read when the button is pressed and trimmed; an empty entry is not
                        // refused and goes through as an empty id.
                        String userId = userIdEt.getText().toString().trim();
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(userId);
                        userInfo.setChannelUserId(userId);
                        userInfo.setGameId(TowerUnionConfig.getInstance().getGameId());
                        userInfo.setChannelId(TowerUnionConfig.getInstance().getChannelId());
                        // The token is the MD5 of the id with the current milliseconds appended;
                        // for id "1001" and a clock of 123 it hashes "1001123".
                        userInfo.setToken(Md5Code.GetMD5Code(userId + System.currentTimeMillis()));
                        // Reports code 4 with an empty message and the user just built.
                        TowerUnionSDK.getInstance().TowerUnionLoginCallback(4, "", userInfo);
                    }
                }).show();
    }

    public void ShowPayView(Activity context, ProductInfo productInfo, String clientId) {
        new AlertDialog.Builder(context).setTitle("测试支付").setCancelable(false)
                .setMessage("商品: " + productInfo.getProductName() + "\n价格: " + productInfo.getPrice())
                .setPositiveButton("成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The two buttons report codes 11 and 12; the product is only shown in the
                        // message and is not passed back.
                        TowerUnionSDK.getInstance().TowerUnionPayCallback(11, "测试支付成功");
                    }
                })
                .setNegativeButton("失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TowerUnionSDK.getInstance().TowerUnionPayCallback(12, "测试支付失败");
                    }
                }).show();
    }

    /**
     * Only displays the role fields; no button reports anything to the SDK.
     */
    public void ShowRoleInfoView(Activity context, RoleInfo roleInfo) {
        new AlertDialog.Builder(context).setTitle("角色信息")
                .setMessage("类型: " + roleInfo.getSendtype() + "\n角色ID: " + roleInfo.getRoleId()
                        + "\n角色名: " + roleInfo.getRoleName() + "\n等级: " + roleInfo.getRoleLevel()
                        + "\nVIP等级: " + roleInfo.getVipLevel() + "\n区服ID: " + roleInfo.getClientId()
                        + "\n区服名: " + roleInfo.getClientName())
                .setPositiveButton("确定", null).show();
    }

    public void ShowExitgameView(Activity context) {
        new AlertDialog.Builder(context).setTitle("退出游戏").setMessage("确定退出游戏吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button reports code 14; cancel closes the dialog
                        // without any callback.
                        TowerUnionSDK.getInstance().TowerUnionExitGameCallback(14, "");
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public void setRewardAdCallback(IRewardAdCallback rewardAdCallback) {
        this.rewardAdCallback = rewardAdCallback;
    }

    public void showRewardAd() {
        new AlertDialog.Builder(TowerUnionSDK.getInstance().getContext()).setTitle("测试广告").setCancelable(false)
                .setPositiveButton("观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rewardAdCallback != null) {
                            // Show, verify with true, then closed, in that order, as for an ad
                            // watched to the end.
                            rewardAdCallback.onRewardAdShow();
                            rewardAdCallback.onRewardAdVerify(true);
                            rewardAdCallback.onRewardAdClosed();
                        }
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rewardAdCallback != null) {
                            // Closing reports only closed, with no verify call before it.
                            rewardAdCallback.onRewardAdClosed();
                        }
                    }
                }).show();
    }
}
