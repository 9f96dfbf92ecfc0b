// Stand-in for the DKM channel SDK (sign-in, billing and role reports; not served by any registry).
// Plain: init answers 1 with the manifest's game_id and partner_id (2 when they are missing), login
// signs in a guest made up on the spot (3), logout answers 7, pay answers 11, unpaid, always; every
// other call only logs what it got.
package cc.dkmproxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AkSDK {

	private static final String TAG = "AkSDK";
	private static final AkSDK instance = new AkSDK();
	private AkResultCallback callback;

	public static AkSDK getInstance() {
		return instance;
	}

	public void setResultCallback(AkResultCallback callback) {
		this.callback = callback;
	}

	public void init(Activity activity) {
		Log.d(TAG, "init");
		JSONObject data = new JSONObject();
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object gameId = meta == null ? null : meta.get("game_id");
			Object partnerId = meta == null ? null : meta.get("partner_id");
			if (gameId != null && partnerId != null) {
				data.put("game_id", String.valueOf(gameId));
				data.put("partner_id", String.valueOf(partnerId));
				answer(1, data);
				return;
			}
		} catch (PackageManager.NameNotFoundException | JSONException e) {
			Log.d(TAG, "init: " + e);
		}
		answer(2, data);
	}

	public void login() {
		Log.d(TAG, "login");
		String uid = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
			data.put("account", "guest" + uid);
			data.put("token", UUID.randomUUID().toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(3, data);
	}

	public void logout() {
		Log.d(TAG, "logout");
		answer(7, new JSONObject());
	}

	public void pay(AkPayParam payParam) {
		Log.d(TAG, "pay: " + payParam);
		answer(11, new JSONObject());
	}

	public void enterGame(AkRoleParam roleParam) { Log.d(TAG, "enterGame: " + roleParam); }
	public void roleUpLevel(AkRoleParam roleParam) { Log.d(TAG, "roleUpLevel: " + roleParam); }
	public void createRole(AkRoleParam roleParam) { Log.d(TAG, "createRole: " + roleParam); }

	public void onCreate(Bundle savedInstanceState) { Log.d(TAG, "onCreate: " + savedInstanceState); }
	public void onStart() { Log.d(TAG, "onStart"); }
	public void onResume() { Log.d(TAG, "onResume"); }
	public void onPause() { Log.d(TAG, "onPause"); }
	public void onStop() { Log.d(TAG, "onStop"); }
	public void onRestart() { Log.d(TAG, "onRestart"); }
	public void onDestroy() { Log.d(TAG, "onDestroy"); }
	public void onBackPressed() { Log.d(TAG, "onBackPressed"); }
	public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent: " + intent); }
	public void onSaveInstanceState(Bundle outState) { Log.d(TAG, "onSaveInstanceState: " + outState); }
	public void onConfigurationChanged(Configuration newConfig) { Log.d(TAG, "onConfigurationChanged: " + newConfig); }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data);
	}

	private void answer(int code, JSONObject data) {
		Log.d(TAG, "answer " + code + ": " + data);
		callback.onResult(code, data);
	}
}
