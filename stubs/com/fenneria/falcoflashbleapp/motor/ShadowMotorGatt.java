package com.fenneria.falcoflashbleapp.motor;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Part of the motor stand-in (see Motor): a shadow of BluetoothGatt, registered in the test
 * robolectric.properties, that hands every frame the app writes to the attached Motor.
 */
@Implements(BluetoothGatt.class)
public class ShadowMotorGatt extends ShadowBluetoothGatt {

	@Override
	public boolean writeIncomingCharacteristic(BluetoothGattCharacteristic characteristic) {
		boolean written = super.writeIncomingCharacteristic(characteristic);
		Motor motor = Motor.current;
		if (written && motor != null) {
			motor.onWrite(characteristic.getValue());
		}
		return written;
	}
}
