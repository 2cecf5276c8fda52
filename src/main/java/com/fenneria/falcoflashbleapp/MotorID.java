/*
 * Screen for finding the motor's ID and for setting a new one by hand. A search starts a worker
 * thread, kept in MainActivity.workerThread, that sends the motor-ID request frame through
 * MainActivity.mService every 250 ms while a ProgressDialog advances. A 250 ms UI timer copies
 * MainActivity.midstr into the result text. When the counter reaches its total, the timer reports
 * success or failure from MainActivity.searchmid and clears MainActivity.running_thread. The
 * manual path checks for an integer from 1 to 255, writes it into byte 2 of the set-ID frame,
 * sends it and closes the screen.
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

public class MotorID extends Activity {

    private Button searchButton;
    private TextView searchResultText,manualMotorLabel,autotitle,manualTitle,entidLabel;
    private EditText manualMotorInput;
    private Button setManualMotorButton;
    private ProgressDialog progress;
    /**
     * A search adds 2 per 250 ms step, so 40 means 20 request frames over about five seconds. Both
     * this and jumptmid are static, so the counter is shared by all instances.
     */
    static final int totaltimemid = 40;
    static int jumptmid = 0;
    private Handler timerHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_id);

        // To make sure that our app window will always on.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        searchButton = ((Button) findViewById(R.id.imageButton));
        setManualMotorButton = ((Button) findViewById(R.id.buttonmotor));
        searchResultText = (TextView) findViewById(R.id.textView);
        manualMotorInput = (EditText) findViewById(R.id.editTextmotor);
        autotitle = (TextView) findViewById(R.id.textViewauto);
        manualMotorLabel = (TextView) findViewById(R.id.textViewmanualmotor);


        Typeface tf = Typeface.createFromAsset(getAssets(), "californian-fb.ttf");
        searchButton.setTypeface(tf);
        setManualMotorButton.setTypeface(tf);
        searchResultText.setTypeface(tf);
        manualMotorInput.setTypeface(tf);
        autotitle.setTypeface(tf);
        manualMotorLabel.setTypeface(tf);

        // Shows the last known ID at once, before the first timer tick.
        searchResultText.setText(MainActivity.midstr);

        timerHandler.postDelayed(updateTimer1, 250);

    }

    /**
     * Starts a motor-ID search. Without a connection it only shows a toast; otherwise it opens a
     * spinner dialog and starts the polling worker.
     */
    public void sech(View v) {
        try {
            if(MainActivity.wirelessConnected) {
                MainActivity.running_thread = true;
                progress = new ProgressDialog(this);
                progress.setMessage("Searching...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setMax(totaltimemid);
                progress.setProgress(0);
                progress.show();

                MainActivity.workerThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            jumptmid = 0;
                            // Each step waits 250 ms, advances the dialog by 2, writes
                            // sendframemotor and then sets testmotorid; an exception in a step is
                            // printed and the loop goes on. The loop breaks once running_thread is
                            // false, and it dismisses the dialog at the maximum, leaving the
                            // result message to the UI timer.
                            while (jumptmid < totaltimemid) {
                                try {
                                    sleep(250);
                                    jumptmid = jumptmid + 2;
                                    progress.setProgress(jumptmid);
                                    MainActivity.mService.writeRXCharacteristic(MainActivity.sendframemotor);
                                    MainActivity.testmotorid = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                super.run();
                                if (MainActivity.running_thread == false) {
                                    break;
                                }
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
     * Works only with a connection. A value in range is stored, sent, and the activity finishes.
     * An out-of-range value is replaced in the field by the nearest limit, and nothing is sent.
     */
    public void setmanualmotor(View v) {
        try {
            if (MainActivity.wirelessConnected) {
                String motorstr = manualMotorInput.getText().toString();
                motorstr = motorstr.trim();
                // Only a lone "." is rejected here. Other non-integers throw in parseInt and reach
                // the NumberFormatException catch, which shows the same message.
                if (!motorstr.equals("") && !motorstr.matches("^\\.$")) { // Checks for not empty, and "."
                    // numonmotor is assigned before the range check, so an out-of-range number
                    // such as 300 is still left in MainActivity.numonmotor.
                    MainActivity.numonmotor = Integer.parseInt(motorstr);
                    if (MainActivity.numonmotor >= 1 && MainActivity.numonmotor <= 255) {
                        manualMotorInput.setText(String.valueOf(MainActivity.numonmotor));
                        // The cast keeps the low 8 bits: 200 becomes the byte -56 (0xC8) and 255
                        // becomes -1 (0xFF). That byte goes into byte 2 of setonmotor.
                        MainActivity.nummot = (byte) MainActivity.numonmotor;
                        MainActivity.setonmotor[2] = MainActivity.nummot;
                        MainActivity.mService.writeRXCharacteristic(MainActivity.setonmotor);
                        // The window is hidden and the cursor removed before finish(); the toast
                        // shows the value that was sent.
                        setVisible(false);
                        manualMotorInput.setCursorVisible(false);
                        Toast.makeText(this, "You have set " + MainActivity.numonmotor + " id on motor", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (MainActivity.numonmotor < 1) {
                        manualMotorInput.setText(String.valueOf(1));
                        Toast.makeText(this, "Enter in range 1 to 255", Toast.LENGTH_SHORT).show();

                    } else {
                        manualMotorInput.setText(String.valueOf(255));
                        Toast.makeText(this, "Enter in range 1 to 255", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Enter in Integer range 1 to 255", Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
            }
        }catch(NumberFormatException e){
            Toast.makeText(this, "Enter in Integer range 1 to 255", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Posted on the main looper every 250 ms; it reschedules itself even when the inner block
     * throws. A search is over when jumptmid equals 40, and searchmid then picks success or
     * failure. Each branch resets jumptmid to 0, so the result is reported only once, and clears
     * running_thread.
     */
    private Runnable updateTimer1 = new Runnable() {
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchResultText.setText(MainActivity.midstr);
                        if ((progress != null) && (MainActivity.searchmid == true) && (jumptmid == totaltimemid)) {
                            progress.setMessage("Search completed");
                            progress.setProgress(jumptmid);
                            Toast.makeText(getBaseContext(), "Search completed", Toast.LENGTH_SHORT).show();
                            MainActivity.searchmid = false;
                            progress.dismiss();
                            jumptmid = 0;
                            MainActivity.running_thread = false;
                        } else if ((progress != null) && (MainActivity.searchmid == false) && (jumptmid == totaltimemid)) {
                            jumptmid = 0;
                            progress.setMessage("Search failed");
                            progress.setProgress(jumptmid);
                            Toast.makeText(getBaseContext(), "Search failed..", Toast.LENGTH_SHORT).show();
                            MainActivity.running_thread = false;
                            progress.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }
            timerHandler.postDelayed(this, 250);
        }
    };

    /**
     * Stops the self-rescheduling timer so it no longer updates this screen's views.
     */
    protected void onDestroy(){
        super.onDestroy();
        timerHandler.removeCallbacks(updateTimer1);
        this.finish();
    }

}
