/*
 * Wraps one BluetoothGatt connection to the motor's UART service. connect opens it, and the GATT
 * callback turns connection changes, service discovery, the descriptor acknowledgment and TX
 * notifications into broadcasts. writeRXCharacteristic sends frames on the RX characteristic. The
 * gatt reference and the connected flag are used from callers' threads and from Bluetooth
 * callbacks, so both are volatile and the methods that use the gatt read it once into a local.
 * uartService returns a service only while connected, so notification setup and writes do nothing
 * otherwise.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * BLE UART client for the motor. MainActivity binds it, and every screen sends its frames through
 * writeRXCharacteristic. What the motor does is reported back as broadcasts to this app alone.
 */
public class UartService extends Service {

	public static final String ACTION_GATT_CONNECTED = "com.fenneria.falcoflashbleapp.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.fenneria.falcoflashbleapp.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.fenneria.falcoflashbleapp.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_TX_NOTIFICATION_ENABLED = "com.fenneria.falcoflashbleapp.ACTION_TX_NOTIFICATION_ENABLED";
	public static final String ACTION_DATA_AVAILABLE = "com.fenneria.falcoflashbleapp.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.fenneria.falcoflashbleapp.EXTRA_DATA";

	/**
	 * Frames go out on RX and come back as notifications on TX, both under this service.
	 */
	public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	/**
	 * The descriptor that switches TX notifications on.
	 */
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder binder = new LocalBinder();
	private volatile BluetoothGatt mBluetoothGatt;
	/**
	 * Set on STATE_CONNECTED, before discovery finishes. uartService also requires a gatt and the
	 * discovered service.
	 */
	private volatile boolean connected = false;

	public class LocalBinder extends Binder {
		UartService getService() {
			return UartService.this;
		}
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connected = true;
				broadcast(new Intent(ACTION_GATT_CONNECTED));
				// Discovery must finish before getService can find the UART service. Its result
				// arrives in onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connected = false;
				broadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery broadcasts nothing, so MainActivity never marks the link
			// connected.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS && CCCD.equals(descriptor.getUuid())) {
				broadcast(new Intent(ACTION_TX_NOTIFICATION_ENABLED));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
				// Each notification becomes one broadcast, and so one frame for onMotorFrame.
				broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, characteristic.getValue()));
			}
		}
	};

	private void broadcast(Intent intent) {
		// setPackage limits delivery to this app, which is what lets MainActivity register its
		// receiver as not exported.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding releases the GATT, so the link ends with MainActivity's binding.
		close();
		return super.onUnbind(intent);
	}

	public void connect(String address) {
		BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		// autoConnect false makes a direct connection attempt to the address the scan found.
		mBluetoothGatt = manager.getAdapter().getRemoteDevice(address).connectGatt(this, false, mGattCallback);
	}

	public void disconnect() {
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt != null) {
			// This only asks for the disconnect. The STATE_DISCONNECTED callback then broadcasts,
			// and MainActivity answers by calling close.
			gatt.disconnect();
		}
	}

	public void close() {
		BluetoothGatt gatt = mBluetoothGatt;
		// Cleared before the close, so any write that reads the reference afterwards sees null
		// instead of a closed gatt.
		mBluetoothGatt = null;
		connected = false;
		if (gatt != null) {
			gatt.close();
		}
	}

	/**
	 * Asks the motor to notify on the TX characteristic, which carries everything it sends. Once the
	 * motor acknowledges, ACTION_TX_NOTIFICATION_ENABLED is broadcast: until then the GATT takes no
	 * other request.
	 */
	public void enableTXNotification() {
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattService service = uartService(gatt);
		if (service == null) {
			return;
		}
		BluetoothGattCharacteristic tx = service.getCharacteristic(TX_CHAR_UUID);
		gatt.setCharacteristicNotification(tx, true);
		BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		gatt.writeDescriptor(descriptor);
	}

	/**
	 * Sends one frame to the motor. Screens call it from worker threads too, so writes are taken
	 * one at a time. While not connected it does nothing.
	 */
	public synchronized void writeRXCharacteristic(byte[] value) {
		// Read once, so a close on another thread cannot null the reference between the check and
		// the write.
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattService service = uartService(gatt);
		if (service == null) {
			return;
		}
		BluetoothGattCharacteristic rx = service.getCharacteristic(RX_CHAR_UUID);
		rx.setValue(value);
		gatt.writeCharacteristic(rx);
	}

	private BluetoothGattService uartService(BluetoothGatt gatt) {
		// Null before connect, after disconnect, or when discovery has not found the UART service.
		return connected && gatt != null ? gatt.getService(RX_SERVICE_UUID) : null;
	}
}
