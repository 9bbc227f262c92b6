/*
 * Unity game activity that connects the Unity player to the TowerUnion SDK, passing results to the
 * Unity object UIRoot through UnitySendMessage. onCreate initializes the SDK once per activity
 * instance, then reports flags, game and channel ids and manifest metadata to UIRoot, and
 * registers reward-ad and account listeners that forward their outcomes the same way. onStart
 * through onDestroy, onNewIntent and onBackPressed each hand the event to the SDK before calling
 * the parent. The remaining methods save images, request storage permission, copy text, restart
 * the app and send the version code to UIRoot.
 */
package com.zenlator.dogcat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.callback.IRewardAdCallback;
import com.pelnoria.union.android.callback.ITowerUnionListener;
import com.pelnoria.union.android.entity.UserInfo;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {	
	

	private boolean SDK_INITED = false;

	/**
	 * Order matters: GetPermissionWriteRead checks only index 0, the read permission, yet a
	 * request asks for both entries.
	 */
	private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private Context mContext;
	final String TAG = "CrazyMonkey";
	final String TAG_TAREN_SDK = "Crazymonkey_TarenSDK";
	/**
	 * Guards InitSDKs; it becomes true after the attempts whatever their outcome, so a second call
	 * skips the whole block.
	 */
	public Boolean bSDKsInited = false;

	

	/**
	 * Converts a PNG from the app's external files folder into a JPEG in the camera folder, then
	 * asks the media scanner to index it and shows a short toast.
	 */
	public void savePng(String file_name){

		Context context = getApplicationContext();
		String package_name = getPackageName();

		// For file_name "cat1" this reads <external>/Android/data/<package>/files/cat1.png; a
		// missing or undecodable file yields null and the method stops here.
		Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + package_name +"/files/" + file_name + ".png");
		if (bitmap == null) {
			Log.w("cat", "no picture " + file_name + ".png");
			return;
		}

		File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", file_name +".jpg") ;

		FileOutputStream fos = null ;  
		    
			try {  
				// If the output can't be opened, for instance when DCIM/Camera does not exist, the
				// method logs and returns before any broadcast or toast.
				fos = new FileOutputStream(file) ;  
			} catch (FileNotFoundException e) {  
				Log.w("cat", e.toString()) ;  
				return;
			}  

			// Quality 100 is the highest JPEG setting; the output name keeps file_name with a .jpg
			// suffix, e.g. cat1.jpg.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos) ;  
		       
			try {  
				fos.flush() ;  
			} catch (IOException e) {  
				Log.w("cat", e.toString()) ;  
			}  
		       
			try {  
				fos.close() ;  
			} catch (IOException e) {  
				Log.w("cat", e.toString()) ;  
			}  

			bitmap.recycle() ; 



			// The URI must point at the same path written above so the scanner picks up the new
			// file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + file_name +".jpg"));

			context.sendBroadcast(intent);

			Toast.makeText(context,  "照片已保存到相册",Toast.LENGTH_SHORT).show();

	}

	void SendToUnityDebug(String strMessage) {
		UnityPlayer.UnitySendMessage("UIRoot", "JavaDebug", strMessage);
	}

	/**
	 * Builds a list of every installed package name, then checks for an exact match; a null
	 * package list gives false.
	 */
	private boolean isPackageAvilible(Context context,String packageName){
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
		//从pinfo中将包名字逐一取出，压入pName list中
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	public void AchieveMedalKnight(String cat_code)  {
		

	
	}


	/**
	 * Only runs on API 23 and later; below that nothing is sent to Unity. When the read permission
	 * is already held, UIRoot gets "100" at once instead of a prompt.
	 */
	void GetPermissionWriteRead(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
				startRequestPermission();
			} else {

				UnityPlayer.UnitySendMessage("UIRoot", "onPermissionResult", "100");
			}
		}
	}

	public static final int LOGIN_SDK = 20;

	void startRequestPermission() {
		// Request code 321 must match the case in onRequestPermissionsResult, or the grant never
		// reaches Unity.
		ActivityCompat.requestPermissions(this, permissions, 321);
	}
	
	@Override  
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
          
        // The SDK receives every result, including codes this class does not handle.
        TowerUnionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 321:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// the result arrays are empty when the request was cancelled
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						// Only a grant of the first entry notifies Unity; a denial sends no
						// message.
						UnityPlayer.UnitySendMessage("UIRoot", "onPermissionResult", "100");
					}
				}
				break;
		}
    }  


	@SuppressLint("NewApi")
	protected void copyTextToClipboard(String text) throws Exception {

		// The manager is kept in a static field shared by all instances and replaced on each call.
		clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);  //拷贝文字到剪贴板
		ClipData clip = ClipData.newPlainText("data", text);
		clipboard.setPrimaryClip(clip);

	}  
	static ClipboardManager clipboard;

	/**
	 * Schedules a relaunch of the launcher activity clearTime milliseconds from now, then ends the
	 * process; with clearTime 500 the app reopens about half a second later.
	 */
	public void doRestart(int clearTime)
	{
		Log.d("Unity", "========restart "+clearTime);
		Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
				0);
		AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

		// RTC uses wall-clock time and does not wake the device, so a sleeping device relaunches
		// only when it wakes.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + clearTime, mPendingIntent);
		finish();
		// Killing the process after finish drops all in-memory state, so the alarm starts a fresh
		// process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void InitSDKs() {
		IQueryUpdateCallback callback = new IQueryUpdateCallback() {
			@Override
			public void onUpdateResult(int result) {
				Log.d(TAG,"result="+result);
			}
		};
		// Relies on InitSDK.instance, which is set only once the application's onCreate has run.
		LebianSdk.setPrivacyChecked(InitSDK.instance);

		// Each nested catch retries InitSDKsOnce, so an exception from the first or second attempt
		// leads to another; after the third failure it only logs.
		if (bSDKsInited == false)
		{
			// up to three attempts
			try{
				InitSDKsOnce();
			}catch(Exception e){
				try{
					InitSDKsOnce();
				}catch(Exception e2){
					try{
						InitSDKsOnce();
					}catch(Exception e3){
						Log.e("CrazyMonkey2", "##########阿明：小米登录失败3次");
					}

				}

			}
			
			bSDKsInited = true;
		}
	}
	
	/**
	 * Reads this package's versionCode and sends it to UIRoot; an unknown package throws, which
	 * drives the retries in InitSDKs.
	 */
	private void InitSDKsOnce() throws Exception
	{
		PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

		UnityPlayer.UnitySendMessage("UIRoot", "UpdateMyAndroidVersioinCode", ""+packageInfo.versionCode);
		Log.e("Unity", "----------------------InitSDKover--------------------");
	}

	
	@Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the SDK so its own started activities, such as login screens, can
		// complete.
		Log.d(TAG,"onActivityResult("+requestCode+","+resultCode+","+data);
		TowerUnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);

		Log.v("Unity", "---------------resultCode------------"+resultCode);
	    }
	     	    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// On API 24 and later this installs a VM policy built with no detection options, replacing
		// any earlier one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}

		// The flag lives on the instance, so a recreated activity starts with false and runs this
		// block again.
		if (SDK_INITED == false) {
			SDK_INITED = true;
			String old_version ="1.5.2"
				;


			UnityPlayer.UnitySendMessage("UIRoot", "UPDATE_OPEN_SHARE","0");
			UnityPlayer.UnitySendMessage("UIRoot", "UPDATE_VERSION_INFO", old_version);
			UnityPlayer.UnitySendMessage("UIRoot", "UPDATE_OPEN_ADS",InitSDK.bAdsOkay?"1":"0");
			Log.i(TAG_TAREN_SDK, "taren_init start");
			// The SDK must be initialized before its config is read for the game and channel ids
			// below.
			TowerUnionSDK.getInstance().init(this);
			String gameid=TowerUnionConfig.getInstance().getGameId();
			Log.i(TAG_TAREN_SDK, "taren_init gameid:"+gameid);
			String channelId = TowerUnionConfig.getInstance().getChannelId();
			Log.i(TAG_TAREN_SDK, "taren_init channelId:"+channelId);
			// A null channel id is sent as an empty string.
			UnityPlayer.UnitySendMessage("UIRoot", "UPDATE_CHANNEL_ID", (channelId == null)? "":channelId);
			UnityPlayer.UnitySendMessage("UIRoot","TAREN_SDK_INIT_RESULT","");
			UnityPlayer.UnitySendMessage("UIRoot","UPDATE_OPEN_GM","0");
			//用户中心
			if (TowerUnionSDK.getInstance().isSupportUserCenter())
				UnityPlayer.UnitySendMessage("UIRoot","UPDATE_OPEN_USERCENTER","1");
			else
				UnityPlayer.UnitySendMessage("UIRoot","UPDATE_OPEN_USERCENTER","0");

			///客服中心
			if (TowerUnionSDK.getInstance().isSupportCustomerCenter())
				UnityPlayer.UnitySendMessage("UIRoot","UPDATE_OPEN_CUSTOMERCENTER","1");
			else
				UnityPlayer.UnitySendMessage("UIRoot","UPDATE_OPEN_CUSTOMERCENTER","0");

			//设置渠道名称
			try {
				// Any exception here, such as a missing metadata bundle, skips every remaining
				// metadata message but lets onCreate continue.
				ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
				String channelName = appInfo.metaData.getString("hzhmChannelName");
				Log.i(TAG, "获取到渠道名称为:" + channelName);
				UnityPlayer.UnitySendMessage("UIRoot", "UPDATE_CHANNEL_NAME",channelName);

				// Bundle.getInt returns 0 when the key is absent, so Unity receives "0" for a
				// missing slot id, privacy or logo flag.
				int slotid = appInfo.metaData.getInt("AdsSlotID");
				Log.i(TAG,"获取到ADS SLOTID为:"+slotid);
				UnityPlayer.UnitySendMessage("UIRoot","UPDATE_ADS_SLOTID",slotid+"");

				int showPrivicy = appInfo.metaData.getInt("ShowPrivicy");
				UnityPlayer.UnitySendMessage("UIRoot","UPDATE_SHOW_PRIVICY",showPrivicy+"");

				int showLogo = appInfo.metaData.getInt("ShowLogo");
				UnityPlayer.UnitySendMessage("UIRoot","UPDATE_SHOW_LOGO",showLogo+"");

				String replaceStrings = appInfo.metaData.getString("ReplaceStrings");
				// Labels are sent only when the key exists; otherwise UIRoot gets no
				// UPDATE_REPLACE_LABELS message.
				if(replaceStrings != null)
					UnityPlayer.UnitySendMessage("UIRoot","UPDATE_REPLACE_LABELS",replaceStrings);
			} catch (Exception e) {
				e.printStackTrace();
			}


			TowerUnionSDK.getInstance().setRewardAdCallback(new IRewardAdCallback() {

				// 积分墙加载成功
				@Override
				public void onRewardAdLoad() {

					Log.i(TAG_TAREN_SDK, "onRewardAdLoad");

				}

				// 积分墙加载失败的回调
				@Override
				public void onRewardAdLoadFail(String error_msg) {

					Log.i(TAG_TAREN_SDK, "onRewardAdLoadFail");

				}

				// 积分墙加载完成的回调
				@Override
				public void onRewardAdLoadComplete() {

					Log.i(TAG_TAREN_SDK, "onRewardAdLoadComplete");

				}

				// 积分墙显示的时候回调
				@Override
				public void onRewardAdShow() {

					Log.i(TAG_TAREN_SDK, "onRewardAdShow");

				}

				// 积分墙显示失败的回调
				@Override
				public void onRewardAdShowFail(String error_msg) {

					Log.i(TAG_TAREN_SDK, "onRewardAdShowFail"+ error_msg);

				}

				// 积分墙关闭的时候回调
				@Override
				public void onRewardAdClosed() {

					Log.i(TAG_TAREN_SDK, "onRewardAdClosed");

				}

				// 奖励校验
				@Override
				public void onRewardAdVerify(final Boolean success) {
					Log.i(TAG_TAREN_SDK, "onRewardAdVerify:"+ success);
					// Only a successful verification grants the reward; the other ad callbacks
					// just log.
					if(success)
					{
						UnityPlayer.UnitySendMessage("UIRoot", "ON_AD_REWARED", "");
					}

				}

			});
			
			TowerUnionSDK.getInstance().setSDKListener(new ITowerUnionListener(){

				/**
				 * 初始化结果
				 */
				@Override
				public void TowerUnionInitCallback(int code, String message) {
					Log.i(TAG_TAREN_SDK, "taren_init_result:"+code);
				}

				@Override
				public void TowerUnionLoginCallback(int code, String message, UserInfo userInfo) {
					Log.i(TAG_TAREN_SDK, "taren_login_result:"+code);
					// Only code 4 sends user details; any other code sends LOGIN_FAIL.
					if(code == 4){
						String userId = userInfo.getUserId();
						String channelId = userInfo.getChannelId();
						String token = userInfo.getToken();
						String gameId = userInfo.getGameId();
						String avatar = userInfo.getAvatarUrl();
						String nickName = userInfo.getChannelNickname();
						String channelUserId = userInfo.getChannelUserId();
						// Seven semicolon-separated fields with the literal "wxgame" second;
						// userId "u1", token "t", gameId "g", avatar "a", nickname "n", channel
						// user "c" give "u1;wxgame;t;g;a;n;c".
						String role = userId + ";" + "wxgame" + ";" + token + ";" + gameId + ";" + avatar + ";" + nickName + ";" + channelUserId;
						Log.i(TAG_TAREN_SDK, "taren_login_role:"+userId);
						UnityPlayer.UnitySendMessage("UIRoot","TAREN_SDK_LOGIN_RESULT",role);
					}
					else
					{
						UnityPlayer.UnitySendMessage("UIRoot","TAREN_SDK_LOGIN_RESULT","LOGIN_FAIL");
					}
				}

				/**
				 * 注销/切换帐号回调
				 */
				@Override
				public void TowerUnionLogoutCallback(int code, String message) {
					Log.i(TAG_TAREN_SDK, "taren_logout_result:"+code);
					UnityPlayer.UnitySendMessage("UIRoot","TAREN_SDK_LOGOUT","");
				}

				/**
				 * 支付回调
				 */
				@Override
				public void TowerUnionPayCallback(int code, String message) {
					Log.i(TAG_TAREN_SDK, "taren_pay_result:"+code);
				}

				/**
				 * 退出回调
				 */
				@Override
				public void TowerUnionExitGameCallback(int code, String message) {
					Log.i(TAG_TAREN_SDK, "taren_exit_result:"+code);
					// Only code 14 ends the process; other codes just log.
					if (code == 14){
						System.exit(0);
					}
				}

				/**
				 * 绑定手机回调
				 */
				@Override
				public void TowerUnionBindPhoneCallback(int code, String message) {
					Log.i(TAG_TAREN_SDK, "taren_bindphone_result:"+code);
					// Only code 16 reports SUCCESS; other codes send nothing to Unity.
					if(code == 16){
						UnityPlayer.UnitySendMessage("UIRoot","TAREN_SDK_BINDPHONE_RESULT","SUCCESS");
					}
				}

			});

			// Sent last, after both listeners are registered, using the game id read right after
			// init.
			UnityPlayer.UnitySendMessage("UIRoot", "UPDATE_GAME_ID", gameid);

		}


		
	}


	@Override
	public void onBackPressed() {
		TowerUnionSDK.getInstance().onBackPressed();
		super.onBackPressed();
	}

    @Override
	protected void onDestroy() {
		TowerUnionSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		TowerUnionSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onRestart() {
		TowerUnionSDK.getInstance().onRestart();
		super.onRestart();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		TowerUnionSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this new one.
		setIntent(intent);
	}


	@Override
	public void onResume() {
		TowerUnionSDK.getInstance().onResume();
		super.onResume();
	}


	@Override
	protected void onStart() {
		TowerUnionSDK.getInstance().onStart();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		TowerUnionSDK.getInstance().onStop();
		super.onStop();
	}

}
