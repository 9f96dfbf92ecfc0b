/*
 * Turns a name from SimNumberReader's service list into a TelephonyManager. The marker
 * "SpreadDoubleSim" is not a service name: the real name is asked from the internal PhoneFactory
 * class by reflection. Any failure returns null.
 */
package com.dataeye.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * A factory for creating TelephonyManager objects.
 */
class TelephonyManagerFactory {

	/**
	 * Creates the telephony manager for the given service name.
	 *
	 * @return the telephony manager
	 */
	public static TelephonyManager createTelephonyManager(Context context, String serviceName) {
		TelephonyManager telephonyMgr = null;

		try {
			if (serviceName.equals("SpreadDoubleSim")) {
				Class clsPhoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
				Method getServiceName = clsPhoneFactory.getMethod("getServiceName", String.class, int.class);
				// getServiceName is called reflectively with TELEPHONY_SERVICE and slot 1. The
				// Class object is passed as the target, which Java ignores for a static method.
				String spreadServiceName = (String) getServiceName.invoke(clsPhoneFactory,
						Context.TELEPHONY_SERVICE, 1);
				telephonyMgr = SimNumberReader.getTelephonyManager(context, spreadServiceName);
				DebugLog.log("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + spreadServiceName);

			} else {
				telephonyMgr = SimNumberReader.getTelephonyManager(context, serviceName);
			}

		} catch (Exception e) {
			DebugLog.log("Invoke TelephonyManagerFactory factory fail," +  e.getMessage());
			telephonyMgr = null;
		}
		return telephonyMgr;
	}
}
