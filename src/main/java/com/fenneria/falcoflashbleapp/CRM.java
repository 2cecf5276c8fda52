/*
 * Lets the user pick one of eight circumference values in millimetres and keeps it under
 * "storedCRM" in shared preferences. onCreate turns the saved value back into a spinner index.
 * setid does the reverse mapping, saves the value, splits it into two bytes and sends them to the
 * device in MainActivity.crmframe. Both switches follow the spinner's entry order, so they must
 * change together with it.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

public class CRM extends Activity {

	Spinner crem;
	Button setcrem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm);
		crem = (Spinner) findViewById(R.id.spinnercrm);
		setcrem = (Button) findViewById(R.id.setcrm);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SharedPreferences crmperferences = getSharedPreferences("storedCRM",
				Context.MODE_PRIVATE);
		// 2075 is used when nothing has been stored yet.
		MainActivity.crmValue = crmperferences.getInt("storedCRM", 2075);
		// Starting at 4 means a stored value missing from the switch shows position 4, which is
		// 2075's entry. MainActivity.crmValue still keeps the unmatched value.
		int temp=4;
				switch (MainActivity.crmValue) {
				case 1300:
					temp = 0;
					break;
				case 1436:
					temp = 1;
					break;
				case 1596:
					temp = 2;
					break;
				case 1915:
					temp=3;
					break;
				case 2075:
					temp = 4;
					break;
				case 2156:
					temp = 5;
					break;
				case 2199:
					temp = 6;
					break;
				case 2234:
					 temp = 7;
					break;
				}
				
				crem.setSelection(temp);
		Typeface tf = Typeface.createFromAsset(getAssets(),"californian-fb.ttf");
        setcrem.setTypeface(tf);

	}

	@SuppressWarnings("deprecation")
	public void setid(View v) {
		try {

			int num = crem.getSelectedItemPosition();

			// A position above 7 matches no case, so crmValue keeps its loaded value and that
			// value is what gets saved and sent.
			switch (num) {

			case 0:
				MainActivity.crmValue = 1300;
				break;
			case 1:
				MainActivity.crmValue = 1436;
				break;
			case 2:
				MainActivity.crmValue = 1596;
				break;
			case 3:
				MainActivity.crmValue = 1915;
				break;
			case 4:
				MainActivity.crmValue = 2075;
				break;
			case 5:
				MainActivity.crmValue = 2156;
				break;
			case 6:
				MainActivity.crmValue = 2199;
				break;
			case 7:
				MainActivity.crmValue = 2234;
				break;

			}
			SharedPreferences preferences = getSharedPreferences("storedCRM",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("storedCRM", MainActivity.crmValue);
			// commit writes synchronously, so the value is on disk before the frame goes out.
			editor.commit();
			// The value is split into big-endian bytes. For example, 2075 is 0x081B, which gives
			// msb 0x08 and lsb 0x1B.
			MainActivity.lsb = (byte) (MainActivity.crmValue & 0xFF);
			MainActivity.msb = (byte) (((MainActivity.crmValue) >> 8) & 0xFF);

			// Bytes 1 to 3 of the frame carry the power level, the high byte and the low byte.
			// Byte 0 is not touched here.
			MainActivity.crmframe[1] = MainActivity.power_level;
			MainActivity.crmframe[2] = MainActivity.msb;
			MainActivity.crmframe[3] = MainActivity.lsb;
			MainActivity.mService.writeRXCharacteristic(MainActivity.crmframe);
			Toast.makeText(this,
					"You have set Circumference to " + MainActivity.crmValue
							+ " mm", Toast.LENGTH_SHORT).show();
			finish();

		} catch (Exception nx) {
			nx.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
