/*
 * Trades TapTap credentials for a channel login by posting them, with the game id, to
 * /user/tapLogin and converting the answer's data with AccountModule.toLoginResult.
 */
package com.drametor.gamesdk.module.account.helper.tap.net;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.init.InitModule;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel server's TapTap login: the Tap token is exchanged for this SDK's own login.
 */
public class ChannelModel {

    /**
     * Holds no state, so each call stands alone. The listener is called once, on the main thread,
     * with either the converted result or the failure values unchanged.
     */
    public void loadLogin(String macKey, String accessToken, final CallBackListener<LoginResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", InitModule.getInstance().getGameId());
        params.put("mac_key", macKey);
        params.put("access_token", accessToken);
        InitModule.post("/user/tapLogin", params, new CallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess(AccountModule.toLoginResult(data));
            }

            @Override
            public void onFailure(int status, int code, String message) {
                listener.onFailure(status, code, message);
            }
        });
    }
}
