/*
 * Holds the singleton bridge between the TowerUnion framework and the Uwhy channel SDK, shared by
 * SDKUser and SDKPay. initSDK must run first: it stores the activity, forwards the host activity's
 * lifecycle events to Uwhy and starts Uwhy with the configured game id and key. Login, logout,
 * payment, exit and role reports call Uwhy and turn its callbacks into TowerUnionSDK callbacks
 * carrying fixed integer codes. Account center and floating-window requests are only logged.
 */
package com.pelnoria.union.android.plugin.youjie;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.callback.ActivityCallbackAdapter;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;
import com.drametor.ywsdk.Uwhy;
import com.drametor.ywsdk.callback.ExitCallBack;
import com.drametor.ywsdk.callback.InitCallBack;
import com.drametor.ywsdk.callback.LoginCallBack;
import com.drametor.ywsdk.callback.PayStatusCallBack;

public class SDKImp {

	private final String  TAG              = "YouJieSDK";
	private boolean       isScreenLandscape    = false;
	/**
	 * Created lazily on the first getInstance call; every plugin class works on this one object
	 * and its stored activity.
	 */
	private static SDKImp instance;
	/**
	 * Set by initSDK and captured by every lifecycle forward, so those forwards use the activity
	 * given at init, not any later one.
	 */
	private Activity context;

	static SDKImp getInstance() {

		if (SDKImp.instance == null) {
			SDKImp.instance = new SDKImp();
		}
		return SDKImp.instance;
	}

	public void initSDK(final Activity context) {
		Log.d(TAG, "initSDK");
		this.context = context;
		// The config value must be an integer string, otherwise parseInt throws
		// NumberFormatException and init stops before any Uwhy call; 0 sets isScreenLandscape, any
		// other number leaves it false.
		int screenOrientation = Integer.parseInt(TowerUnionConfig.getInstance().getSDKParamValue("TowerUnionScreenOrientation"));
		isScreenLandscape = screenOrientation == 0;

		//初始化监听回调
		TowerUnionSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			// Each override runs the adapter's base method first, then forwards the same event to
			// Uwhy, passing the stored activity where Uwhy takes one.
			@Override
			public void onDestroy() {
				super.onDestroy();
				Uwhy.getInstance().onDestroy(context);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				Uwhy.getInstance().onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onStart() {
				super.onStart();
				Uwhy.getInstance().onStart(context);
			}

			@Override
			public void onResume() {
				super.onResume();
				Uwhy.getInstance().onResume(context);

			}

			@Override
			public void onNewIntent(Intent newIntent) {
				super.onNewIntent(newIntent);
				Uwhy.getInstance().onNewIntent(newIntent);
			}

			@Override
			public void onStop() {
				super.onStop();
				Uwhy.getInstance().onStop(context);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				Uwhy.getInstance().onRestart(context);
			}

			@Override
			public void onPause() {
				super.onPause();
				Uwhy.getInstance().onPause(context);
			}

			@Override
			public void onBackPressed() {
				super.onBackPressed();
				Uwhy.getInstance().onBackPressed();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				Uwhy.getInstance().onConfigurationChanged(newConfig);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				Uwhy.getInstance().onRequestPermissionResult(context, requestCode, permissions, grantResults);
			}
		});


		String channelGameId = TowerUnionConfig.getInstance().getSDKParamValue("ChannelGameId");
		String channelAppKey = TowerUnionConfig.getInstance().getSDKParamValue("ChannelAppKey");
		// The init result arrives through the callback: success reports code 1 and failure code 2,
		// both with an empty message.
		Uwhy.getInstance().init(context, channelGameId, channelAppKey, "1.0", new InitCallBack() {
			@Override
			public void onInitSuccess() {
				TowerUnionSDK.getInstance().TowerUnionInitCallback(1,"");
			}

			@Override
			public void onFail() {
				TowerUnionSDK.getInstance().TowerUnionInitCallback(2,"");
			}
		});
		// These run right after init is requested, without waiting for onInitSuccess or onFail.
		Uwhy.getInstance().onCreate(context,null);
		Uwhy.getInstance().setShowSwitchAccountLogin(false);
	}



	public void accountCenter(final Activity context) {
		Log.d(TAG, "accountCenter");
	}

	public void exitGame(final Activity context) {
		Log.d(TAG, "exitGame");
		// The Uwhy exit callback reports code 14 to the framework and then ends the process with
		// System.exit(0).
		Uwhy.getInstance().exit(new ExitCallBack() {
			@Override
			public void exit() {
				TowerUnionSDK.getInstance().TowerUnionExitGameCallback(14,"");
				System.exit(0);
			}
		});
	}

	public boolean isUnionExitGame() {
		Log.d(TAG, "isUnionExitGame");
		return true;
	}



	public void login(final Activity context) {
		Log.d(TAG, "login");
		// A successful login wraps the Uwhy token and the configured channel id into a UserInfo
		// and reports code 4; a switch-account event is reported as a logout with code 9 and
		// message "logout".
		Uwhy.getInstance().login(context, new LoginCallBack() {
			@Override
			public void login(String token) {
				UserInfo userInfo = new UserInfo();
				userInfo.setChannelId(TowerUnionConfig.getInstance().getChannelId());
				userInfo.setToken(token);
				//用于登录校验的token
				TowerUnionSDK.getInstance().TowerUnionLoginCallback(4, "", userInfo);
			}

			@Override
			public void switchAccount() {
				//切换账号
				TowerUnionSDK.getInstance().TowerUnionLogoutCallback(9, "logout");
			}
		});
	}

	public void logout(final Activity context) {
		Log.d(TAG, "logout");
		// TowerUnionLogoutCallback is not called here; the framework's logout report is sent only
		// from the switchAccount callback registered in login.
		Uwhy.getInstance().switchAccountLogin();
	}


	void pay(Activity context, ProductInfo productInfo) {
		Log.d(TAG, "productInfo" + productInfo.getExtension());
		RoleInfo roleInfo = TowerUnionSDK.getInstance().getRoleInfo();
		// The level defaults to 1 when it is missing or not an integer: "12" gives 12, while "abc"
		// or null leaves 1.
		int roleLv = 1;
		try {
			roleLv = Integer.parseInt(roleInfo.getRoleLevel());
		} catch (Exception e) {
		}

		// Order, price and product fields come from productInfo, role and server fields from the
		// framework's current role, plus the parsed level and the fixed string "android"; the
		// results map to codes 11 for success, 12 for failure and 13 for closing.
		Uwhy.getInstance().pay(productInfo.getOrderId(), productInfo.getPrice(), productInfo.getProductId(), productInfo.getProductName(),
				roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getClientId(), roleInfo.getClientName(), roleLv, "android", new PayStatusCallBack() {
					@Override
					public void paySuccessful() {
						TowerUnionSDK.getInstance().TowerUnionPayCallback(11, "");
					}

					@Override
					public void payFailed() {
						TowerUnionSDK.getInstance().TowerUnionPayCallback(12, "");
					}

					@Override
					public void closePay() {
						TowerUnionSDK.getInstance().TowerUnionPayCallback(13, "");
					}
				});

	}



	public void sendRoleInfo(RoleInfo roleInfo, UserInfo userInfo) {
		Log.d(TAG, "sendRoleInfo");
		// A null role is ignored. userInfo is never read in this method.
		if (roleInfo == null) {
			return;
		}
		Log.d(TAG, "sendRoleInfo " + roleInfo.getSendtype());
		int roleLv = 1;
		try {
			roleLv = Integer.parseInt(roleInfo.getRoleLevel());
		} catch (Exception e) {
		}

		// Send types "1", "2" and "0" pick reportLoginRoleInfo, creatingRole and levelLog, each
		// given the same role fields and parsed level; any other value, including null, reports
		// nothing.
		if ("1".equals(roleInfo.getSendtype())) {
			//游戏登录上报
			Uwhy.getInstance().reportLoginRoleInfo(roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getClientId(), roleInfo.getClientName(),
					roleLv);
		} else if ("2".equals(roleInfo.getSendtype())) {
			//创建角色数据上报
			Uwhy.getInstance().creatingRole(roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getClientId(), roleInfo.getClientName(),roleLv,"");
		} else if ("0".equals(roleInfo.getSendtype())){
			// level report
			Uwhy.getInstance().levelLog(roleInfo.getRoleId(),roleInfo.getRoleName(),roleInfo.getClientId(),roleInfo.getClientName(),roleLv,"");

		}

	}

	/**
	 * Only logs; the show flag is ignored.
	 */
	public void showWindowManager(final Activity context, boolean show) {
		Log.d(TAG, "showWindowManager");
	}

}
