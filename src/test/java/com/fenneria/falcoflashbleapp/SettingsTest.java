/*
 * Checks the wheel circumference and battery type screens, both opened from the drive page menu.
 * The Motor is attached in setup, but connectedDrivePage connects it only after a test has set its
 * battery. A chosen circumference reaches motor.circumference, and each screen reopens with the
 * last choice selected. The battery screen refuses a pack of the other voltage, and OK asks the
 * motor again when no battery is known.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import com.fenneria.falcoflashbleapp.motor.Motor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Wheel circumference and battery type, from the options menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private MainActivity main;
	private Motor motor;

	@Before
	public void setUp() throws Exception {
		App.reset();
		main = App.start();
		motor = Motor.attach(main);
	}

	private Activity connectedDrivePage() {
		App.connect(main, motor);
		return App.page(main, 1);
	}

	private static Spinner spinner(Activity screen, int id) {
		return (Spinner) screen.findViewById(id);
	}

	@Test
	public void wheelCircumferenceReachesTheMotorAndStaysSelected() {
		Activity drive = connectedDrivePage();
		CRM crm = App.menu(drive, R.id.action_crm, CRM.class);
		// Item 7 gives 2234, which Motor.onWrite decodes from bytes 2 and 3 of the crm frame, high
		// byte first.
		spinner(crm, R.id.spinnercrm).setSelection(7);
		crm.findViewById(R.id.setcrm).performClick();
		assertEquals(2234, motor.circumference);
		CRM reopened = App.menu(drive, R.id.action_crm, CRM.class);
		assertEquals(7, spinner(reopened, R.id.spinnercrm).getSelectedItemPosition());
	}

	@Test
	public void batteryTypeRefusesTheOtherVoltageAndKeepsA500WhPack() {
		// With the Motor reporting 48, item 0 is refused as a pack of the other voltage.
		motor.battery = 48;
		Activity drive = connectedDrivePage();
		BatteryType refused = App.menu(drive, R.id.action_bat_typ, BatteryType.class);
		spinner(refused, R.id.spinnerbtype).setSelection(0);
		refused.findViewById(R.id.setbtype).performClick();
		assertEquals("You can't select this battery, you have 48V battery", App.toast());

		BatteryType chosen = App.menu(drive, R.id.action_bat_typ, BatteryType.class);
		spinner(chosen, R.id.spinnerbtype).setSelection(4);
		chosen.findViewById(R.id.setbtype).performClick();
		// Item 4 is a 500 Wh pack, and target_btrcapval holds that capacity.
		assertEquals(500, MainActivity.target_btrcapval);
		BatteryType reopened = App.menu(drive, R.id.action_bat_typ, BatteryType.class);
		assertEquals(4, spinner(reopened, R.id.spinnerbtype).getSelectedItemPosition());
	}

	@Test
	public void okAsksTheMotorForTheBatteryTypeWhenNoneIsKnown() {
		// With a battery of 0 the Motor leaves the request unanswered. Setting 48 before OK is
		// pressed lets the repeated request get a reply.
		motor.battery = 0;
		Activity drive = connectedDrivePage();
		App.menu(drive, R.id.action_bat_typ, BatteryType.class);
		motor.battery = 48;
		AlertDialog wait = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		wait.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		App.idle();
		assertEquals("48V", MainActivity.btrres);
	}
}
