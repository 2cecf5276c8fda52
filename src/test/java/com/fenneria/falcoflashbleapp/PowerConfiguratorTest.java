/*
 * Exercises the power configurator page, page 5, against a Motor preset so that the page names it
 * 750W HSW. Setup attaches the Motor without connecting it, so each test can change its fields
 * first. selectMotorType then connects, opens the page and presses the motor type button. The six
 * seek bars are assist levels, and each has a current label. drag replays a touch so the release
 * listener runs, and positions() reads the bars back in level order.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import com.fenneria.falcoflashbleapp.motor.Motor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The power page, connected to a 750 W HSW motor with firmware 10048600012 and a 36V battery. */
@RunWith(RobolectricTestRunner.class)
public class PowerConfiguratorTest {

	/**
	 * The assist bars for levels 1 to 6, with the labels showing each bar's current in the same
	 * order.
	 */
	private static final int[] BARS = {R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4, R.id.seekBar5,
			R.id.seekBar6};
	private static final int[] LEVELS = {R.id.lone, R.id.ltwo, R.id.lthree, R.id.lfour, R.id.lfive, R.id.tt};

	private MainActivity main;
	private Motor motor;
	private Activity power;

	@Before
	public void setUp() throws Exception {
		App.reset();
		main = App.start();
		motor = Motor.attach(main);
		motor.wattindex = 3;
		motor.winding = 3;
		motor.firmware = "10048600012";
		motor.battery = 36;
	}

	/**
	 * Connecting only now means the Motor's first answers already carry the values the test set.
	 */
	private void openPowerPage() {
		App.connect(main, motor);
		power = App.page(main, 5);
	}

	private void selectMotorType() throws InterruptedException {
		openPowerPage();
		power.findViewById(R.id.motortype).performClick();
		App.finishWork();
	}

	private SeekBar bar(int level) {
		return (SeekBar) power.findViewById(BARS[level - 1]);
	}

	private int[] positions() {
		int[] positions = new int[6];
		for (int i = 0; i < 6; i++) {
			positions[i] = bar(i + 1).getProgress();
		}
		return positions;
	}

	/**
	 * setProgress alone does not call onStopTrackingTouch, so the listener is called around it to
	 * replay a full drag and release.
	 */
	private void drag(int level, int position) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar(level)).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar(level));
		bar(level).setProgress(position);
		listener.onStopTrackingTouch(bar(level));
	}

	@Test
	public void everyButtonWaitsForTheMotorTypeWhichThenSetsTheDefaults() throws Exception {
		openPowerPage();
		// Until a motor type is known, Read, Broadcast and Restore all refuse with the same toast.
		for (int button : new int[] {R.id.button_Read, R.id.brdcast, R.id.restore}) {
			power.findViewById(button).performClick();
			assertEquals("Please select motor type", App.toast());
		}
		power.findViewById(R.id.motortype).performClick();
		App.finishWork();
		assertEquals("Motor Type Selected!!", App.toast());
		assertEquals("750W HSW", App.text(power, R.id.mtype));
		// These are the default positions for 750W HSW; each label shows the current for its
		// position, for example 8 shows 21.
		assertArrayEquals(new int[] {1, 4, 5, 6, 7, 8}, positions());
		String[] amps = {"3", "8", "11", "14", "17", "21"};
		for (int i = 0; i < 6; i++) {
			assertTrue(bar(i + 1).isEnabled());
			assertEquals(amps[i], App.text(power, LEVELS[i]));
		}
	}

	@Test
	public void aMotorTypeRequestTheMotorLeavesUnansweredIsNotSelected() throws Exception {
		// With wattindex 0 the Motor leaves the motor type request unanswered, so no type is
		// selected and the bars stay disabled.
		motor.wattindex = 0;
		selectMotorType();
		assertEquals("Motor Type Not Selected!!", App.toast());
		assertFalse(bar(1).isEnabled());
	}

	@Test
	public void draggingBarOneAboveBarTwoRaisesItOnRelease() throws Exception {
		selectMotorType();
		// Releasing bar 1 at 6 raises bars 2 and 3, which were at 4 and 5, up to 6; the higher
		// bars stay where they are. clamp_level index 2 holds bar 2, because index 0 is the frame
		// code.
		drag(1, 6);
		assertArrayEquals(new int[] {6, 6, 6, 6, 7, 8}, positions());
		assertEquals(6, MainActivity.clamp_level[2]);
	}

	@Test
	public void broadcastStoresTheAssistAndWithTheSwitchTheRegenPositions() throws Exception {
		selectMotorType();
		drag(6, 10);
		power.findViewById(R.id.brdcast).performClick();
		App.finishWork();
		assertEquals("Broadcast Done!!", App.toast());
		// Only bar 6 moved, so the stored assist set is the defaults with 10 at the end.
		assertArrayEquals(new int[] {1, 4, 5, 6, 7, 10}, motor.assist);

		// With the switch on, the broadcast also sends the regen set, which the Motor stores as 0
		// to 4.
		power.findViewById(R.id.switch1).performClick();
		power.findViewById(R.id.brdcast).performClick();
		App.finishWork();
		assertArrayEquals(new int[] {0, 1, 2, 3, 4}, motor.regen);
	}

	@Test
	public void restorePutsTheDefaultsBack() throws Exception {
		selectMotorType();
		drag(1, 9);
		power.findViewById(R.id.restore).performClick();
		assertEquals("You have restored default values. Please broadcast.", App.toast());
		assertArrayEquals(new int[] {1, 4, 5, 6, 7, 8}, positions());
	}

	@Test
	public void memoryReadMovesTheBarsToTheMotorsPositions() throws Exception {
		motor.assist = new int[] {2, 3, 4, 5, 6, 9};
		selectMotorType();
		power.findViewById(R.id.button_Read).performClick();
		App.finishWork();
		assertEquals("Memory Read Successfully", App.toast());
		// The read reply carries six assist values and then five regen values. Bar 6 at position 9
		// is labelled 25.
		assertArrayEquals(new int[] {2, 3, 4, 5, 6, 9}, positions());
		assertEquals("25", App.text(power, R.id.tt));
	}

	@Test
	public void aThousandWattMotorShowsHalfAnAmpAtPositionZero() throws Exception {
		// wattindex 4 with winding 4 is the 1000W SSW type. At position 0 it shows 0.5.
		motor.wattindex = 4;
		motor.winding = 4;
		selectMotorType();
		assertEquals("1000W SSW", App.text(power, R.id.mtype));
		drag(1, 0);
		assertEquals("0.5", App.text(power, R.id.lone));
	}
}
