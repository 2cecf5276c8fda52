/*
 * Drives PowerConfigurator with no connection at all. It feeds motor type replies to
 * MainActivity.onMotorFrame and watches the static tables and bars they update. fidstr and btrres
 * are set before the activity is built, and the table chosen depends on fidstr. The checks cover
 * which clamp table and name each wattindex and winding pair loads, and that only a change of type
 * resets the positions. They also cover the 0.5 shown at position 0 and that each bar is kept at
 * or above the one below.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the power page rests on: the table each motor type loads, the 0.5 display, bar order. */
@RunWith(RobolectricTestRunner.class)
public class PowerRulesTest {

	private PowerConfigurator power;

	@Before
	public void setUp() throws Exception {
		App.reset();
		MainActivity.fidstr = "10087200012";
		MainActivity.btrres = "36V";
		power = Robolectric.buildActivity(PowerConfigurator.class).setup().get();
	}

	/**
	 * Builds the three-byte reply to the motor type request: the request's code, then wattindex,
	 * then winding.
	 */
	private static void motorType(int wattindex, int winding) {
		MainActivity.onMotorFrame(new byte[] {MainActivity.motorselect[0], (byte) wattindex, (byte) winding});
	}

	/**
	 * The loaded table's first 14 entries. assertArrayEquals passes against each source table, so
	 * those tables are 14 long.
	 */
	private static int[] table() {
		return Arrays.copyOf(MainActivity.clampCurrentValues, 14);
	}

	private String level(int id) {
		return App.text(power, id);
	}

	@Test
	public void eachMotorTypeLoadsItsTableAndName() {
		int[][] types = {{2, 3}, {2, 4}, {3, 3}, {3, 4}, {4, 3}, {4, 4}, {6, 3}};
		int[][] tables = {MainActivity.clamp500WATTHSW, MainActivity.clamp500WATTHSW, MainActivity.clamp750WATTHSW,
				MainActivity.clamp750WATTSSW, MainActivity.clamp1000WATTHSW, MainActivity.clamp1000WATTSSW,
				MainActivity.clamp750WATTPLUS};
		String[] names = {"500W HSW", "500W SSW", "750W HSW", "750W SSW", "1000W HSW", "1000W SSW", "750W PLUS HSW"};
		for (int i = 0; i < types.length; i++) {
			motorType(types[i][0], types[i][1]);
			assertArrayEquals(names[i], tables[i], table());
			assertEquals(names[i], MainActivity.finalmt);
		}
		// With this firmware the PLUS type loads the newer table, and a following 1,3 frame leaves
		// that table in place.
		MainActivity.fidstr = "10118300001";
		motorType(6, 4);
		assertArrayEquals(MainActivity.clamp750WATTPLUSNEW, table());
		motorType(1, 3);
		assertArrayEquals(MainActivity.clamp750WATTPLUSNEW, table());
	}

	@Test
	public void onlyADifferentMotorTypeResetsThePositions() {
		motorType(3, 3);
		// For 750W HSW, bar 6 defaults to position 10, which is labelled 28.
		assertEquals(10, MainActivity.clamp_level[6]);
		assertEquals("28", level(R.id.tt));
		PowerConfigurator.lvl6.setProgress(12);
		// Sending the same type again keeps the moved position of 12. Changing the winding to 4
		// loads new defaults: 13 on bar 6, labelled 40.
		motorType(3, 3);
		assertEquals(12, MainActivity.clamp_level[6]);
		motorType(3, 4);
		assertEquals(13, MainActivity.clamp_level[6]);
		assertEquals("40", level(R.id.tt));
	}

	@Test
	public void positionZeroShowsHalfAnAmpOnlyFor500And1000Watt() {
		for (int wattindex : new int[] {2, 4}) {
			motorType(wattindex, 3);
			// Position 0 shows 0.5 for wattindex 2 and 4, while the 750 W type shows its table
			// value of 2.
			PowerConfigurator.lvl1.setProgress(0);
			assertEquals("0.5", level(R.id.lone));
		}
		motorType(3, 3);
		PowerConfigurator.lvl1.setProgress(0);
		assertEquals("2", level(R.id.lone));
	}

	@Test
	public void barsStayAtOrAboveTheBarBelowExceptZeroAt500Watt() {
		motorType(3, 3);
		PowerConfigurator.lvl1.setProgress(5);
		// Setting bar 2 below bar 1 snaps it up to 5 at once, with no release. Raising it to 11
		// and releasing then lifts the higher bars, 5 and 6 among them, to 11.
		PowerConfigurator.lvl2.setProgress(2);
		assertEquals(5, PowerConfigurator.lvl2.getProgress());
		assertEquals(5, MainActivity.clamp_level[2]);

		SeekBar.OnSeekBarChangeListener two = shadowOf(PowerConfigurator.lvl2).getOnSeekBarChangeListener();
		PowerConfigurator.lvl2.setProgress(11);
		two.onStopTrackingTouch(PowerConfigurator.lvl2);
		assertEquals(11, PowerConfigurator.lvl5.getProgress());
		assertEquals(11, PowerConfigurator.lvl6.getProgress());

		motorType(2, 3);
		PowerConfigurator.lvl1.setProgress(5);
		// At 500 W a position of 0 is allowed under a higher bar 1, and it shows 0.5.
		PowerConfigurator.lvl2.setProgress(0);
		assertEquals(0, PowerConfigurator.lvl2.getProgress());
		assertEquals("0.5", level(R.id.ltwo));
	}
}
