/*
 * Drives the motor ID and torque sensor ID screens, opened from the drive page's menu, against a
 * connected Motor whose IDs are preset. Each screen is checked three ways. A search shows the ID
 * the Motor answers with. An in-range set writes the new ID into the Motor through Motor.onWrite.
 * An entry that is zero, above 255 or not an integer shows a toast and adds no frame to
 * motor.received.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import com.fenneria.falcoflashbleapp.motor.Motor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Motor ID and TS ID: search, set, and the range check. */
@RunWith(RobolectricTestRunner.class)
public class IdScreensTest {

	private Activity drive;
	private Motor motor;

	@Before
	public void setUp() throws Exception {
		App.reset();
		MainActivity main = App.start();
		motor = App.connect(main);
		// These differ from the Motor's own defaults of 12 and 34, so the search asserts show the
		// screens read the values back from the motor.
		motor.motorId = 77;
		motor.tsId = 88;
		drive = App.page(main, 1);
	}

	private static void set(Activity screen, int field, String text, int button) {
		((EditText) screen.findViewById(field)).setText(text);
		screen.findViewById(button).performClick();
	}

	@Test
	public void motorIdSearchesSetsAndRefusesZero() throws Exception {
		// The Motor answers the search frame with motorId. App.finishWork runs before the text
		// view is read.
		MotorID search = App.menu(drive, R.id.motorid, MotorID.class);
		search.findViewById(R.id.imageButton).performClick();
		App.finishWork();
		assertEquals("77", App.text(search, R.id.textView));
		assertEquals("Search completed", App.toast());

		set(App.menu(drive, R.id.motorid, MotorID.class), R.id.editTextmotor, "200", R.id.buttonmotor);
		assertEquals(200, motor.motorId);

		// Counts the frames written so far; the same count at the end means the refused entry sent
		// nothing.
		int writes = motor.received.size();
		MotorID zero = App.menu(drive, R.id.motorid, MotorID.class);
		set(zero, R.id.editTextmotor, "0", R.id.buttonmotor);
		assertEquals("Enter in range 1 to 255", App.toast());
		// Zero is refused and the field is rewritten to the lower bound, 1.
		assertEquals("1", App.text(zero, R.id.editTextmotor));
		assertEquals(writes, motor.received.size());
	}

	@Test
	public void tsIdSearchesSetsAndRefusesZero() throws Exception {
		TSID search = App.menu(drive, R.id.tsensid, TSID.class);
		search.findViewById(R.id.imageButton).performClick();
		App.finishWork();
		assertEquals("88", App.text(search, R.id.textViewautots));
		assertEquals("Search completed", App.toast());

		set(App.menu(drive, R.id.tsensid, TSID.class), R.id.editTextmotorts, "200", R.id.buttonmotor);
		assertEquals(200, motor.tsId);

		int writes = motor.received.size();
		set(App.menu(drive, R.id.tsensid, TSID.class), R.id.editTextmotorts, "0", R.id.buttonmotor);
		assertEquals("Enter in range 1 to 255", App.toast());
		assertEquals(writes, motor.received.size());
	}

	@Test
	public void idInputsOutsideOneTo255AreRefused() {
		int writes = motor.received.size();
		MotorID motorId = App.menu(drive, R.id.motorid, MotorID.class);
		set(motorId, R.id.editTextmotor, "300", R.id.buttonmotor);
		assertEquals("Enter in range 1 to 255", App.toast());
		// 300 is rewritten to the upper bound, 255. A blank entry is not an integer, so it gets
		// the second message instead.
		assertEquals("255", App.text(motorId, R.id.editTextmotor));
		set(motorId, R.id.editTextmotor, " ", R.id.buttonmotor);
		assertEquals("Enter in Integer range 1 to 255", App.toast());

		TSID tsId = App.menu(drive, R.id.tsensid, TSID.class);
		set(tsId, R.id.editTextmotorts, "256", R.id.buttonmotor);
		assertEquals("Enter in range 1 to 255", App.toast());
		set(tsId, R.id.editTextmotorts, ".", R.id.buttonmotor);
		// A lone dot is not an integer either, and none of the four refused entries reached the
		// Motor.
		assertEquals("Enter in Integer range 1 to 255", App.toast());
		assertEquals(writes, motor.received.size());
	}
}
