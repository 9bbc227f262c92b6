// Stand-in for the TapTap login SDK: asks allow / cancel in a dialog and hands out a random token.
package com.taptap.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TapLoginHelper {
    private static String sClientId;
    private static TapLoginResultCallback sCallback;
    private static AccessToken sCurrentToken;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Activity activity, String clientId) {
        sClientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        sCallback = callback;
    }

    /**
     * The permissions argument is ignored in this stub, so the token is the same whatever scopes
     * are passed, unlike the TapTap SDK, which requests those scopes at login.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        final TapLoginResultCallback callback = sCallback;
        if (sClientId == null) {
            callback.onLoginError(new AccountGlobalError("TapLoginHelper.init() has not been called"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("TapTap")
                .setCancelable(false)
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sCurrentToken = AccessToken.random();
                        callback.onLoginSuccess(sCurrentToken);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onLoginCancel();
                    }
                })
                .show();
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentToken;
    }

    public static void logout() {
        sCurrentToken = null;
    }
}
