/*
 * Shows live drive readings (battery voltage and current, motor temperature, hall code, instant
 * power, battery capacity, Wh consumed and remaining, Wh per distance unit and range remaining),
 * all read from static fields of MainActivity. onCreate binds the views, picks kilometre or mile
 * labels from MainActivity.kph_mph_flag, applies one asset font and starts a 250 ms Handler loop.
 * The loop's Runnable refreshes every value and reposts itself until onDestroy removes it. Swipe
 * navigation shares MainActivity.swapcount with the other screens: onResume sets it to 1, a left
 * swipe raising it to 2 opens LockUnlock, and a right swipe lowering it to 0 opens MainActivity.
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

public class eDriveData extends Activity {
    private TextView voltg, curnt, halcode, iwatts, iwattsval, eddata, btrcap, btrval;
    /**
     * Static, so it holds the icon view of whichever instance ran onCreate last; it is shown or
     * hidden from MainActivity.wirelessConnected both at setup and on every timer tick.
     */
    static ImageView allpara_yeswireless;
    private TextView labelmilesrangremain;
    private TextView allpara_battcurrent;
    private TextView allpara_battvtg;
    private TextView allpara_whconsum;
    private TextView allpara_whremain;
    private TextView allpara_whpermile;
    private TextView allpara_milerangeremaining;
    private TextView allpara_Temp;
    private ImageView allpara_yesnohrt;
    private TextView labelhallcode,label_whpermile;
    static boolean edt_btrcap_flag=false;
    static boolean custom_battcapacity = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allparameters);
        try {
            // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is visible, so
            // the readings stay on screen while riding.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            allpara_Temp = (TextView)findViewById(R.id.textView_temp);
            allpara_battvtg = (TextView)findViewById(R.id.textView_battvtg);
            allpara_battcurrent = (TextView)findViewById(R.id.textView_ampcurrent);
            allpara_whconsum = (TextView)findViewById(R.id.textView_wh_consum);
            allpara_whremain = (TextView)findViewById(R.id.textView_wh_remain);
            allpara_whpermile = (TextView)findViewById(R.id.textView_whpermile);
            allpara_milerangeremaining = (TextView)findViewById(R.id.textView_milerangeremaining);
            TextView label_whconsum = (TextView) findViewById(R.id.textView_label_whconsum);
            TextView label_whremain = (TextView) findViewById(R.id.textView_label_whremain);
            TextView label_temp = (TextView) findViewById(R.id.label_Temp);
            TextView label_range_remaining = (TextView)findViewById(R.id.TextView_allpara_milerangeremain);
            allpara_yeswireless=(ImageView)findViewById(R.id.imageView_allpara_yeswireless);
            allpara_yeswireless.setBackgroundResource(R.drawable.yeswireless);
            // Hidden at first; the connection check at the end of setup decides its real state.
            allpara_yeswireless.setVisibility(View.INVISIBLE);
            btrcap = (TextView)findViewById(R.id.textView_label_batterycapacity);
            iwatts = (TextView)findViewById(R.id.textView_label_iwts);
            iwattsval = (TextView)findViewById(R.id.textView_iwts);
            btrval = (TextView)findViewById(R.id.textView_batterycapacity);
            eddata = (TextView)findViewById(R.id.label_edrive);
            label_whpermile = (TextView)findViewById(R.id.label_WhperMile);
            voltg = (TextView)findViewById(R.id.label_voltage);
            curnt = (TextView)findViewById(R.id.label_current);
            halcode = (TextView)findViewById(R.id.textView_halcod);
            labelmilesrangremain = (TextView)findViewById(R.id.TextView_allpara_milerangeremain);
            labelhallcode=(TextView)findViewById(R.id.textView_label_hallcode);
            // A true flag selects kilometre labels. The range text is the same in both branches
            // and falls back to "00.00" when MainActivity has not yet produced a value.
            if(MainActivity.kph_mph_flag){
                if(MainActivity.whPerMileRemainDisp!=null){
                    allpara_milerangeremaining.setText(MainActivity.whPerMileRemainDisp);
                }
                else{
                    allpara_milerangeremaining.setText("00.00");
                }
                labelmilesrangremain.setText(" Km Range Remaining");
                label_whpermile.setText("Wh/Km");
            }
            else {
                if(MainActivity.whPerMileRemainDisp!=null){
                    allpara_milerangeremaining.setText(MainActivity.whPerMileRemainDisp);
                }
                else{
                    allpara_milerangeremaining.setText("00.00");
                }
                labelmilesrangremain.setText(" Miles Range Remaining");
                label_whpermile.setText("Wh/Mile");
            }
            // The first refresh runs 250 ms after creation. Because it is posted before the font
            // is loaded, a failure in the font steps below still leaves the live updates running.
            timerHandler.postDelayed(updateTimer1, 250);
            // The typeface is loaded once from assets and shared by every label and value view
            // below.
            Typeface tf = Typeface.createFromAsset(getAssets(), "californian-fb.ttf");
            allpara_battvtg.setTypeface(tf);
            allpara_battcurrent.setTypeface(tf);
            allpara_whconsum.setTypeface(tf);
            allpara_whremain.setTypeface(tf);
            allpara_whpermile.setTypeface(tf);
            allpara_milerangeremaining.setTypeface(tf);
            label_whconsum.setTypeface(tf);
            label_whremain.setTypeface(tf);
            eddata.setTypeface(tf);
            allpara_Temp.setTypeface(tf);
            label_temp.setTypeface(tf);
            label_whpermile.setTypeface(tf);
            voltg.setTypeface(tf);
            curnt.setTypeface(tf);
            halcode.setTypeface(tf);
            labelmilesrangremain.setTypeface(tf);
            labelhallcode.setTypeface(tf);
            btrcap.setTypeface(tf);
            iwatts.setTypeface(tf);
            iwattsval.setTypeface(tf);
            btrval.setTypeface(tf);
            // Capacity, voltage and current are filled in right away, so these fields are not
            // blank for the 250 ms before the first timer tick.
            btrval.setText(MainActivity.batcapcity);
            allpara_battvtg.setText(MainActivity.batt_voltage + "V");
            allpara_battcurrent.setText(MainActivity.batt_current + "A");
            label_range_remaining.setTypeface(tf);
            if (MainActivity.wirelessConnected) {
                allpara_yeswireless.setVisibility(View.VISIBLE);
            } else {
                allpara_yeswireless.setVisibility(View.INVISIBLE);
            }
        }
        catch(Exception e){}

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Marks this screen as position 1 for the swipe logic in onTouchEvent. A left swipe then
        // gives 2 (LockUnlock) and a right swipe gives 0 (MainActivity).
        MainActivity.swapcount = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback ends the self-reposting loop. Without it the Runnable
        // would keep firing every 250 ms and writing to views of a destroyed activity.
        timerHandler.removeCallbacks(updateTimer1);
    }
    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    protected void onUserLeaveHint() {

        Log.d("onUserLeaveHint", "Home button pressed");
        super.onUserLeaveHint();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this activity, which
     * is the main thread. The Runnable therefore already runs on the UI thread.
     */
    private Handler timerHandler = new Handler();

    // Refreshes the displayed drive values every 250 ms
    private Runnable updateTimer1 = new Runnable() {
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While MainActivity.fidstr is "0", every tick sets both flags and writes
                        // sendframefrmware through MainActivity.mService. This repeats every 250
                        // ms until fidstr changes.
                        if(MainActivity.fidstr.equals("0"))
                        {
                            MainActivity.mprdflag=true;
                            MainActivity.testfirmware= true;
                            MainActivity.mService.writeRXCharacteristic(MainActivity.sendframefrmware);
                        }
                        allpara_battvtg.setText(MainActivity.batt_voltage + "V");
                        allpara_battcurrent.setText(MainActivity.batt_current + "A");
                        allpara_Temp.setText("" + MainActivity.motorTemp);
                        halcode.setText("" + MainActivity.halcoderecev);
                        iwattsval.setText("" + MainActivity.instant_power_display);
                        btrval.setText(MainActivity.batcapcity);
                        allpara_whconsum.setText(MainActivity.allpara_powerConsumedph);
                        allpara_whremain.setText(MainActivity.allpara_powerRemainph);
                        allpara_whpermile.setText(MainActivity.whPerMileDisp);
                        // The unit labels are rewritten on every tick, so a unit change made on
                        // another screen shows here within 250 ms.
                        if(MainActivity.kph_mph_flag){
                            allpara_milerangeremaining.setText(MainActivity.whPerMileRemainDisp);
                            label_whpermile.setText("Wh/Km");
                            labelmilesrangremain.setText("KM Range Remaining");
                        }
                        else
                        {
                            allpara_milerangeremaining.setText(MainActivity.whPerMileRemainDisp);
                            label_whpermile.setText("Wh/Mile");
                            labelmilesrangremain.setText(" Miles Range Remaining");
                        }
                        if(MainActivity.wirelessConnected){
                            allpara_yeswireless.setVisibility(View.VISIBLE);
                        }
                        else{
                            allpara_yeswireless.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposting at the end of run() gives a 250 ms gap measured from the end of each
            // refresh, not a fixed clock.
            timerHandler.postDelayed(this, 250);
        }
    };
    @Override
    public void onBackPressed() {
        // When the UART profile is connected, Back sends the user to the home screen without
        // finishing, so this activity and its timer stay alive. Otherwise a confirmation dialog
        // appears: Yes goes home and finishes, and No (null listener) only dismisses it.
        if(MainActivity.mState==MainActivity.UART_PROFILE_CONNECTED) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            showMessage("Falco Flash is running in background.");
        }
        else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.popup_title)
                    .setMessage(R.string.popup_message)
                    .setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(startMain);
                                finish();
                            } catch (Exception e) {
                                Log.v("Error in activity", e.getMessage());
                                e.getMessage();

                            }
                        }
                    })
                    .setNegativeButton(R.string.popup_no, null)
                    .show();
        }
    }
    /**
     * Press and release coordinates are kept in fields because ACTION_DOWN and ACTION_UP arrive in
     * separate calls.
     */
    float x1,x2;
    float y1, y2;
    // Horizontal swipes switch between the main, eDrive and lock screens
    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        try {
            switch (touchevent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    x1 = touchevent.getX();
                    y1 = touchevent.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    x2 = touchevent.getX();
                    y2 = touchevent.getY();
                    float deltaX = x2 - x1;
                    float deltaY = y2 - y1;
                    // A swipe counts only when the horizontal travel exceeds 250 pixels. Example:
                    // down at x=600 and up at x=200 gives deltaX=-400 and |-400|>250; since x1>x2
                    // the swipe is leftward, swapcount goes from 1 to 2 and LockUnlock opens.
                    if (Math.abs(deltaX) > 250) {
                        if (x1 > x2) {
                            int temp = MainActivity.swapcount;
                            MainActivity.swapcount = MainActivity.swapcount + 1;
                            if (temp == MainActivity.swapcount) {
                                if (MainActivity.swapcount == 2) {
                                    return false;
                                }
                            }
                            // Only a result of exactly 2 opens a screen. Any other value leaves
                            // the current screen showing, but the counter stays incremented.
                            switch (MainActivity.swapcount) {
                                case 2: {
                                    Intent i1 = new Intent(eDriveData.this, LockUnlock.class);
                                    i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i1);
                                    break;
                                }
                            }
                        }
                        // A rightward swipe decrements swapcount, clamped at 0. From 1 it reaches
                        // 0 and opens MainActivity. If it was already 0, temp and swapcount are
                        // both 0, so the method returns without navigating.
                        if (x1 < x2) {
                            int temp = MainActivity.swapcount;
                            MainActivity.swapcount = MainActivity.swapcount - 1;
                            if (MainActivity.swapcount <= 0) {
                                MainActivity.swapcount = 0;
                            }
                            if (temp == MainActivity.swapcount) {
                                if (MainActivity.swapcount == 0) {
                                    return false;
                                }
                            }
                            switch (MainActivity.swapcount) {
                                case 0: {
                                    Intent i = new Intent(eDriveData.this, MainActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        catch (Exception ex)
        { ex.printStackTrace();}
        // Every path returns false, so the touch event is never reported as consumed.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu resource; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.motorid) {
            Intent i = new Intent(eDriveData.this,MotorID.class);
            startActivity(i);
            return true;
        }

        if (id == R.id.action_crm) {
            if(MainActivity.wirelessConnected) {
                Intent i3 = new Intent(eDriveData.this, CRM.class);
                startActivity(i3);
            }else {
                Toast.makeText(eDriveData.this, "Please connect to motor", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.action_bat_typ) {
            if(MainActivity.wirelessConnected) {
                Intent i4 = new Intent(eDriveData.this, BatteryType.class);
                startActivity(i4);
            }
            else{
                Toast.makeText(eDriveData.this, "Please connect to motor",Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.action_sensr_sel) {
            if(MainActivity.wirelessConnected) {
                Intent i4 = new Intent(eDriveData.this, SensorSelection.class);
                startActivity(i4);
            }
            else{
                Toast.makeText(eDriveData.this, "Please connect to motor",Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.action_dev_info) {
            if(MainActivity.wirelessConnected) {
                Intent i4 = new Intent(eDriveData.this, ManuacturingParameters.class);
                startActivity(i4);
            }
            else{
                Toast.makeText(eDriveData.this, "Please connect to motor",Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.tsensid) {
            Intent i2 = new Intent(eDriveData.this,TSID.class);
            startActivity(i2);
            return true;
        }
        // Items not matched above go to the default Activity handling; every handled item returns
        // true.
        return super.onOptionsItemSelected(item);
    }
}
