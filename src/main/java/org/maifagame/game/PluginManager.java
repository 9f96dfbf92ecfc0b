package org.maifagame.game;

import android.util.Log;

/**
 * The entry points that the game's Lua scripts call. Each hands the call on to the plugin whose SDK
 * init succeeded; before that, or after a failed init, the calls reach nothing.
 */
public class PluginManager {

	private static final String TAG = "PluginManager";
	private static PluginListener sPlugin;

	public static void initSdkCallback(boolean success, PluginListener plugin) {
		sPlugin = success ? plugin : null;
		Log.d(TAG, "initSdkCallback: " + (success ? "plugin ready" : "init failed, no plugin"));
	}

	public static void login(int call_login, int call_logout) {
		if (sPlugin != null) sPlugin.login(call_login, call_logout);
	}

	public static void logout() {
		if (sPlugin != null) sPlugin.logout();
	}

	public static void purchase(String param, int call_func) {
		if (sPlugin != null) sPlugin.purchase(param, call_func);
	}

	public static void showQuitePage(int callfunc) {
		if (sPlugin != null) sPlugin.showQuitePage(callfunc);
	}

	public static void submitePlayerData(String param) {
		if (sPlugin != null) sPlugin.submitePlayerData(param);
	}
}
