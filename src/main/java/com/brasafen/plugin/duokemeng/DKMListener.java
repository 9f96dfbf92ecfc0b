/*
 * Connects the AkSDK singleton to the PluginListener contract used by the game. init registers one
 * result callback. Login, logout and purchase then post their SDK calls to the activity's UI
 * thread, and each outcome comes back later through that callback. The callback turns the numeric
 * codes into PluginManager.initSdkCallback calls or Utils.callLuaFunctionWithString calls on the
 * login_callfunc and purchase_callfunc handles. The game_id and partner_id stored on init success
 * are copied into each login-success payload. Every activity lifecycle hook lets the superclass
 * handle the event first and then forwards the same event to AkSDK.
 */
package com.brasafen.plugin.duokemeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import cc.dkmproxy.openapi.AkSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.AccountEnum;
import org.maifagame.game.ApiResult;
import org.maifagame.game.PluginListener;
import org.maifagame.game.PluginManager;
import org.maifagame.game.Utils;

public class DKMListener extends PluginListener{
	
	public String TAG = "DKMListener";
	/**
	 * Holds the Bundle given to init. It is only used to pass that saved state on to
	 * AkSDK.onCreate.
	 */
	private Bundle state;
	/**
	 * game_id and partner_id keep their initial empty values until result code 1 arrives. A login
	 * payload built before then carries those initial values.
	 */
	public String game_id = "";
	public String partner_id = "";

	/**
	  * 1 初始化成功
	  * 2 初始化失败
	  * 3 登录成功
	  * 4 登录失败
	  * 5 退出成功
	  * 6 退出失败
	  * 7 注销成功
	  * 8 注销失败
	  * 9 支付成功
	  * 11 支付失败
	  * 12 游戏处理退出
	  */
	private Boolean is_login = false;

	/**
	 * This callback is created with the instance but only receives results once init registers it.
	 * Codes not listed in the switch, such as 10, match no case and do nothing.
	 */
	final AkResultCallback callback = new AkResultCallback(){
		@Override
		public void onResult(int code, JSONObject data){
			switch (code) {
				case 1:
					// optString does not throw when a key is missing, so an init payload without
					// these keys is still reported as success.
					game_id = data.optString("game_id");
					partner_id = data.optString("partner_id");
					Log.d(TAG, "DKMListener: initSdk success !!!!!!!!");
					// DKMListener.this is needed because a plain this inside the anonymous
					// callback would refer to the callback object, not the listener.
					PluginManager.initSdkCallback(true, DKMListener.this);
					break;
				case 2:
					Log.d(TAG, "DKMListener: initSdk fail !!!!!!!!");
					PluginManager.initSdkCallback(false, DKMListener.this);
					break;
				case 3: {
					String uid = data.optString("uid");
					String account = data.optString("account");
					// optInt returns 0 when the key is absent, so a missing review flag is sent as
					// review 0.
					int review = data.optInt("third_party_review");
					String token = data.optString("token");

					Log.d(TAG, "DKMListener: Login success !!!!!!!!");

					JSONObject playerInfoJsonObj = null;

					try {
						playerInfoJsonObj = new JSONObject();

						// The payload merges the login fields with the init-time game_id and
						// partner_id. It is sent as one JSON string, for example
						// {"account_type":...,"token":"t","uid":"42","review":0,...}.
						playerInfoJsonObj.put("account_type", AccountEnum.duokemeng);
						playerInfoJsonObj.put("token", token);
						playerInfoJsonObj.put("game_id", game_id);
						playerInfoJsonObj.put("partner_id", partner_id);
						playerInfoJsonObj.put("result", ApiResult.successed);
						playerInfoJsonObj.put("uid", uid);
						playerInfoJsonObj.put("account", account);
						playerInfoJsonObj.put("review", review);

						Utils.callLuaFunctionWithString(login_callfunc, playerInfoJsonObj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 4:
					Log.d(TAG, "DKMListener: Login Failed !!!!!!!!");
					// A failed login sends the shared ApiResult.json_failure string to the same
					// login handle that a successful login uses.
					Utils.callLuaFunctionWithString(login_callfunc, ApiResult.json_failure);
					break;
				// Codes 5 to 8 are only logged and nothing is forwarded to the game. Codes 7 and 8
				// log the same text as 5 and 6.
				case 5:
					Log.d(TAG, "DKMListener: Logout success !!!!!!!!");
					break;
				case 6:
					Log.d(TAG, "DKMListener: Logout Failed !!!!!!!!");
					break;
				case 7:
					Log.d(TAG, "DKMListener: Logout success !!!!!!!!");
					break;
				case 8:
					Log.d(TAG, "DKMListener: Logout Failed !!!!!!!!");
					break;
				case 9:
					Log.d(TAG, "DKMListener: Pay Success !!!!!!!!");
					Utils.callLuaFunctionWithString(purchase_callfunc, ApiResult.json_successed);
					break;
				case 11:
					Log.d(TAG, "DKMListener: Pay Failed !!!!!!!!");
					Utils.callLuaFunctionWithString(purchase_callfunc, ApiResult.json_failure);
					break;
				case 12:
					// finish only schedules the activity to close, so System.exit still runs right
					// after it and ends the process.
					mActivity.finish();
					System.exit(0);
					break;
			}
		}
	};

	@Override
	public void init(Activity activity, Context context, Bundle savedInstanceState) {
		super.init(activity, context, savedInstanceState);

		// The Bundle is stored so that onCreate below can receive it.
		state = savedInstanceState;

		// The callback is registered before AkSDK.init, so results raised by initialisation
		// already have a receiver. onCreate runs after init with the saved state.
		AkSDK.getInstance().setResultCallback(callback);
		AkSDK.getInstance().init(mActivity);  // 调用初始化函数
		AkSDK.getInstance().onCreate(state);
	}

	@Override
	public void initSdk(String initParams) {
		//调用SDK初始化
		super.initSdk(initParams);
	}

	@Override
	public void login(int call_login,int call_logout) {
		// call_login and call_logout are only handed to the superclass. The login result reaches
		// the game through callback code 3 or 4.
		super.login(call_login,call_logout);

		Log.d(TAG,"DKMListener: 游戏调用登录");

		// The SDK login call is posted to the UI thread instead of running on the caller's thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AkSDK.getInstance().login();
			}
		});
	}

	@Override
	public void logout() {
		super.logout();

		// The SDK logout call is also posted to the UI thread. Its result codes are only logged by
		// the callback.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AkSDK.getInstance().logout();
			}
		});
	}
	
	@Override
	public void showQuitePage(int callfunc) {
    	// No SDK call is made here. The quit request is answered at once with a success string on
    	// quite_callfunc.
    	super.showQuitePage(callfunc);
		Utils.callLuaFunctionWithString(quite_callfunc, ApiResult.json_successed);
	}
	

	@Override
	public void purchase(final String param, int call_func) {
		super.purchase(param, call_func);

		Log.d(TAG, "DKMHelper: purchase !!!!!!!!"  + param);

		// payParam is final so the Runnable below can capture it. It is filled inside the try
		// block and then sent to pay.
		final AkPayParam payParam = new AkPayParam();

		try {
			// The JSON must hold every key read below. getString and getDouble throw JSONException
			// when a key is missing.
			JSONObject object = new JSONObject(param);

			String order_id = object.getString("order_id");
			String product_name = object.getString("product_name");
			String server_name = object.getString("server_name");
			String recharge_id = object.getString("recharge_id");
			String product_desc = object.getString("product_desc");
			String server_id = object.getString("server_id");
			String user_id = object.getString("user_id");
			String user_level = object.getString("user_level");
			String user_name = object.getString("user_name");
			String flavor = object.getString("flavor");
			//商品的金额
			double price = object.getDouble("price");
			// A payload with "env":"dev" has its price replaced by 1, whatever price it contained.
			if (object.has("env") && object.getString("env").equals("dev")) price = 1;

			Log.d(TAG, "order_id:" + order_id);
			Log.d(TAG, "product_name:" + product_name);
			Log.d(TAG, "price:" + price);

			// 参数为厂商侧订单号
			payParam.setCpBill(order_id);
			// 游戏商品id
			payParam.setProductId(recharge_id);

			// 游戏商品的名称
			payParam.setProductName(product_name);
			// 游戏商品的描述
			payParam.setProductDesc(product_desc);
			// 发生交易的服务器号
			payParam.setServerId(server_id);
			// 发生交易的服务器名
			payParam.setServerName(server_name);
			// 游戏用户id
			payParam.setRoleId(user_id);
			// 游戏用户名
			payParam.setRoleName(user_name);
			// 游戏用户等级
			payParam.setRoleLevel(user_level);
			// 商品的金额
			payParam.setPrice(price+"");
			// 其他扩展信息
			payParam.setExtension(flavor);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Payment starts on the UI thread. Its result returns through callback code 9 or 11 to
		// purchase_callfunc.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口，开始支付
				AkSDK.getInstance().pay(payParam);
			}
		});

	}

	@Override
	public void showUserCenter() {
		// Nothing beyond the superclass runs here. No SDK user-center call is made.
		super.showUserCenter();
	}

	@Override
	public void submitePlayerData(String param) {
		// The "_id" value chooses which SDK report to send: enter_server, level_up or create_role.
		// Any other value sends nothing.
		super.submitePlayerData(param);

		try {
			String user_id;
			String user_level;
			String user_name;
			String zone_id;
			String zone_name;
			// All five role fields are read before the type is checked. A missing key throws
			// JSONException and nothing is reported, whatever the "_id" value is.
			JSONObject json_info = new JSONObject(param);
			String str_type = json_info.getString("_id");
			user_id = json_info.getString("user_id");
			user_name = json_info.getString("user_name");
			user_level = json_info.getString("user_level");
			zone_name = json_info.getString("zone_name");
			zone_id = json_info.getString("zone_id");

			// The three branches build the same AkRoleParam and differ only in the AkSDK method
			// they call. For example, {"_id":"level_up",...} goes to roleUpLevel.
			if(str_type.equals("enter_server")) {
				AkRoleParam akRoleParam = new AkRoleParam();
				akRoleParam.setRoleId(user_id);
				akRoleParam.setRoleName(user_name);
				akRoleParam.setRoleLevel(user_level);
				akRoleParam.setServerId(zone_id);
				akRoleParam.setServerName(zone_name);
				AkSDK.getInstance().enterGame(akRoleParam);
			}
			else if(str_type.equals("level_up")) {
				AkRoleParam akRoleParam = new AkRoleParam();
				akRoleParam.setRoleId(user_id);
				akRoleParam.setRoleName(user_name);
				akRoleParam.setRoleLevel(user_level);
				akRoleParam.setServerId(zone_id);
				akRoleParam.setServerName(zone_name);
				AkSDK.getInstance().roleUpLevel(akRoleParam);
			}
			else if(str_type.equals("create_role")) {
				AkRoleParam akRoleParam = new AkRoleParam();
				akRoleParam.setRoleId(user_id);
				akRoleParam.setRoleName(user_name);
				akRoleParam.setRoleLevel(user_level);
				akRoleParam.setServerId(zone_id);
				akRoleParam.setServerName(zone_name);
				AkSDK.getInstance().createRole(akRoleParam);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}




	}
	
	@Override
	public void onStart(){
		// This hook and the ones after it follow the same order: the superclass handles the event,
		// then AkSDK receives it with the same arguments.
		super.onStart();
		AkSDK.getInstance().onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AkSDK.getInstance().onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 在生命周期onResume中调用SDK接口
		AkSDK.getInstance().onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AkSDK.getInstance().onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		AkSDK.getInstance().onStop();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		AkSDK.getInstance().onRestart();
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are passed to AkSDK unchanged.
		AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AkSDK.getInstance().onBackPressed();
	}
	
	@Override
	public void onNewIntent(final Intent newIntent) {
		super.onNewIntent(newIntent);
		AkSDK.getInstance().onNewIntent(newIntent);
	}
	
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// AkSDK writes into the same outState Bundle after the superclass has written to it.
		AkSDK.getInstance().onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AkSDK.getInstance().onConfigurationChanged(newConfig);
	}
	
	
}
