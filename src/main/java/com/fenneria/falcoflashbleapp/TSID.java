/*
 * Lets the user run a timed search over the wireless link and write a number from 1 to 255 to the
 * motor. onCreate binds the views, shows MainActivity.tsiidstr and starts a 250 ms poller.
 * searchts starts a worker that sends MainActivity.sendframets every 250 ms while raising
 * jumpttssid by 2 up to 40. Once the count hits 40, the poller reads MainActivity.searchtsid and
 * reports either completed or failed. jumpttssid, progress and MainActivity.running_thread are
 * shared between the worker and the UI thread. settsonmotorr puts the entered number into byte 2
 * of MainActivity.settsonmotor, writes that frame and closes the screen.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class TSID extends Activity{

	Button sechts, setmotts;
	TextView autots, autotstitle, enteronmotorts;
	private EditText manutssetonmotor;
	private Handler timerHandler = new Handler();
	/**
	 * Target count for a search: the worker adds 2 every 250 ms, so 20 steps and about 5 seconds
	 * reach 40.
	 */
	final int totaltimetssid=40;
	/**
	 * Search counter written by the worker thread, and read and reset to 0 by the poller on the UI
	 * thread.
	 */
	int jumpttssid = 0;
	private ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tsid);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sechts = (Button) findViewById(R.id.imageButton);
		setmotts=(Button)findViewById(R.id.buttonmotor);
		manutssetonmotor = (EditText) findViewById(R.id.editTextmotorts);
		autots = (TextView) findViewById(R.id.textViewautots);
		autotstitle = (TextView) findViewById(R.id.textViewauto);
		enteronmotorts = (TextView) findViewById(R.id.textViewmanualmotor);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"californian-fb.ttf");
		sechts.setTypeface(tf);
		setmotts.setTypeface(tf);
		manutssetonmotor.setTypeface(tf);
		autots.setTypeface(tf);
		autotstitle.setTypeface(tf);
		enteronmotorts.setTypeface(tf);
		autots.setText(MainActivity.tsiidstr);
		timerHandler.postDelayed(updateTimer1, 250);
	}

	/**
	 * Runs every 250 ms from onCreate on and reposts itself until onDestroy. It acts on the dialog
	 * only after a search has created progress and the count has reached 40. searchtsid then picks
	 * "completed" or "failed", and jumpttssid is reset so the toast shows once.
	 */
	private Runnable updateTimer1 = new Runnable() {
		public void run() {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						autots.setText(MainActivity.tsiidstr);
						if (progress != null) {
							if (MainActivity.searchtsid) {
								if (jumpttssid == totaltimetssid) {
									progress.setMessage("Search completed");
									progress.setProgress(jumpttssid);
									Toast.makeText(getBaseContext(),
											"Search completed", Toast.LENGTH_SHORT)
											.show();
									MainActivity.searchtsid = false;
									progress.dismiss();
									jumpttssid = 0;
									MainActivity.running_thread=false;
								}
							} else if (MainActivity.searchtsid == false) {
								if (jumpttssid == totaltimetssid) {
									jumpttssid = 0;
									progress.setMessage("Search failed");
									progress.setProgress(jumpttssid);
									Toast.makeText(getBaseContext(),
											"Search failed..", Toast.LENGTH_SHORT)
											.show();
									MainActivity.running_thread=false;
									progress.dismiss();
								}
							}
						}

					}
				});
			} catch (Exception e) {
				e.getMessage();
			}
			// Reposting sits outside the try, so the poller keeps running even if one tick throws.
			timerHandler.postDelayed(this, 250);

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the poller stops touching this screen's views after it is
		// destroyed.
		timerHandler.removeCallbacks(updateTimer1);
	}

	/**
	 * Acts only when connected: it shows a spinner dialog with max 40, then starts a worker stored
	 * in MainActivity.workerThread. The worker sends the search frame each step until the count
	 * reaches 40 or running_thread is cleared.
	 */
	public void searchts(View v){
		try{
			if(MainActivity.wirelessConnected){
				// Must be set before the worker starts, since the worker returns as soon as it
				// sees this flag false.
				MainActivity.running_thread=true;
				progress = new ProgressDialog(TSID.this);
				progress.setMessage("Searching...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setMax(totaltimetssid);
				progress.setProgress(0);
				progress.show();
				MainActivity.workerThread = new Thread() {
					@Override
					public void run() {
						try {
							// Restarts the count at 0 so a repeated search runs the full 20 steps.
							jumpttssid = 0;
							while (jumpttssid < totaltimetssid) {
								try {
									sleep(250);
									jumpttssid = jumpttssid + 2;
									progress.setProgress(jumpttssid);
									MainActivity.mService.writeRXCharacteristic(MainActivity.sendframets);
									MainActivity.testtsid=true;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								super.run();
								// Stops early once running_thread is cleared, for example by the
								// poller after it reports a result.
								if(!MainActivity.running_thread){
									return ;
								}
								// True after the 20th step, when progress is 40 of 40; the loop
								// then ends and the poller reports the result.
								if (progress.getProgress() == progress.getMax()) {
									progress.dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				MainActivity.workerThread.start();
			}else{
				Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Acts only when connected: if the text box holds an integer from 1 to 255, it sends that
	 * number to the motor and finishes the screen. Otherwise it shows a range toast.
	 */
	public void settsonmotorr(View v){
		try{
			if(MainActivity.wirelessConnected){
				String num = manutssetonmotor.getText().toString();
				num = num.trim();

				// Empty input and a lone "." get a toast. Any other non-integer text makes
				// parseInt throw into the NumberFormatException catch, which shows the same toast.
				if (num.equals("") || num.matches("^\\.$")) {
					Toast.makeText(TSID.this,
							"Enter in Integer range 1 to 255",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// parseInt accepts a leading sign, so "-3" parses and is then refused by the range
				// check below.
				MainActivity.tsnumonmotor = Integer.parseInt(num);

				if (MainActivity.tsnumonmotor < 1 || MainActivity.tsnumonmotor > 255) {
					Toast.makeText(TSID.this, "Enter in range 1 to 255",
							Toast.LENGTH_SHORT).show();
				} else {

					manutssetonmotor.setText(String
							.valueOf(MainActivity.tsnumonmotor));
					// 1 to 255 fits one unsigned byte; values above 127 become negative Java bytes
					// with the same bits, e.g. 200 is stored as -56 (0xC8).
					MainActivity.nummotts = (byte) MainActivity.tsnumonmotor;
					MainActivity.settsonmotor[2] = MainActivity.nummotts;
					MainActivity.mService.writeRXCharacteristic(MainActivity.settsonmotor);
					setVisible(false);
					manutssetonmotor.setCursorVisible(false);
					Toast.makeText(
							TSID.this,
							"You have set "
									+ MainActivity.tsnumonmotor + " ts id on motor",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}else{
				Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
			}
		}catch(NumberFormatException e){
			// Reached for text such as "1.5", "abc" or a number too large for an int.
			Toast.makeText(TSID.this, "Enter in Integer range 1 to 255", Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
