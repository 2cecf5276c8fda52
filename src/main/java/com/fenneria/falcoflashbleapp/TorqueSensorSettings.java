/*
 * Shows eight motor and torque-sensor settings held as static fields on MainActivity, each kept
 * twice: as a string for display and as a byte value that goes into outgoing frames. Editor-action
 * listeners parse, range-check and clamp what the user types, then write both forms, while a 250
 * ms polling runnable copies the strings back into the fields unless editflag marks an edit in
 * progress. The broadcast and memory-read buttons each start a worker thread that advances a
 * counter and writes frames through MainActivity.mService. The poller watches those counters and
 * shared flags to close the single progress dialog and report the result. Horizontal swipes move
 * between screens by stepping MainActivity.swapcount.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class TorqueSensorSettings extends Activity{

	/**
	 * Editable fields, one per setting. Their text is what the user changes, and it is what the
	 * poller overwrites from MainActivity's strings whenever editflag is false.
	 */
	private EditText textview_ton_speed,textview_basetorque,textview_TorqueMultipler,textview_ton_delay,
		textview_toff_delay, textview_flip_axel,textview_ts_turnon,textview_droupoutoffset;
	/**
	 * Starts the memory-read flow; brodcast and restor below start the broadcast and
	 * default-restore flows.
	 */
	private Button button_memoryread;
	/**
	 * Shared by both the broadcast and memory-read flows, and each button click replaces it with a
	 * new dialog. The poller tells the flows apart by which counter, jumpTime or jumptimebrd, has
	 * reached its end value.
	 */
	private ProgressDialog progress;
	private Button brodcast,restor;
	/**
	 * Wireless indicator, made visible whenever MainActivity.wirelessConnected is true, both in
	 * onCreate and on every poll tick.
	 */
	static ImageView allpara2_yeswireless;
	/**
	 * Countdown for memory read. The read thread subtracts 5 per tick and floors it at 0, so from
	 * 150 it reaches 0 on the 30th tick, the same tick on which jumpTime reaches 150. The poller's
	 * success branch requires it to be 0.
	 */
	static int eepreadCount = 150;
	/**
	 * brd becomes true after the broadcast thread has written a frame pair, and the poller uses it
	 * to choose between done and failed. editflag is raised by touching or submitting a field and
	 * pauses the poller's refresh, so typed text is not overwritten.
	 */
	static boolean brd = false,editflag=false;
	/**
	 * Touch positions at finger down (x1, y1) and finger up (x2, y2), used by onTouchEvent to
	 * detect a swipe.
	 */
	float x1, x2;
	float y1, y2;
	/**
	 * End value for memory read. With steps of 5 the loop runs 30 ticks of about 470 ms each (250
	 * + 220 ms sleeps), which is roughly 14 seconds.
	 */
	final int totalProgressTime =150; //memory read
	/**
	 * Read progress, written by the worker thread and read and reset by the poller on the UI
	 * thread.
	 */
	int jumpTime = 0;
	/**
	 * End value for broadcast. With steps of 2 the loop runs 45 ticks of about 450 ms each (250 +
	 * 200 ms), which is roughly 20 seconds.
	 */
	final int totlabrdtime=90;	//broadcast
	int jumptimebrd = 0;
	/**
	 * Created during construction, so it posts to the thread that built the activity, the main
	 * thread; updateTimer therefore runs there.
	 */
	private Handler timerHandler = new Handler();
	/**
	 * Poller that refreshes the fields, closes finished dialogs and updates the wireless icon. It
	 * then reposts itself every 250 ms until onDestroy removes it.
	 */
	private Runnable updateTimer = new Runnable(){
		@Override
		public void run() 
		{  
			try 
			{
				// The handler already runs on the UI thread, so runOnUiThread executes this action
				// at once rather than queueing it.
				runOnUiThread(new Runnable() { 
					@Override
					public void run()
					{
						// Any exception inside a tick is swallowed, so one failing tick does not
						// stop the poller, and the repost at the end still happens.
						try 
						{
							// Skipped while editflag is true. Otherwise each tick rewrites all
							// eight fields from MainActivity's strings, so any change to those
							// strings shows up within 250 ms.
							if(!editflag)
							{
								textview_ton_speed.setText(MainActivity.ton_speed);
								textview_basetorque.setText(MainActivity.base_torque);
								textview_flip_axel.setText(MainActivity.flip_axel);
								textview_TorqueMultipler.setText(MainActivity.Torque_Multiplie);
								textview_ts_turnon.setText(MainActivity.ts_turnon);
								textview_droupoutoffset.setText(MainActivity.droupout_offset);
								textview_ton_delay.setText(MainActivity.ton_delay);
								textview_toff_delay.setText(MainActivity.toff_delay);								
							}
							// Success needs all four conditions: a dialog exists, the read
							// countdown is 0, read_success is true, and jumpTime is exactly 150.
							// The read thread stops at 150, so this fires on the first tick after
							// the read ends. Resetting jumpTime to 0 below keeps it from firing
							// again.
							if(progress!=null && eepreadCount==0 && MainActivity.read_success && jumpTime == totalProgressTime) 
							{
								progress.setMessage("Memory Read Successful"); 
								progress.setProgress(jumpTime);	
								eepreadCount=0;	
								Toast.makeText(TorqueSensorSettings.this, "Memory Read Successfully", Toast.LENGTH_SHORT).show();
								// A sensorread value of 0 or 2 adds a toast naming the sensor
								// setup; any other value adds none.
								if(MainActivity.sensorread==0)
								{
									Toast.makeText(TorqueSensorSettings.this, "Read: Speed or Torque Sensor", Toast.LENGTH_LONG).show();
								}
								if(MainActivity.sensorread==2)
								{
									Toast.makeText(TorqueSensorSettings.this, "Read: Torque and Speed Sensor", Toast.LENGTH_LONG).show();
								}
								// Clearing these flags readies the shared state for the next read.
								// Setting running_thread to false also makes any worker loop still
								// running return on its next check.
								MainActivity.read_success = false;
								MainActivity.ismcontrol_read=false;
								// Closing the dialog here reports the read result on top of the
								// dismiss the worker already made at 150.
								progress.dismiss();
								jumpTime = 0;
								MainActivity.running_thread=false;
							}
							else if(progress != null && !MainActivity.read_success && jumpTime == totalProgressTime) 
							{
								jumpTime = 0;
								progress.setMessage("Memory Read Failed");
								progress.setProgress(jumpTime);	
								eepreadCount=0;	
								Toast.makeText(TorqueSensorSettings.this, "Memory Read is Failed..", Toast.LENGTH_SHORT).show();
								MainActivity.running_thread=false;
								MainActivity.ismcontrol_read=false;
								progress.dismiss();						
							}
							// Broadcast end: jumptimebrd at 90 with brd true means frame pairs
							// were written. The counter is reset afterwards, so the branch runs
							// once per broadcast.
							if(progress!=null && brd && jumptimebrd == totlabrdtime) 
							{
								progress.setMessage("Broadcast Done"); 
								progress.setProgress(jumptimebrd);							
								Toast.makeText(TorqueSensorSettings.this, "Broadcast Done!!", Toast.LENGTH_SHORT).show();									
								brd = false;
								progress.dismiss();	
								jumptimebrd=0;
								MainActivity.running_thread=false;
							}
							else if(progress!=null && !brd && jumptimebrd == totlabrdtime) 
							{
								jumptimebrd = 0;
								progress.setMessage("Broadcast failed"); 
								progress.setProgress(jumptimebrd);							
								Toast.makeText(TorqueSensorSettings.this, "Broadcast failed..", Toast.LENGTH_SHORT).show();	
								MainActivity.running_thread=false;
								progress.dismiss();
							}
							// The icon mirrors the connection flag on every tick.
							if(MainActivity.wirelessConnected)
							{
								allpara2_yeswireless.setVisibility(View.VISIBLE);
							}
							else
							{
								allpara2_yeswireless.setVisibility(View.INVISIBLE);
							}
						}
						catch (Exception e)
						{
						}

					}
				});
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Reposted outside the try, so polling continues even if posting the UI action threw.
			timerHandler.postDelayed(this,250);			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allparameters2);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//KEEP SCREEN ON ****
		textview_ton_speed=(EditText) findViewById(R.id.textView_ton_speed);
		textview_ton_delay=(EditText) findViewById(R.id.textView_ton_delay);
		textview_basetorque=(EditText) findViewById(R.id.textView_basetorque);
		textview_toff_delay=(EditText) findViewById(R.id.textView_toff_delay);
		textview_flip_axel=(EditText) findViewById(R.id.textView_flip_axel);
		textview_TorqueMultipler=(EditText) findViewById(R.id.textView_TorqueMultipler);
		textview_ts_turnon=(EditText) findViewById(R.id.textView_ts_turnon);
		textview_droupoutoffset=(EditText) findViewById(R.id.textView_droupoutoffset);
		TextView label_ts_turnon=(TextView) findViewById(R.id.label_ts_turnon);
		TextView label_droupoutoffset=(TextView) findViewById(R.id.label_droupoutoffset);
		TextView label_motorcontrol=(TextView) findViewById(R.id.label_motorcontrol);
		TextView label_ton_speed=(TextView) findViewById(R.id.label_ton_speed);
		TextView label_ton_delay=(TextView) findViewById(R.id.label_ton_delay);
		TextView label_basetorque=(TextView) findViewById(R.id.label_basetorque);
		TextView label_toffdelay=(TextView) findViewById(R.id.label_toffdelay);
		TextView label_Flip_Axel=(TextView) findViewById(R.id.label_Flip_Axel);
		TextView label_tMultiplier=(TextView) findViewById(R.id.label_tMultiplier);
		Button senddrp=(Button) findViewById(R.id.buttonsend);
		TextView drpsel=(TextView) findViewById(R.id.label_drpselect);
		Spinner spinnerdrp=(Spinner) findViewById(R.id.spinner2);
		// The icon starts hidden and is shown at the end of onCreate when connected, before the
		// first poll tick 250 ms later.
		allpara2_yeswireless=(ImageView) findViewById(R.id.imageView_allpara2_yeswireless);
		allpara2_yeswireless.setBackgroundResource(R.drawable.yeswireless);		
		allpara2_yeswireless.setVisibility(View.INVISIBLE);
		// Initial fill from MainActivity, so the fields show the stored values before the first
		// poll tick.
		textview_ton_speed.setText(String.valueOf(MainActivity.ton_speed));
		textview_ton_delay.setText(String.valueOf(MainActivity.ton_delay));
		textview_basetorque.setText(String.valueOf(MainActivity.base_torque));
		textview_toff_delay.setText(String.valueOf(MainActivity.toff_delay));
		textview_flip_axel.setText(String.valueOf(MainActivity.flip_axel));
		textview_TorqueMultipler.setText(String.valueOf(MainActivity.Torque_Multiplie));
		textview_ts_turnon.setText(String.valueOf(MainActivity.ts_turnon));
		textview_droupoutoffset.setText(String.valueOf(MainActivity.droupout_offset));				
		// One font loaded from the app's assets and applied to every label, field and button on
		// the screen.
		Typeface tf=Typeface.createFromAsset(getAssets(), "californian-fb.ttf");
		senddrp.setTypeface(tf);		
		drpsel.setTypeface(tf);
		textview_ton_speed.setTypeface(tf);
		textview_ton_delay.setTypeface(tf);
		textview_basetorque.setTypeface(tf);
		textview_toff_delay.setTypeface(tf);
		textview_flip_axel.setTypeface(tf);
		textview_TorqueMultipler.setTypeface(tf);
		textview_ts_turnon.setTypeface(tf);
		textview_droupoutoffset.setTypeface(tf);
		label_ts_turnon.setTypeface(tf);
		label_droupoutoffset.setTypeface(tf);
		label_motorcontrol.setTypeface(tf);
		label_ton_speed.setTypeface(tf);
		label_ton_delay.setTypeface(tf);
		label_basetorque.setTypeface(tf);
		label_toffdelay.setTypeface(tf);
		label_Flip_Axel.setTypeface(tf);
		label_tMultiplier.setTypeface(tf);	
		button_memoryread=(Button) findViewById(R.id.button_Read);
		button_memoryread.setTypeface(tf);
		brodcast=(Button) findViewById(R.id.brdcast);
		brodcast.setTypeface(tf);
		restor=(Button) findViewById(R.id.restore);
		restor.setTypeface(tf);
		// Must run after the eight EditTexts are looked up, since it attaches listeners to each of
		// them.
		define_edittext();
		// Starts the poller, which keeps running until onDestroy.
		timerHandler.postDelayed(updateTimer,250);	

		//**************************** send dropout offfset**************************************
		senddrp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Works only when connected: the spinner's selected text picks a preset frame.
				// "Vertical" and "Horizontal" each write their frame once, "Select" only prompts,
				// and any other text does nothing. spinnerdrp is an effectively final local, which
				// lets this listener capture it.
				if(MainActivity.wirelessConnected)
				{
					String selecteddrpou;
					// The entry's text is compared exactly, case included, against the three
					// labels below.
					selecteddrpou=spinnerdrp.getSelectedItem().toString();
					if(selecteddrpou.equals("Vertical"))
					{
						// Writes the preset verticalDrp frame through MainActivity.mService in a
						// single call, with no progress dialog.
						MainActivity.mService.writeRXCharacteristic(MainActivity.verticalDrp);
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "You have selected Vertical dropout", Toast.LENGTH_SHORT);  
						toast.show();
					}
					if(selecteddrpou.equals("Horizontal"))
					{
						MainActivity.mService.writeRXCharacteristic(MainActivity.horizontalDrp);
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "You have selected Horizontal dropout", Toast.LENGTH_SHORT);  
						toast.show();
					}
					if(selecteddrpou.equals("Select"))
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please select dropout", Toast.LENGTH_SHORT);  
						toast.show();
					}
				}
				else
				{
					Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please Connect to Motor", Toast.LENGTH_SHORT);  
					toast.show();
				}
			}
		});
		//*********************************restore Button**************************************************
		restor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Restores defaults only when connected, setting each byte value and its string
				// form together so the display and the frames agree: turn-on speed 10, both delays
				// 30, base torque 0. Nothing is sent here; the values reach the motor only when
				// Broadcast rebuilds the frames.
				if(MainActivity.wirelessConnected)
				{
					MainActivity.turnonspeed=10;
					MainActivity.turnondelay=30;
					MainActivity.basetorque=0;
					MainActivity.turnoffdelay=30;
					MainActivity.flipaxle=0;
					MainActivity.tmultiplier=5;
					MainActivity.tsturnon=5;
					MainActivity.dropoutdisp=5;
					MainActivity.ton_speed = String.valueOf(MainActivity.turnonspeed);
					MainActivity.base_torque = String.valueOf(MainActivity.basetorque);
					MainActivity.flip_axel = String.valueOf(MainActivity.flipaxle);
					MainActivity.Torque_Multiplie = String.valueOf(MainActivity.tmultiplier);
					MainActivity.ts_turnon = String.valueOf(MainActivity.tsturnon);
					MainActivity.droupout_offset = String.valueOf(MainActivity.dropoutdisp);
					MainActivity.ton_delay = String.valueOf(MainActivity.turnondelay);
					MainActivity.toff_delay = String.valueOf(MainActivity.turnoffdelay);	
					textview_ton_speed.setText(MainActivity.ton_speed);
					textview_basetorque.setText(MainActivity.base_torque);
					textview_flip_axel.setText(MainActivity.flip_axel);
					textview_TorqueMultipler.setText(MainActivity.Torque_Multiplie);
					textview_ts_turnon.setText(MainActivity.ts_turnon);
					textview_droupoutoffset.setText(MainActivity.droupout_offset);
					textview_ton_delay.setText(MainActivity.ton_delay);	
					textview_toff_delay.setText(MainActivity.toff_delay);	
					Toast toast=Toast.makeText(TorqueSensorSettings.this, "You have restored default values. Please broadcast.", Toast.LENGTH_SHORT);  
					toast.show();
				}
				else
				{
					Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please Connect to Motor", Toast.LENGTH_SHORT);  
					toast.show();
				}
			}
		});
		//Broadcast Button ..  
		brodcast.setOnClickListener(new View.OnClickListener() {  			
			@Override
			public void onClick(View view) {  
				if (MainActivity.wirelessConnected ) {
					if(MainActivity.sensrflag1)
					{
						// The worker thread sets delay_sensor_frame[5] again before sending, and there
						// sensrflag1 wins when both flags are set.
						MainActivity.delay_sensor_frame[5]=2;
					}
					if(MainActivity.sensrflag2)
					{
						MainActivity.delay_sensor_frame[5]=0;
					}
					// Must be true before the worker starts, because each loop tick returns once
					// it is false. The poller sets it false when it closes the dialog.
					MainActivity.running_thread=true;
					// Spinner style shows no bar, but the max of 90 is still set because both the
					// worker and the poller compare progress against it.
					progress = new ProgressDialog(TorqueSensorSettings.this);
					progress.setMessage("Broadcasting...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setMax(totlabrdtime);
					progress.setProgress(0);
					progress.setCancelable(false);
					// Not cancelable, so only the worker or the poller can close it.
					progress.show();					
					// Stored in MainActivity.workerThread, replacing any earlier reference held
					// there.
					MainActivity.workerThread=new Thread() {  
						@Override  
						public void run() {  
							try {  
								// Reset so a new broadcast always counts up from 0; the poller
								// also sets it to 0 after reporting.
								jumptimebrd = 0;
								// Packet layout. torque_frame carries tsturnon at 1, turnonspeed at
								// 2, basetorque at 3, tmultiplier at 4, dropoutdisp at 5 and
								// flipaxle at 6. delay_sensor_frame carries turnondelay at 2, turnoffdelay
								// at 4 and the sensor selection at 5. The arrays are filled once
								// before the loop, so every tick resends the same values.
								MainActivity.torque_frame[2]=MainActivity.turnonspeed;
								MainActivity.torque_frame[3]=MainActivity.basetorque;
								MainActivity.torque_frame[6]=MainActivity.flipaxle;
								MainActivity.torque_frame[1]=MainActivity.tsturnon;
								MainActivity.torque_frame[4]=MainActivity.tmultiplier;					
								MainActivity.torque_frame[5]=MainActivity.dropoutdisp;
								MainActivity.delay_sensor_frame[2]=MainActivity.turnondelay;
								MainActivity.delay_sensor_frame[4]=MainActivity.turnoffdelay;
								// With neither sensor flag set, index 5 keeps whatever value it
								// already held.
								if(MainActivity.sensrflag1)
								{
									MainActivity.delay_sensor_frame[5]=2;
								}
								else
								{
									if(MainActivity.sensrflag2)
									{
										MainActivity.delay_sensor_frame[5]=0;
									}
								}
								// Each tick waits 250 ms, advances by 2, sends torque_frame, waits
								// 200 ms and then sends delay_sensor_frame. The same two packets repeat
								// for all 45 ticks.
								while (jumptimebrd < totlabrdtime) {  
									try {  
										sleep(250); 
										// The counter moves before the writes, so the first tick
										// already shows 2 of 90, and the loop ends on the tick
										// that reaches 90.
										jumptimebrd=jumptimebrd+2;
										progress.setProgress(jumptimebrd);	
										MainActivity.mService.writeRXCharacteristic(MainActivity.torque_frame);
										sleep(200);
										MainActivity.mService.writeRXCharacteristic(MainActivity.delay_sensor_frame);									
										// Set after every pair, so once any pair has been written
										// the poller reports success at the end.
										brd=true;
									} catch (InterruptedException e) {  
										e.printStackTrace();  
									}  
									super.run();
									// Lets the poller or another flow end this loop early by
									// clearing running_thread; the check comes after that tick's
									// writes.
									if(!MainActivity.running_thread)  
									{
										return;  
									}  
									// Closes the dialog from the worker once progress hits 90. The
									// poller's done branch then reports the result and calls
									// dismiss again.
									if (progress.getProgress() == progress.getMax()) {
										progress.dismiss();
									}
								}//while end  
							}  //try end
							catch (Exception e) {
							}
						}  
					};  
					MainActivity.workerThread.start();  
				}
				else
				{
					Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please Connect to Motor", Toast.LENGTH_SHORT);  
					toast.show();  
				}  
			}  
		});		
		//Memory Read Button..
		button_memoryread.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {  
				// Reads run only when connected. ismcontrol_read stays true during the read and is
				// cleared both by this worker at the end and by the poller.
				if (MainActivity.wirelessConnected ) {
					MainActivity.running_thread=true;	
					MainActivity.ismcontrol_read=true;
					progress = new ProgressDialog(TorqueSensorSettings.this);
					progress.setMessage("Memory Read is in Progress..");
					// Horizontal bar out of 150, advanced by 5 on each tick.
					progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progress.setMax(totalProgressTime);
					progress.setProgress(0);
					progress.setCancelable(false);
					progress.show();					
					MainActivity.workerThread=new Thread() {  
						@Override  
						public void run() {  
							try {  
								jumpTime = 0;
								// Each tick waits 250 ms, steps jumpTime up by 5, writes the read
								// request frame, waits 220 ms, then steps the countdown down by 5.
								// Going from 0 to 150 takes 30 ticks.
								while (jumpTime < totalProgressTime) {  
									try {  
										sleep(250); 
										jumpTime+=5;
										progress.setProgress(jumpTime);
										// The same motor_control_read frame is written on each of
										// the 30 ticks, and this thread never reads a reply
										// itself.
										MainActivity.mService.writeRXCharacteristic(MainActivity.motor_control_read);
										sleep(220);			
										// The floor at 0 keeps the countdown from going negative,
										// so the poller's eepreadCount==0 test still holds on
										// later ticks. A start of 150 reaches 0 exactly on tick
										// 30.
										eepreadCount-=5;
										if(eepreadCount<0)
										{
											eepreadCount=0;
										}
									} catch (InterruptedException e) {  
										e.printStackTrace();  
									}  

									super.run();
									// Same early exit as the broadcast loop when running_thread is
									// cleared.
									if(!MainActivity.running_thread)  
									{
										return;  
									}  									
									// At 150 the worker clears ismcontrol_read and closes the
									// dialog. Whether the read worked is judged afterwards by the
									// poller from read_success.
									if (progress.getProgress() == progress.getMax()) {
										MainActivity.ismcontrol_read=false;
										progress.dismiss();
									}
								}  
							} catch (Exception e) {
								e.printStackTrace();
							}
						}  
					};  
					MainActivity.workerThread.start();  
				}
				else
				{
					Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please Connect to Motor", Toast.LENGTH_SHORT);  
					toast.show();  
				}  
			}  
		});		
		// Sets the icon right away instead of waiting for the first poll tick.
		if(MainActivity.wirelessConnected)
		{
			allpara2_yeswireless.setVisibility(View.VISIBLE);
		}
		else
		{
			allpara2_yeswireless.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 3 is this screen's place in the swipe order used by onTouchEvent. A right-to-left swipe
		// moves it to 4 (TorqueSensorParameters), and a left-to-right swipe moves it to 2
		// (LockUnlock). Setting it here keeps the count right when returning to this screen.
		MainActivity.swapcount = 3;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending post stops the poller, which would otherwise keep reposting itself
		// after the activity is gone.
		timerHandler.removeCallbacks(updateTimer);
	}
	//***************************edittex*****************************************
	public void define_edittext()
	{
		//******************* Turn on speed**************************************************
		textview_ton_speed.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				// Accepts the Done action or an Enter key-down. event can be null for IME actions,
				// so it is checked before use. All eight fields follow this pattern: trim, reject
				// empty text or a lone dot, parse, then store the value if in range or clamp it.
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { 
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					// editflag is raised while the value is handled and cleared in every branch,
					// so the poller resumes refreshing this field afterwards.
					editflag=true;
					String num = textview_ton_speed.getText().toString();	
					try
					{
						num = num.trim();
						// The regex matches only a single dot. Text such as "1.5" or "abc" passes
						// this test, but parseInt then throws and control lands in the
						// NumberFormatException catch.
						if (!num.equals("") && !num.matches("^\\.$")) {// reject empty input or only a dot
							int num2=Integer.parseInt(num);
							// In range: stores the value as a byte for frames and as a string for
							// display, hides the cursor and ends the edit.
							if(num2>=10 && num2<=150)
							{
								textview_ton_speed.setText(String.valueOf(num2));//edittext
								// A byte holds -128 to 127, so values above 127 wrap while keeping
								// the same eight bits; 140 is stored as -116.
								MainActivity.turnonspeed=(byte) num2;// byte data
								MainActivity.ton_speed=String.valueOf(num2);//string data 
								textview_ton_speed.setCursorVisible(false);
								editflag=false;
							}
							else
							{
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
								// Out-of-range input is clamped to the nearer bound, with a toast
								// giving the range: 5 becomes 10 and 200 becomes 150.
								if(num2<10)
								{
									textview_ton_speed.setText(String.valueOf(10));//edittext
									MainActivity.turnonspeed=10;// byte data
									MainActivity.ton_speed=String.valueOf(10);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Speed in Range 10 to 150", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}
								else//greaterthan 150
								{
									textview_ton_speed.setText(String.valueOf(150));//edittext
									// -106 is 150 cast to byte (150 - 256), the same result the
									// cast on the in-range path gives for 150.
									MainActivity.turnonspeed=-106;// byte data
									MainActivity.ton_speed=String.valueOf(150);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Speed in Range 10 to 150", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}

							}
						}
						else
						{
							// Empty text or a lone dot leaves both the stored value and the field
							// text unchanged and only shows the range.
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Speed in Range 10 to 150", Toast.LENGTH_LONG);  
							toast.show();
							editflag=false;
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Speed in Range 10 to 150", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}                    
				}
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});		
		// Touching the field shows the cursor and raises editflag, which pauses the poller's
		// refresh. editflag stays true until one of the editor-action branches clears it.
		// Returning false lets the EditText still take the touch.
		textview_ton_speed.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_ton_speed.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});
		//***********************************************************************
		//**************************ton delay******************************************
		textview_ton_delay.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { 
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					editflag=true;
					String num = textview_ton_delay.getText().toString();
					try
					{
						num = num.trim();
						if (!num.equals("") && !num.matches("^\\.$")) {// reject empty input or only a dot
							int num2=Integer.parseInt(num);
							// Turn-on delay follows the same pattern with a range of 1 to 40: 0
							// becomes 1 and 55 becomes 40.
							if(num2>=1 && num2<=40)
							{
								textview_ton_delay.setText(String.valueOf(num2));//edittext
								MainActivity.turnondelay=(byte) num2;// byte data
								MainActivity.ton_delay=String.valueOf(num2);//string data 
								textview_ton_delay.setCursorVisible(false);
								editflag=false;
							}
							else
							{
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
								if(num2<1)
								{
									textview_ton_delay.setText(String.valueOf(1));//edittext
									MainActivity.turnondelay=1;// byte data
									MainActivity.ton_delay=String.valueOf(1);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Delay in Range 1 to 40", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}
								else//greaterthan 40
								{
									textview_ton_delay.setText(String.valueOf(40));//edittext
									MainActivity.turnondelay=40;// byte data
									MainActivity.ton_delay=String.valueOf(40);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Delay in Range 1 to 40", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}

							}
						}
						else
						{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Delay in Range 1 to 40", Toast.LENGTH_LONG);  
							toast.show();
							editflag=false;
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn ON Delay in Range 1 to 40", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}                    
				}
				return false;
			}
		});		
		textview_ton_delay.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_ton_delay.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});
		//**************************base torque*****************************************
		textview_basetorque.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { 
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					editflag=true;
					String num = textview_basetorque.getText().toString();
					try
					{
						num = num.trim();
						if (!num.equals("") && !num.matches("^\\.$")) {// reject empty input or only a dot
							int num2=Integer.parseInt(num);
							// Base torque accepts 0 to 13. Every out-of-range value, below or
							// above, is set to 13, so an entry such as -2 also becomes 13.
							if(num2>=0 && num2<=13)
							{
								textview_basetorque.setText(String.valueOf(num2));//edittext
								MainActivity.basetorque=(byte) num2;// byte data
								MainActivity.base_torque=String.valueOf(num2);//string data 
								textview_basetorque.setCursorVisible(false);
								editflag=false;
							}
							else
							{
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
								textview_basetorque.setText(String.valueOf(13));//edittext
								MainActivity.basetorque=13;// byte data
								MainActivity.base_torque=String.valueOf(13);//string data
								Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Base Torque in Range 0 to 13", Toast.LENGTH_LONG);  
								toast.show();
								editflag=false;
							}
						}
						else
						{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Base Torque in Range 0 to 13", Toast.LENGTH_LONG);  
							toast.show();
							editflag=false;
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Base Torque in Range 0 to 13", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}                    
				}
				return false;
			}
		});
		textview_basetorque.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_basetorque.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});
		
		//****************************************turn off delay**************************************
		textview_toff_delay.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					editflag=true;					
					try
					{
						// Unlike the other fields, this text is parsed without trimming or an
						// empty check. An empty field, or one with spaces, makes parseInt throw,
						// and only the range toast appears.
						int num2=Integer.parseInt(textview_toff_delay.getText().toString());
						if(num2>=1 && num2<=40)
						{
							textview_toff_delay.setText(String.valueOf(num2));//edittext
							MainActivity.turnoffdelay=(byte) num2;// byte data
							MainActivity.toff_delay=String.valueOf(num2);//string data 
							textview_toff_delay.setCursorVisible(false);
							editflag=false;
						}
						else
						{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							if(num2<1)
							{
								textview_toff_delay.setText(String.valueOf(1));//edittext
								MainActivity.turnoffdelay=1;// byte data
								MainActivity.toff_delay=String.valueOf(1);//string data
								Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn OFF Delay in Range 1 to 40", Toast.LENGTH_LONG);  
								toast.show();
								editflag=false;
							}
							else//greaterthan 40
							{
								textview_toff_delay.setText(String.valueOf(40));//edittext
								MainActivity.turnoffdelay=40;// byte data
								MainActivity.toff_delay=String.valueOf(40);//string data
								Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn OFF Delay in Range 1 to 40", Toast.LENGTH_LONG);  
								toast.show();
								editflag=false;
							}
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Turn OFF Delay in Range 1 to 40", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}
					catch( Exception e)
					{
						e.printStackTrace();
						editflag=false;
					}
				}                    
				return false; 
			}
		});
		textview_toff_delay.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_toff_delay.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});		
		//********************************************************
		textview_flip_axel.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { 
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					editflag=true;
					String num = textview_flip_axel.getText().toString();	
					try
					{
						num = num.trim();
						if (!num.equals("") && !num.matches("^\\.$")) {// reject empty input or only a dot
							int num2=Integer.parseInt(num);
							// Flip axle takes only 0 or 1; any other number, including a negative
							// one, is stored as 1.
							if(num2>=0 && num2<=1)
							{
								textview_flip_axel.setText(String.valueOf(num2));//edittext
								MainActivity.flipaxle=(byte) num2;// byte data
								MainActivity.flip_axel=String.valueOf(num2);//string data 
								textview_flip_axel.setCursorVisible(false);
								editflag=false;
							}
							else//out of range
							{
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
								textview_flip_axel.setText(String.valueOf(1));//edittext
								MainActivity.flipaxle=1;// byte data
								MainActivity.flip_axel=String.valueOf(1);//string data
								Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Flip Axle in Range 0 to 1", Toast.LENGTH_LONG);  
								toast.show();
								editflag=false;									
							}
						}
						else
						{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Flip Axle in Range 0 to 1", Toast.LENGTH_LONG);  
							toast.show();
							editflag=false;
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Flip Axle in Range 0 to 1", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}                    
				}
				return false; 
			}
		});		
		textview_flip_axel.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_flip_axel.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});		
		//**********************************************************
		//********************************************************
		textview_TorqueMultipler.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { 
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					editflag=true;
					String num = textview_TorqueMultipler.getText().toString();
					try
					{
						num = num.trim();
						if (!num.equals("") && !num.matches("^\\.$")) {// reject empty input or only a dot
							int num2=Integer.parseInt(num);
							// Torque multiplier has a range of 1 to 50 and is clamped to the
							// nearer bound: 0 becomes 1 and 60 becomes 50.
							if(num2>=1 && num2<=50)
							{
								textview_TorqueMultipler.setText(String.valueOf(num2));//edittext
								MainActivity.tmultiplier=(byte) num2;// byte data
								MainActivity.Torque_Multiplie=String.valueOf(num2);//string data 
								textview_TorqueMultipler.setCursorVisible(false);
								editflag=false;
							}
							else
							{
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
								if(num2<1)
								{
									textview_TorqueMultipler.setText(String.valueOf(1));//edittext
									MainActivity.tmultiplier=1;// byte data
									MainActivity.Torque_Multiplie=String.valueOf(1);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Multiplier in Range 1 to 50", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}
								else//greaterthan 50
								{
									textview_TorqueMultipler.setText(String.valueOf(50));//edittext
									MainActivity.tmultiplier=50;// byte data
									MainActivity.Torque_Multiplie=String.valueOf(50);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Multiplier in Range 1 to 50", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}
							}
						}
						else
						{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Multiplier in Range 1 to 50", Toast.LENGTH_LONG);  
							toast.show();
							editflag=false;
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Multiplier in Range 1 to 50", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}                    
				}
				return false; 
			}
		});		
		textview_TorqueMultipler.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_TorqueMultipler.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});		
		//**********************************************************
		//**********************************************************************
		textview_ts_turnon.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					editflag=true;
					String num = textview_ts_turnon.getText().toString();
					try
					{
						num = num.trim();
						if (!num.equals("") && !num.matches("^\\.$")) {// reject empty input or only a dot
							int num2=Integer.parseInt(num);
							// Range 3 to 50, clamped to the nearer bound: 2 becomes 3 and 70
							// becomes 50.
							if(num2>=3 && num2<=50)
							{
								textview_ts_turnon.setText(String.valueOf(num2));//edittext
								MainActivity.tsturnon=(byte) num2;// byte data
								MainActivity.ts_turnon=String.valueOf(num2);//string data 
								textview_ts_turnon.setCursorVisible(false);
								editflag=false;
							}
							else
							{
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
								if(num2<3)
								{
									textview_ts_turnon.setText(String.valueOf(3));//edittext
									MainActivity.tsturnon=3;// byte data
									MainActivity.ts_turnon=String.valueOf(3);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Sensor Turn ON in Range 3 to 50", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}
								else
								{
									textview_ts_turnon.setText(String.valueOf(50));//edittext
									MainActivity.tsturnon=50;// byte data
									MainActivity.ts_turnon=String.valueOf(50);//string data
									Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Sensor Turn ON in Range 3 to 50", Toast.LENGTH_LONG);  
									toast.show();
									editflag=false;
								}
							}
						}			
						else
						{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Sensor Turn ON in Range 3 to 50", Toast.LENGTH_LONG);  
							toast.show();
							editflag=false;
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Torque Sensor Turn ON in Range 3 to 50", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}                    
				}
				return false; 
			}
		});		
		textview_ts_turnon.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_ts_turnon.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});		
		//******************************************
		textview_droupoutoffset.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				if (actionId == EditorInfo.IME_ACTION_DONE  
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
					editflag=true;
					String num = textview_droupoutoffset.getText().toString();
					try
					{
						num = num.trim();
						if (!num.equals("") && !num.matches("^\\.$")) {// reject empty input or only a dot
							int num2=Integer.parseInt(num);
							// Dropout offset has a range of 0 to 50. Like base torque, any
							// out-of-range value becomes the top bound, so -1 becomes 50.
							if(num2>=0 && num2<=50)
							{
				                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // Adjust panel
								textview_droupoutoffset.setText(String.valueOf(num2));//edittext
								MainActivity.dropoutdisp=(byte) num2;// byte data
								MainActivity.droupout_offset=String.valueOf(num2);//string data 
								textview_droupoutoffset.setCursorVisible(false);
								editflag=false;
							}
							else
							{
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
								textview_droupoutoffset.setText(String.valueOf(50));//edittext
								MainActivity.dropoutdisp=50;// byte data
								MainActivity.droupout_offset=String.valueOf(50);//string data
								Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Dropout Offset in Range 0 to 50", Toast.LENGTH_LONG);  
								toast.show();
								editflag=false;
							}
						}			
						else
						{
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // Adjust resize
							Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Dropout Offset in Range 0 to 50", Toast.LENGTH_LONG);  
							toast.show();
							editflag=false;
						}
					}//try end
					catch(NumberFormatException nfe)
					{
						Toast toast=Toast.makeText(TorqueSensorSettings.this, "Enter Dropout Offset in Range 0 to 50", Toast.LENGTH_LONG);  
						toast.show();
						editflag=false;
					}                    
				}
				return false; 
			}
		});		
		textview_droupoutoffset.setOnTouchListener(new View.OnTouchListener() {						
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				textview_droupoutoffset.setCursorVisible(true);
				editflag=true;
				return false;
			}
		});		
	}	
	//************************touch for swap screen**************************
	public boolean onTouchEvent(MotionEvent touchevent) 
	{
		try
		{
			// Receives only touches that no child view consumed. Finger-down records the start
			// point. Finger-up measures the movement and treats it as a swipe only when the
			// horizontal distance exceeds 250 pixels.
			switch (touchevent.getAction()) 
			{
			case MotionEvent.ACTION_DOWN: 
			{
				x1 = touchevent.getX();
				y1 = touchevent.getY();
				break;
			}
			case MotionEvent.ACTION_UP: 
			{
				x2 = touchevent.getX();
				y2 = touchevent.getY();
				float deltaX = x2 - x1;
				float deltaY = y2 - y1;
				// horizontal swipe
				if(Math.abs(deltaX) > 250)
				{
					// Right-to-left swipe: the count goes up by one, and only a new count of 4
					// opens TorqueSensorParameters, so starting from 3 gives 4. From any other
					// start the count still changes, but no screen opens.
					if (x1 > x2) 
					{ 
						int temp;
						temp=MainActivity.swapcount;
						MainActivity.swapcount=MainActivity.swapcount+1;
						if(temp==MainActivity.swapcount)
						{
							if(MainActivity.swapcount==4)
							{
								return false;
							}
						}
						switch(MainActivity.swapcount)
						{						
						case 4: 
							Intent i1 = new Intent(TorqueSensorSettings.this, TorqueSensorParameters.class); 
							// Starts the next screen without a transition; this activity is not
							// finished and stays on the back stack.
							i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
							startActivity(i1);
							break;
						}
					}
					// left to right swipe 
					if (x1 < x2) 
					{
						// Left-to-right swipe: the count goes down by one, with a floor at 2. From
						// 3 it becomes 2 and LockUnlock opens. If it was already 2, the floor puts
						// it back at 2, temp equals it, and the method returns without opening
						// anything.
						int temp;
						temp=MainActivity.swapcount;
						MainActivity.swapcount=MainActivity.swapcount-1;
						if(MainActivity.swapcount<=2)
						{
							MainActivity.swapcount=2;
						}
						if(temp==MainActivity.swapcount)
						{
							if(MainActivity.swapcount==2)
							{
								return false;
							}
						}
						switch(MainActivity.swapcount)
						{
						case 2: 
							Intent i = new Intent(TorqueSensorSettings.this, LockUnlock.class); 
							i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
							startActivity(i);
							break;
						}
					} 
				}
				break;
			}
			}
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		// Always returns false, so the touch is never reported as handled.
		return false;
	}
	///////////////////////////////popup message at onbackpressed////////////////////////////
	private void showMessage(String msg) {
		// Short toast helper used by onBackPressed.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}	
	//***********************************************************************
	//**************************popup message  at onbackbutton************************
	public void onBackPressed() {  
		// While connected, Back sends the user to the home screen without finishing this activity.
		// onDestroy therefore does not run and the poller keeps going; a toast explains this.
		if(MainActivity.mState==MainActivity.UART_PROFILE_CONNECTED)
		{
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			showMessage("Falco Flash is running in background.");
		}
		else
		{
			// When not connected, a confirmation dialog appears. Yes goes home and finishes this
			// activity; No only closes the dialog.
			new AlertDialog.Builder(this)  
			.setIcon(android.R.drawable.ic_dialog_alert)  
			.setTitle(R.string.popup_title)  
			.setMessage(R.string.popup_message)  
			.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}})  
			.setNegativeButton(R.string.popup_no, null)  
			.show();
		}

	} 
	//*********************************************************************************************
	//*******************************Setting Menu*****************************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true makes the inflated menu display.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// The motor ID and sensor ID screens open regardless of connection. The other four entries
		// open their screens only when wirelessConnected, and otherwise show a toast. Unknown
		// items go to the superclass.
		int id = item.getItemId();

		switch (id)
		{
		case R.id.motorid:
			Intent i = new Intent(TorqueSensorSettings.this, MotorID.class); 
			startActivity(i); 
			break;
			
		case R.id.tsensid:
			Intent i1 = new Intent(TorqueSensorSettings.this, TSID.class); 
			startActivity(i1); 
			break;
			
		case R.id.action_crm:
			if(MainActivity.wirelessConnected)
			{
				Intent i3 = new Intent(TorqueSensorSettings.this, CRM.class); 
				startActivity(i3); 
			}
			else
			{
				Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please connect to motor", Toast.LENGTH_SHORT);  
				toast.show();
			}
			break;			
			
		case R.id.action_dev_info:
			if(MainActivity.wirelessConnected)
			{
				Intent i4 = new Intent(TorqueSensorSettings.this, ManuacturingParameters.class); 
				startActivity(i4); 
			}
			else
			{
				Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please connect to motor", Toast.LENGTH_SHORT);  
				toast.show();
			}
			break;
			
		case R.id.action_sensr_sel:
			if(MainActivity.wirelessConnected)
			{
				Intent i4 = new Intent(TorqueSensorSettings.this, SensorSelection.class); 
				startActivity(i4); 
			}
			else
			{
				Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please connect to motor", Toast.LENGTH_SHORT);  
				toast.show();
			}
			break;

		case R.id.action_bat_typ:
			if(MainActivity.wirelessConnected)
			{
				Intent i4 = new Intent(TorqueSensorSettings.this, BatteryType.class); 
				startActivity(i4); 
			}
			else
			{
				Toast toast=Toast.makeText(TorqueSensorSettings.this, "Please connect to motor", Toast.LENGTH_SHORT);  
				toast.show();
			}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		// true marks the item as handled for every case that breaks out of the switch, including
		// the ones that only showed a toast.
		return true;
	}
}
