/*
 * Screen for reading the firmware number or the turn-on voltage from the motor, and for
 * broadcasting a new turn-on voltage to it. The two radio buttons pick which value a read asks for
 * and whether the broadcast button is shown. The voltage field checks for an integer from 20 to
 * 55, stores it in MainActivity.tonvoltage, and enables broadcasting only for an accepted value.
 * Each button starts a worker thread, kept in MainActivity.workerThread, that sends frames through
 * MainActivity.mService on a fixed schedule and advances a ProgressDialog. A 250 ms UI timer
 * copies the firmware and voltage strings held in MainActivity into the views. Once a worker's
 * counter reaches its total, the timer reports success or failure from flags in MainActivity and
 * clears MainActivity.running_thread.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class ManuacturingParameters extends Activity {

    private RadioButton firmwareRadio,turnOnVoltageRadio;
    private EditText turnOnVoltageInput;
    private TextView firmwareTextView,enterRangeLabel,firmwareNumLabel,turnOnVoltageLabel;
    private ImageView manualParamImage;
    /**
     * Last voltage text written by the editor listener, whether accepted or clamped; it is static,
     * so it is shared by every instance of this screen.
     */
    private static String turnOnVoltageText;
    /**
     * Shared by both buttons: each click replaces it with a new dialog, and both the worker
     * threads and the UI timer update and dismiss whichever dialog it holds at that moment.
     */
    private ProgressDialog progress;
    private Button broadcastButton,readButton;
    /**
     * Created while the activity is built on the main thread, so the runnables it posts run on the
     * UI thread.
     */
    private Handler timerHandler = new Handler();
    /**
     * The broadcast worker adds 2 per 200 ms step, so a total of 10 means 5 steps and 5 frame
     * writes, about one second. The UI timer treats broadcastProgress equal to this value as the
     * end of a broadcast.
     */
    final int broadcastTotalTime = 10;
    int broadcastProgress = 0;
    /**
     * The read worker adds 25 per round, so 250 means 10 rounds. Each round sleeps 250 ms, plus
     * another 250 ms for each checked radio button.
     */
    final int readTotalTime = 250;
    int readProgress = 0;
    /**
     * Reset to 255 at the start of each read and lowered by 5 per round, clamped at 0; ten full
     * rounds leave it at 205.
     */
    static int emprcount = 255;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manufacturingparam);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Full screen width, with the height wrapped to the layout's content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        firmwareRadio = (RadioButton)findViewById(R.id.radioButtonfn);
        turnOnVoltageRadio = (RadioButton)findViewById(R.id.radioButtontov);
        firmwareTextView = (TextView)findViewById(R.id.label_firmwaretext);
        turnOnVoltageInput = (EditText)findViewById(R.id.label_tovtext);
        enterRangeLabel = (TextView)findViewById(R.id.label_enterval);
        firmwareNumLabel = (TextView)findViewById(R.id.label_firmware_num);
        turnOnVoltageLabel = (TextView)findViewById(R.id.label_tovolt);
        readButton = (Button)findViewById(R.id.button_Readmp);
        broadcastButton = (Button)findViewById(R.id.brdcastmp);


        Typeface tf = Typeface.createFromAsset(getAssets(), "californian-fb.ttf");

        firmwareRadio.setTypeface(tf);
        turnOnVoltageRadio.setTypeface(tf);
        firmwareTextView.setTypeface(tf);
        turnOnVoltageInput.setTypeface(tf);
        readButton.setTypeface(tf);
        broadcastButton.setTypeface(tf);
        enterRangeLabel.setTypeface(tf);
        firmwareNumLabel.setTypeface(tf);
        turnOnVoltageLabel.setTypeface(tf);
        // Starts the periodic UI refresh; updateTimer reschedules itself every 250 ms until
        // onDestroy removes it.
        timerHandler.postDelayed(updateTimer, 250);

        // The radios are checked and unchecked by hand so only one stays selected. Choosing
        // firmware hides the broadcast button and leaves Read enabled.
        firmwareRadio.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                firmwareRadio.setChecked(true);
                turnOnVoltageRadio.setChecked(false);
                readButton.setEnabled(true);
                broadcastButton.setVisibility(View.INVISIBLE);
            }
        });
        // Choosing the voltage shows the broadcast button but keeps it disabled; only the editor
        // listener enables it, after a value from 20 to 55 is confirmed.
        turnOnVoltageRadio.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                firmwareRadio.setChecked(false);
                turnOnVoltageRadio.setChecked(true);
                broadcastButton.setVisibility(View.VISIBLE);
                broadcastButton.setEnabled(false);
                readButton.setEnabled(true);
            }
        });

        turnOnVoltageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts on the keyboard's Done action or on a hardware Enter key-down; event can be
                // null for IME actions, so it is tested before use. edttovflag is raised first so
                // the UI timer stops overwriting the field while it is checked.
                if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    MainActivity.edttovflag=true;
                    int num;
                    String tovstr = turnOnVoltageInput.getText().toString();
                    try {
                        tovstr = tovstr.trim();
                        if (!tovstr.equals("") && !tovstr.matches("^\\.$")) { // Checks for not empty, and "."
                            // Non-integer text such as "3.5" or "abc" throws here and lands in the
                            // catch below, which shows a toast and leaves the broadcast button as
                            // it was.
                            num = Integer.parseInt(tovstr);
                            // The range is inclusive. For example, "37" is written back as 37 and
                            // stored both as the byte in tonvoltage and as tovidstr. Then the
                            // cursor is hidden, edttovflag is cleared so the timer may refresh the
                            // field again, and Broadcast is enabled. Writing back the parsed value
                            // also turns input like "037" into "37".
                            if (num >= 20 && num <= 55) {
                                turnOnVoltageInput.setText(String.valueOf(num));
                                MainActivity.tonvoltage = (byte) num;
                                turnOnVoltageText = String.valueOf(num);
                                MainActivity.tovidstr = turnOnVoltageText;
                                turnOnVoltageInput.setCursorVisible(false);
                                MainActivity.edttovflag=false;
                                broadcastButton.setEnabled(true);
                            } else if (num < 20) {
                                turnOnVoltageInput.setText(String.valueOf(20));
                                MainActivity.tonvoltage=20;
                                turnOnVoltageText = String.valueOf(20);
                                Toast.makeText(ManuacturingParameters.this, "Enter in range 20 to 55", Toast.LENGTH_LONG).show();
                                broadcastButton.setEnabled(false);
                            } else {
                                turnOnVoltageInput.setText(String.valueOf(55));
                                MainActivity.tonvoltage=55;
                                turnOnVoltageText = String.valueOf(55);
                                Toast.makeText(ManuacturingParameters.this, "Enter in range 20 to 55", Toast.LENGTH_LONG).show();
                                broadcastButton.setEnabled(false);
                            }
                        } else {
                            Toast.makeText(ManuacturingParameters.this, "Enter in Integer range 20 to 55", Toast.LENGTH_LONG).show();
                            MainActivity.edttovflag=false;
                            broadcastButton.setEnabled(false);
                        }
                    } catch (NumberFormatException ex) {
                        Toast.makeText(ManuacturingParameters.this, "Enter only Integer value", Toast.LENGTH_LONG).show();
                        MainActivity.edttovflag=false;
                    }
                }
                return false; // pass on to other listeners.
            }

        });



        // Any touch on the field marks it as being edited, so the UI timer stops replacing its
        // text, and shows the cursor. Returning false lets the normal touch handling, such as
        // focus and cursor placement, go on.
        turnOnVoltageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                turnOnVoltageInput.setCursorVisible(true);
                MainActivity.edttovflag = true;
                return false;
            }
        });

        broadcastButton. setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing is sent without a wireless connection, and an empty field is refused.
                // Other text is not checked again here: the value sent is whatever tonvoltage
                // holds.
                if(MainActivity.wirelessConnected) {
                    if(turnOnVoltageInput.getText().toString().equals("") ){
                        Toast.makeText(getBaseContext(), "Please Enter value", Toast.LENGTH_SHORT).show();
                    }else{
                        // The worker loop breaks after any step once running_thread is false; the
                        // UI timer sets it false when it reports the result.
                        MainActivity.running_thread = true;
                        progress = new ProgressDialog(ManuacturingParameters.this);
                        progress.setMessage("Broadcasting...");
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.setMax(broadcastTotalTime);
                        progress.setProgress(0);
                        progress.show();

                        MainActivity.workerThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Each step waits 200 ms and advances the dialog by 2. It then
                                    // copies tonvoltage into byte 2 of the broadcast frame, writes
                                    // the frame and sets mpbrflg. With a total of 10, this gives
                                    // five writes.
                                    broadcastProgress = 0;
                                    while (broadcastProgress <broadcastTotalTime) {
                                        try {
                                            sleep(200);
                                            broadcastProgress = broadcastProgress + 2;
                                            progress.setProgress(broadcastProgress);
                                            MainActivity.broadTonvtg[2] = MainActivity.tonvoltage;
                                            MainActivity.mService.writeRXCharacteristic(MainActivity.broadTonvtg);

                                            MainActivity.mpbrflg = true;

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        super.run();
                                        if(MainActivity.running_thread == false){
                                            break;
                                        }

                                        // At the maximum the worker dismisses the dialog itself.
                                        // broadcastProgress stays at 10, so the UI timer reports
                                        // the outcome on its next tick.
                                        if(progress.getProgress() == progress.getMax()){
                                            progress.dismiss();
                                        }
                                    }
                                }catch(Exception e){

                                }
                            }
                        };
                        MainActivity.workerThread.start();
                    }
                }else{
                    Toast.makeText(getBaseContext(), "Please Connect to Motor", Toast.LENGTH_SHORT).show();
                }
            }
        });

        readButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(MainActivity.wirelessConnected) {
                    // ismpread marks a memory read in progress; the worker clears it when the
                    // dialog reaches its maximum. emprcount restarts at 255 for each read.
                    MainActivity.running_thread = true;
                    MainActivity.ismpread = true;
                    emprcount = 255;
                    progress = new ProgressDialog(ManuacturingParameters.this);
                    progress.setMessage("Memory Read is in Progress..");
                    progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progress.setMax(readTotalTime);
                    progress.setProgress(0);
                    progress.show();

                    MainActivity.workerThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                readProgress = 0;
                                // Each round waits 250 ms and advances the dialog by 25. For each
                                // checked radio, it raises that value's flags, sends the firmware
                                // or voltage request frame, and waits another 250 ms. If neither
                                // radio is checked, the round only advances the counter.
                                while (readProgress < readTotalTime) {
                                    try {
                                        sleep(250);
                                        readProgress = readProgress + 25;
                                        progress.setProgress(readProgress);
                                        if (firmwareRadio.isChecked()) {
                                            MainActivity.mprdflag = true;
                                            MainActivity.testfirmware = true;
                                            MainActivity.mService.writeRXCharacteristic(MainActivity.sendframefrmware);
                                            sleep(250);
                                        }
                                        if (turnOnVoltageRadio.isChecked()) {
                                            MainActivity.mprdflagtov = true;
                                            MainActivity.testturnov = true;
                                            MainActivity.mService.writeRXCharacteristic(MainActivity.sendframeturnonvoltage);
                                            sleep(250);
                                        }
                                        emprcount = emprcount - 5;
                                        if (emprcount < 0) {
                                            emprcount = 0;
                                        }

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    super.run();
                                    if (MainActivity.running_thread == false) {
                                        break;
                                    }

                                    if (progress.getProgress() == progress.getMax()) {
                                        MainActivity.ismpread=false;
                                        progress.dismiss();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    MainActivity.workerThread.start();
                }else{
                    Toast.makeText(getBaseContext(), "Please Connect to Motor", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Posted on the main looper every 250 ms; it reschedules itself at the end even when the inner
     * block throws. Each tick copies MainActivity.fidstr into the firmware label. Unless the
     * voltage field is being edited, it also copies MainActivity.tovidstr into the field. It then
     * checks the counters against their totals to find a finished broadcast or read.
     */
    private Runnable updateTimer = new Runnable() {
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        firmwareTextView.setText(MainActivity.fidstr);
                        if (MainActivity.edttovflag == false) {
                            turnOnVoltageInput.setText(MainActivity.tovidstr);
                        }
                        // A broadcast is finished when broadcastProgress equals 10, and mpbrflg at
                        // that moment picks success or failure. Each branch resets the counter to
                        // 0, so the result is reported only once, and clears running_thread.
                        if ((progress != null) && (MainActivity.mpbrflg == true) && (broadcastProgress == broadcastTotalTime)) {
                            progress.setMessage("Broadcast Done");
                            progress.setProgress(broadcastProgress);
                            Toast.makeText(getBaseContext(), "Broadcast Done!!", Toast.LENGTH_SHORT).show();
                            MainActivity.mpbrflg = false;
                            progress.dismiss();
                            broadcastProgress = 0;
                            MainActivity.running_thread = false;
                        }else if((progress != null) && (MainActivity.mpbrflg == false) && (broadcastProgress == broadcastTotalTime)){
                            broadcastProgress = 0;
                            progress.setMessage("Broadcast failed");
                            progress.setProgress(broadcastProgress);
                            Toast.makeText(getBaseContext(), "Broadcast failed..", Toast.LENGTH_SHORT).show();
                            MainActivity.running_thread = false;
                            progress.dismiss();
                        }if((progress != null) && (MainActivity.readsuccess2 == true) && (readProgress == readTotalTime)){
                            progress.setMessage("Memory Read Successful");
                            progress.setProgress(readProgress);
                            MainActivity.readsuccess2 = false;
                            Toast.makeText(getBaseContext(), "Memory Read Successfully", Toast.LENGTH_SHORT).show();
                            progress.dismiss();
                            readProgress = 0;
                            MainActivity.running_thread = false;
                        }else if((progress != null) && (MainActivity.readsuccess2 == false) && (readProgress == readTotalTime)){
                            readProgress = 0;
                            progress.setMessage("Memory Read Failed");
                            progress.setProgress(readProgress);
                            Toast.makeText(getBaseContext(), "Memory Read is Failed..", Toast.LENGTH_SHORT).show();
                            MainActivity.running_thread = false;
                            progress.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            timerHandler.postDelayed(this, 250);
        }

    };

    /**
     * Removing the callback stops the self-rescheduling timer, which would otherwise keep updating
     * this activity's views after it is destroyed.
     */
    protected void onDestroy(){
        super.onDestroy();
        timerHandler.removeCallbacks(updateTimer);
        this.finish();
    }
}
