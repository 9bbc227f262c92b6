/*
 * Sends a device id to two configured endpoints in two steps. preCheckDeviceId stores the id in
 * the shared singleton and posts it to a pre-check URL. Later, doCheckDeviceId posts the stored id
 * together with a user id to a check URL and passes the response to the caller's callback. Until
 * the first call has stored a non-empty id, the second fails with a "params error." exception, so
 * the order of calls matters.
 */
package com.pelnoria.union.android.thirdparty;

import android.text.TextUtils;
import android.util.Log;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.network.NetworkManager;
import com.pelnoria.union.android.network.StringCallback;
import com.pelnoria.union.android.util.JJJson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备风险帮助类
 *
 */
public class DeviceRiskHelper {

    private String TAG = "DeviceRiskHelper";

    /**
     * Created by getInstance on its first call and returned on every later call, so an mDeviceId
     * set by one caller is seen by all callers.
     */
    private static DeviceRiskHelper instance;

    /**
     * Set by preCheckDeviceId before its request is sent, so the id is kept even if that request
     * fails; doCheckDeviceId reads it.
     */
    private String mDeviceId;//设备信息

    public static DeviceRiskHelper getInstance(){

        if(instance == null){
            instance = new DeviceRiskHelper();
        }

        return instance;
    }

    /**
     * 保存设备ID并提交设备预检请求到指定服务器
     *
     * @param deviceId 设备ID
     */
    public void preCheckDeviceId(String deviceId){

        Log.d(TAG,"preCheckDeviceId start.");

        if(TextUtils.isEmpty(deviceId)){
            Log.d(TAG,"preCheckDeviceId params error.");
            return;
        }

        try{
            mDeviceId = deviceId;

            Map<String,String> params = new HashMap<>();
            // The id is URL-encoded as UTF-8, e.g. "a b" becomes "a+b". An encoding failure lands
            // in the outer catch after mDeviceId has already been stored.
            params.put("deviceId", URLEncoder.encode(deviceId,"utf-8"));

            NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getShuMeiPreCheckUrl(), NetworkManager.NetworkMode.POST);
            request.addParams(params);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String response) {

                    Log.d(TAG,"preCheckDeviceId onSuccess.");

                    try {
                        JJJson jsJSON = new JJJson(response);
                        // Expects a JSON body whose "data" field is itself a JSON string. Any
                        // parse error is only printed and is not reported to any caller.
                        String strData = jsJSON.JsonString("data");

                        JJJson jsJSONData = new JJJson(strData);
                        jsJSONData.JsonBoolean("on").booleanValue();

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Exception error) {
                    Log.e(TAG,"preCheckDeviceId onFailure.");
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void doCheckDeviceId(String userId,StringCallback callback){

        Log.d(TAG,"doCheckDeviceId start.");

        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(mDeviceId)){
            Log.d(TAG,"doCheckDeviceId params error.");
            if(callback != null){
                callback.onFailure(new Exception("params error."));
            }
            return;
        }

        try{

            Map<String,String> params = new HashMap<>();
            // Unlike deviceId, userId is added without URL encoding.
            params.put("userId", userId);
            params.put("deviceId", URLEncoder.encode(mDeviceId,"utf-8"));

            NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getShuMeiDoCheckUrl(), NetworkManager.NetworkMode.POST);
            request.addParams(params);
            // Success and failure of the request go straight to the caller's callback, which is
            // passed on as given.
            request.execute(callback);

        }catch (Exception e){

            if(callback != null){
                callback.onFailure(e);
            }
        }
    }

}
