/*
 * Exposes static methods that each log under one tag and forward their arguments to the
 * TowerUnionSDK singleton for login, logout, payment, role reports, ads, surveys, the user and
 * customer centers, and device points. The payment and role methods copy their string arguments
 * into ProductInfo and RoleInfo objects before sending them. The activity is captured once from
 * UnityPlayer.currentActivity.
 */
package com.util;

import android.app.Activity;
import android.util.Log;

import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.unity3d.player.UnityPlayer;

public class TarenSDK {
    static final String TAG_TAREN_SDK = "Crazymonkey_TarenSDK";
    /**
     * Read once when the class initializes, so an activity created later is not picked up. Only
     * the mark-point method uses it.
     */
    static Activity mActivity = UnityPlayer.currentActivity;

    public static void TAREN_SDK_CUSTOMEVENT(String params){
    }

    public static void TAREN_SDK_EVENT(int event, String params){
        Log.i(TAG_TAREN_SDK, "taren_event" + params);
    }

    /**
     * Lets the union SDK run its own exit when it claims exit handling. Otherwise System.exit(0)
     * ends the process at once, without any further lifecycle callbacks.
     */
    public static void TAREN_SDK_EXIT(){
        Log.i(TAG_TAREN_SDK, "taren_exit");
        checkActivity();
        if (TowerUnionSDK.getInstance().isUnionExitGame()) {
            TowerUnionSDK.getInstance().exitGame();
        } else {
            System.exit(0);
        }
    }

    public static void TAREN_SDK_LOGIN(){
        Log.i(TAG_TAREN_SDK, "taren_login");
        checkActivity();
        TowerUnionSDK.getInstance().login();
    }

    public static void TAREN_SDK_LOGOUT(){
        Log.i(TAG_TAREN_SDK, "taren_logout");
        checkActivity();
        TowerUnionSDK.getInstance().logout();
    }

    /**
     * The point name is "launch-" followed by info, so info "login" sends "launch-login".
     */
    public static void TAREN_SDK_MARKPOINT(String info){
        Log.i(TAG_TAREN_SDK, "taren_markpint" + info);
        checkActivity();
        //关键节点打点
        TowerUnionSDK.getInstance().sendDevicePointCp(mActivity, "launch" + "-" + info);
    }

    /**
     * Every value is passed on as the same string the caller gave, with no parsing or checks.
     * Price, amounts and rate stay text.
     */
    public static void TAREN_SDK_PAY(String productId, String productName, String productDesc, String price, String coinNum, String buyNum, String currency, String rate, String extension){
        Log.i(TAG_TAREN_SDK, "taren_pay");
        checkActivity();
        ProductInfo payInfo = new ProductInfo();
        payInfo.setProductId(productId); //游戏定义的商品id
        payInfo.setProductName(productName);    //游戏商品的名字
        payInfo.setProductDesc(productDesc);    //游戏商品的描述
        payInfo.setPrice(price);    //商品价格
        payInfo.setCoinNum(coinNum);    //商品包含的虚拟币个数
        payInfo.setBuyNum(buyNum);  //购买数量
        payInfo.setCurrency(currency);  //货币
        payInfo.setRate(rate);  //比率
        payInfo.setExtension(extension);    //扩展参数
        TowerUnionSDK.getInstance().pay(payInfo);
    }

    public static void TAREN_SDK_PHONE_BIND(){
        Log.i(TAG_TAREN_SDK, "taren_bind");
        checkActivity();
        TowerUnionSDK.getInstance().getCellphoneNumberBindingStatus();
    }

    public static void TAREN_SDK_SHOWCOSTOMERCENTER(){
        Log.i(TAG_TAREN_SDK, "taren_opencostomercenter");
        checkActivity();
        TowerUnionSDK.getInstance().showCustomerCenter();
    }

    /**
     * The value is forwarded unchanged to openFullScreenWindow.
     */
    public static void TAREN_SDK_SHOWPRIVACY(int value){
        Log.i(TAG_TAREN_SDK, "taren_privacy");
        checkActivity();
        TowerUnionSDK.getInstance().openFullScreenWindow(value);
    }

    public static void TAREN_SDK_SHOWUSERCENTER(){
        Log.i(TAG_TAREN_SDK, "taren_openusercenter");
        checkActivity();
        TowerUnionSDK.getInstance().showUserCenter();
    }

    /**
     * The third argument to showRewardAd is always the empty string.
     */
    public static void TAREN_SDK_SHOW_AD(String cpAdOrderId, String shopId){
        Log.i(TAG_TAREN_SDK, "taren_show_ad");
        checkActivity();
        TowerUnionSDK.getInstance().showRewardAd(cpAdOrderId, shopId, "");
    }

    /**
     * Fields are renamed on the way: eventType becomes sendtype, serverId becomes clientId,
     * serverName becomes clientName, guildName becomes laborunion and guildId becomes extension.
     */
    public static void TAREN_SDK_UPDATE_ROLE(String eventType, String roleId, String roleName, String roleLevel, String vipLevel, String serverId, String serverName, String guildId, String guildName){
        Log.i(TAG_TAREN_SDK, "taren_update_role");
        checkActivity();
        RoleInfo info = new RoleInfo();
        info.setSendtype(eventType);
        info.setRoleId(roleId); //角色id
        info.setRoleName(roleName);
        info.setRoleLevel(roleLevel); //角色的等级
        info.setVipLevel(vipLevel); //角色的vip等级
        info.setClientId(serverId);
        info.setLaborunion(guildName);
        info.setClientName(serverName);
        info.setExtension(guildId);
        TowerUnionSDK.getInstance().sendRoleInfo(info);
    }

    public static void TAREN_SDK_WENJUANDIAOCHA(String projectKey, String payload, String notifyUrl){
        Log.i(TAG_TAREN_SDK, "taren_wenjuan");
        checkActivity();
        TowerUnionSDK.getInstance().questionIvest(projectKey, payload, notifyUrl);
    }

    private static void checkActivity(){
    }
}
