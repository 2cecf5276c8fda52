/*
 * Lets the user toggle a lock state on the motor and keeps a live view of connection, wing bars
 * and battery level, all read from static fields in MainActivity. The lock button inverts
 * MainActivity.cruise_flag and cruise_enabledisable_flag together. It then sends cruise_frame with
 * byte 1 set to 0 for locked or 1 for unlocked. A Runnable started in onCreate reposts itself
 * every 250 ms until onDestroy removes it. On each tick it redraws the wireless icon, the wing
 * bars and the battery icon. Horizontal swipes move the shared page index MainActivity.swapcount
 * and open the neighbouring screens; onResume sets that index to 2 for this screen.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class LockUnlock extends Activity {

	/**
	 * This is compared with MainActivity.mState to decide what the back button does.
	 */
	private static final int UART_PROFILE_CONNECTED = 20;

	/**
	 * The handler is created with the activity on the main thread, so everything it posts runs on
	 * that thread.
	 */
	private Handler timerHandler = new Handler();
	private ImageView offroad_battery;
	private ImageView offroad_yeswireless;
	private ImageView offroad_regdegbars;

	/**
	 * These hold the start and end points of a swipe, recorded in onTouchEvent.
	 */
	float x1, x2;
	float y1, y2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offroadmode);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TextView offroad_lockunlocked = (TextView) findViewById(R.id.textView_offroadunlocked);
		offroad_regdegbars = (ImageView) findViewById(R.id.imageView_offroad_regdegbars);
		offroad_regdegbars.setBackgroundResource(R.drawable.falco_wings);
		offroad_yeswireless = (ImageView) findViewById(R.id.imageView_offroad_yeswireless);
		offroad_lockunlocked.setText("Unlocked");

		Button cmdCruise_bt = (Button) findViewById(R.id.cmdcruisebutton);
		offroad_battery = (ImageView) findViewById(R.id.imageView_offroadbattery);

		// Assigning font name

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"californian-fb.ttf");

		offroad_lockunlocked.setTypeface(tf);

		// The initial button image and label follow the current lock flag, so reopening the screen
		// shows the state last sent.
		if (MainActivity.cruise_enabledisable_flag) {

			cmdCruise_bt.setBackgroundResource(R.drawable.lock);
			offroad_lockunlocked.setText("Locked");
		} else {
			cmdCruise_bt.setBackgroundResource(R.drawable.unlock);
			offroad_lockunlocked.setText("Unlocked");
		}
		cmdCruise_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection nothing is inverted and no frame is sent; only a toast is
				// shown.
				if (MainActivity.wirelessConnected == true) {
					MainActivity.cruise_flag = !MainActivity.cruise_flag;
					MainActivity.cruise_enabledisable_flag = !MainActivity.cruise_enabledisable_flag;
					// Byte 1 follows the new value of the flag. Locking sends 0 and unlocking
					// sends 1.
					if (MainActivity.cruise_enabledisable_flag) {
						MainActivity.cruise_frame[1] = 0;
						MainActivity.mService
								.writeRXCharacteristic(MainActivity.cruise_frame);
						offroad_lockunlocked.setText("Locked");
						cmdCruise_bt.setBackgroundResource(R.drawable.lock);
					} else {
						MainActivity.cruise_frame[1] = 1;
						MainActivity.mService
								.writeRXCharacteristic(MainActivity.cruise_frame);
						offroad_lockunlocked.setText("Unlocked");
						cmdCruise_bt.setBackgroundResource(R.drawable.unlock);
					}
				} else {
					Toast.makeText(LockUnlock.this, "Please connect to motor",
							Toast.LENGTH_SHORT).show();

				}
			}
		});

		// The first tick comes after 250 ms. The visibility set just below covers the screen until
		// then.
		timerHandler.postDelayed(updateTimer1, 250);
		if (MainActivity.wirelessConnected)
			offroad_yeswireless.setVisibility(View.VISIBLE);
		else
			offroad_yeswireless.setVisibility(View.INVISIBLE);
	}

	private Runnable updateTimer1 = new Runnable() {
		@Override
		public void run() {

			try {

				// This already runs on the main thread through timerHandler, so runOnUiThread
				// executes the body at once instead of queuing it.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (MainActivity.wirelessConnected == true) {
							offroad_yeswireless
									.setVisibility(View.VISIBLE);

						} else {
							offroad_yeswireless
									.setVisibility(View.INVISIBLE);

						}

						// regdeg_flag 0 selects red images and 1 selects green. For display_bars,
						// 0 and 1 both show plain wings, and 2 to 9 map to images 1 to 8, so 5
						// shows the fourth image. Values outside these cases leave the previous
						// image in place.
						switch (MainActivity.regdeg_flag) {
						case 0:

							switch (MainActivity.display_bars) {
							case 0:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.falco_wings);
								break;
							case 1:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.falco_wings);
								break;
							case 2:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred1);
								break;
							case 3:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred2);
								break;
							case 4:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred3);
								break;
							case 5:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred4);
								break;
							case 6:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred5);
								break;
							case 7:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred6);
								break;
							case 8:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred7);
								break;
							case 9:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsred8);
								break;
							}
							break;
						case 1:
							switch (MainActivity.display_bars) {
							case 0:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.falco_wings);
								break;
							case 1:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.falco_wings);
								break;
							case 2:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen1);
								break;
							case 3:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen2);
								break;
							case 4:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen3);
								break;
							case 5:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen4);
								break;
							case 6:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen5);
								break;
							case 7:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen6);
								break;
							case 8:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen7);
								break;
							case 9:
								offroad_regdegbars
										.setBackgroundResource(R.drawable.wingsgreen8);
								break;
							}
							break;
						}

						if (MainActivity.wirelessConnected == true) {
							// For 36V packs, 42 or more shows full and 29 or less shows the lowest
							// image. For example, 38 falls in the range above 37 up to 39 and
							// shows partialbattery4, while 36 shows partialbattery10. A value that
							// fits no branch keeps the last image.
							if (MainActivity.btrres.equals("36V")) {
								if (MainActivity.battery_voltage >= 42)
									offroad_battery
											.setImageResource(R.drawable.battery);
								else if (MainActivity.battery_voltage <= 29)
									offroad_battery
											.setImageResource(R.drawable.partialbattery17);
								else if ((MainActivity.battery_voltage > 29)
										&& (MainActivity.battery_voltage <= 35))
									offroad_battery
											.setImageResource(R.drawable.partialbattery15);
								else if (MainActivity.battery_voltage == 36)
									offroad_battery
											.setImageResource(R.drawable.partialbattery10);

								else if (MainActivity.battery_voltage == 37)
									offroad_battery
											.setImageResource(R.drawable.partialbattery7);
								else if ((MainActivity.battery_voltage > 37)
										&& (MainActivity.battery_voltage <= 39))
									offroad_battery
											.setImageResource(R.drawable.partialbattery4);
								else if ((MainActivity.battery_voltage > 39)
										&& (MainActivity.battery_voltage <= 42))
									offroad_battery
											.setImageResource(R.drawable.battery);

							} else if (MainActivity.btrres.equals("48V")) {
								// The same scheme applies to 48V packs. For example, 50 falls in
								// the range above 48 up to 51 and shows partialbattery4, and 47
								// shows partialbattery10. Battery types other than 36V and 48V
								// leave the icon unchanged.
								if (MainActivity.battery_voltage >= 55)
									offroad_battery
											.setImageResource(R.drawable.battery);
								else if (MainActivity.battery_voltage <= 38)
									offroad_battery
											.setImageResource(R.drawable.partialbattery17);
								else if ((MainActivity.battery_voltage > 38)
										&& (MainActivity.battery_voltage <= 46))
									offroad_battery
											.setImageResource(R.drawable.partialbattery15);
								else if (MainActivity.battery_voltage == 47)
									offroad_battery
											.setImageResource(R.drawable.partialbattery10);
								else if (MainActivity.battery_voltage == 48)
									offroad_battery
											.setImageResource(R.drawable.partialbattery7);
								else if ((MainActivity.battery_voltage > 48)
										&& (MainActivity.battery_voltage <= 51))
									offroad_battery
											.setImageResource(R.drawable.partialbattery4);
								else if ((MainActivity.battery_voltage > 51)
										&& (MainActivity.battery_voltage <= 55))
									offroad_battery
											.setImageResource(R.drawable.battery);
							}
						}
					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The timer is reposted even after an exception, so the loop only stops when onDestroy
			// removes it.
			timerHandler.postDelayed(this, 250);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Marks this screen as page 2, which the swipe arithmetic in onTouchEvent starts from.
		MainActivity.swapcount = 2;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the self-reposting timer would keep firing after the activity is gone.
		timerHandler.removeCallbacks(updateTimer1);
	}

	@Override
	protected void onUserLeaveHint() {
		Log.d("onUserLeaveHint", "Home button pressed");
		super.onUserLeaveHint();
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		try {
			switch (touchevent.getAction()) {
			// when user first touches the screen we get x and y coordinates
			case MotionEvent.ACTION_DOWN: {
				x1 = touchevent.getX();
				y1 = touchevent.getY();

				break;
			}
			case MotionEvent.ACTION_UP: {
				x2 = touchevent.getX();
				y2 = touchevent.getY();

				float diffX = x2 - x1;
				@SuppressWarnings("unused")
				float diffY = y2 - y1;
				// Only a horizontal travel of more than 250 pixels counts as a swipe; vertical
				// movement is ignored.
				if (Math.abs(diffX) > 250) {
					// RIGHT TO LEFT swap
					if (x1 > x2) {
						// From page 2, a right-to-left swipe makes the index 3 and opens
						// TorqueSensorSettings. From any other value the index still increases but
						// nothing opens.
						int temp = MainActivity.swapcount;
						MainActivity.swapcount++;
						if ((temp == MainActivity.swapcount)
								&& (MainActivity.swapcount == 3))
							break;

						switch (MainActivity.swapcount) {
						case 3:
							Intent i1 = new Intent(LockUnlock.this,
									TorqueSensorSettings.class);
							i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(i1);
						}
					}
					// LEFT TO RIGHT SWAP
					if (x1 < x2) {
						// A left-to-right swipe lowers the index, clamped at 0. From 2 it becomes
						// 1 and opens eDriveData. From 0 it stays 0 and the break skips the
						// switch.
						int temp = MainActivity.swapcount;
						MainActivity.swapcount--;
						if (MainActivity.swapcount <= 0)
							MainActivity.swapcount = 0;
						if (temp == MainActivity.swapcount
								&& MainActivity.swapcount == 0)
							break;

						switch (MainActivity.swapcount) {
						case 1:
							Intent i = new Intent(LockUnlock.this,
									eDriveData.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(i);

						}

					}
				}

				break;
			}
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		// Returning false reports every touch as unconsumed.
		return false;

	}

	private void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// While connected, back only sends the app to the home screen and keeps this activity
		// alive. Otherwise a confirmation dialog appears, and "yes" goes home and finishes the
		// activity.
		if (MainActivity.mState == UART_PROFILE_CONNECTED) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			showMessage("Falco Flash is running in background.");
		} else {

			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.popup_title)
					.setMessage(R.string.popup_message)
					.setPositiveButton(R.string.popup_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							}).setNegativeButton(R.string.popup_no, null)
					.show();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);

		return true;
	}

	// Options Menu selction listener

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i1, i, i3, i4;
		int id = item.getItemId();

		// Handled items return true. Any other id goes to the superclass.
		switch (id) {
		// Motor ID and TSID open without a connection check. The four entries below show a toast
		// instead when there is no connection.
		case R.id.motorid:
			i = new Intent(LockUnlock.this, MotorID.class);
			startActivity(i);
			break;

		case R.id.tsensid:
			i1 = new Intent(LockUnlock.this, TSID.class);
			startActivity(i1);
			break;

		case R.id.action_bat_typ:
			if (MainActivity.wirelessConnected) {
				i4 = new Intent(LockUnlock.this, BatteryType.class);
				startActivity(i4);
			} else {
				Toast.makeText(LockUnlock.this, "Please connect to motor",
						Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.action_sensr_sel:
			if (MainActivity.wirelessConnected) {
				i4 = new Intent(LockUnlock.this, SensorSelection.class);
				startActivity(i4);
			} else {
				Toast.makeText(LockUnlock.this, "Please connect to motor",
						Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.action_dev_info:
			if (MainActivity.wirelessConnected) {
				i4 = new Intent(LockUnlock.this, ManuacturingParameters.class);
				startActivity(i4);
			} else {
				Toast.makeText(LockUnlock.this, "Please connect to motor",
						Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.action_crm:
			if (MainActivity.wirelessConnected) {
				i3 = new Intent(LockUnlock.this, CRM.class);
				startActivity(i3);
			} else {
				Toast.makeText(LockUnlock.this, "Please connect to motor",
						Toast.LENGTH_SHORT).show();

			}

			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;

	}

}
