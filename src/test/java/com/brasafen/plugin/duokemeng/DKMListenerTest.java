/*
 * Drives the DKM plugin end to end under Robolectric. Each test starts AppActivity, takes its
 * plugin from the mPlugin field and calls PluginManager as the Lua scripts would. It checks
 * outcomes through log output, since the stub AkSDK logs its calls and answers under AkSDK and the
 * stub Lua bridge logs each handle and string. Tests also feed result codes straight into the
 * plugin's callback to act out answers the stub never gives, such as a failed login or a paid
 * order.
 */
package com.brasafen.plugin.duokemeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maifagame.game.ApiResult;
import org.maifagame.game.AppActivity;
import org.maifagame.game.PluginManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The plugin's jobs, from AppActivity's start, with the Lua scripts' calls made on PluginManager. */
@RunWith(RobolectricTestRunner.class)
public class DKMListenerTest {

	/**
	 * Left without its closing brace so a test can append either "}" or an extra env field; price
	 * is the JSON number 6, which the pay log must show as 6.0.
	 */
	private static final String ORDER = "{\"order_id\":\"o-7\",\"recharge_id\":\"gems60\",\"product_name\":\"Gems\","
			+ "\"product_desc\":\"60 gems\",\"server_id\":\"s2\",\"server_name\":\"North\",\"user_id\":\"u9\","
			+ "\"user_name\":\"Ann\",\"user_level\":\"12\",\"flavor\":\"ext\",\"price\":6";
	/**
	 * Ends on the _id key with no value, so each test appends the quoted id and the closing brace.
	 */
	private static final String ROLE = "{\"user_id\":\"u9\",\"user_name\":\"Ann\",\"user_level\":\"12\","
			+ "\"zone_id\":\"z3\",\"zone_name\":\"East\",\"_id\":";

	private ActivityController<AppActivity> controller;
	private DKMListener plugin;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so with the stub SDK
		// answering at once, init's answer has already come back before any test body runs.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		// Read by reflection because AppActivity keeps the plugin private; tests then reach its
		// callback, game_id and partner_id directly.
		plugin = ReflectionHelpers.getField(controller.get(), "mPlugin");
	}

	/** The messages logged under the tag, one a line. */
	private static String log(String tag) {
		StringBuilder text = new StringBuilder();
		// One message per line lets assertions match back-to-back calls, as "logout\nanswer 7".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
		return text.toString();
	}

	/** What the Lua function with this handle got last, or null. */
	private static String lua(int handle) {
		String got = null;
		String prefix = "callLuaFunctionWithString " + handle + ": ";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// Each later match overwrites, so the last call wins; the prefix ends in ": ", so
			// handle 1 never matches a call for 11.
			if (item.msg.startsWith(prefix)) got = item.msg.substring(prefix.length());
		}
		return got;
	}

	@Test
	public void startInitsTheSdkAndMakesThePluginTheOneThatTheGameReaches() {
		// The stub reads these two values from the manifest meta-data, so this also checks that
		// the test manifest carries game_id 1001 and partner_id 1.
		assertTrue(log("AkSDK").contains("answer 1: {\"game_id\":\"1001\",\"partner_id\":\"1\"}"));
		assertEquals("1001", plugin.game_id);
		assertEquals("1", plugin.partner_id);

		PluginManager.logout();
		// Logout reaching the SDK shows that PluginManager was handed this plugin by the init
		// callback; with no plugin the call would log nothing.
		assertTrue(log("AkSDK").contains("logout\nanswer 7"));
	}

	@Test
	public void failedInitLeavesNoPlugin() {
		// Code 2 is the stub's init-failure answer, sent through the plugin's callback after the
		// real init succeeded; clearing the log leaves only what the next calls produce.
		plugin.callback.onResult(2, new JSONObject());
		ShadowLog.clear();

		PluginManager.login(1, 2);
		PluginManager.logout();
		PluginManager.showQuitePage(3);
		// An empty concatenation means that neither the SDK nor the Lua bridge saw any of the
		// three calls.
		assertEquals("", log("AkSDK") + log("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void loginHandsTheGuestToLua() throws Exception {
		PluginManager.login(11, 12);

		String answer = log("AkSDK");
		// 10 is the length of "answer 3: "; trim drops the trailing newline that log() adds.
		JSONObject guest = new JSONObject(answer.substring(answer.indexOf("answer 3: ") + 10).trim());
		JSONObject player = new JSONObject(lua(11));
		assertEquals("duokemeng", player.getString("account_type"));
		assertEquals(guest.getString("uid"), player.getString("uid"));
		assertEquals(guest.getString("account"), player.getString("account"));
		assertEquals(guest.getString("token"), player.getString("token"));
		assertEquals("1001", player.getString("game_id"));
		assertEquals("1", player.getString("partner_id"));
		assertEquals(ApiResult.successed, player.getInt("result"));
		assertEquals(0, player.getInt("review"));
	}

	@Test
	public void failedLoginHandsFailureToLua() {
		PluginManager.login(11, 12);
		// Code 4 is fed in as a failed login, which the stub itself never sends; the test expects
		// the failure JSON on login handle 11.
		plugin.callback.onResult(4, new JSONObject());
		assertEquals(ApiResult.json_failure, lua(11));
	}

	@Test
	public void logoutReachesTheSdk() {
		ShadowLog.clear();
		PluginManager.logout();
		// Exact equality, so logout sends nothing else to the SDK and gets back answer 7 with
		// empty data.
		assertEquals("logout\nanswer 7: {}\n", log("AkSDK"));
		assertTrue(log("DKMListener").contains("Logout success"));
	}

	@Test
	public void purchaseSendsTheOrderAndHandsTheUnpaidAnswerToLua() {
		PluginManager.purchase(ORDER + "}", 21);
		// The stub answers 11 right after pay, so the expected log has user_id as roleId, price as
		// 6.0 and flavor as extension, and Lua handle 21 gets the failure JSON.
		assertTrue(log("AkSDK").contains("pay: AkPayParam{cpBill=o-7, productId=gems60, productName=Gems, "
				+ "productDesc=60 gems, serverId=s2, serverName=North, roleId=u9, roleName=Ann, roleLevel=12, "
				+ "price=6.0, extension=ext}\nanswer 11"));
		assertEquals(ApiResult.json_failure, lua(21));
	}

	@Test
	public void devPurchaseCostsOne() {
		PluginManager.purchase(ORDER + ",\"env\":\"dev\"}", 21);
		// An env of dev sends price 1 whatever the order's price, here 6.
		assertTrue(log("AkSDK").contains("price=1.0,"));
	}

	@Test
	public void paidPurchaseHandsSuccessToLua() {
		PluginManager.purchase(ORDER + "}", 21);
		// Code 9 acts as the paid answer; handle 21 already got failure from answer 11, and lua()
		// returns the latest call, now the success JSON.
		plugin.callback.onResult(9, new JSONObject());
		assertEquals(ApiResult.json_successed, lua(21));
	}

	@Test
	public void quitPageHandsSuccessToLua() {
		PluginManager.showQuitePage(31);
		// The quit page answers success at once, with nothing from the SDK in between.
		assertEquals(ApiResult.json_successed, lua(31));
	}

	@Test
	public void playerDataReachesTheSdkCallOfItsId() {
		ShadowLog.clear();
		PluginManager.submitePlayerData(ROLE + "\"enter_server\"}");
		PluginManager.submitePlayerData(ROLE + "\"level_up\"}");
		PluginManager.submitePlayerData(ROLE + "\"create_role\"}");
		String role = "AkRoleParam{roleId=u9, roleName=Ann, roleLevel=12, serverId=z3, serverName=East}\n";
		// Exact equality pins both the order of the reports and the mapping of zone_id and
		// zone_name to serverId and serverName.
		assertEquals("enterGame: " + role + "roleUpLevel: " + role + "createRole: " + role, log("AkSDK"));
	}

	@Test
	public void playerDataOfAnotherIdOrWithAKeyMissingSendsNothing() {
		ShadowLog.clear();
		PluginManager.submitePlayerData(ROLE + "\"logout\"}");
		// The second report has a valid id but lacks user_name, user_level and the zone keys.
		PluginManager.submitePlayerData("{\"_id\":\"enter_server\",\"user_id\":\"u9\"}");
		assertEquals("", log("AkSDK"));
	}

	@Test
	public void lifecycleReachesTheSdk() {
		Activity activity = controller.get();
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.pause().stop().restart().start().resume()
				.configurationChange(turned)
				.newIntent(new Intent())
				.saveInstanceState(new Bundle());
		// The result is called through the shadow, with no activity started for a result;
		// RESULT_OK is -1, hence the expected "onActivityResult: 1 -1".
		shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
		activity.onBackPressed();
		controller.pause().stop().destroy();

		String sdk = log("AkSDK");
		for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
				"onConfigurationChanged", "onNewIntent", "onSaveInstanceState", "onActivityResult: 1 -1",
				"onBackPressed", "onDestroy"}) {
			// The call name is the assertion message, so a failure names the callback that never
			// reached the SDK.
			assertTrue(call, sdk.contains(call));
		}
	}
}
