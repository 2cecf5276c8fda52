/*
 * Shows four live readings held as MainActivity statics (raw, rectified, peak, final) plus two
 * status icons, one for the wireless link and one for MainActivity.tsConnectedFlag. A Handler
 * poller refreshes them every 250 ms on the main thread until onDestroy. The screen is position 4
 * in a swipe sequence tracked by MainActivity.swapcount. Horizontal swipes over 250 pixels open
 * TorqueSensorSettings (3) or PowerConfigurator (5). The back key leads home, and the options menu
 * opens other screens, most of them only while the wireless link is up.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class TorqueSensorParameters extends Activity {

	/**
	 * Static, so each onCreate rebinds them to the newest instance's views, and the poller writes
	 * to whichever views were bound last.
	 */
	static TextView  tsraw, tsrectified,tspeak,tsfinal;
	private Handler timerHandler = new Handler();
	/**
	 * Touch points saved on ACTION_DOWN (x1, y1) and ACTION_UP (x2, y2) to measure a swipe.
	 */
	float x1, x2, y1, y2;
	static ImageView imageView_alltab_wireless,imageView_alltab_ts;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tstab);
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			tsraw= (TextView) findViewById(R.id.textView_tsraw);
			tsrectified = (TextView) findViewById(R.id.tsrectified);
			tspeak = (TextView) findViewById(R.id.tspeak);
			tsfinal = (TextView) findViewById(R.id.tsfinal);
			TextView TSRaw = (TextView) findViewById(R.id.TSRaw);
			TextView TSRectified = (TextView) findViewById(R.id.TSRectified);
			TextView TSPeak = (TextView) findViewById(R.id.TSPeak);
			TextView TSFinal = (TextView) findViewById(R.id.TSFinal);
			TextView label_motorparam = (TextView) findViewById(R.id.label_motorparam);
			imageView_alltab_wireless = (ImageView) findViewById(R.id.imageView_alltab_wireless);
			imageView_alltab_ts = (ImageView) findViewById(R.id.imageView_alltab_ts);
			
			Typeface tf = Typeface.createFromAsset(getAssets(),"californian-fb.ttf");
			tsraw.setTypeface(tf);
			tsrectified.setTypeface(tf);
			tspeak.setTypeface(tf);
			tsfinal.setTypeface(tf);
			TSRaw.setTypeface(tf);
			TSRectified.setTypeface(tf);
			TSPeak.setTypeface(tf);
			TSFinal.setTypeface(tf);
			label_motorparam.setTypeface(tf);
			// Icons are set once here so they are right before the first poll 250 ms later.
			if(MainActivity.tsConnectedFlag){
				imageView_alltab_ts.setVisibility(View.VISIBLE);
			}
			else{
				imageView_alltab_ts.setVisibility(View.INVISIBLE);
			}
			if(MainActivity.wirelessConnected){
				imageView_alltab_wireless.setVisibility(View.VISIBLE);
			}
			else{
				imageView_alltab_wireless.setVisibility(View.INVISIBLE);
			}
			

		} catch (Exception e) {
			// Any view or font failure above lands here; the poller is still started below.
			Log.e("nRFUART", "define_altab_parameters");
			e.printStackTrace();
		}
		timerHandler.postDelayed(updateTimer1, 250);

	}

	private Runnable updateTimer1 = new Runnable() {
		public void run() {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						try{

							// Values are shown as plain String.valueOf text with no units or
							// formatting.
							tsraw.setText(String.valueOf(MainActivity.tsraw_deci));
							tsrectified.setText(String.valueOf(MainActivity.tsrectified_deci));
							tspeak.setText(String.valueOf(MainActivity.tspeak_deci));
							tsfinal.setText(String.valueOf(MainActivity.tsfinal_deci));
							if(MainActivity.wirelessConnected){
								imageView_alltab_wireless.setVisibility(View.VISIBLE);
							}
							else{
								imageView_alltab_wireless.setVisibility(View.INVISIBLE);
							}
							if(MainActivity.tsConnectedFlag){
								imageView_alltab_ts.setVisibility(View.VISIBLE);
							}
							else{
								imageView_alltab_ts.setVisibility(View.INVISIBLE);
							}

						}catch(Exception e){
							e.printStackTrace();
						}

					}

				});

			} catch (Exception e) {

			}
			// Reposted outside the try so one failing tick does not stop the refresh.
			timerHandler.postDelayed(this, 250);
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the swipe position to 4 each time this screen comes to the front, so the swipe
		// arithmetic below starts from this screen's slot.
		MainActivity.swapcount = 4;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerHandler.removeCallbacks(updateTimer1);
	}
	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {

		try {
			// Only ACTION_DOWN and ACTION_UP are handled; moves in between are ignored, so a swipe
			// is judged by its end points alone.
			switch (touchevent.getAction()) {
			// when user first touches the screen we get x and y coordinate
			case MotionEvent.ACTION_DOWN: {
				x1 = touchevent.getX();
				y1 = touchevent.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				x2 = touchevent.getX();
				y2 = touchevent.getY();
				// A swipe counts only when the absolute deltaX exceeds 250 pixels. Example: down
				// at x=600 and up at x=300 gives deltaX -300, a right-to-left swipe.
				float deltaX = x2 - x1;
				float deltaY = y2 - y1;

				// if horizontal sweep event on screen
				if (Math.abs(deltaX) > 250) {
					// right to left sweep: next screen
					if (x1 > x2) {

						// From 4 the count becomes 5, temp 4 differs, and PowerConfigurator opens.
						// From 5 it would become 6 and be clamped back to 5 with a toast. Since
						// temp and count are then both 5, nothing opens.
						int temp = MainActivity.swapcount;
						MainActivity.swapcount++;
						if (MainActivity.swapcount > 5) {
							Toast.makeText(this, "This is last screen",
									Toast.LENGTH_SHORT).show();
							MainActivity.swapcount = 5;
						}
						if (temp != MainActivity.swapcount || MainActivity.swapcount != 5) {
							switch (MainActivity.swapcount) {
							case 5: {
								Intent i1 = new Intent(this,
										PowerConfigurator.class);
								i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(i1);
								break;
							}

							}
						}
					}
					// if left to right sweep event on screen
					if (x1 < x2) {
						// From 4 the count becomes 3 and TorqueSensorSettings opens. From 3 it
						// drops to 2 and is clamped back to 3, and with temp 3 nothing opens.
						// Unlike the other direction, no toast is shown.
						int temp = MainActivity.swapcount;
						MainActivity.swapcount--;
						if (MainActivity.swapcount <= 3) {
							MainActivity.swapcount = 3;
						}

						if (temp != MainActivity.swapcount || MainActivity.swapcount != 3) {
							switch (MainActivity.swapcount) {
							case 3: {
								Intent i = new Intent(this, TorqueSensorSettings.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(i);
								break;
							}

							}
						}
					}
				}
				break;
			}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns false whether or not a swipe led to another screen.
		return false;
	}
	private void showMessage(String msg) {

		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

	}
	@Override
	public void onBackPressed() {

		// While the UART profile is connected, back only moves the app behind the home screen and
		// leaves this activity running. Otherwise a dialog asks first, and only Yes goes home and
		// finishes this activity.
		if (MainActivity.mState == MainActivity.UART_PROFILE_CONNECTED) {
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
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			})
			.setNegativeButton(R.string.popup_no, null).show();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * MotorID and TSID open without a check. CRM, BatteryType, ManuacturingParameters and
	 * SensorSelection need the wireless link and otherwise show a toast. Unknown ids take the
	 * superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean returnValue = true;
		switch (id) {
		case R.id.motorid: {
			Intent i = new Intent(TorqueSensorParameters.this, MotorID.class);
			startActivity(i);
			break;
		}
		case R.id.tsensid: {
			Intent i1 = new Intent(TorqueSensorParameters.this, TSID.class);
			startActivity(i1);
			break;
		}
		case R.id.action_crm: {
			if(MainActivity.wirelessConnected){
				Intent i3 = new Intent(TorqueSensorParameters.this, CRM.class);
				startActivity(i3);

			}else{
				Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.action_bat_typ: {
			if(MainActivity.wirelessConnected){
				Intent i4 = new Intent(TorqueSensorParameters.this,BatteryType.class);
				startActivity(i4);
			}else{
				Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.action_dev_info: {
			if(MainActivity.wirelessConnected){
				Intent i4 = new Intent(TorqueSensorParameters.this, ManuacturingParameters.class);
				startActivity(i4);
			}else{
				Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.action_sensr_sel: {
			if(MainActivity.wirelessConnected){
				Intent i4 = new Intent(TorqueSensorParameters.this, SensorSelection.class);
				startActivity(i4);
			}else{
				Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
}
