/*
 * Game's launch activity: it builds one DKMListener as its channel plugin and inits it in
 * onCreate. It then forwards each lifecycle, activity-result, back-press, new-intent, state-save
 * and configuration callback to that plugin, always after the framework's own handling has run.
 */
package org.maifagame.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brasafen.plugin.duokemeng.DKMListener;

/**
 * The game's start: it creates the channel plugin, inits it, and hands each Activity callback on
 * to it. The engine's own activity is not part of this project.
 */
public class AppActivity extends Activity {

	/**
	 * Made once per activity instance, before onCreate runs; DKMListenerTest reads this field by
	 * reflection under the name mPlugin, so renaming it breaks those tests.
	 */
	private final PluginListener mPlugin = new DKMListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes itself twice, as the Activity that the plugin keeps and as the Context;
		// savedInstanceState is null on a first launch.
		mPlugin.init(this, this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPlugin.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlugin.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlugin.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlugin.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mPlugin.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlugin.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPlugin.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default back handling finishes the activity before the plugin hears of the press.
		mPlugin.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mPlugin.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mPlugin.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mPlugin.onConfigurationChanged(newConfig);
	}
}
