/*
 * Exercises the manufacturing parameters screen, opened from the drive page menu. A radio button
 * chooses firmware or turn-on voltage, and Read asks the connected Motor for that value. The Motor
 * answers from its firmware and turnOnVoltage fields, and a broadcast lands back in turnOnVoltage
 * through Motor.onWrite. Voltage entries are checked when the keyboard's Done action fires. Values
 * outside 20 to 55 are rewritten to the nearer bound with a toast, and the broadcast button stays
 * disabled.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.fenneria.falcoflashbleapp.motor.Motor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Manufacturing parameters: firmware and turn-on voltage reads, and the voltage broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ManufacturingTest {

	private Motor motor;
	private ManuacturingParameters screen;

	@Before
	public void setUp() throws Exception {
		App.reset();
		MainActivity main = App.start();
		motor = App.connect(main);
		Activity drive = App.page(main, 1);
		screen = App.menu(drive, R.id.action_dev_info, ManuacturingParameters.class);
	}

	/**
	 * Sets the text, then fires the Done editor action, which is the event these tests use to
	 * trigger the voltage range check.
	 */
	private void typeVoltage(String volts) {
		EditText field = (EditText) screen.findViewById(R.id.label_tovtext);
		field.setText(volts);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void readsTheFirmwareNumberAndTheTurnOnVoltage() throws Exception {
		motor.firmware = "10112400007";
		motor.turnOnVoltage = 33;
		screen.findViewById(R.id.radioButtonfn).performClick();
		screen.findViewById(R.id.button_Readmp).performClick();
		App.finishWork();
		assertEquals("10112400007", App.text(screen, R.id.label_firmwaretext));
		assertEquals("Memory Read Successfully", App.toast());

		screen.findViewById(R.id.radioButtontov).performClick();
		screen.findViewById(R.id.button_Readmp).performClick();
		App.finishWork();
		assertEquals("33", App.text(screen, R.id.label_tovtext));
		assertEquals("Memory Read Successfully", App.toast());
	}

	@Test
	public void aReadTheMotorLeavesUnansweredFailsAfterTheDrivePageGotTheFirmware() throws Exception {
		// Lets the drive page's timers run for 300 ms, so it fetches the firmware into
		// MainActivity.fidstr before the Motor stops answering.
		App.run(300);
		assertEquals(motor.firmware, MainActivity.fidstr);
		// With firmware null, Motor.onWrite sends no reply to the firmware request, so the read
		// below is left unanswered.
		motor.firmware = null;
		screen.findViewById(R.id.radioButtonfn).performClick();
		screen.findViewById(R.id.button_Readmp).performClick();
		App.finishWork();
		assertEquals("Memory Read is Failed..", App.toast());
	}

	@Test
	public void broadcastsATurnOnVoltageInRangeAndClampsOneAbove() throws Exception {
		screen.findViewById(R.id.radioButtontov).performClick();
		typeVoltage("42");
		screen.findViewById(R.id.brdcastmp).performClick();
		App.finishWork();
		assertEquals(42, motor.turnOnVoltage);
		assertEquals("Broadcast Done!!", App.toast());

		screen.findViewById(R.id.radioButtontov).performClick();
		typeVoltage("60");
		// 60 is above 55, so the field is rewritten to the upper bound and the broadcast is
		// disabled.
		assertEquals("55", App.text(screen, R.id.label_tovtext));
		assertEquals("Enter in range 20 to 55", App.toast());
		assertFalse(screen.findViewById(R.id.brdcastmp).isEnabled());
	}

	@Test
	public void turnOnVoltageBelowTwentyOrMissingIsRefused() {
		screen.findViewById(R.id.radioButtontov).performClick();
		((EditText) screen.findViewById(R.id.label_tovtext)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		typeVoltage("12");
		assertEquals("20", App.text(screen, R.id.label_tovtext));
		assertEquals("Enter in range 20 to 55", App.toast());
		typeVoltage("");
		// An empty entry is not an integer, so the integer-range message is shown.
		assertEquals("Enter in Integer range 20 to 55", App.toast());
		assertFalse(screen.findViewById(R.id.brdcastmp).isEnabled());
	}
}
