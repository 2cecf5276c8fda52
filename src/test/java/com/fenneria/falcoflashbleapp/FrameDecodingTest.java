/*
 * Calls onMotorFrame with frames built byte by byte and checks the statics it fills. App.reset
 * runs before each test, so flags and target_btrcapval start from their first values and one
 * test's settings do not carry into the next. Each test sends some answers before and some after
 * setting the asking screen's flags, to show that answers alone never raise them.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How MainActivity turns each frame the motor sends into the shared state. */
@RunWith(RobolectricTestRunner.class)
public class FrameDecodingTest {

	@Before
	public void setUp() throws Exception {
		App.reset();
	}

	/**
	 * Each value is cast to byte, so 200 becomes byte 0xC8, and only the low 8 bits of anything
	 * above 255 are kept.
	 */
	private static void frame(byte code, int... values) {
		byte[] f = new byte[values.length + 1];
		f[0] = code;
		for (int i = 0; i < values.length; i++) {
			f[i + 1] = (byte) values[i];
		}
		MainActivity.onMotorFrame(f);
	}

	/**
	 * Each word is split into its high byte (>> 8) and its low byte. Temperature 200, hall 6, bars
	 * 9, regen 1 and power level 3 are fixed.
	 */
	private static void drive(int volts10, int amps10, int consumed, int tensOfMetres, int unit) {
		frame(MainActivity.DRIVE_DATA, volts10 >> 8, volts10, amps10 >> 8, amps10, 200, 6, consumed >> 8, consumed,
				tensOfMetres >> 8, tensOfMetres, 9, 1, 3, unit);
	}

	@Test
	public void driveFrameReadsUnsignedBigEndianValues() {
		// 256 is sent as bytes 1 and 0, so reading it signed or little-endian would fail. The
		// power is 523 * 256 / 100 = 1338.88, rounded to 1339.
		drive(523, 256, 100, 500, 1);
		assertEquals("52.3", MainActivity.batt_voltage);
		assertEquals("25.6", MainActivity.batt_current);
		assertEquals(52, MainActivity.battery_voltage);
		assertEquals(1339, MainActivity.instant_power_display);
		assertEquals(200, MainActivity.motorTemp);
		assertEquals(6, MainActivity.halcoderecev);
		assertEquals(9, MainActivity.display_bars);
		assertEquals(1, MainActivity.regdeg_flag);
		assertEquals(3, MainActivity.power_level);
		assertTrue(MainActivity.kph_mph_flag);
	}

	@Test
	public void energyFiguresNeverGoBelowZeroAndWaitForDistance() {
		// 700 consumed exceeds the first value of target_btrcapval, 670, so remaining is 0 and so
		// is its per-unit range.
		drive(415, 32, 700, 1200, 1);
		assertEquals("700", MainActivity.allpara_powerConsumedph);
		assertEquals("0", MainActivity.allpara_powerRemainph);
		assertEquals("0%", MainActivity.batcapcity);
		assertEquals("0.00", MainActivity.whPerMileRemainDisp);

		// Zero distance makes the per-unit figure 0. The remaining 550 of 670 gives 82%.
		drive(415, 32, 120, 0, 0);
		assertEquals("0.00", MainActivity.whPerMileDisp);
		assertEquals("0.00", MainActivity.whPerMileRemainDisp);
		assertEquals("82%", MainActivity.batcapcity);

		// 1000 tens of metres with unit 1 is 10 km. That gives 100 / 10 = 10.00 consumed per unit
		// and 400 / 10 = 40.00 remaining.
		MainActivity.target_btrcapval = 500;
		drive(415, 32, 100, 1000, 1);
		assertEquals("400", MainActivity.allpara_powerRemainph);
		assertEquals("80%", MainActivity.batcapcity);
		assertEquals("10.00", MainActivity.whPerMileDisp);
		assertEquals("40.00", MainActivity.whPerMileRemainDisp);
	}

	@Test
	public void torqueSensorFrameReadsFourWordsAndTheConnectedFlag() {
		// The word at 7 is bytes 1 and 0, which gives 256. Byte 9 is 0, so the sensor reads as not
		// connected.
		frame(MainActivity.TORQUE_SENSOR_DATA, 0x12, 0x34, 0xFF, 0xFF, 0, 7, 1, 0, 0);
		assertEquals(0x1234, MainActivity.tsraw_deci);
		assertEquals(65535, MainActivity.tsrectified_deci);
		assertEquals(7, MainActivity.tspeak_deci);
		assertEquals(256, MainActivity.tsfinal_deci);
		assertFalse(MainActivity.tsConnectedFlag);
	}

	@Test
	public void answersRaiseTheWaitedForFlagOnlyWhenTheScreenAsked() {
		// Byte 0 is replaced by the firmware code; the rest is decoded as the string. readsuccess2
		// rises only once both ismpread and mprdflag are set.
		byte[] firmware = "?10048600012".getBytes(StandardCharsets.US_ASCII);
		firmware[0] = MainActivity.sendframefrmware[0];
		MainActivity.testfirmware = true;
		MainActivity.onMotorFrame(firmware);
		assertEquals("10048600012", MainActivity.fidstr);
		assertFalse(MainActivity.testfirmware);
		assertFalse(MainActivity.readsuccess2);
		MainActivity.ismpread = true;
		MainActivity.mprdflag = true;
		MainActivity.onMotorFrame(firmware);
		assertTrue(MainActivity.readsuccess2);

		MainActivity.readsuccess2 = false;
		frame(MainActivity.sendframeturnonvoltage[0], 36);
		assertEquals("36", MainActivity.tovidstr);
		assertFalse(MainActivity.readsuccess2);
		MainActivity.mprdflagtov = true;
		frame(MainActivity.sendframeturnonvoltage[0], 36);
		assertTrue(MainActivity.readsuccess2);

		frame(MainActivity.sendframemotor[0], 200);
		assertEquals("200", MainActivity.midstr);
		assertFalse(MainActivity.searchmid);
		MainActivity.testmotorid = true;
		frame(MainActivity.sendframemotor[0], 200);
		assertTrue(MainActivity.searchmid);

		frame(MainActivity.sendframets[0], 255);
		assertEquals("255", MainActivity.tsiidstr);
		assertFalse(MainActivity.searchtsid);
		MainActivity.testtsid = true;
		frame(MainActivity.sendframets[0], 255);
		assertTrue(MainActivity.searchtsid);

		frame(MainActivity.btryselection[0], 48);
		assertEquals("48V", MainActivity.btrres);
	}

	@Test
	public void torqueSettingsAnswerFillsBytesAndUnsignedStrings() {
		// 150 is stored as a signed byte but shown unsigned. read_success waits for
		// ismcontrol_read.
		frame(MainActivity.motor_control_read[0], 3, 150, 13, 50, 0, 1, 40, 1, 2);
		assertEquals("3", MainActivity.ts_turnon);
		assertEquals("150", MainActivity.ton_speed);
		assertEquals((byte) 150, MainActivity.turnonspeed);
		assertEquals("13", MainActivity.base_torque);
		assertEquals("50", MainActivity.Torque_Multiplie);
		assertEquals("0", MainActivity.droupout_offset);
		assertEquals("1", MainActivity.flip_axel);
		assertEquals("40", MainActivity.ton_delay);
		assertEquals("1", MainActivity.toff_delay);
		assertEquals(2, MainActivity.sensorread);
		assertFalse(MainActivity.read_success);
		MainActivity.ismcontrol_read = true;
		frame(MainActivity.motor_control_read[0], 3, 150, 13, 50, 0, 1, 40, 1, 2);
		assertTrue(MainActivity.read_success);
	}

	@Test
	public void clampAnswerFillsAssistAndRegenPositions() {
		// Bytes 1 to 6 go to clamp_level[1..6] and bytes 7 to 11 go to regen_clamp_level[1..5].
		frame(MainActivity.power_memread[0], 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		assertEquals(6, MainActivity.clamp_level[6]);
		assertEquals(7, MainActivity.regen_clamp_level[1]);
		assertEquals(11, MainActivity.regen_clamp_level[5]);
		assertFalse(MainActivity.power_configurator_read);
		MainActivity.ispcontrol_read = true;
		frame(MainActivity.power_memread[0], 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		assertTrue(MainActivity.power_configurator_read);
	}
}
