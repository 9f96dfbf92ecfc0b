package org.maifagame.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's base of a channel plugin. It keeps the activity and the Lua handles that the plugin
 * answers later; every other call is for the plugin to fill in.
 */
public class PluginListener {

	protected Activity mActivity;
	protected int login_callfunc;
	protected int purchase_callfunc;
	protected int quite_callfunc;

	public void init(Activity activity, Context context, Bundle savedInstanceState) {
		mActivity = activity;
	}

	public void initSdk(String initParams) {
	}

	public void login(int call_login, int call_logout) {
		login_callfunc = call_login;
	}

	public void logout() {
	}

	public void showQuitePage(int callfunc) {
		quite_callfunc = callfunc;
	}

	public void purchase(String param, int call_func) {
		purchase_callfunc = call_func;
	}

	public void showUserCenter() {
	}

	public void submitePlayerData(String param) {
	}

	public void onStart() {
	}

	public void onDestroy() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
