/*
 * Checks the live pages, which are fed by the drive and torque sensor frames the connected Motor
 * posts every 500 ms. Each test sets Motor fields, then calls App.run(1000) so at least one frame
 * arrives before the views are read. The drive page shows readings and derived figures. The
 * off-road page follows the lock, the battery and the wing bars, and the torque sensor page
 * follows the sensor readings.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import com.fenneria.falcoflashbleapp.motor.Motor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live pages, fed by the motor stand-in's drive and torque sensor frames. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private MainActivity main;
	private Motor motor;

	@Before
	public void setUp() throws Exception {
		App.reset();
		main = App.start();
		motor = App.connect(main);
	}

	/**
	 * Turns an image view's drawable into a resource id, so it can be compared with R.drawable
	 * values.
	 */
	private static int image(Activity page, int id) {
		return App.drawableOf(((ImageView) page.findViewById(id)).getDrawable());
	}

	/**
	 * Does the same for a view's background drawable.
	 */
	private static int background(Activity page, int id) {
		return App.drawableOf(page.findViewById(id).getBackground());
	}

	@Test
	public void driveDataPageShowsTheMotorsFiguresPerKmAndPerMile() {
		// The volts and amps readings are in tenths, so 415 shows as 41.5V and 32 as 3.2A. The
		// frame carries each 16-bit value high byte first.
		motor.volts10 = 415;
		motor.amps10 = 32;
		motor.temperature = 35;
		motor.hallCode = 5;
		motor.whConsumed = 120;
		motor.tensOfMetres = 1200;
		motor.unitKm = 1;
		Activity drive = App.page(main, 1);
		App.run(1000);
		int[] ids = {R.id.textView_battvtg, R.id.textView_ampcurrent, R.id.textView_temp, R.id.textView_halcod,
				R.id.textView_iwts, R.id.textView_wh_consum, R.id.textView_wh_remain, R.id.textView_batterycapacity,
				R.id.textView_whpermile, R.id.textView_milerangeremaining, R.id.label_WhperMile};
		// The expected figures fit 120 Wh over 12 km (1200 tens of metres), which gives 10.00
		// Wh/Km. The 550 Wh remaining divided by 10.00 gives 55.00.
		String[] km = {"41.5V", "3.2A", "35", "5", "133", "120", "550", "82%", "10.00", "55.00", "Wh/Km"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(km[i], App.text(drive, ids[i]));
		}
		assertEquals("KM Range Remaining", App.text(drive, R.id.TextView_allpara_milerangeremain));

		// A unitKm of 0 switches the page to miles: 10.00 times 1.609 gives 16.09 Wh/Mile, and
		// 55.00 divided by 1.609 gives 34.18.
		motor.unitKm = 0;
		App.run(1000);
		assertEquals("16.09", App.text(drive, R.id.textView_whpermile));
		assertEquals("34.18", App.text(drive, R.id.textView_milerangeremaining));
		assertEquals("Wh/Mile", App.text(drive, R.id.label_WhperMile));
	}

	@Test
	public void offRoadPageLocksTheMotorAndFollowsBatteryAndWings() {
		Activity offRoad = App.page(main, 2);
		View lock = offRoad.findViewById(R.id.cmdcruisebutton);
		lock.performClick();
		// Each click flips the lock. The first click sends 0, which the Motor stores as lockByte,
		// and the second sends 1.
		assertEquals(0, motor.lockByte);
		assertEquals("Locked", App.text(offRoad, R.id.textView_offroadunlocked));
		assertEquals(R.drawable.lock, background(offRoad, R.id.cmdcruisebutton));
		lock.performClick();
		assertEquals(1, motor.lockByte);
		assertEquals("Unlocked", App.text(offRoad, R.id.textView_offroadunlocked));
		assertEquals(R.drawable.unlock, background(offRoad, R.id.cmdcruisebutton));

		motor.volts10 = 475;
		App.run(1000);
		assertEquals(R.drawable.battery, image(offRoad, R.id.imageView_offroadbattery));
		motor.battery = 48;
		// Writing btryselection makes the Motor reply with its battery of 48. After that, 47.5 V
		// shows the partialbattery10 drawable instead of the plain battery.
		MainActivity.mService.writeRXCharacteristic(MainActivity.btryselection);
		App.run(1000);
		assertEquals(R.drawable.partialbattery10, image(offRoad, R.id.imageView_offroadbattery));

		// With 4 bars, regdeg 1 shows wingsgreen3 and regdeg 0 shows wingsred3. With 1 bar the
		// plain wings drawable is shown.
		motor.displayBars = 4;
		motor.regdeg = 1;
		App.run(1000);
		assertEquals(R.drawable.wingsgreen3, background(offRoad, R.id.imageView_offroad_regdegbars));
		motor.regdeg = 0;
		App.run(1000);
		assertEquals(R.drawable.wingsred3, background(offRoad, R.id.imageView_offroad_regdegbars));
		motor.displayBars = 1;
		App.run(1000);
		assertEquals(R.drawable.falco_wings, background(offRoad, R.id.imageView_offroad_regdegbars));
	}

	@Test
	public void torqueSensorPageFollowsTheSensorReadings() {
		motor.tsRaw = 1234;
		motor.tsRectified = 567;
		motor.tsPeak = 890;
		motor.tsFinal = 300;
		motor.tsConnected = true;
		Activity sensor = App.page(main, 4);
		App.run(1000);
		assertEquals("1234", App.text(sensor, R.id.textView_tsraw));
		assertEquals("567", App.text(sensor, R.id.tsrectified));
		assertEquals("890", App.text(sensor, R.id.tspeak));
		assertEquals("300", App.text(sensor, R.id.tsfinal));
		// tsConnected goes out as 1 or 0 in the torque frame and switches the sensor icon between
		// visible and invisible.
		assertEquals(View.VISIBLE, sensor.findViewById(R.id.imageView_alltab_ts).getVisibility());
		motor.tsConnected = false;
		App.run(1000);
		assertEquals(View.INVISIBLE, sensor.findViewById(R.id.imageView_alltab_ts).getVisibility());
	}
}
