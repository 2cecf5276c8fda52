/*
 * Keeps the state every screen shares as public statics and runs the BLE link to the motor from
 * the start screen. Tapping Connect starts a scan, and the first result is passed to the bound
 * UartService. From then on UartService's broadcasts drive the link: discovered services lead to
 * the TX notification request, its acknowledgment leads to the battery-type request, and each data
 * broadcast is decoded by onMotorFrame into the statics. A screen asks for data by setting its
 * flag and sending a request frame, and onMotorFrame raises that screen's waited-for flag when the
 * answer comes.
 */
package com.fenneria.falcoflashbleapp;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Start screen and swipe page 0. It holds the state every screen shares, binds UartService into
 * mService, connects to the motor and turns what the motor sends into that state.
 */
public class MainActivity extends Activity {

	/**
	 * Values of mState. It becomes connected only after the GATT services are discovered, not when
	 * the GATT connection itself comes up.
	 */
	public static final int UART_PROFILE_CONNECTED = 20;
	public static final int UART_PROFILE_DISCONNECTED = 21;

	/**
	 * Codes of the two frames the motor sends by itself. Every other frame starts with the code of
	 * the request it answers.
	 */
	public static final byte DRIVE_DATA = 0x41, TORQUE_SENSOR_DATA = 0x42;

	// Frames sent to the motor. Byte 0 is each frame's own command code.
	public static byte[] crmframe = {0x21, 0, 0, 0};
	public static byte[] cruise_frame = {0x22, 0};
	public static byte[] setonmotor = {0x23, 0x01, 0};
	public static byte[] settsonmotor = {0x24, 0x01, 0};
	public static byte[] broadTonvtg = {0x25, 0x01, 0};
	public static byte[] torque_frame = {0x26, 0, 0, 0, 0, 0, 0};
	public static byte[] delay_sensor_frame = {0x27, 0, 0, 0, 0, 0};
	/**
	 * Index 0 of each array keeps its command code. onClampLevels fills indexes 1 to 6 of
	 * clamp_level and 1 to 5 of regen_clamp_level, so the last byte of regen_clamp_level is left
	 * alone.
	 */
	public static byte[] clamp_level = {0x28, 0, 0, 0, 0, 0, 0};
	public static byte[] regen_clamp_level = {0x29, 0, 0, 0, 0, 0, 0};
	public static byte[] verticalDrp = {0x2A};
	public static byte[] horizontalDrp = {0x2B};
	/**
	 * These one-byte frames are read requests. The motor answers with a frame that starts with the
	 * same code, and onMotorFrame compares that code with byte 0 of each array.
	 */
	public static byte[] sendframefrmware = {0x31};
	public static byte[] sendframeturnonvoltage = {0x32};
	public static byte[] sendframemotor = {0x33};
	public static byte[] sendframets = {0x34};
	public static byte[] motor_control_read = {0x35};
	public static byte[] power_memread = {0x36};
	public static byte[] motorselect = {0x37};
	public static byte[] btryselection = {0x38};

	// Current in amps at each bar position, one table per motor type.
	public static int[] clampCurrentValues = {2, 3, 4, 5, 6, 8, 10, 12, 14, 16, 18, 20, 23, 23};
	public static int[] clamp500WATTHSW = {2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28};
	public static int[] clamp750WATTHSW = {2, 3, 5, 7, 8, 11, 14, 17, 21, 25, 28, 31, 34, 37};
	public static int[] clamp750WATTSSW = {1, 2, 3, 6, 9, 12, 15, 18, 21, 24, 28, 32, 35, 40};
	public static int[] clamp1000WATTHSW = {1, 2, 4, 6, 8, 10, 12, 14, 15, 17, 19, 21, 25, 28};
	public static int[] clamp1000WATTSSW = {2, 3, 4, 5, 6, 7, 8, 10, 12, 14, 25, 28, 31, 34};
	public static int[] clamp750WATTPLUS = {2, 3, 4, 7, 8, 12, 14, 16, 20, 24, 26, 28, 30, 32};
	public static int[] clamp750WATTPLUSNEW = {1, 3, 4, 6, 9, 12, 14, 16, 20, 24, 28, 32, 36, 40};
	/**
	 * Motor power by wattindex, for finalmt.
	 */
	static final String[] MOTOR_WATTS = {"", "250W", "500W", "750W", "1000W", "", "750W PLUS"};

	// Torque sensor settings, as bytes for the frames and as the strings the screens show.
	public static byte tsturnon = 5, turnonspeed = 10, basetorque = 0, tmultiplier = 5, dropoutdisp = 5,
			flipaxle = 0, turnondelay = 30, turnoffdelay = 30;
	public static String ts_turnon = "5", ton_speed = "10", base_torque = "0", Torque_Multiplie = "5",
			droupout_offset = "5", flip_axel = "0", ton_delay = "30", toff_delay = "30";

	public static byte tonvoltage, nummot, nummotts, lsb, msb, power_level;
	public static String fidstr = "0", btrres, tovidstr, midstr, tsiidstr, finalmt;
	public static String batt_voltage = "0.0", batt_current = "0.0", batcapcity, allpara_powerConsumedph,
			allpara_powerRemainph, whPerMileDisp, whPerMileRemainDisp;
	/**
	 * drive frames subtract consumed energy from target_btrcapval, and swapcount counts qualifying
	 * swipes since the last onResume.
	 */
	public static int crmValue = 2075, target_btrcapval = 670, swapcount = 0, mState = UART_PROFILE_DISCONNECTED;
	public static int wattindex, winding, numonmotor, tsnumonmotor, battery_voltage, motorTemp, halcoderecev,
			instant_power_display, display_bars, regdeg_flag, sensorread, tsraw_deci, tsrectified_deci,
			tspeak_deci, tsfinal_deci;
	public static boolean wirelessConnected, running_thread, motype, btype, ClampReadCommand, firstclampread,
			cruise_enabledisable_flag, cruise_flag, edttovflag, ismcontrol_read, ismpread, ispcontrol_read,
			kph_mph_flag, motortypeflag, mpbrflg, mprdflag, mprdflagtov, power_configurator_read, powerbrd,
			read_success, readsuccess2, searchmid, searchtsid, sensrflag1, sensrflag2, testfirmware, testmotorid,
			testpairbat, testtsid, testturnov, tsConnectedFlag;
	public static Thread workerThread;
	/**
	 * Null until onServiceConnected runs, and null again after onServiceDisconnected.
	 */
	public static UartService mService;

	private Button connectButton;
	private ImageView yeswireless;
	private BluetoothLeScanner scanner;
	/**
	 * True only between startScan and the first scan result.
	 */
	private boolean scanning = false;
	/**
	 * Pointer x positions at finger down and finger up.
	 */
	float x1, x2;

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mService = ((UartService.LocalBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	/**
	 * Connects to the first motor that answers the scan.
	 */
	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			// Only the first result connects. Results that arrive before stopScan takes effect
			// find the flag already cleared and do nothing.
			if (scanning) {
				scanning = false;
				scanner.stopScan(this);
				mService.connect(result.getDevice().getAddress());
			}
		}
	};

	private final BroadcastReceiver uartReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The link counts as connected only here, once the GATT services are known, and
			// notifications are requested straight away.
			if (UartService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				mState = UART_PROFILE_CONNECTED;
				wirelessConnected = true;
				mService.enableTXNotification();
				showConnection();
			} else if (UartService.ACTION_TX_NOTIFICATION_ENABLED.equals(action)) {
				// The battery type is asked for once, so the screens that need it know it.
				mService.writeRXCharacteristic(btryselection);
			} else if (UartService.ACTION_GATT_DISCONNECTED.equals(action)) {
				mState = UART_PROFILE_DISCONNECTED;
				wirelessConnected = false;
				// close drops the GATT, so writeRXCharacteristic does nothing until the next
				// connect.
				mService.close();
				showConnection();
			} else if (UartService.ACTION_DATA_AVAILABLE.equals(action)) {
				onMotorFrame(intent.getByteArrayExtra(UartService.EXTRA_DATA));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		connectButton = (Button) findViewById(R.id.button_connect);
		yeswireless = (ImageView) findViewById(R.id.imageView_yeswireless);

		// SensorSelection.savepref() keeps the sensor choice here.
		SharedPreferences sensor = getSharedPreferences("storedSensor", MODE_PRIVATE);
		sensrflag1 = sensor.getBoolean("storedS1", false);
		sensrflag2 = sensor.getBoolean("storedS2", false);

		IntentFilter filter = new IntentFilter(UartService.ACTION_GATT_DISCONNECTED);
		filter.addAction(UartService.ACTION_GATT_SERVICES_DISCOVERED);
		filter.addAction(UartService.ACTION_TX_NOTIFICATION_ENABLED);
		filter.addAction(UartService.ACTION_DATA_AVAILABLE);
		// From API 33 the receiver must be registered with an export flag. Not exported is enough
		// because UartService addresses its broadcasts to this package.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(uartReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(uartReceiver, filter);
		}
		// BIND_AUTO_CREATE starts the service if it is not running. mService is filled in later,
		// by onServiceConnected.
		bindService(new Intent(this, UartService.class), serviceConnection, BIND_AUTO_CREATE);

		connectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While connected the same button disconnects. The disconnect broadcast then
				// switches the button back.
				if (wirelessConnected) {
					mService.disconnect();
				} else if (hasBluetoothPermissions()) {
					BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
					// A missing adapter and Bluetooth switched off (getBluetoothLeScanner returns
					// null then) both end in the toast.
					scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
					if (scanner == null) {
						Toast.makeText(MainActivity.this, "Please turn on Bluetooth", Toast.LENGTH_SHORT).show();
						return;
					}
					// Set before startScan so the first result is accepted.
					scanning = true;
					scanner.startScan(scanCallback);
				}
			}
		});
	}

	/**
	 * Asks for the Bluetooth permissions when they are missing. Connect is then tapped again.
	 */
	private boolean hasBluetoothPermissions() {
		// Below API 23 permissions are granted at install time.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		// API 31 and later scan and connect with these two permissions; older versions need fine
		// location to scan.
		String[] needed = Build.VERSION.SDK_INT >= 31
				? new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
				: new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
		for (String permission : needed) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// As soon as any one is missing, all of them are requested together. Returning
				// false stops this tap without scanning.
				requestPermissions(needed, 1);
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here so that the next swipe from this page opens page 1 again.
		swapcount = 0;
		showConnection();
	}

	private void showConnection() {
		yeswireless.setVisibility(wirelessConnected ? View.VISIBLE : View.INVISIBLE);
		connectButton.setText(wirelessConnected ? "Disconnect" : "Connect");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(uartReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * A right-to-left swipe of more than 250 pixels opens page 1, eDriveData.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		// Only the down and up positions count; move events are ignored.
		switch (touchevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = touchevent.getX();
			break;
		case MotionEvent.ACTION_UP:
			x2 = touchevent.getX();
			// For example, down at 600 and up at 100 gives 500 > 250. A left-to-right swipe gives
			// a negative difference and opens nothing.
			if (x1 - x2 > 250) {
				swapcount = swapcount + 1;
				// Only the first qualifying swipe starts eDriveData. Later swipes before onResume
				// only raise swapcount, so no second copy of the page opens.
				if (swapcount == 1) {
					Intent i = new Intent(MainActivity.this, eDriveData.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
				}
			}
			break;
		}
		// The event is not marked as consumed.
		return false;
	}

	private static int unsigned(byte[] f, int i) {
		// The mask removes sign extension: byte 0xC8 gives 200, not -56.
		return f[i] & 0xFF;
	}

	/**
	 * Big-endian two-byte value.
	 */
	private static int word(byte[] f, int i) {
		// For example, bytes 0x02 and 0x0B give 2 * 256 + 11 = 523.
		return unsigned(f, i) << 8 | unsigned(f, i + 1);
	}

	private static String tenths(int value) {
		// 523 gives "52.3". The values passed in come from word, so they are never negative.
		return value / 10 + "." + value % 10;
	}

	/**
	 * Turns one frame from the motor into the shared state. The flags the screens wait for are
	 * raised only when the screen asked: the flag it set before sending is still set. A manufacturing
	 * read's flag is raised only while that read runs (ismpread).
	 */
	static void onMotorFrame(byte[] f) {
		// The code in byte 0 chooses the branch. A code that matches no branch leaves the state
		// unchanged.
		byte code = f[0];
		if (code == DRIVE_DATA) {
			// A drive frame needs at least 15 bytes: words at 1, 3, 7 and 9, and single bytes at
			// 5, 6 and 11 to 14.
			int volts10 = word(f, 1), amps10 = word(f, 3), consumed = word(f, 7), tensOfMetres = word(f, 9);
			batt_voltage = tenths(volts10);
			batt_current = tenths(amps10);
			// Whole volts come from integer division, so 523 gives 52.
			battery_voltage = volts10 / 10;
			motorTemp = unsigned(f, 5);
			halcoderecev = unsigned(f, 6);
			display_bars = unsigned(f, 11);
			regdeg_flag = unsigned(f, 12);
			// power_level is stored as the raw signed byte; the other single bytes are read
			// unsigned.
			power_level = f[13];
			kph_mph_flag = f[14] == 1;
			// Volts and amps are both in tenths, so their product is in hundredths of watts: 523 *
			// 256 / 100 = 1338.88, rounded to 1339.
			instant_power_display = Math.round(volts10 * amps10 / 100f);
			// Clamped at zero: 700 consumed against 670 gives 0 remaining, not -30.
			int remaining = Math.max(0, target_btrcapval - consumed);
			allpara_powerConsumedph = String.valueOf(consumed);
			allpara_powerRemainph = String.valueOf(remaining);
			// The percent is truncated by integer division: 550 remaining of 670 gives 82%.
			batcapcity = remaining * 100 / target_btrcapval + "%";
			// Byte 14 equal to 1 gives kilometres (tens of metres / 100). Any other value gives
			// miles, at 160.9344 tens of metres each.
			double distance = kph_mph_flag ? tensOfMetres / 100.0 : tensOfMetres / 160.9344;
			// Zero distance gives 0 instead of a division by zero, and remaining / perUnit is
			// guarded the same way. For example, 100 consumed over 10 km gives 10.00, and 400
			// remaining then gives 40.00.
			double perUnit = distance == 0 ? 0 : consumed / distance;
			// Locale.US keeps the decimal separator a dot whatever the device locale is.
			whPerMileDisp = String.format(Locale.US, "%.2f", perUnit);
			whPerMileRemainDisp = String.format(Locale.US, "%.2f", perUnit == 0 ? 0 : remaining / perUnit);
		} else if (code == TORQUE_SENSOR_DATA) {
			tsraw_deci = word(f, 1);
			tsrectified_deci = word(f, 3);
			tspeak_deci = word(f, 5);
			tsfinal_deci = word(f, 7);
			// A torque sensor frame needs 10 bytes: four words at 1, 3, 5 and 7, then the
			// connected byte, which only the value 1 sets.
			tsConnectedFlag = f[9] == 1;
		} else if (code == sendframefrmware[0]) {
			// Every byte after the code is taken as the firmware string, decoded as ASCII.
			fidstr = new String(f, 1, f.length - 1, StandardCharsets.US_ASCII);
			// Cleared on every firmware answer, whoever asked for it.
			testfirmware = false;
			// |= only ever raises the flag; it stays raised until other code clears it.
			readsuccess2 |= mprdflag && ismpread;
		} else if (code == sendframeturnonvoltage[0]) {
			tovidstr = String.valueOf(unsigned(f, 1));
			readsuccess2 |= mprdflagtov && ismpread;
		} else if (code == sendframemotor[0]) {
			midstr = String.valueOf(unsigned(f, 1));
			searchmid |= testmotorid;
		} else if (code == sendframets[0]) {
			tsiidstr = String.valueOf(unsigned(f, 1));
			searchtsid |= testtsid;
		} else if (code == btryselection[0]) {
			// For example, 36 gives "36V".
			btrres = unsigned(f, 1) + "V";
		} else if (code == motor_control_read[0]) {
			onTorqueSettings(f);
		} else if (code == power_memread[0]) {
			onClampLevels(f);
		} else if (code == motorselect[0]) {
			// The comparison runs before the fields are overwritten, so restoreclamp below is
			// called only when the power or the winding differs from the stored one.
			boolean changed = unsigned(f, 1) != wattindex || unsigned(f, 2) != winding;
			wattindex = unsigned(f, 1);
			winding = unsigned(f, 2);
			motype |= motortypeflag;
			// Winding 4 reads as SSW and every other value as HSW. For example, index 3 with
			// winding 4 gives "750W SSW", and an index past the table gives only " HSW".
			finalmt = (wattindex < MOTOR_WATTS.length ? MOTOR_WATTS[wattindex] : "") + (winding == 4 ? " SSW" : " HSW");
			if (changed) {
				PowerConfigurator.restoreclamp();
			}
		}
	}

	/**
	 * The six torque settings in torque_frame order, then the two delays, then the sensor.
	 */
	private static void onTorqueSettings(byte[] f) {
		// The settings are kept as signed bytes for frames and as unsigned strings for display:
		// 150 is stored as -106 while ton_speed shows "150". The frame needs at least 10 bytes.
		tsturnon = f[1];
		turnonspeed = f[2];
		basetorque = f[3];
		tmultiplier = f[4];
		dropoutdisp = f[5];
		flipaxle = f[6];
		turnondelay = f[7];
		turnoffdelay = f[8];
		sensorread = unsigned(f, 9);
		ts_turnon = String.valueOf(unsigned(f, 1));
		ton_speed = String.valueOf(unsigned(f, 2));
		base_torque = String.valueOf(unsigned(f, 3));
		Torque_Multiplie = String.valueOf(unsigned(f, 4));
		droupout_offset = String.valueOf(unsigned(f, 5));
		flip_axel = String.valueOf(unsigned(f, 6));
		ton_delay = String.valueOf(unsigned(f, 7));
		toff_delay = String.valueOf(unsigned(f, 8));
		read_success |= ismcontrol_read;
	}

	/**
	 * Assist positions 1 to 6, then regen positions 1 to 5. The first answer of a read also moves
	 * the power page's bars to the set its switch shows.
	 */
	private static void onClampLevels(byte[] f) {
		// The frame needs at least 12 bytes. Index 0 of both arrays keeps its command code.
		System.arraycopy(f, 1, clamp_level, 1, 6);
		System.arraycopy(f, 7, regen_clamp_level, 1, 5);
		power_configurator_read |= ispcontrol_read;
		// A null swasreg means the power page's views do not exist, so no bars move and
		// firstclampread stays set.
		if (firstclampread && PowerConfigurator.swasreg != null) {
			boolean regen = PowerConfigurator.swasreg.isChecked();
			byte[] levels = regen ? regen_clamp_level : clamp_level;
			SeekBar[] bars = {PowerConfigurator.lvl1, PowerConfigurator.lvl2, PowerConfigurator.lvl3,
					PowerConfigurator.lvl4, PowerConfigurator.lvl5, PowerConfigurator.lvl6};
			// Regen has five positions, so lvl6 keeps its place when the switch shows regen.
			for (int i = 1; i <= (regen ? 5 : 6); i++) {
				bars[i - 1].setProgress(levels[i]);
			}
			// Cleared so that later answers in the same read leave the bars where the user may
			// have moved them.
			firstclampread = false;
		}
	}
}
