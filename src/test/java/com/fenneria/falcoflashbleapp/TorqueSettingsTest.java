/*
 * Checks the torque sensor settings page, page 3. Eight numeric fields are checked on the Done
 * action and clamped to their ranges. Broadcast and memory read go through the connected Motor.
 * The page also sends the dropout, and the sensor choice is kept across a restart. FIELDS, BELOW
 * and STORED line up index by index, and the first six fields follow the order of motor.torque.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.fenneria.falcoflashbleapp.motor.Motor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Torque sensor settings and the sensor selection they carry. */
@RunWith(RobolectricTestRunner.class)
public class TorqueSettingsTest {

	/**
	 * The six torque values in the order of the torque frame, then the turn-on and turn-off
	 * delays.
	 */
	private static final int[] FIELDS = {R.id.textView_ts_turnon, R.id.textView_ton_speed, R.id.textView_basetorque,
			R.id.textView_TorqueMultipler, R.id.textView_droupoutoffset, R.id.textView_flip_axel,
			R.id.textView_ton_delay, R.id.textView_toff_delay};
	/** A value below each field's range, and the values storeInMotor() gives the motor, in FIELDS order. */
	private static final String[] BELOW = {"2", "9", "-1", "0", "-1", "-1", "0", "0"};
	private static final String[] STORED = {"8", "60", "4", "9", "6", "1", "12", "22"};

	private MainActivity main;
	private Motor motor;
	private Activity settings;

	@Before
	public void setUp() throws Exception {
		App.reset();
		main = App.start();
		motor = App.connect(main);
		settings = App.page(main, 3);
	}

	/**
	 * Returns the field's text after the Done action, so a clamped value is what comes back.
	 */
	private String type(int field, String value) {
		EditText text = (EditText) settings.findViewById(field);
		text.setText(value);
		text.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return text.getText().toString();
	}

	/**
	 * Gives the Motor the STORED values without any write from the app, so they can reach the page
	 * only through a read reply.
	 */
	private void storeInMotor() {
		motor.torque = new int[] {8, 60, 4, 9, 6, 1};
		motor.turnOnDelay = 12;
		motor.turnOffDelay = 22;
	}

	@Test
	public void typedValuesAreKeptInRangeOrClamped() {
		// Per the expected arrays, turn-on takes 3 to 50, speed 10 to 150 and the delays 1 to 40.
		// An entry outside a range is rewritten and shows a toast containing "Range".
		String[] inRange = {"3", "150", "13", "1", "50", "0", "40", "1"};
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(inRange[i], type(FIELDS[i], inRange[i]));
		}
		String[] belowBecomes = {"3", "10", "13", "1", "50", "1", "1", "1"};
		String[] above = {"51", "151", "14", "51", "51", "2", "41", "41"};
		String[] aboveBecomes = {"50", "150", "13", "50", "50", "1", "40", "40"};
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(belowBecomes[i], type(FIELDS[i], BELOW[i]));
			assertTrue(App.toast().contains("Range"));
			assertEquals(aboveBecomes[i], type(FIELDS[i], above[i]));
		}
		// The last speed entry, 151 rewritten to 150, is held as a byte, so the expected value is
		// cast the same way (150 becomes -106).
		assertEquals((byte) 150, MainActivity.turnonspeed);
	}

	@Test
	public void fieldsKeepRefreshingAfterAClampedLowValueOrAnotherKeyboardAction() {
		storeInMotor();
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) settings.findViewById(FIELDS[i])).onEditorAction(EditorInfo.IME_ACTION_NEXT);
			type(FIELDS[i], BELOW[i]);
			MainActivity.mService.writeRXCharacteristic(MainActivity.motor_control_read);
			App.run(500);
			assertEquals(STORED[i], App.text(settings, FIELDS[i]));
		}
	}

	@Test
	public void broadcastMakesTheMotorStoreTheTypedValues() throws Exception {
		String[] values = {"20", "50", "7", "12", "3", "1", "15", "25"};
		for (int i = 0; i < FIELDS.length; i++) {
			type(FIELDS[i], values[i]);
		}
		settings.findViewById(R.id.brdcast).performClick();
		App.finishWork();
		assertEquals("Broadcast Done!!", App.toast());
		// Bytes 1 to 6 of the torque frame are stored as torque. The delay frame carries turn-on
		// at byte 2 and turn-off at byte 4.
		assertArrayEquals(new int[] {20, 50, 7, 12, 3, 1}, motor.torque);
		assertEquals(15, motor.turnOnDelay);
		assertEquals(25, motor.turnOffDelay);
	}

	@Test
	public void restoreThenMemoryReadShowsTheMotorsStoredValues() throws Exception {
		storeInMotor();
		motor.sensor = 2;
		settings.findViewById(R.id.restore).performClick();
		// Restore puts the defaults on the page, such as 10 for turn-on speed, before the read
		// replaces them.
		assertEquals("10", App.text(settings, R.id.textView_ton_speed));
		settings.findViewById(R.id.button_Read).performClick();
		App.finishWork();
		// The success message is looked up among all toasts shown, because the sensor message for
		// sensor 2 follows it.
		assertTrue(ShadowToast.showedToast("Memory Read Successfully"));
		assertEquals("Read: Torque and Speed Sensor", App.toast());
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(STORED[i], App.text(settings, FIELDS[i]));
		}
	}

	@Test
	public void dropoutReachesTheMotorAndSelectIsRefused() {
		Spinner dropout = (Spinner) settings.findViewById(R.id.spinner2);
		dropout.setSelection(1);
		settings.findViewById(R.id.buttonsend).performClick();
		// Items 1 and 2 send the vertical and horizontal dropout frames, which the Motor records
		// by name. Item 0 is refused.
		assertEquals("Vertical", motor.dropout);
		dropout.setSelection(2);
		settings.findViewById(R.id.buttonsend).performClick();
		assertEquals("Horizontal", motor.dropout);
		dropout.setSelection(0);
		settings.findViewById(R.id.buttonsend).performClick();
		assertEquals("Please select dropout", App.toast());
	}

	@Test
	public void torqueAndSpeedSensorIsBroadcastAndKeptAfterRestart() throws Exception {
		SensorSelection choice = App.menu(settings, R.id.action_sensr_sel, SensorSelection.class);
		// The choice made on the selection screen goes out with the broadcast, at byte 5 of the
		// delay frame, and is stored as sensor 2.
		choice.findViewById(R.id.radioButtontsspeedsensr).performClick();
		settings.findViewById(R.id.brdcast).performClick();
		App.finishWork();
		assertEquals(2, motor.sensor);

		App.reset();
		MainActivity restarted = App.start();
		App.connect(restarted);
		Activity drive = App.page(restarted, 1);
		SensorSelection again = App.menu(drive, R.id.action_sensr_sel, SensorSelection.class);
		// After App.reset and a new MainActivity, the same radio button is still checked.
		assertTrue(((RadioButton) again.findViewById(R.id.radioButtontsspeedsensr)).isChecked());
	}
}
