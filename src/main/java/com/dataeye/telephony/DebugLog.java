package com.dataeye.telephony;

import android.util.Log;

/**
 * The library's debug log.
 */
class DebugLog {

	private static final String TAG = "DebugLog";

	static void log(String msg) {
		Log.d(TAG, msg);
	}
}
