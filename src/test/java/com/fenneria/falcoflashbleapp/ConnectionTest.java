/*
 * Checks the whole connect and disconnect cycle against the Motor that App.connect attaches. It
 * connects, follows the link state onto swipe page 1, then disconnects from the start screen. The
 * last checks confirm that an offline screen warns the user and that a direct write no longer
 * reaches the motor.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.fenneria.falcoflashbleapp.motor.Motor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	@Before
	public void setUp() throws Exception {
		App.reset();
	}

	@Test
	public void connectShowsTheLinkOnEveryPageAndDisconnectEndsIt() {
		MainActivity main = App.start();
		Motor motor = App.connect(main);
		assertTrue(MainActivity.wirelessConnected);
		// The first frame written once notifications are on is the battery-type request, and the
		// motor's answer of 36 becomes "36V".
		assertEquals("36V", MainActivity.btrres);
		assertArrayEquals(MainActivity.btryselection, motor.received.get(0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_yeswireless).getVisibility());
		assertEquals("Disconnect", App.text(main, R.id.button_connect));

		App.swipe(main, true);
		Activity drive = App.opened(main, eDriveData.class);
		// Lets the main-looper clock run before the page's link icon is checked.
		App.run(300);
		assertEquals(View.VISIBLE, drive.findViewById(R.id.imageView_allpara_yeswireless).getVisibility());

		main.findViewById(R.id.button_connect).performClick();
		App.idle();
		assertFalse(MainActivity.wirelessConnected);
		assertEquals(MainActivity.UART_PROFILE_DISCONNECTED, MainActivity.mState);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imageView_yeswireless).getVisibility());
		App.run(300);
		assertEquals(View.INVISIBLE, drive.findViewById(R.id.imageView_allpara_yeswireless).getVisibility());

		App.swipe(drive, true);
		Activity offRoad = App.opened(drive, LockUnlock.class);
		offRoad.findViewById(R.id.cmdcruisebutton).performClick();
		assertEquals("Please connect to motor", App.toast());
		// close has cleared the gatt, so this write is dropped and the motor's count of received
		// frames stays the same.
		int writes = motor.received.size();
		MainActivity.mService.writeRXCharacteristic(MainActivity.sendframemotor);
		assertEquals(writes, motor.received.size());
	}
}
