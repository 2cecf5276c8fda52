package com.fenneria.falcoflashbleapp.motor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.fenneria.falcoflashbleapp.MainActivity;
import com.fenneria.falcoflashbleapp.UartService;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the e-bike motor, a BLE device that cannot be had here; it is not the motor's
 * firmware. Under Robolectric it plays the UART peripheral the app connects to: it stores what the
 * app writes, answers each request from its fields, and sends the drive and torque sensor frames on
 * a main-looper timer while connected. A run sets the fields as its input.
 */
public class Motor {

	public static final String ADDRESS = "C0:FF:EE:00:00:01";
	static final long LIVE_PERIOD_MS = 500;
	static volatile Motor current;

	// Readings sent in the live frames.
	public int volts10 = 415, amps10 = 32, temperature = 35, hallCode = 5, whConsumed = 120, tensOfMetres = 1200;
	public int displayBars, regdeg, powerLevel, unitKm = 1;
	public int tsRaw, tsRectified, tsPeak, tsFinal;
	public boolean tsConnected = true;

	// Identity. A battery of 0 is not known yet, and its request gets no answer; so do the firmware
	// request while firmware is null and the motor type request while wattindex is 0.
	public String firmware = "10048600012";
	public int motorId = 12, tsId = 34, battery = 36, wattindex = 3, winding = 3;

	// Stored settings, as the app last wrote them.
	public int turnOnVoltage = 30, circumference = 2075, lockByte = 1;
	public String dropout = "";
	/** tsturnon, turnonspeed, basetorque, tmultiplier, dropoutdisp, flipaxle */
	public int[] torque = {5, 10, 0, 5, 5, 0};
	public int turnOnDelay = 30, turnOffDelay = 30, sensor = 0;
	public int[] assist = {2, 5, 6, 7, 9, 10};
	public int[] regen = {2, 5, 6, 7, 9};
	/** Every frame the app wrote, oldest first. */
	public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());

	private final Handler main = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic tx;

	private final Runnable live = new Runnable() {
		@Override
		public void run() {
			if (gatt != null && shadowOf(gatt).isConnected()) {
				sendLiveFrames();
				main.postDelayed(this, LIVE_PERIOD_MS);
			}
		}
	};

	/**
	 * Switches the adapter on, grants the Bluetooth permissions and offers this motor to the next
	 * scan.
	 */
	public static Motor attach(Context context) {
		Motor motor = new Motor();
		current = motor;
		BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf((Application) context.getApplicationContext())
				.grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setGattConnectionInterceptor(motor::onConnection);
		shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0L));
		return motor;
	}

	private void onConnection(BluetoothGatt newGatt) {
		gatt = newGatt;
		BluetoothGattService service =
				new BluetoothGattService(UartService.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		tx.addDescriptor(new BluetoothGattDescriptor(UartService.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(rx);
		service.addCharacteristic(tx);
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(tx);
		// A real link comes up later, not inside connectGatt.
		main.post(() -> shadow.notifyConnection(ADDRESS));
		main.removeCallbacks(live);
		main.postDelayed(live, LIVE_PERIOD_MS);
	}

	/** Called by ShadowMotorGatt with each frame the app writes. */
	synchronized void onWrite(byte[] f) {
		received.add(f.clone());
		byte code = f[0];
		if (code == MainActivity.crmframe[0]) {
			powerLevel = f[1];
			circumference = word(f, 2);
		} else if (code == MainActivity.cruise_frame[0]) {
			lockByte = f[1];
		} else if (code == MainActivity.setonmotor[0]) {
			motorId = f[2] & 0xFF;
		} else if (code == MainActivity.settsonmotor[0]) {
			tsId = f[2] & 0xFF;
		} else if (code == MainActivity.broadTonvtg[0]) {
			turnOnVoltage = f[2] & 0xFF;
		} else if (code == MainActivity.torque_frame[0]) {
			for (int i = 0; i < torque.length; i++) {
				torque[i] = f[i + 1] & 0xFF;
			}
		} else if (code == MainActivity.delay_sensor_frame[0]) {
			turnOnDelay = f[2] & 0xFF;
			turnOffDelay = f[4] & 0xFF;
			sensor = f[5] & 0xFF;
		} else if (code == MainActivity.clamp_level[0]) {
			copy(f, assist);
		} else if (code == MainActivity.regen_clamp_level[0]) {
			copy(f, regen);
		} else if (code == MainActivity.verticalDrp[0]) {
			dropout = "Vertical";
		} else if (code == MainActivity.horizontalDrp[0]) {
			dropout = "Horizontal";
		} else if (code == MainActivity.sendframefrmware[0] && firmware != null) {
			byte[] digits = firmware.getBytes(StandardCharsets.US_ASCII);
			byte[] answer = new byte[digits.length + 1];
			answer[0] = code;
			System.arraycopy(digits, 0, answer, 1, digits.length);
			send(answer);
		} else if (code == MainActivity.sendframeturnonvoltage[0]) {
			send(code, turnOnVoltage);
		} else if (code == MainActivity.sendframemotor[0]) {
			send(code, motorId);
		} else if (code == MainActivity.sendframets[0]) {
			send(code, tsId);
		} else if (code == MainActivity.btryselection[0] && battery != 0) {
			send(code, battery);
		} else if (code == MainActivity.motor_control_read[0]) {
			send(code, torque[0], torque[1], torque[2], torque[3], torque[4], torque[5], turnOnDelay, turnOffDelay,
					sensor);
		} else if (code == MainActivity.power_memread[0]) {
			send(code, assist[0], assist[1], assist[2], assist[3], assist[4], assist[5], regen[0], regen[1], regen[2],
					regen[3], regen[4]);
		} else if (code == MainActivity.motorselect[0] && wattindex != 0) {
			send(code, wattindex, winding);
		}
	}

	synchronized void sendLiveFrames() {
		send(MainActivity.DRIVE_DATA, volts10 >> 8, volts10, amps10 >> 8, amps10, temperature, hallCode,
				whConsumed >> 8, whConsumed, tensOfMetres >> 8, tensOfMetres, displayBars, regdeg, powerLevel, unitKm);
		send(MainActivity.TORQUE_SENSOR_DATA, tsRaw >> 8, tsRaw, tsRectified >> 8, tsRectified, tsPeak >> 8, tsPeak,
				tsFinal >> 8, tsFinal, tsConnected ? 1 : 0);
	}

	private static int word(byte[] f, int i) {
		return (f[i] & 0xFF) << 8 | (f[i + 1] & 0xFF);
	}

	/** Positions 1 onwards of a frame into a stored set. */
	private static void copy(byte[] f, int[] levels) {
		for (int i = 0; i < levels.length; i++) {
			levels[i] = f[i + 1] & 0xFF;
		}
	}

	private void send(byte code, int... values) {
		byte[] frame = new byte[values.length + 1];
		frame[0] = code;
		for (int i = 0; i < values.length; i++) {
			frame[i + 1] = (byte) values[i];
		}
		send(frame);
	}

	/** Notifies the app on TX, as the motor's answers arrive. */
	private void send(byte[] frame) {
		tx.setValue(frame);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
	}
}
