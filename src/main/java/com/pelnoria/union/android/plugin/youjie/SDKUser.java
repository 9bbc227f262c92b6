/*
 * Implements IUser on top of the shared SDKImp. Constructing it initializes the channel SDK
 * through SDKImp with the given activity. Account calls then delegate to that singleton. Features
 * the channel lacks return null or false, or do nothing.
 */
package com.pelnoria.union.android.plugin.youjie;

import android.app.Activity;

import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;
import com.pelnoria.union.android.plugin.IUser;

public class SDKUser implements IUser {
	private Activity context;

	public SDKUser(Activity context) {
		this.context = context;
		// Init runs from the constructor, so each new SDKUser registers the activity callback
		// again and re-initializes Uwhy.
		initSDK();
	}

	public void initSDK(){
		SDKImp.getInstance().initSDK(context);
	}

	@Override
	public void login() {
		SDKImp.getInstance().login(context);
	}

	@Override
	public void logout() {
		SDKImp.getInstance().logout(context);
	}

	@Override
	public void accountCenter() {
		SDKImp.getInstance().accountCenter(context);
	}

	@Override
	public void exitGame() {
		SDKImp.getInstance().exitGame(context);
	}

	@Override
	public boolean isUnionExitGame() {
		return SDKImp.getInstance().isUnionExitGame();
	}

	@Override
	public void showWindowManager(boolean show) {
		SDKImp.getInstance().showWindowManager(context, show);
	}

	@Override
	public void sendRoleInfo(RoleInfo roleInfo, UserInfo userInfo) {
		SDKImp.getInstance().sendRoleInfo(roleInfo, userInfo);
	}

	/**
	 * No extension string is supplied; callers always receive null.
	 */
	@Override
	public String Extension() {
		return null;
	}

	@Override
	public void MoreGames() {

	}

	@Override
	public boolean IsShowMoreGames() {
		return false;
	}

	@Override
	public void showCustomCenter() {

	}

	@Override
	public void BindPhone() {

	}

	@Override
	public boolean isSupportCustomerCenter() {
		return false;
	}

	@Override
	public int IsMusic() {
		return 2;
	}

	@Override
	public boolean isSupportUserCenter() {
		return false;
	}
}
