/*
 * Tests SimNumberReader's reading of device ids and subscriber ids from Robolectric's telephony
 * shadow, with the phone-state permission granted before each test.
 */
package com.dataeye.telephony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimNumberReaderTest {

	private Application context;
	private ShadowTelephonyManager phone;

	@Before
	public void grant() {
		context = RuntimeEnvironment.getApplication();
		// Granted up front, since reading these ids needs READ_PHONE_STATE.
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		phone = shadowOf(context.getSystemService(TelephonyManager.class));
	}

	@Test
	public void deviceIdsAreEachValidImeiOnce() {
		phone.setDeviceId("356938035643809");
		phone.setDeviceId(0, "356938035643809");
		phone.setDeviceId(1, "490154203237518");
		assertEquals(new HashSet<>(Arrays.asList("356938035643809", "490154203237518")),
				new HashSet<>(SimNumberReader.getDeviceIds(context)));
		// Size 2 though three ids were set: the plain id repeats slot 0, so a duplicate must
		// appear only once.
		assertEquals(2, SimNumberReader.getDeviceIds(context).size());

		phone.setDeviceId(0, "3569380356");
		phone.setDeviceId(1, "777777777777777");
		// The 10-digit id and 777777777777777 are both left out, so only the plain id that was set
		// first remains.
		assertEquals(Arrays.asList("356938035643809"), SimNumberReader.getDeviceIds(context));
	}

	@Test
	public void filledSlotIsKeptWhenTheOtherSlotIsEmpty() {
		phone.setDeviceId(0, "490154203237518");
		// Only slot 0 is set, with no plain id and an empty slot 1, yet the filled slot still
		// comes back.
		assertEquals(Arrays.asList("490154203237518"), SimNumberReader.getDeviceIds(context));
	}

	@Test
	public void subscriberIdsHoldTheImsi() {
		phone.setSubscriberId("460001234567890");
		// The IMSI comes back as the single entry of a list.
		assertEquals(Arrays.asList("460001234567890"), SimNumberReader.getSubscriberIds(context));
	}
}
