/*
 * Lets the user view, edit, restore, send and reread a motor's per-level current limits over the
 * wireless link kept by MainActivity. Six seek bars each pick an index into
 * MainActivity.clampCurrentValues. The switch decides whether they edit five regen levels in
 * regen_clamp_level or six assist levels in clamp_level, and the bar listeners raise or snap bars
 * to keep them mostly in rising order. Three buttons start worker threads that send frames through
 * MainActivity.mService and advance shared counters. A self-reposting 250 ms timer watches those
 * counters and MainActivity's flags, reports each outcome and closes the shared progress dialog,
 * while horizontal swipes step MainActivity.swapcount between screens.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Most widgets and flags are static so that the static restore methods can reach them without an
 * instance. They hold the views of whichever instance last ran define_currentclamp_parameters, so
 * those methods depend on that setup having run; before it, every widget reference is null and the
 * first use throws into the method's catch.
 */
public class PowerConfigurator extends Activity
{

    /**
     * Connection indicator. The timer shows it on every tick while MainActivity.wirelessConnected
     * is true and hides it otherwise, so it never needs to be set anywhere else.
     */
    static ImageView currentclamp_yeswireless;
    /**
     * Text fields that show the current for each level. Code fills them either from
     * clampCurrentValues, indexed by the matching bar's position, or from fixed strings in the
     * restore methods. turbo_tv_edt belongs to the sixth bar, which only the assist set uses; it
     * is hidden in regen mode.
     */
    static EditText lone_tv_edt, ltwo_tv_edt, lthree_tv_edt, lfour_tv_edt, lfive_tv_edt, turbo_tv_edt;
    /**
     * Row labels. The switch listener rewrites lone_tv through lfive_tv between "Assist Level n"
     * and "Regen Level n", and hides turbo_tv in regen mode because the regen set has no sixth
     * row.
     */
    private TextView lone_tv, ltwo_tv,  lthree_tv, lfour_tv,  lfive_tv, turbo_tv, clamplevel,powerlevel;
    /**
     * Level selectors. A bar's position is used twice: as an index into
     * MainActivity.clampCurrentValues for the text next to it, and as the byte stored into slot n
     * of clamp_level or regen_clamp_level, where n is the bar's number. Slot 0 of those arrays is
     * never written in this class.
     */
    static SeekBar lvl1, lvl2, lvl3, lvl4, lvl5, lvl6;
    private static Button powerbrdcast;
    /**
     * Of these shared flags, read_success1 drives the timer: every completed memory-read pass sets
     * it, only the timer's success branch clears it, and both memory-read outcome branches need it
     * true before they report anything.
     */
    static boolean mt_flag = false, powerbrflag = false, read_success1 = false, pcmr = false,pcmrreg = false,ast = false,reg = false, regbr = false, astbr = false;
    /**
     * Reset to 250 at the start of each memory read, lowered by 5 per pass and floored at 0. The
     * timer's success branch requires exactly 0. Fifty passes take it from 250 to 0.
     */
    static int pceepreadCount = 250;
    /**
     * Built while the activity is instantiated, so it posts to the main thread's looper. It
     * carries only updateTimer1, which lets onDestroy stop the timer with a single removeCallbacks
     * call.
     */
    private Handler timerHandler = new Handler();
    /**
     * Pointer-down position (x1, y1) and pointer-up position (x2, y2), kept between the two touch
     * events so onTouchEvent can measure a swipe when the finger lifts.
     */
    float x1, x2;
    float y1, y2;
    /**
     * One dialog field serves all three button operations. Each click replaces it with a new
     * dialog, and the timer tests every outcome branch against whichever dialog is current, so a
     * second operation started before the first ends takes over the dialog the timer will close.
     */
    private ProgressDialog progress;
    /**
     * The timer's battery branches compare jumptimebt with this value.
     */
    final int totalbttime = 100;
    /**
     * Counters written by worker threads and read by the UI timer. jumptimemt rises by 5 per
     * motor-type pass and reaches totalmtime after 30 passes. The timer reports when it sees
     * exactly 150 and then sets it back to 0, so each outcome is reported once.
     */
    int jumptimebt = 0,jumptimemt = 0;
    final int totalmtime = 150;
    /**
     * jtpowerbrd rises by 2 per broadcast pass toward powertotaltime, so it hits 70 after 35
     * passes. The timer's broadcast branches need an exact match, which works because 70 is a
     * multiple of the step.
     */
    int jtpowerbrd = 0;
    final int powertotaltime = 70;
    private static TextView pwrtitle;
    /**
     * jtpcmr rises by 5 per memory-read pass toward totalpcmr, so 250 is reached after 50 passes.
     * That is the same number of passes that takes pceepreadCount from 250 down to 0, which lets
     * both success conditions line up on the last pass.
     */
    final int totalpcmr = 250;
    int jtpcmr = 0;
    private static Button powerrestore,powermemread;
    private Button motortype;
    private TextView mtype;
    /**
     * Checked means the bars edit the regen set (five levels); unchecked means the assist set (six
     * levels). Nearly every handler reads it at the moment it runs to decide which array to write,
     * so flipping it mid-operation changes the target from then on.
     */
    static Switch swasreg;

    /**
     * Builds the screen, wires every listener through define_currentclamp_parameters, then starts
     * the status timer. FLAG_KEEP_SCREEN_ON keeps the display awake for as long as this window is
     * shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.powercontroltab);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        define_currentclamp_parameters();

        // The timer re-posts itself at the end of each run. This first post is the only place it
        // starts, and onDestroy is the only place it stops.
        timerHandler.postDelayed(updateTimer1,250);
    }

    /**
     * Puts this screen at position 5 of the swipe sequence every time it comes to the front.
     * onTouchEvent bounds the count between 4 and 5, so both bounds are measured from this reset,
     * even after returning from another screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MainActivity.swapcount = 5;
    }

    /**
     * Removes any pending timer run. Without it the self-reposting runnable would keep firing
     * after the activity is gone, touching its views and toasting from a dead context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacks(updateTimer1);
    }

    /**
     * Looks up every view, applies the asset font, sets the bars' enabled state and starting
     * positions from MainActivity, then registers all click, switch and seek-bar listeners.
     * Everything sits in one try block, so a failure such as a missing asset or view id stops
     * setup at that point, leaves the later listeners unregistered, and is only printed.
     */
    public void define_currentclamp_parameters()
    {
        try {
            // createFromAsset throws when the asset cannot be loaded. That lands in the outer
            // catch before any view is bound, so no listener gets registered at all.
            Typeface tf = Typeface.createFromAsset(getAssets(), "californian-fb.ttf");

            lone_tv = (TextView) findViewById(R.id.l1);
            ltwo_tv = (TextView) findViewById(R.id.l2);
            lthree_tv = (TextView) findViewById(R.id.l3);
            lfour_tv = (TextView) findViewById(R.id.l4);
            lfive_tv = (TextView) findViewById(R.id.l5);
            turbo_tv = (TextView) findViewById(R.id.t);
            pwrtitle = (TextView)findViewById(R.id.label_pwtitl);
            pwrtitle.setTypeface(tf);

            lone_tv_edt = (EditText) findViewById(R.id.lone);
            ltwo_tv_edt = (EditText) findViewById(R.id.ltwo);
            lthree_tv_edt = (EditText) findViewById(R.id.lthree);
            lfour_tv_edt = (EditText) findViewById(R.id.lfour);
            lfive_tv_edt = (EditText) findViewById(R.id.lfive);
            turbo_tv_edt = (EditText) findViewById(R.id.tt);

            lvl1 = (SeekBar) findViewById(R.id.seekBar1);
            lvl2 = (SeekBar) findViewById(R.id.seekBar2);
            lvl3 = (SeekBar) findViewById(R.id.seekBar3);
            lvl4 = (SeekBar) findViewById(R.id.seekBar4);
            lvl5 = (SeekBar) findViewById(R.id.seekBar5);
            lvl6 = (SeekBar) findViewById(R.id.seekBar6);

            lone_tv.setTypeface(tf);
            ltwo_tv.setTypeface(tf);
            lthree_tv.setTypeface(tf);
            lfour_tv.setTypeface(tf);
            lfive_tv.setTypeface(tf);
            turbo_tv.setTypeface(tf);
            lone_tv_edt.setTypeface(tf);
            ltwo_tv_edt.setTypeface(tf);
            lthree_tv_edt.setTypeface(tf);
            lfour_tv_edt.setTypeface(tf);
            lfive_tv_edt.setTypeface(tf);
            turbo_tv_edt.setTypeface(tf);

            powermemread = (Button)findViewById(R.id.button_Read);
            powermemread.setTypeface(tf);
            powerbrdcast = (Button) findViewById(R.id.brdcast);
            powerbrdcast.setTypeface(tf);
            powerrestore = (Button)findViewById(R.id.restore);
            powerrestore.setTypeface(tf);
            ast = true;
            // Bars accept touches only while a motor type is known. Otherwise they stay disabled
            // until the timer's motor-type success branch enables all six.
            if (MainActivity.motype)
            {
                lvl1.setEnabled(true);
                lvl2.setEnabled(true);
                lvl3.setEnabled(true);
                lvl4.setEnabled(true);
                lvl5.setEnabled(true);
                lvl6.setEnabled(true);
            }
            else
            {
                lvl1.setEnabled(false);
                lvl2.setEnabled(false);
                lvl3.setEnabled(false);
                lvl4.setEnabled(false);
                lvl5.setEnabled(false);
                lvl6.setEnabled(false);
            }

            swasreg = (Switch)findViewById(R.id.switch1);
            swasreg.setTypeface(tf);
            motortype = (Button)findViewById(R.id.motortype);
            motortype.setTypeface(tf);
            mtype = (TextView)findViewById(R.id.mtype);
            mtype.setTypeface(tf);
            currentclamp_yeswireless = (ImageView)findViewById(R.id.currentclamp_yeswireless);
            // The motor type text set here is rewritten on every timer tick, so this value only
            // covers the first 250 ms.
            mtype.setText(MainActivity.finalmt);
            // Starting positions are loaded before any seek-bar listener is registered.
            // setProgress here therefore fires no callback, and the text fields must be filled by
            // hand as done below. With motype false nothing is loaded, and the bars keep the
            // layout's positions.
            if (MainActivity.motype)
            {
                // The switch's checked state at this point comes from the inflated layout, because
                // its listener is registered further down. This branch reproduces the loading that
                // the listener does later.
                if(swasreg.isChecked())
                {
                    // The regen set uses slots 1 to 5 only. lvl6 keeps its old position, and the
                    // switch listener hides it.
                    lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                    lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                    lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                    lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                    lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                    // For watt index 2 or 4, a bar at position 0 shows the fixed text "0.5"
                    // instead of a table entry. Example: regen_clamp_level[1] = 0 gives "0.5",
                    // while a stored 3 shows clampCurrentValues[3].
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl1.getProgress() == 0) {
                            lone_tv_edt.setText("0.5");
                        } else {
                            lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                        }
                    }
                    else
                    {
                        // Other watt indices show the table entry even for position 0, so their
                        // lowest level reads clampCurrentValues[0].
                        lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl2.getProgress() == 0) {
                            ltwo_tv_edt.setText("0.5");
                        } else {
                            ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                        }
                    }
                    else
                    {
                        ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl3.getProgress() == 0) {
                            lthree_tv_edt.setText("0.5");
                        } else {
                            lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                        }
                    }
                    else
                    {
                        lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl4.getProgress() == 0) {
                            lfour_tv_edt.setText("0.5");
                        } else {
                            lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                        }
                    }
                    else
                    {
                        lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl5.getProgress() == 0) {
                            lfive_tv_edt.setText("0.5");
                        } else {
                            lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                        }
                    }
                    else
                    {
                        lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                    }
                }
                else
                {
                    // Assist mode loads all six bars from clamp_level[1..6]. The same zero rule
                    // then runs per bar, including the sixth, whose text goes to turbo_tv_edt.
                    lvl1.setProgress(MainActivity.clamp_level[1]);
                    lvl2.setProgress(MainActivity.clamp_level[2]);
                    lvl3.setProgress(MainActivity.clamp_level[3]);
                    lvl4.setProgress(MainActivity.clamp_level[4]);
                    lvl5.setProgress(MainActivity.clamp_level[5]);
                    lvl6.setProgress(MainActivity.clamp_level[6]);
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl1.getProgress() == 0) {
                            lone_tv_edt.setText("0.5");
                        } else {
                            lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                        }
                    }
                    else
                    {
                        lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl2.getProgress() == 0) {
                            ltwo_tv_edt.setText("0.5");
                        } else {
                            ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                        }
                    }
                    else
                    {
                        ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl3.getProgress() == 0) {
                            lthree_tv_edt.setText("0.5");
                        } else {
                            lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                        }
                    }
                    else
                    {
                        lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl4.getProgress() == 0) {
                            lfour_tv_edt.setText("0.5");
                        } else {
                            lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                        }
                    }
                    else
                    {
                        lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                    }
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl5.getProgress() == 0) {
                            lfive_tv_edt.setText("0.5");
                        } else {
                            lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                        }
                    }
                    else
                    {
                        lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                    }
                    // The sixth bar gets the zero rule here as well. The regen branch above never
                    // touches it because that set has only five levels.
                    if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                    {
                        if (lvl6.getProgress() == 0) {
                            turbo_tv_edt.setText("0.5");
                        } else {
                            turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                        }
                    }
                    else
                    {
                        turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                    }
                }
            }
            motortype.setTypeface(tf);
            mtype.setTypeface(tf);
            swasreg.setTypeface(tf);

            // Restore needs a connection and a known motor type. It then overwrites only the set
            // chosen by the switch and asks the user to broadcast, because restoreclamp1 changes
            // the app's arrays and the bars but sends nothing to the motor.
            powerrestore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MainActivity.wirelessConnected)
                    {
                        if (MainActivity.motype)
                        {
                            // The defaults depend on MainActivity.wattindex, winding, fidstr and
                            // btrres. These must already be filled when the button is pressed, or
                            // restoreclamp1 falls into its catch part-way through.
                            restoreclamp1();
                            Toast.makeText(PowerConfigurator.this,"You have restored default values. Please broadcast.",Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            Toast.makeText(PowerConfigurator.this,"Please select motor type",Toast.LENGTH_SHORT).show();
                        }
                    } else
                    {
                        Toast.makeText(PowerConfigurator.this,"Please Connect to Motor",Toast.LENGTH_SHORT).show();
                    }
                }
            });


            //---------------------- Motor Type --------------------------------------------------
            motortype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike broadcast and memory read, this does not require motype, since
                    // finding the motor type is what the operation is for. It still needs
                    // wirelessConnected.
                    if (MainActivity.wirelessConnected)
                    {
                        // running_thread is the cancel flag that every worker polls after each
                        // pass. The timer clears it when it reports an outcome, which lets that
                        // worker's next check end it.
                        MainActivity.running_thread = true;
                        // A horizontal dialog with max 150 mirrors the same counter the timer
                        // compares with totalmtime. setCancelable(false) means only code closes
                        // it: the worker at max or the timer's outcome branch.
                        progress = new ProgressDialog(PowerConfigurator.this);
                        progress.setMessage("Getting Motor Type...");
                        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progress.setMax(totalmtime);
                        progress.setProgress(0);
                        progress.setCancelable(false);
                        progress.show();
                        MainActivity.testfirmware = true;
                        // 30 passes of about 650 ms each, so about 19.5 s. The reference in
                        // workerThread replaces any earlier worker's reference.
                        MainActivity.workerThread = new Thread() {

                            @Override
                            public void run() {
                                try {
                                    // The counter is a field because the UI timer must read it. It
                                    // is reset here at thread start, before the first pass raises
                                    // it.
                                    jumptimemt = 0;
                                    while (jumptimemt < totalmtime) {
                                        try {
                                            // Each pass first sleeps 250 ms, then adds 5 and
                                            // copies the count into the dialog. ProgressBar
                                            // accepts setProgress from a non-UI thread, so no
                                            // posting is needed.
                                            sleep(250);
                                            jumptimemt = jumptimemt + 5;
                                            progress.setProgress(jumptimemt);
                                            // The check runs after the increment, so only the
                                            // first nine passes send the firmware frame, with
                                            // counts 5 through 45.
                                            if (jumptimemt < 50) {
                                                // testfirmware is set true just before the thread starts.
                                                // The frame is sent only while it stays true.
                                                if (MainActivity.testfirmware == true) {
                                                    MainActivity.mService.writeRXCharacteristic(MainActivity.sendframefrmware);
                                                }
                                            }
                                            // Raised on every pass before the select frames go
                                            // out. Nothing in this class lowers it.
                                            MainActivity.motortypeflag = true;

                                            sleep(200);
                                            // Two select frames go out per pass, 200 ms apart, so
                                            // a full run sends 60. One pass takes 250 + 200 + 200
                                            // = 650 ms.
                                            MainActivity.mService.writeRXCharacteristic(MainActivity.motorselect);
                                            sleep(200);
                                            MainActivity.mService.writeRXCharacteristic(MainActivity.motorselect);
                                            // MainActivity sets motype when the motor answers, so
                                            // at 150 the timer takes its "selected" branch only
                                            // after a reply.

                                        } catch (InterruptedException e) {
                                            // An interrupt ends the current pass early. The
                                            // counter only steps if the first sleep completed, so
                                            // an interrupt during that sleep costs a pass but the
                                            // loop still ends later.
                                            e.printStackTrace();
                                        }
                                        // A Thread subclass built without a Runnable has a null
                                        // target, so super.run() does nothing. Only the cancel
                                        // check and the max check follow.
                                        super.run();
                                        // Returns when the timer, or any other operation, has
                                        // cleared running_thread. The worker therefore stops after
                                        // at most the pass already in progress.
                                        if (MainActivity.running_thread == false)
                                            return;

                                        // On the last pass the counter equals 150, the dialog's
                                        // max, so the worker closes the dialog itself. The timer
                                        // still shows its toast when it sees the 150.
                                        if (progress.getProgress() == progress.getMax()) {
                                            progress.dismiss();
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        };
                        // Kept only through MainActivity.workerThread. The click returns at once,
                        // and the timer reports the result later.
                        MainActivity.workerThread.start();
                    } else
                    {
                        Toast.makeText(PowerConfigurator.this,"Please Connect to Motor",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Switches labels and the sixth row's visibility, then loads the other set into the
            // bars if a motor type is known. The seek-bar listeners are attached by now, so each
            // setProgress that moves a bar also runs its onProgressChanged. That writes the same
            // value back into the newly selected array and may snap a bar up to the one before it.
            swasreg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        // Regen has five levels, so the turbo row is hidden rather than disabled.
                        // lvl6 keeps its position, and clamp_level[6] is not touched.
                        turbo_tv.setVisibility(View.INVISIBLE);
                        turbo_tv_edt.setVisibility(View.INVISIBLE);
                        lvl6.setVisibility(View.INVISIBLE);
                        lone_tv.setText("Regen Level 1");
                        ltwo_tv.setText("Regen Level 2");
                        lthree_tv.setText("Regen Level 3");
                        lfour_tv.setText("Regen Level 4");
                        lfive_tv.setText("Regen Level 5");

                        // With motype false only the labels change. The bars keep showing the
                        // previous set's positions until a motor type is found.
                        if(MainActivity.motype)
                        {
                            reg = true;
                            // Bars are reloaded from 1 upward, so each bar's listener compares
                            // against a lower bar that already holds the new set's value.
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl1.getProgress() == 0) {
                                    lone_tv_edt.setText("0.5");
                                } else {
                                    lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                                }
                            }
                            else
                            {
                                lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl2.getProgress() == 0) {
                                    ltwo_tv_edt.setText("0.5");
                                } else {
                                    ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                                }
                            }
                            else
                            {
                                ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl3.getProgress() == 0) {
                                    lthree_tv_edt.setText("0.5");
                                } else {
                                    lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                                }
                            }
                            else
                            {
                                lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl4.getProgress() == 0) {
                                    lfour_tv_edt.setText("0.5");
                                } else {
                                    lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                                }
                            }
                            else
                            {
                                lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl5.getProgress() == 0) {
                                    lfive_tv_edt.setText("0.5");
                                } else {
                                    lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                                }
                            }
                            else
                            {
                                lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                            }
                        }
                    }
                    else
                    {
                        // Back in assist mode the turbo row reappears, and all six bars reload
                        // from clamp_level, including slot 6 that regen mode left alone.
                        turbo_tv.setVisibility(View.VISIBLE);
                        turbo_tv_edt.setVisibility(View.VISIBLE);
                        lvl6.setVisibility(View.VISIBLE);
                        lone_tv.setText("Assist Level 1");
                        ltwo_tv.setText("Assist Level 2");
                        lthree_tv.setText("Assist Level 3");
                        lfour_tv.setText("Assist Level 4");
                        lfive_tv.setText("Assist Level 5");

                        if(MainActivity.motype)
                        {
                            ast = true;
                            // The same upward order as the regen branch applies. An unsorted
                            // clamp_level, for example after a memory read, would see bars 2 to 6
                            // snapped up to their lower neighbour, and those snapped values
                            // written back.
                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl1.getProgress() == 0) {
                                    lone_tv_edt.setText("0.5");
                                } else {
                                    lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                                }
                            }
                            else
                            {
                                lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl2.getProgress() == 0) {
                                    ltwo_tv_edt.setText("0.5");
                                } else {
                                    ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                                }
                            }
                            else
                            {
                                ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl3.getProgress() == 0) {
                                    lthree_tv_edt.setText("0.5");
                                } else {
                                    lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                                }
                            }
                            else
                            {
                                lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl4.getProgress() == 0) {
                                    lfour_tv_edt.setText("0.5");
                                } else {
                                    lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                                }
                            }
                            else
                            {
                                lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl5.getProgress() == 0) {
                                    lfive_tv_edt.setText("0.5");
                                } else {
                                    lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                                }
                            }
                            else
                            {
                                lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                            }
                            if(MainActivity.wattindex == 2 || MainActivity.wattindex == 4)//500w and 1000 w
                            {
                                if (lvl6.getProgress() == 0) {
                                    turbo_tv_edt.setText("0.5");
                                } else {
                                    turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                                }
                            }
                            else
                            {
                                turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                            }
                        }
                    }
                }
            });

            //--------------------------- Power Broadcast ---------------------------------------------------------------------
            powerbrdcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Broadcast sends the set the switch selects. It copies the bar positions into
                    // that array, writes the whole array once as a frame, then resends it for 35
                    // passes so the timer can report after 70 counts.
                    if (MainActivity.wirelessConnected)
                    {
                        if(MainActivity.motype)
                        {
                            // Reopens the cancel flag for this worker. A timer report from an
                            // earlier operation would otherwise stop it after its first pass.
                            MainActivity.running_thread = true;
                            progress = new ProgressDialog(PowerConfigurator.this);
                            progress.setMessage("Broadcasting...");
                            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progress.setMax(powertotaltime);
                            progress.setProgress(0);
                            progress.setCancelable(false);
                            progress.show();
                            // Replaces any earlier worker reference. An earlier worker still
                            // running keeps going until it sees running_thread cleared.
                            MainActivity.workerThread = new Thread() {

                                @Override
                                public void run() {
                                    try {
                                        // The counter restarts from 0 for each broadcast. The
                                        // timer's broadcast branches stay quiet until it climbs
                                        // back to 70.
                                        jtpowerbrd = 0;
                                        if(swasreg.isChecked())
                                        {
                                            // Bar positions are copied into slots 1 to 5 just
                                            // before sending, so the frame carries what the bars
                                            // show. The (byte) cast keeps only the low eight bits
                                            // of each position.
                                            MainActivity.regen_clamp_level[1] = (byte)lvl1.getProgress();
                                            MainActivity.regen_clamp_level[2] = (byte)lvl2.getProgress();
                                            MainActivity.regen_clamp_level[3] = (byte)lvl3.getProgress();
                                            MainActivity.regen_clamp_level[4] = (byte)lvl4.getProgress();
                                            MainActivity.regen_clamp_level[5] = (byte)lvl5.getProgress();
                                            // The whole regen_clamp_level array is the frame, so
                                            // slot 0 and any other slots go out exactly as they
                                            // currently are.
                                            MainActivity.mService.writeRXCharacteristic(MainActivity.regen_clamp_level);
                                        }
                                        else
                                        {
                                            // Assist mode copies all six bars, including the turbo
                                            // bar into slot 6, before the first send.
                                            MainActivity.clamp_level[1] = (byte)lvl1.getProgress();
                                            MainActivity.clamp_level[2] = (byte)lvl2.getProgress();
                                            MainActivity.clamp_level[3] = (byte)lvl3.getProgress();
                                            MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                                            MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                                            MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                                            MainActivity.mService.writeRXCharacteristic(MainActivity.clamp_level);
                                        }
                                        // Runs 35 passes. A regen pass writes twice with a 250 ms
                                        // gap and sleeps another 250 ms, 750 ms in all; an assist
                                        // pass writes twice with one gap, 500 ms. Counting the
                                        // write before the loop, either mode sends 71 frames,
                                        // taking about 26 s in regen and 17.5 s in assist.
                                        while (jtpowerbrd < powertotaltime)
                                        {
                                            try
                                            {
                                                sleep(250);
                                                jtpowerbrd = jtpowerbrd + 2;
                                                progress.setProgress(jtpowerbrd);
                                                // The switch is read again on every pass. Flipping
                                                // it mid-broadcast changes which array is sent,
                                                // without copying the bars into it again.
                                                if (swasreg.isChecked())
                                                {
                                                    MainActivity.mService.writeRXCharacteristic(MainActivity.regen_clamp_level);
                                                    sleep(250);
                                                    MainActivity.mService.writeRXCharacteristic(MainActivity.regen_clamp_level);
                                                    sleep(250);
                                                }
                                                else
                                                {
                                                    MainActivity.mService.writeRXCharacteristic(MainActivity.clamp_level);
                                                    sleep(250);
                                                    MainActivity.mService.writeRXCharacteristic(MainActivity.clamp_level);
                                                }
                                                // Set after each completed pass. The timer's success
                                                // branch needs it true when the counter reaches 70,
                                                // and it clears it after reporting.
                                                MainActivity.powerbrd = true;
                                            }
                                            catch (InterruptedException e)
                                            {
                                                // An interrupted sleep skips that pass's remaining
                                                // writes and the powerbrd update. The counter was
                                                // raised only if the first sleep finished.
                                                e.printStackTrace();
                                            }
                                            super.run();
                                            // Polled once per pass. The motor-type or memory-read
                                            // timer branches can clear running_thread and end this
                                            // broadcast early.
                                            if(MainActivity.running_thread == false)
                                                return;
                                            // At 70 the counter equals the dialog's max and the
                                            // worker tries to close it. The timer then reports the
                                            // outcome by checking jtpowerbrd itself.
                                            if(progress.getProgress()==progress.getMax())
                                            {
                                                progress.dismiss();
                                            }
                                        }
                                    }
                                    catch (Exception e){}
                                }
                            };
                            MainActivity.workerThread.start();
                        }
                        else
                        {
                            Toast.makeText(PowerConfigurator.this,"Please select motor type",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(PowerConfigurator.this,"Please Connect to Motor",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //----------------------------- Power Read Memery----------------------------------------------------------------------
            powermemread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Memory read asks the motor for its stored levels. It sets MainActivity's
                    // read flags, restarts the countdown, then sends the request frame four times
                    // per pass for 50 passes.
                    if (MainActivity.wirelessConnected)
                    {
                        if(MainActivity.motype)
                        {
                            MainActivity.running_thread = true;
                            // Starts false. This class only ever clears it, so the timer's success
                            // branch depends on it being set true elsewhere during the read; if it
                            // stays false, the failure branch reports instead.
                            MainActivity.power_configurator_read = false;
                            // Stays true for the whole read. The worker clears it when the dialog
                            // reaches its max.
                            MainActivity.ispcontrol_read = true;
                            // These read flags are raised here and on every pass for MainActivity
                            // to act on. Nothing in this class lowers firstclampread or
                            // ClampReadCommand.
                            MainActivity.firstclampread = true;
                            pceepreadCount = 250;
                            progress = new ProgressDialog(PowerConfigurator.this);
                            progress.setMessage("Memory Read is in Progress..");
                            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progress.setMax(totalpcmr);
                            progress.setProgress(0);
                            progress.setCancelable(false);
                            progress.show();
                            MainActivity.workerThread = new Thread()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // The counter is reset inside the thread, so the timer
                                        // sees 0 from the first pass on, even if an earlier read
                                        // left it at 250.
                                        jtpcmr = 0;
                                        // Each pass takes 250 + 200 + 200 + 200 = 850 ms, so 50
                                        // passes last about 42.5 s and send 200 request frames.
                                        while (jtpcmr < totalpcmr)
                                        {
                                            try
                                            {
                                                sleep(250);
                                                jtpcmr = jtpcmr + 5;
                                                progress.setProgress(jtpcmr);
                                                MainActivity.ClampReadCommand = true;
                                                MainActivity.mService.writeRXCharacteristic(MainActivity.power_memread);
                                                sleep(200);
                                                MainActivity.mService.writeRXCharacteristic(MainActivity.power_memread);
                                                sleep(200);
                                                MainActivity.mService.writeRXCharacteristic(MainActivity.power_memread);
                                                sleep(200);
                                                MainActivity.mService.writeRXCharacteristic(MainActivity.power_memread);
                                                // 250 − 5 × 50 = 0 after the last pass. The floor
                                                // only matters if something else has already lowered
                                                // the count.
                                                pceepreadCount = pceepreadCount - 5;
                                                if (pceepreadCount < 0)
                                                    pceepreadCount = 0;
                                                // Set on every completed pass, so from the first
                                                // pass on both memory-read timer branches are armed.
                                                // Both still wait for jtpcmr to equal 250.
                                                read_success1 = true;
                                            } catch (InterruptedException e) {
                                                // An interrupt skips the rest of the pass. If it
                                                // hits the first sleep, neither the counter nor the
                                                // countdown moves that pass, which lengthens the
                                                // run.
                                                e.printStackTrace();
                                            }
                                            super.run();
                                            // Polled once per pass, like the other workers. A
                                            // timer report from another operation can stop the
                                            // read early, leaving pceepreadCount above 0.
                                            if(MainActivity.running_thread == false)
                                                return;
                                            // At 250 the worker clears ispcontrol_read and closes
                                            // the dialog. The timer then shows the success or
                                            // failure toast.
                                            if(progress.getProgress()==progress.getMax()) {
                                                MainActivity.ispcontrol_read = false;
                                                progress.dismiss();
                                            }
                                        }
                                    } catch (Exception e)
                                    {
                                    }
                                }
                            };
                            MainActivity.workerThread.start();
                        }
                        else
                        {
                            Toast.makeText(PowerConfigurator.this,"Please select motor type",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(PowerConfigurator.this,"Please Connect to Motor",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The first bar has no lower neighbour, so moving it only updates its own text and
            // slot 1. Order with the other bars is enforced on release, when onStopTrackingTouch
            // raises every higher bar that is now below it.
            lvl1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    try
                    {
                        // Provisional text that one of the branches below replaces. Its table
                        // lookup still runs first, so an index past the end of clampCurrentValues
                        // throws here and is only logged by the catch.
                        lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                        // A zero position with watt index 2 or 4 shows the fixed "0.5". The byte
                        // stored is 0 either way, so the text is the only difference.
                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl1.getProgress() == 0)//500w and 1000 w
                        {
                            lone_tv_edt.setText("0.5");
                            // Writes into the set the switch selects. With the switch checked,
                            // slot 1 of regen_clamp_level follows the bar; unchecked, slot 1 of
                            // clamp_level does.
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[1] = (byte) lvl1.getProgress();
                            else
                                MainActivity.clamp_level[1] = (byte)lvl1.getProgress();
                        }
                        else
                        {
                            lone_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl1.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[1] = (byte) lvl1.getProgress();
                            else
                                MainActivity.clamp_level[1] = (byte)lvl1.getProgress();
                        }
                    }
                    catch (Exception e)
                    {
                        // Only lvl1's handlers catch exceptions. The other bars' onProgressChanged
                        // methods have no try block, so an exception there propagates out of the
                        // callback.
                        Log.v("ERR",e.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {

                }
                // Raises bars 2 to 6 to this bar's level where they are lower; no handler ever
                // lowers a bar. Example: bars at 3,4,5,6,7,8 and bar 1 released at 6 leaves
                // 6,6,6,6,7,8. Each setProgress here also runs that bar's own onProgressChanged,
                // which rewrites the same text and slot.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    try
                    {

                        // A bar is raised only when strictly below this one, so a raised bar never
                        // lands on 0 and the "0.5" rule is not needed here.
                        if(lvl2.getProgress() < lvl1.getProgress()) {
                            lvl2.setProgress(lvl1.getProgress());
                            ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[2] = (byte) lvl2.getProgress();
                            else
                                MainActivity.clamp_level[2] = (byte)lvl2.getProgress();
                        }
                        if (lvl3.getProgress() < lvl1.getProgress())
                        {
                            lvl3.setProgress(lvl1.getProgress());
                            lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[3] = (byte) lvl3.getProgress();
                            else
                                MainActivity.clamp_level[3] = (byte)lvl3.getProgress();
                        }
                        if (lvl4.getProgress() < lvl1.getProgress()) {
                            lvl4.setProgress(lvl1.getProgress());
                            lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[4] = (byte) lvl4.getProgress();
                            else
                                MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                        }
                        if (lvl5.getProgress() < lvl1.getProgress()) {

                            lvl5.setProgress(lvl1.getProgress());
                            lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                            else
                                MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                        }
                        // The sixth bar is raised even in regen mode, where it is hidden, but only
                        // assist mode stores it, since regen uses slots 1 to 5 here.
                        if (lvl6.getProgress() < lvl1.getProgress()) {
                            lvl6.setProgress(lvl1.getProgress());
                            turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                            if(!swasreg.isChecked())
                                MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.v("ERR",e.getMessage());
                    }
                }
            });
            // Keeps bar 2 at or above bar 1. A lower position snaps back to bar 1's level, except
            // position 0 at watt index 2 or 4, which is allowed and shown as "0.5". Example: bar 1
            // at 4 and bar 2 dragged to 2 sets bar 2 to 4; the call re-enters this method with 4,
            // takes the else branch, and stores 4.
            lvl2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Provisional text; every path below sets it again.
                    ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                    if (lvl2.getProgress() < lvl1.getProgress())
                    {
                        // The zero exception lets bar 2 sit below bar 1 only at 0. With bar 1 at
                        // 3, bar 2 can still be set to 0 for these two watt indices.
                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl2.getProgress() == 0)//500w and 1000 w
                        {
                            ltwo_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[2] = (byte) lvl2.getProgress();
                            else
                                MainActivity.clamp_level[2] = (byte)lvl2.getProgress();
                        }
                        else
                        {
                            // Calling setProgress inside the callback re-enters onProgressChanged
                            // with the corrected value before this line returns. The writes after
                            // it then repeat the same result.
                            lvl2.setProgress(lvl1.getProgress());
                            ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[2] = (byte) lvl2.getProgress();
                            else
                                MainActivity.clamp_level[2] = (byte)lvl2.getProgress();
                        }

                    } else
                    {
                        // At or above bar 1 the position is accepted as it is, with the zero rule
                        // deciding only the text.
                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl2.getProgress() == 0)//500w and 1000 w
                        {
                            ltwo_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[2] = (byte) lvl2.getProgress();
                            else
                                MainActivity.clamp_level[2] = (byte)lvl2.getProgress();
                        }
                        else
                        {
                            ltwo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl2.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[2] = (byte) lvl2.getProgress();
                            else
                                MainActivity.clamp_level[2] = (byte)lvl2.getProgress();
                        }
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                // On release, bars 3 to 6 that sit below bar 2 are raised to it. Bar 1 is left
                // alone even when bar 2 sits under it through the zero exception.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (lvl3.getProgress() < lvl2.getProgress()) {

                        lvl3.setProgress(lvl2.getProgress());
                        lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                        if(swasreg.isChecked())
                            MainActivity.regen_clamp_level[3] = (byte) lvl3.getProgress();
                        else
                            MainActivity.clamp_level[3] = (byte)lvl3.getProgress();
                    }
                    if (lvl4.getProgress() < lvl2.getProgress()) {

                        lvl4.setProgress(lvl2.getProgress());
                        lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                        if(swasreg.isChecked())
                            MainActivity.regen_clamp_level[4] = (byte) lvl4.getProgress();
                        else
                            MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                    }
                    if (lvl5.getProgress() < lvl2.getProgress()) {

                        lvl5.setProgress(lvl2.getProgress());
                        lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                        if(swasreg.isChecked())
                            MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                        else
                            MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                    }
                    // The sixth bar follows bar 2 whatever the mode, but its slot is only written
                    // while the switch is unchecked.
                    if (lvl6.getProgress() < lvl2.getProgress()) {
                        lvl6.setProgress(lvl2.getProgress());
                        turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                        if(!swasreg.isChecked())
                            MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                    }
                }
            });
            // Same rule one step up: bar 3 is held at or above bar 2, with the zero exception for
            // watt index 2 or 4. It only compares with bar 2, which its own handler already keeps
            // at or above bar 1.
            lvl3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                    if (lvl3.getProgress() < lvl2.getProgress()) {

                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl3.getProgress() == 0)//500w and 1000 w
                        {
                            lthree_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[3] = (byte) lvl3.getProgress();
                            else
                                MainActivity.clamp_level[3] = (byte)lvl3.getProgress();
                        }
                        else
                        {
                            // Snaps bar 3 to bar 2. Example: bar 2 at 6 and bar 3 dragged to 4
                            // sets bar 3 to 6, and slot 3 of the selected array ends at 6.
                            lvl3.setProgress(lvl2.getProgress());
                            lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[3] = (byte) lvl3.getProgress();
                            else
                                MainActivity.clamp_level[3] = (byte)lvl3.getProgress();
                        }
                    } else {

                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl3.getProgress() == 0)//500w and 1000 w
                        {
                            lthree_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[3] = (byte) lvl3.getProgress();
                            else
                                MainActivity.clamp_level[3] = (byte)lvl3.getProgress();
                        }
                        else
                        {
                            lthree_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl3.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[3] = (byte) lvl3.getProgress();
                            else
                                MainActivity.clamp_level[3] = (byte)lvl3.getProgress();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // On release, bars 4 to 6 that fall below bar 3 are raised to it. A bar already at
                // or above bar 3 keeps its position.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    if (lvl4.getProgress() < lvl3.getProgress()) {

                        lvl4.setProgress(lvl3.getProgress());
                        lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                        if(swasreg.isChecked())
                            MainActivity.regen_clamp_level[4] = (byte) lvl4.getProgress();
                        else
                            MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                    }
                    if (lvl5.getProgress() < lvl3.getProgress()) {

                        lvl5.setProgress(lvl3.getProgress());
                        lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                        if(swasreg.isChecked())
                            MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                        else
                            MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                    }
                    if (lvl6.getProgress() < lvl3.getProgress()) {

                        lvl6.setProgress(lvl3.getProgress());
                        turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                        if(!swasreg.isChecked())
                            MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                    }
                }
            });
            // Bar 4 is held at or above bar 3, with the zero exception at watt index 2 or 4
            // showing "0.5" and storing 0.
            lvl4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                    if (lvl4.getProgress() < lvl3.getProgress()) {

                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl4.getProgress() == 0)//500w and 1000 w
                        {
                            lfour_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[4] = (byte) lvl4.getProgress();
                            else
                                MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                        }
                        else
                        {
                            // Correcting to bar 3's level re-enters this method once. The second
                            // run sees equal positions and takes the accept branch.
                            lvl4.setProgress(lvl3.getProgress());
                            lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[4] = (byte) lvl4.getProgress();
                            else
                                MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                        }
                    } else {

                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl4.getProgress() == 0)//500w and 1000 w
                        {
                            lfour_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[4] = (byte) lvl4.getProgress();
                            else
                                MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                        }
                        else
                        {
                            lfour_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl4.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[4] = (byte) lvl4.getProgress();
                            else
                                MainActivity.clamp_level[4] = (byte)lvl4.getProgress();
                        }
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                // On release, bars 5 and 6 below bar 4 are raised to it, with bar 6 stored only in
                // assist mode.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    if (lvl5.getProgress() < lvl4.getProgress()) {

                        lvl5.setProgress(lvl4.getProgress());
                        lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                        if(swasreg.isChecked())
                            MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                        else
                            MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                    }
                    if (lvl6.getProgress() < lvl4.getProgress()) {

                        lvl6.setProgress(lvl4.getProgress());
                        turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                        if(!swasreg.isChecked())
                            MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                    }
                }
            });
            // Bar 5 is held at or above bar 4, using the same zero exception as the bars before
            // it.
            lvl5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                    if (lvl5.getProgress() < lvl4.getProgress()) {

                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl5.getProgress() == 0)//500w and 1000 w
                        {
                            lfive_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                            else
                                MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                        }
                        else
                        {
                            // Snaps bar 5 up to bar 4's level and stores that value in slot 5 of
                            // whichever array the switch selects.
                            lvl5.setProgress(lvl4.getProgress());
                            lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                            else
                                MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                        }
                    } else {

                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl5.getProgress() == 0)//500w and 1000 w
                        {
                            lfive_tv_edt.setText("0.5");
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                            else
                                MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                        }
                        else
                        {
                            lfive_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl5.getProgress()]));
                            if(swasreg.isChecked())
                                MainActivity.regen_clamp_level[5] = (byte) lvl5.getProgress();
                            else
                                MainActivity.clamp_level[5] = (byte)lvl5.getProgress();
                        }
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Only the sixth bar sits above bar 5. In regen mode it is raised but not stored,
                // since regen has no sixth level in use here.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (lvl6.getProgress() < lvl5.getProgress()) {

                        lvl6.setProgress(lvl5.getProgress());
                        turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                        if(!swasreg.isChecked())
                            MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                    }
                }
            });
            // The sixth bar only ever stores into clamp_level[6], and only while the switch is
            // unchecked. In regen mode it is hidden, and any change to it leaves both arrays
            // alone.
            lvl6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                    if (lvl6.getProgress() < lvl5.getProgress())
                    {

                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl6.getProgress() == 0)//500w and 1000 w
                        {
                            turbo_tv_edt.setText("0.5");
                            if(!swasreg.isChecked())
                                MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                        }
                        else
                        {
                            // Snaps the turbo bar up to bar 5. Example: bar 5 at 9 and bar 6
                            // dragged to 7 sets bar 6 to 9 and, in assist mode, clamp_level[6] to
                            // 9.
                            lvl6.setProgress(lvl5.getProgress());
                            turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                            if(!swasreg.isChecked())
                                MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                        }
                    }
                    else
                    {
                        if((MainActivity.wattindex == 2 || MainActivity.wattindex == 4) && lvl6.getProgress() == 0)//500w and 1000 w
                        {
                            turbo_tv_edt.setText("0.5");
                            if(!swasreg.isChecked())
                                MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                        }
                        else
                        {
                            turbo_tv_edt.setText(String.format("%d", MainActivity.clampCurrentValues[lvl6.getProgress()]));
                            if(!swasreg.isChecked())
                                MainActivity.clamp_level[6] = (byte)lvl6.getProgress();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Nothing sits above bar 6, so releasing it needs no follow-up.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        catch (Exception e)
        {
            // Any setup failure is printed and swallowed, leaving the screen wired only up to the
            // failing step.
            e.printStackTrace();
        }
    }
    /**
     * Writes defaults for both sets, regen first and then assist, chosen by watt index, winding
     * and in some cases prefixes of fidstr and btrres. The second switch rewrites the same text
     * fields and bars, so the screen ends on the assist defaults wherever that switch sets them.
     * Each setProgress that moves a bar also runs its listener, which stores into whichever array
     * the switch selects.
     */
    public static void restoreclamp()
    {
        try {
            // Any watt index other than 1, 2, 3, 4 or 6 falls to default, and this first pass
            // changes nothing.
            switch (MainActivity.wattindex) {
                // Watt index 1 loads no table here. clampCurrentValues keeps whatever it held, and
                // any bar the calls below move gets its text from that table through its listener.
                case 1:
                    MainActivity.regen_clamp_level[1] = 2;
                    MainActivity.regen_clamp_level[2] = 4;
                    MainActivity.regen_clamp_level[3] = 6;
                    MainActivity.regen_clamp_level[4] = 10;
                    MainActivity.regen_clamp_level[5] = 12;
                    // The texts are fixed strings, not table lookups. When a following setProgress
                    // moves a bar, that bar's listener replaces the text with the table value, so
                    // a fixed string only stays where the bar was already at its default.
                    lone_tv_edt.setText("4");
                    ltwo_tv_edt.setText("6");
                    lthree_tv_edt.setText("10");
                    lfour_tv_edt.setText("18");
                    lfive_tv_edt.setText("23");
                    // Bars are set from 1 upward, so each listener compares against a lower bar
                    // that already holds its new default. Every default sequence in this method
                    // rises, so none of them is snapped.
                    lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                    lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                    lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                    lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                    lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                    break;

                // Both winding cases load clamp500WATTHSW before setting levels, so later lookups
                // read that table; other winding values leave the table and levels unchanged.
                case 2: // 500W

                    switch (MainActivity.winding)
                    {
                        case 3:
                            // Copies entries 0 to 13 into clampCurrentValues. Both arrays need at
                            // least 14 entries, or the copy throws and the outer catch ends the
                            // method part-way.
                            for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                            MainActivity.regen_clamp_level[1] = 3;
                            MainActivity.regen_clamp_level[2] = 5;
                            MainActivity.regen_clamp_level[3] = 7;
                            MainActivity.regen_clamp_level[4] = 9;
                            MainActivity.regen_clamp_level[5] = 11;
                            lone_tv_edt.setText("8");
                            ltwo_tv_edt.setText("12");
                            lthree_tv_edt.setText("16");
                            lfour_tv_edt.setText("20");
                            lfive_tv_edt.setText("24");

                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;

                        // Same table as winding 3 but lower levels, so bar 1 now reads
                        // clamp500WATTHSW[2] instead of entry 3.
                        case 4:
                            for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                            MainActivity.regen_clamp_level[1] = 2;
                            MainActivity.regen_clamp_level[2] = 3;
                            MainActivity.regen_clamp_level[3] = 5;
                            MainActivity.regen_clamp_level[4] = 7;
                            MainActivity.regen_clamp_level[5] = 8;
                            lone_tv_edt.setText("6");
                            ltwo_tv_edt.setText("8");
                            lthree_tv_edt.setText("12");
                            lfour_tv_edt.setText("16");
                            lfive_tv_edt.setText("18");

                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;
                        default:
                            break;
                    }
                    break;

                // Winding 3 loads clamp750WATTHSW, then compares fidstr's first six characters and
                // btrres's first two. Either substring call throws if its string is shorter than
                // that, or null, which the outer catch turns into an early, partial return.
                case 3:  //750 W
                    switch (MainActivity.winding) {
                        case 3: //750w HSW
                        {
                            for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTHSW[jj];

                            String frmno = MainActivity.fidstr.substring(0, 6);
                            String btr = MainActivity.btrres.substring(0, 2);
                            // A matching fidstr prefix gives the low regen defaults 0 to 4 for
                            // btrres "36" and "48" alike. With any other btrres the case breaks
                            // after only the table copy, so the regen levels keep their old
                            // values.
                            if (frmno.equals("100486")) {
                                if (btr.equals("36")) {
                                    MainActivity.regen_clamp_level[1] = 0;
                                    MainActivity.regen_clamp_level[2] = 1;
                                    MainActivity.regen_clamp_level[3] = 2;
                                    MainActivity.regen_clamp_level[4] = 3;
                                    MainActivity.regen_clamp_level[5] = 4;
                                    lone_tv_edt.setText("2");
                                    ltwo_tv_edt.setText("3");
                                    lthree_tv_edt.setText("5");
                                    lfour_tv_edt.setText("7");
                                    lfive_tv_edt.setText("8");
                                    lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                    lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                    lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                    lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                    lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                    // A break inside this if leaves the winding switch, so the
                                    // general defaults below are reached only when the fidstr
                                    // prefix does not match.
                                    break;
                                } else if (btr.equals("48")) {
                                    MainActivity.regen_clamp_level[1] = 0;
                                    MainActivity.regen_clamp_level[2] = 1;
                                    MainActivity.regen_clamp_level[3] = 2;
                                    MainActivity.regen_clamp_level[4] = 3;
                                    MainActivity.regen_clamp_level[5] = 4;
                                    lone_tv_edt.setText("2");
                                    ltwo_tv_edt.setText("3");
                                    lthree_tv_edt.setText("5");
                                    lfour_tv_edt.setText("7");
                                    lfive_tv_edt.setText("8");
                                    lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                    lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                    lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                    lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                    lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                }
                                break;
                            }
                            // General winding-3 defaults for watt index 3. Bar 1 at 2 later reads
                            // clamp750WATTHSW[2] through its listener.
                            MainActivity.regen_clamp_level[1] = 2;
                            MainActivity.regen_clamp_level[2] = 5;
                            MainActivity.regen_clamp_level[3] = 6;
                            MainActivity.regen_clamp_level[4] = 7;
                            MainActivity.regen_clamp_level[5] = 9;
                            lone_tv_edt.setText("5");
                            ltwo_tv_edt.setText("11");
                            lthree_tv_edt.setText("14");
                            lfour_tv_edt.setText("17");
                            lfive_tv_edt.setText("25");
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;
                        }
                        // Winding 4 loads its own table before the levels, so every later text
                        // lookup uses clamp750WATTSSW.
                        case 4:  //750w SSW
                            for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTSSW[jj];
                            MainActivity.regen_clamp_level[1] = 4;
                            MainActivity.regen_clamp_level[2] = 6;
                            MainActivity.regen_clamp_level[3] = 8;
                            MainActivity.regen_clamp_level[4] = 10;
                            MainActivity.regen_clamp_level[5] = 12;
                            lone_tv_edt.setText("9");
                            ltwo_tv_edt.setText("15");
                            lthree_tv_edt.setText("21");
                            lfour_tv_edt.setText("28");
                            lfive_tv_edt.setText("35");
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;
                        default:
                            break;
                    }
                    break;

                // Watt index 4 mirrors watt index 2's structure. Winding 3 and 4 each load their
                // own table, and other windings change nothing.
                case 4:  //1000 W

                    switch (MainActivity.winding) {
                        case 3:      //1000 W HSW
                            for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTHSW[jj];
                            // At watt index 4 a bar at 0 would show "0.5"; none of these defaults
                            // is 0, so the table entry is shown.
                            MainActivity.regen_clamp_level[1] = 4;
                            MainActivity.regen_clamp_level[2] = 6;
                            MainActivity.regen_clamp_level[3] = 9;
                            MainActivity.regen_clamp_level[4] = 11;
                            MainActivity.regen_clamp_level[5] = 12;
                            lone_tv_edt.setText("8");
                            ltwo_tv_edt.setText("12");
                            lthree_tv_edt.setText("17");
                            lfour_tv_edt.setText("21");
                            lfive_tv_edt.setText("25");
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;

                        case 4:      //1000 W SSW
                            for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTSSW[jj];
                            MainActivity.regen_clamp_level[1] = 2;
                            MainActivity.regen_clamp_level[2] = 5;
                            MainActivity.regen_clamp_level[3] = 7;
                            MainActivity.regen_clamp_level[4] = 9;
                            MainActivity.regen_clamp_level[5] = 10;
                            lone_tv_edt.setText("4");
                            ltwo_tv_edt.setText("7");
                            lthree_tv_edt.setText("10");
                            lfour_tv_edt.setText("14");
                            lfive_tv_edt.setText("25");
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;
                        default:
                            break;
                    }
                    break;

                // When fidstr contains none of the four strings, the block picks defaults from
                // clamp750WATTPLUS by fidstr's first six characters and btrres, and every path
                // inside ends with a break that leaves the watt-index switch. Only when fidstr
                // contains one of the four does control reach the clamp750WATTPLUSNEW defaults
                // after the block.
                case 6://750W PLUS
                    if (!MainActivity.fidstr.contains("101183") && !MainActivity.fidstr.contains("101338")
                            && !MainActivity.fidstr.contains("101395") && !MainActivity.fidstr.contains("101898")) {
                        // substring(6, 11) needs fidstr to have at least 11 characters. A shorter
                        // string throws here, before any table copy or level write, and the catch
                        // ends the method.
                        String frmno = MainActivity.fidstr.substring(0, 6);
                        String btr = MainActivity.btrres.substring(0, 2);
                        String frmnorevisn = MainActivity.fidstr.substring(6, 11);
                        for(int jj=0;jj<=13;jj++)
                        MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];

                        // The revision part is only logged; it plays no part in choosing defaults.
                        Log.v("test erv", "" + frmnorevisn);
                        // For prefixes "100872" and "101124", the regen defaults do not depend on
                        // btrres.
                        if (frmno.equals("100872")) {
                            MainActivity.regen_clamp_level[1] = 0;
                            MainActivity.regen_clamp_level[2] = 1;
                            MainActivity.regen_clamp_level[3] = 2;
                            MainActivity.regen_clamp_level[4] = 3;
                            MainActivity.regen_clamp_level[5] = 4;
                            lone_tv_edt.setText("2");
                            ltwo_tv_edt.setText("3");
                            lthree_tv_edt.setText("4");
                            lfour_tv_edt.setText("7");
                            lfive_tv_edt.setText("8");
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;

                        } else if (frmno.equals("101124")) {
                            MainActivity.regen_clamp_level[1] = 0;
                            MainActivity.regen_clamp_level[2] = 1;
                            MainActivity.regen_clamp_level[3] = 2;
                            MainActivity.regen_clamp_level[4] = 3;
                            MainActivity.regen_clamp_level[5] = 4;
                            lone_tv_edt.setText("2");
                            ltwo_tv_edt.setText("3");
                            lthree_tv_edt.setText("4");
                            lfour_tv_edt.setText("7");
                            lfive_tv_edt.setText("8");
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;

                        } else if (frmno.equals("100863")) {
                            if (btr.equals("36")) {
                                MainActivity.regen_clamp_level[1] = 0;
                                MainActivity.regen_clamp_level[2] = 1;
                                MainActivity.regen_clamp_level[3] = 2;
                                MainActivity.regen_clamp_level[4] = 3;
                                MainActivity.regen_clamp_level[5] = 4;
                                lone_tv_edt.setText("2");
                                ltwo_tv_edt.setText("3");
                                lthree_tv_edt.setText("4");
                                lfour_tv_edt.setText("7");
                                lfive_tv_edt.setText("8");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            } else if (btr.equals("48")) {
                                MainActivity.regen_clamp_level[1] = 0;
                                MainActivity.regen_clamp_level[2] = 1;
                                MainActivity.regen_clamp_level[3] = 2;
                                MainActivity.regen_clamp_level[4] = 3;
                                MainActivity.regen_clamp_level[5] = 4;
                                lone_tv_edt.setText("2");
                                ltwo_tv_edt.setText("3");
                                lthree_tv_edt.setText("4");
                                lfour_tv_edt.setText("7");
                                lfive_tv_edt.setText("8");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);

                            }
                            break;
                        } else if (MainActivity.fidstr.contains("101131")) {
                            MainActivity.regen_clamp_level[1] = 0;
                            MainActivity.regen_clamp_level[2] = 1;
                            MainActivity.regen_clamp_level[3] = 2;
                            MainActivity.regen_clamp_level[4] = 3;
                            MainActivity.regen_clamp_level[5] = 4;
                            lone_tv_edt.setText("2");
                            ltwo_tv_edt.setText("3");
                            lthree_tv_edt.setText("4");
                            lfour_tv_edt.setText("7");
                            lfive_tv_edt.setText("8");
                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;
                        } else {
                            for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];

                            MainActivity.regen_clamp_level[1] = 2;
                            MainActivity.regen_clamp_level[2] = 3;
                            MainActivity.regen_clamp_level[3] = 4;
                            MainActivity.regen_clamp_level[4] = 7;
                            MainActivity.regen_clamp_level[5] = 8;
                            lone_tv_edt.setText("4");
                            ltwo_tv_edt.setText("7");
                            lthree_tv_edt.setText("8");
                            lfour_tv_edt.setText("16");
                            lfive_tv_edt.setText("20");

                            lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                            lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                            lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                            lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                            lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                            break;
                        }
                    }
                    // Reached only when fidstr contains one of the four strings tested above.
                    // These defaults use the clamp750WATTPLUSNEW table.
                    for(int jj=0;jj<=13;jj++)
                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUSNEW[jj];
                    MainActivity.regen_clamp_level[1] = 1;
                    MainActivity.regen_clamp_level[2] = 3;
                    MainActivity.regen_clamp_level[3] = 4;
                    MainActivity.regen_clamp_level[4] = 6;
                    MainActivity.regen_clamp_level[5] = 7;
                    lone_tv_edt.setText("3");
                    ltwo_tv_edt.setText("6");
                    lthree_tv_edt.setText("9");
                    lfour_tv_edt.setText("14");
                    lfive_tv_edt.setText("16");
                    lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                    lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                    lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                    lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                    lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                    break;
                default:
                    break;
            }

            // Second pass over the same watt index writes the assist set, six slots plus the turbo
            // text. Its text and bar writes overwrite what the regen pass just put on screen.
            switch (MainActivity.wattindex) {
                case 1:
                    MainActivity.clamp_level[1] = 2;
                    MainActivity.clamp_level[2] = 4;
                    MainActivity.clamp_level[3] = 6;
                    MainActivity.clamp_level[4] = 10;
                    MainActivity.clamp_level[5] = 12;
                    MainActivity.clamp_level[6] = 13;
                    lone_tv_edt.setText("4");
                    ltwo_tv_edt.setText("6");
                    lthree_tv_edt.setText("10");
                    lfour_tv_edt.setText("18");
                    lfive_tv_edt.setText("23");
                    // Level 5 and turbo get the same fixed text while their bars differ by one. If
                    // lvl6 moves, its listener shows clampCurrentValues[13] instead.
                    turbo_tv_edt.setText("23");
                    lvl1.setProgress(MainActivity.clamp_level[1]);
                    lvl2.setProgress(MainActivity.clamp_level[2]);
                    lvl3.setProgress(MainActivity.clamp_level[3]);
                    lvl4.setProgress(MainActivity.clamp_level[4]);
                    lvl5.setProgress(MainActivity.clamp_level[5]);
                    lvl6.setProgress(MainActivity.clamp_level[6]);
                    break;

                case 2: // 500W

                    switch (MainActivity.winding)
                    {
                        case 3:
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                            // Assist values for 500W winding 3 run 3 to 12, one step past the
                            // regen set's top of 11 for the turbo bar.
                            MainActivity.clamp_level[1] = 3;
                            MainActivity.clamp_level[2] = 5;
                            MainActivity.clamp_level[3] = 7;
                            MainActivity.clamp_level[4] = 9;
                            MainActivity.clamp_level[5] = 11;
                            MainActivity.clamp_level[6] = 12;
                            lone_tv_edt.setText("8");
                            ltwo_tv_edt.setText("12");
                            lthree_tv_edt.setText("16");
                            lfour_tv_edt.setText("20");
                            lfive_tv_edt.setText("24");
                            turbo_tv_edt.setText("26");

                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            break;

                        case 4:
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                            MainActivity.clamp_level[1] = 2;
                            MainActivity.clamp_level[2] = 3;
                            MainActivity.clamp_level[3] = 5;
                            MainActivity.clamp_level[4] = 7;
                            MainActivity.clamp_level[5] = 8;
                            MainActivity.clamp_level[6] = 9;
                            lone_tv_edt.setText("6");
                            ltwo_tv_edt.setText("8");
                            lthree_tv_edt.setText("12");
                            lfour_tv_edt.setText("16");
                            lfive_tv_edt.setText("18");
                            turbo_tv_edt.setText("20");

                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            break;
                        default:
                            break;
                    }
                    break;

                case 3:  //750 W
                    switch (MainActivity.winding) {
                        case 3: //750w HSW
                        {
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTHSW[jj];

                            String frmno = MainActivity.fidstr.substring(0, 6);
                            String btr = MainActivity.btrres.substring(0, 2);

                            // Assist defaults for prefix "100486" depend on btrres: "36" starts at
                            // level 1 and "48" at level 2. Any other btrres leaves the assist
                            // levels unchanged after the table copy.
                            if (frmno.equals("100486")) {
                                if (btr.equals("36")) {
                                    MainActivity.clamp_level[1] = 1;
                                    MainActivity.clamp_level[2] = 4;
                                    MainActivity.clamp_level[3] = 5;
                                    MainActivity.clamp_level[4] = 6;
                                    MainActivity.clamp_level[5] = 7;
                                    MainActivity.clamp_level[6] = 8;

                                    lone_tv_edt.setText("3");
                                    ltwo_tv_edt.setText("8");
                                    lthree_tv_edt.setText("11");
                                    lfour_tv_edt.setText("14");
                                    lfive_tv_edt.setText("17");
                                    turbo_tv_edt.setText("21");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                    break;
                                } else if (btr.equals("48")) {
                                    MainActivity.clamp_level[1] = 2;
                                    MainActivity.clamp_level[2] = 5;
                                    MainActivity.clamp_level[3] = 6;
                                    MainActivity.clamp_level[4] = 7;
                                    MainActivity.clamp_level[5] = 9;
                                    MainActivity.clamp_level[6] = 10;

                                    lone_tv_edt.setText("5");
                                    ltwo_tv_edt.setText("11");
                                    lthree_tv_edt.setText("14");
                                    lfour_tv_edt.setText("17");
                                    lfive_tv_edt.setText("25");
                                    turbo_tv_edt.setText("28");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                }
                                break;
                            }
                            // General assist defaults for winding 3. They match the "48" values
                            // above.
                            MainActivity.clamp_level[1] = 2;
                            MainActivity.clamp_level[2] = 5;
                            MainActivity.clamp_level[3] = 6;
                            MainActivity.clamp_level[4] = 7;
                            MainActivity.clamp_level[5] = 9;
                            MainActivity.clamp_level[6] = 10;

                            lone_tv_edt.setText("5");
                            ltwo_tv_edt.setText("11");
                            lthree_tv_edt.setText("14");
                            lfour_tv_edt.setText("17");
                            lfive_tv_edt.setText("25");
                            turbo_tv_edt.setText("28");

                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            break;
                        }
                        // Winding 4 loads clamp750WATTSSW before setting levels that end with
                        // turbo at 13, the highest index this loop fills.
                        case 4:  //750w SSW
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTSSW[jj];
                            MainActivity.clamp_level[1] = 4;
                            MainActivity.clamp_level[2] = 6;
                            MainActivity.clamp_level[3] = 8;
                            MainActivity.clamp_level[4] = 10;
                            MainActivity.clamp_level[5] = 12;
                            MainActivity.clamp_level[6] = 13;
                            lone_tv_edt.setText("9");
                            ltwo_tv_edt.setText("15");
                            lthree_tv_edt.setText("21");
                            lfour_tv_edt.setText("28");
                            lfive_tv_edt.setText("35");
                            turbo_tv_edt.setText("40");

                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            break;
                        default:
                            break;
                    }
                    break;

                // Both 1000W windings end with turbo one level above level 5: 13 after 12 for
                // winding 3, 11 after 10 for winding 4.
                case 4:  //1000 W

                    switch (MainActivity.winding) {
                        case 3:      //1000 W HSW
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTHSW[jj];
                            MainActivity.clamp_level[1] = 4;
                            MainActivity.clamp_level[2] = 6;
                            MainActivity.clamp_level[3] = 9;
                            MainActivity.clamp_level[4] = 11;
                            MainActivity.clamp_level[5] = 12;
                            MainActivity.clamp_level[6] = 13;
                            lone_tv_edt.setText("8");
                            ltwo_tv_edt.setText("12");
                            lthree_tv_edt.setText("17");
                            lfour_tv_edt.setText("21");
                            lfive_tv_edt.setText("25");
                            turbo_tv_edt.setText("28");

                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            break;

                        case 4:      //1000 W SSW
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTSSW[jj];
                            MainActivity.clamp_level[1] = 2;
                            MainActivity.clamp_level[2] = 5;
                            MainActivity.clamp_level[3] = 7;
                            MainActivity.clamp_level[4] = 9;
                            MainActivity.clamp_level[5] = 10;
                            MainActivity.clamp_level[6] = 11;
                            lone_tv_edt.setText("4");
                            ltwo_tv_edt.setText("7");
                            lthree_tv_edt.setText("10");
                            lfour_tv_edt.setText("14");
                            lfive_tv_edt.setText("25");
                            turbo_tv_edt.setText("28");

                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            break;
                        default:
                            break;
                    }
                    break;

                // Unlike the regen pass, every prefix here picks different values for btrres "36"
                // and "48", and "101131" is compared against the first six characters only.
                case 6://750W PLUS
                    if (!MainActivity.fidstr.contains("101183") && !MainActivity.fidstr.contains("101338")
                            && !MainActivity.fidstr.contains("101395") && !MainActivity.fidstr.contains("101898")) {
                        String frmno = MainActivity.fidstr.substring(0, 6);
                        String btr = MainActivity.btrres.substring(0, 2);
                        String frmnorevisn = MainActivity.fidstr.substring(6, 11);
                        for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];

                        Log.v("test erv", "" + frmnorevisn);
                        // For "100872", btrres "36" starts at level 2 and "48" at level 5. Any
                        // other btrres leaves the assist levels unchanged after the table copy.
                        if (frmno.equals("100872")) {
                            if (btr.equals("36")) {
                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 4;
                                MainActivity.clamp_level[3] = 5;
                                MainActivity.clamp_level[4] = 6;
                                MainActivity.clamp_level[5] = 7;
                                MainActivity.clamp_level[6] = 8;

                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("8");
                                lthree_tv_edt.setText("12");
                                lfour_tv_edt.setText("14");
                                lfive_tv_edt.setText("16");
                                turbo_tv_edt.setText("20");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            } else if(btr.equals("48")){
                                MainActivity.clamp_level[1] = 5;
                                MainActivity.clamp_level[2] = 6;
                                MainActivity.clamp_level[3] = 7;
                                MainActivity.clamp_level[4] = 8;
                                MainActivity.clamp_level[5] = 9;
                                MainActivity.clamp_level[6] = 10;

                                lone_tv_edt.setText("12");
                                ltwo_tv_edt.setText("14");
                                lthree_tv_edt.setText("16");
                                lfour_tv_edt.setText("20");
                                lfive_tv_edt.setText("24");
                                turbo_tv_edt.setText("26");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                            }
                            break;
                        } else if (frmno.equals("101124")) {
                            if (btr.equals("36")) {
                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 4;
                                MainActivity.clamp_level[3] = 5;
                                MainActivity.clamp_level[4] = 6;
                                MainActivity.clamp_level[5] = 7;
                                MainActivity.clamp_level[6] = 8;

                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("8");
                                lthree_tv_edt.setText("12");
                                lfour_tv_edt.setText("14");
                                lfive_tv_edt.setText("16");
                                turbo_tv_edt.setText("20");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            }else if(btr.equals("48")){
                                MainActivity.clamp_level[1] = 5;
                                MainActivity.clamp_level[2] = 6;
                                MainActivity.clamp_level[3] = 7;
                                MainActivity.clamp_level[4] = 8;
                                MainActivity.clamp_level[5] = 9;
                                MainActivity.clamp_level[6] = 10;

                                lone_tv_edt.setText("12");
                                ltwo_tv_edt.setText("14");
                                lthree_tv_edt.setText("16");
                                lfour_tv_edt.setText("20");
                                lfive_tv_edt.setText("24");
                                turbo_tv_edt.setText("26");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                            }
                            break;
                        } else if (frmno.equals("100863")) {
                            if (btr.equals("36")) {
                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 4;
                                MainActivity.clamp_level[3] = 5;
                                MainActivity.clamp_level[4] = 6;
                                MainActivity.clamp_level[5] = 7;
                                MainActivity.clamp_level[6] = 8;

                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("8");
                                lthree_tv_edt.setText("12");
                                lfour_tv_edt.setText("14");
                                lfive_tv_edt.setText("16");
                                turbo_tv_edt.setText("20");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            } else if (btr.equals("48")) {
                                MainActivity.clamp_level[1] = 4;
                                MainActivity.clamp_level[2] = 6;
                                MainActivity.clamp_level[3] = 7;
                                MainActivity.clamp_level[4] = 8;
                                MainActivity.clamp_level[5] = 9;
                                MainActivity.clamp_level[6] = 10;

                                lone_tv_edt.setText("8");
                                ltwo_tv_edt.setText("14");
                                lthree_tv_edt.setText("16");
                                lfour_tv_edt.setText("20");
                                lfive_tv_edt.setText("24");
                                turbo_tv_edt.setText("26");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                            }
                            break;
                        } else if (frmno.equals("101131")) {
                            if (btr.equals("36")) {
                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 4;
                                MainActivity.clamp_level[3] = 5;
                                MainActivity.clamp_level[4] = 6;
                                MainActivity.clamp_level[5] = 7;
                                MainActivity.clamp_level[6] = 8;

                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("8");
                                lthree_tv_edt.setText("12");
                                lfour_tv_edt.setText("14");
                                lfive_tv_edt.setText("16");
                                turbo_tv_edt.setText("20");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            } else if (btr.equals("48")) {
                                MainActivity.clamp_level[1] = 5;
                                MainActivity.clamp_level[2] = 6;
                                MainActivity.clamp_level[3] = 7;
                                MainActivity.clamp_level[4] = 8;
                                MainActivity.clamp_level[5] = 9;
                                MainActivity.clamp_level[6] = 10;

                                lone_tv_edt.setText("12");
                                ltwo_tv_edt.setText("14");
                                lthree_tv_edt.setText("16");
                                lfour_tv_edt.setText("20");
                                lfive_tv_edt.setText("24");
                                turbo_tv_edt.setText("26");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                            }
                            break;
                        } else {
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];

                            MainActivity.clamp_level[1] = 2;
                            MainActivity.clamp_level[2] = 3;
                            MainActivity.clamp_level[3] = 4;
                            MainActivity.clamp_level[4] = 7;
                            MainActivity.clamp_level[5] = 8;
                            MainActivity.clamp_level[6] = 9;

                            lone_tv_edt.setText("4");
                            ltwo_tv_edt.setText("7");
                            lthree_tv_edt.setText("8");
                            lfour_tv_edt.setText("16");
                            lfive_tv_edt.setText("20");
                            turbo_tv_edt.setText("24");

                            lvl1.setProgress(MainActivity.clamp_level[1]);
                            lvl2.setProgress(MainActivity.clamp_level[2]);
                            lvl3.setProgress(MainActivity.clamp_level[3]);
                            lvl4.setProgress(MainActivity.clamp_level[4]);
                            lvl5.setProgress(MainActivity.clamp_level[5]);
                            lvl6.setProgress(MainActivity.clamp_level[6]);
                            break;
                        }
                    }
                    // Reached when fidstr contains one of the four strings; the assist set then
                    // uses the clamp750WATTPLUSNEW table.
                    for(int jj=0;jj<=13;jj++)
                        MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUSNEW[jj];
                    MainActivity.clamp_level[1] = 1;
                    MainActivity.clamp_level[2] = 3;
                    MainActivity.clamp_level[3] = 4;
                    MainActivity.clamp_level[4] = 6;
                    MainActivity.clamp_level[5] = 7;
                    MainActivity.clamp_level[6] = 8;
                    lone_tv_edt.setText("3");
                    ltwo_tv_edt.setText("6");
                    lthree_tv_edt.setText("9");
                    lfour_tv_edt.setText("14");
                    lfive_tv_edt.setText("16");
                    turbo_tv_edt.setText("20");
                    lvl1.setProgress(MainActivity.clamp_level[1]);
                    lvl2.setProgress(MainActivity.clamp_level[2]);
                    lvl3.setProgress(MainActivity.clamp_level[3]);
                    lvl4.setProgress(MainActivity.clamp_level[4]);
                    lvl5.setProgress(MainActivity.clamp_level[5]);
                    lvl6.setProgress(MainActivity.clamp_level[6]);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same defaults as restoreclamp, but only for the set the switch selects, so the other array
     * is left untouched. The restore button calls it after its connection and motype checks, and
     * nothing is sent to the motor until the user broadcasts.
     */
    public static void restoreclamp1()
    {
        try {
            // The switch is read once here. The listeners fired by the setProgress calls below
            // read it again and write the same set, so the array ends holding the defaults shown.
            if(swasreg.isChecked())
            {
                // Regen branch. Only slots 1 to 5 and the first five rows change; the hidden turbo
                // row keeps its values.
                switch (MainActivity.wattindex) {
                    case 1:
                        // Watt index 1 loads no table, so any bar moved below shows entries from
                        // whatever clampCurrentValues already held.
                        MainActivity.regen_clamp_level[1] = 2;
                        MainActivity.regen_clamp_level[2] = 4;
                        MainActivity.regen_clamp_level[3] = 6;
                        MainActivity.regen_clamp_level[4] = 10;
                        MainActivity.regen_clamp_level[5] = 12;
                        lone_tv_edt.setText("4");
                        ltwo_tv_edt.setText("6");
                        lthree_tv_edt.setText("10");
                        lfour_tv_edt.setText("18");
                        lfive_tv_edt.setText("23");
                        // Rising order matters here: setting bar 2 before bar 1 could let bar 2's
                        // listener snap it up to bar 1's old, higher position.
                        lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                        lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                        lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                        lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                        lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                        break;

                    case 2: // 500W

                        switch (MainActivity.winding)
                        {
                            case 3:
                                // Both 500W windings load the same table. Example: with winding 3,
                                // bar 1 at 3 shows clampCurrentValues[3], now equal to
                                // clamp500WATTHSW[3], unless the bar was already at 3.
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                                MainActivity.regen_clamp_level[1] = 3;
                                MainActivity.regen_clamp_level[2] = 5;
                                MainActivity.regen_clamp_level[3] = 7;
                                MainActivity.regen_clamp_level[4] = 9;
                                MainActivity.regen_clamp_level[5] = 11;
                                lone_tv_edt.setText("8");
                                ltwo_tv_edt.setText("12");
                                lthree_tv_edt.setText("16");
                                lfour_tv_edt.setText("20");
                                lfive_tv_edt.setText("24");

                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;

                            case 4:
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                                MainActivity.regen_clamp_level[1] = 2;
                                MainActivity.regen_clamp_level[2] = 3;
                                MainActivity.regen_clamp_level[3] = 5;
                                MainActivity.regen_clamp_level[4] = 7;
                                MainActivity.regen_clamp_level[5] = 8;
                                lone_tv_edt.setText("6");
                                ltwo_tv_edt.setText("8");
                                lthree_tv_edt.setText("12");
                                lfour_tv_edt.setText("16");
                                lfive_tv_edt.setText("18");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);

                                break;
                            default:
                                break;
                        }
                        break;

                    case 3:  //750 W
                        switch (MainActivity.winding) {
                            case 3: //750w HSW
                            {
                                // The table is copied before the substring calls, so a short
                                // fidstr or btrres still leaves clamp750WATTHSW loaded when the
                                // catch ends the method.
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTHSW[jj];

                                String frmno = MainActivity.fidstr.substring(0, 6);
                                String btr = MainActivity.btrres.substring(0, 2);
                                // Matching prefix with btrres "36" or "48" gives levels 0 to 4.
                                // Any other btrres breaks out with only the table loaded.
                                if (frmno.equals("100486")) {
                                    if (btr.equals("36")) {
                                        MainActivity.regen_clamp_level[1] = 0;
                                        MainActivity.regen_clamp_level[2] = 1;
                                        MainActivity.regen_clamp_level[3] = 2;
                                        MainActivity.regen_clamp_level[4] = 3;
                                        MainActivity.regen_clamp_level[5] = 4;
                                        lone_tv_edt.setText("2");
                                        ltwo_tv_edt.setText("3");
                                        lthree_tv_edt.setText("5");
                                        lfour_tv_edt.setText("7");
                                        lfive_tv_edt.setText("8");
                                        lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                        lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                        lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                        lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                        lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                        break;

                                    } else if (btr.equals("48")) {
                                        MainActivity.regen_clamp_level[1] = 0;
                                        MainActivity.regen_clamp_level[2] = 1;
                                        MainActivity.regen_clamp_level[3] = 2;
                                        MainActivity.regen_clamp_level[4] = 3;
                                        MainActivity.regen_clamp_level[5] = 4;
                                        lone_tv_edt.setText("2");
                                        ltwo_tv_edt.setText("3");
                                        lthree_tv_edt.setText("5");
                                        lfour_tv_edt.setText("7");
                                        lfive_tv_edt.setText("8");
                                        lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                        lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                        lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                        lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                        lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                    }
                                    break;
                                }
                                // General regen defaults, reached when fidstr does not start with
                                // "100486".
                                MainActivity.regen_clamp_level[1] = 2;
                                MainActivity.regen_clamp_level[2] = 5;
                                MainActivity.regen_clamp_level[3] = 6;
                                MainActivity.regen_clamp_level[4] = 7;
                                MainActivity.regen_clamp_level[5] = 9;
                                lone_tv_edt.setText("5");
                                ltwo_tv_edt.setText("11");
                                lthree_tv_edt.setText("14");
                                lfour_tv_edt.setText("17");
                                lfive_tv_edt.setText("25");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            }
                            // Winding 4 loads clamp750WATTSSW. Levels 4 to 12 later read entries 4
                            // through 12 of it.
                            case 4: //750W SSW
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTSSW[jj];
                                MainActivity.regen_clamp_level[1] = 4;
                                MainActivity.regen_clamp_level[2] = 6;
                                MainActivity.regen_clamp_level[3] = 8;
                                MainActivity.regen_clamp_level[4] = 10;
                                MainActivity.regen_clamp_level[5] = 12;
                                lone_tv_edt.setText("9");
                                ltwo_tv_edt.setText("15");
                                lthree_tv_edt.setText("21");
                                lfour_tv_edt.setText("28");
                                lfive_tv_edt.setText("35");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            default:
                                break;
                        }

                        break;

                    // 1000W regen. Each winding loads its own table first; other windings leave
                    // table and levels unchanged.
                    case 4:    //1000 W
                        switch (MainActivity.winding) {
                            case 3: //1000W HSW
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTHSW[jj];
                                MainActivity.regen_clamp_level[1] = 4;
                                MainActivity.regen_clamp_level[2] = 6;
                                MainActivity.regen_clamp_level[3] = 9;
                                MainActivity.regen_clamp_level[4] = 11;
                                MainActivity.regen_clamp_level[5] = 12;

                                lone_tv_edt.setText("8");
                                ltwo_tv_edt.setText("12");
                                lthree_tv_edt.setText("17");
                                lfour_tv_edt.setText("21");
                                lfive_tv_edt.setText("25");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;

                            case 4: //1000W SSW
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTSSW[jj];
                                MainActivity.regen_clamp_level[1] = 2;
                                MainActivity.regen_clamp_level[2] = 5;
                                MainActivity.regen_clamp_level[3] = 7;
                                MainActivity.regen_clamp_level[4] = 9;
                                MainActivity.regen_clamp_level[5] = 10;
                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("7");
                                lthree_tv_edt.setText("10");
                                lfour_tv_edt.setText("14");
                                lfive_tv_edt.setText("25");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            default:
                                break;
                        }
                        break;

                    // The same structure as restoreclamp's regen pass: the four contains tests
                    // decide whether the prefix block runs or the clamp750WATTPLUSNEW defaults
                    // after it.
                    case 6:                                                  //750w+
                        if (!MainActivity.fidstr.contains("101183") && !MainActivity.fidstr.contains("101338")
                                && !MainActivity.fidstr.contains("101395") && !MainActivity.fidstr.contains("101898")) {
                            // Prefix extraction throws for a fidstr shorter than 11 characters or
                            // a btrres shorter than 2. In that case nothing in this case has been
                            // written yet.
                            String frmno = MainActivity.fidstr.substring(0, 6);
                            String btr = MainActivity.btrres.substring(0, 2);
                            String frmnorevisn = MainActivity.fidstr.substring(6, 11);
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];

                            Log.v("test erv", "" + frmnorevisn);
                            if (frmno.equals("100872")) {
                                MainActivity.regen_clamp_level[1] = 0;
                                MainActivity.regen_clamp_level[2] = 1;
                                MainActivity.regen_clamp_level[3] = 2;
                                MainActivity.regen_clamp_level[4] = 3;
                                MainActivity.regen_clamp_level[5] = 4;
                                lone_tv_edt.setText("2");
                                ltwo_tv_edt.setText("3");
                                lthree_tv_edt.setText("4");
                                lfour_tv_edt.setText("7");
                                lfive_tv_edt.setText("8");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            } else if (frmno.equals("101124")) {
                                MainActivity.regen_clamp_level[1] = 0;
                                MainActivity.regen_clamp_level[2] = 1;
                                MainActivity.regen_clamp_level[3] = 2;
                                MainActivity.regen_clamp_level[4] = 3;
                                MainActivity.regen_clamp_level[5] = 4;
                                lone_tv_edt.setText("2");
                                ltwo_tv_edt.setText("3");
                                lthree_tv_edt.setText("4");
                                lfour_tv_edt.setText("7");
                                lfive_tv_edt.setText("8");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            } else if (frmno.equals("100863")) {
                                if (btr.equals("36")) {
                                    MainActivity.regen_clamp_level[1] = 0;
                                    MainActivity.regen_clamp_level[2] = 1;
                                    MainActivity.regen_clamp_level[3] = 2;
                                    MainActivity.regen_clamp_level[4] = 3;
                                    MainActivity.regen_clamp_level[5] = 4;
                                    lone_tv_edt.setText("2");
                                    ltwo_tv_edt.setText("3");
                                    lthree_tv_edt.setText("4");
                                    lfour_tv_edt.setText("7");
                                    lfive_tv_edt.setText("8");
                                    lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                    lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                    lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                    lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                    lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                    break;
                                } else if (btr.equals("48")) {
                                    MainActivity.regen_clamp_level[1] = 0;
                                    MainActivity.regen_clamp_level[2] = 1;
                                    MainActivity.regen_clamp_level[3] = 2;
                                    MainActivity.regen_clamp_level[4] = 3;
                                    MainActivity.regen_clamp_level[5] = 4;
                                    lone_tv_edt.setText("2");
                                    ltwo_tv_edt.setText("3");
                                    lthree_tv_edt.setText("4");
                                    lfour_tv_edt.setText("7");
                                    lfive_tv_edt.setText("8");
                                    lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                    lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                    lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                    lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                    lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                }
                                break;
                            } else if (MainActivity.fidstr.contains("101131")) {
                                MainActivity.regen_clamp_level[1] = 0;
                                MainActivity.regen_clamp_level[2] = 1;
                                MainActivity.regen_clamp_level[3] = 2;
                                MainActivity.regen_clamp_level[4] = 3;
                                MainActivity.regen_clamp_level[5] = 4;
                                lone_tv_edt.setText("2");
                                ltwo_tv_edt.setText("3");
                                lthree_tv_edt.setText("4");
                                lfour_tv_edt.setText("7");
                                lfive_tv_edt.setText("8");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            }
                            else {
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];
                                MainActivity.regen_clamp_level[1] = 2;
                                MainActivity.regen_clamp_level[2] = 3;
                                MainActivity.regen_clamp_level[3] = 4;
                                MainActivity.regen_clamp_level[4] = 7;
                                MainActivity.regen_clamp_level[5] = 8;
                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("7");
                                lthree_tv_edt.setText("8");
                                lfour_tv_edt.setText("16");
                                lfive_tv_edt.setText("20");
                                lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                                lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                                lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                                lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                                lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                                break;
                            }
                        }
                        // Only reached when fidstr contains one of the four strings, because every
                        // path inside the block above ends with a break out of the watt-index
                        // switch.
                        for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUSNEW[jj];
                        MainActivity.regen_clamp_level[1] = 1;
                        MainActivity.regen_clamp_level[2] = 3;
                        MainActivity.regen_clamp_level[3] = 4;
                        MainActivity.regen_clamp_level[4] = 6;
                        MainActivity.regen_clamp_level[5] = 7;
                        lone_tv_edt.setText("3");
                        ltwo_tv_edt.setText("6");
                        lthree_tv_edt.setText("9");
                        lfour_tv_edt.setText("14");
                        lfive_tv_edt.setText("16");
                        lvl1.setProgress(MainActivity.regen_clamp_level[1]);
                        lvl2.setProgress(MainActivity.regen_clamp_level[2]);
                        lvl3.setProgress(MainActivity.regen_clamp_level[3]);
                        lvl4.setProgress(MainActivity.regen_clamp_level[4]);
                        lvl5.setProgress(MainActivity.regen_clamp_level[5]);
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // Assist branch. All six slots and rows are written, including turbo.
                switch (MainActivity.wattindex) {
                    case 1:
                        // Watt index 1 gives levels 2 to 13 with no table load. Bar 6 at 13 reads
                        // clampCurrentValues[13], the last entry the copy loops fill.
                        MainActivity.clamp_level[1] = 2;
                        MainActivity.clamp_level[2] = 4;
                        MainActivity.clamp_level[3] = 6;
                        MainActivity.clamp_level[4] = 10;
                        MainActivity.clamp_level[5] = 12;
                        MainActivity.clamp_level[6] = 13;
                        lone_tv_edt.setText("4");
                        ltwo_tv_edt.setText("6");
                        lthree_tv_edt.setText("10");
                        lfour_tv_edt.setText("18");
                        lfive_tv_edt.setText("23");
                        turbo_tv_edt.setText("23");
                        lvl1.setProgress(MainActivity.clamp_level[1]);
                        lvl2.setProgress(MainActivity.clamp_level[2]);
                        lvl3.setProgress(MainActivity.clamp_level[3]);
                        lvl4.setProgress(MainActivity.clamp_level[4]);
                        lvl5.setProgress(MainActivity.clamp_level[5]);
                        lvl6.setProgress(MainActivity.clamp_level[6]);
                        break;

                    case 2: // 500W

                        switch (MainActivity.winding)
                        {
                            // Winding 3 at 500W: levels 3 to 12 over clamp500WATTHSW. None is 0,
                            // so the "0.5" text never appears after this restore.
                            case 3:
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                                MainActivity.clamp_level[1] = 3;
                                MainActivity.clamp_level[2] = 5;
                                MainActivity.clamp_level[3] = 7;
                                MainActivity.clamp_level[4] = 9;
                                MainActivity.clamp_level[5] = 11;
                                MainActivity.clamp_level[6] = 12;
                                lone_tv_edt.setText("8");
                                ltwo_tv_edt.setText("12");
                                lthree_tv_edt.setText("16");
                                lfour_tv_edt.setText("20");
                                lfive_tv_edt.setText("24");
                                turbo_tv_edt.setText("26");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;

                            case 4:
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp500WATTHSW[jj];
                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 3;
                                MainActivity.clamp_level[3] = 5;
                                MainActivity.clamp_level[4] = 7;
                                MainActivity.clamp_level[5] = 8;
                                MainActivity.clamp_level[6] = 9;
                                lone_tv_edt.setText("6");
                                ltwo_tv_edt.setText("8");
                                lthree_tv_edt.setText("12");
                                lfour_tv_edt.setText("16");
                                lfive_tv_edt.setText("18");
                                turbo_tv_edt.setText("20");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            default:
                                break;
                        }
                        break;

                    case 3:  //750 W
                        switch (MainActivity.winding) {
                            case 3: //750w HSW
                            {
                                // Loads the winding-3 table first, then branches on prefixes. The
                                // btrres check only matters when fidstr starts with "100486".
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTHSW[jj];

                                String frmno = MainActivity.fidstr.substring(0, 6);
                                String btr = MainActivity.btrres.substring(0, 2);
                                if (frmno.equals("100486")) {
                                    // btrres "36" gives the lower assist start, level 1. "48" uses
                                    // the same values as the general case below.
                                    if (btr.equals("36")) {
                                        MainActivity.clamp_level[1] = 1;
                                        MainActivity.clamp_level[2] = 4;
                                        MainActivity.clamp_level[3] = 5;
                                        MainActivity.clamp_level[4] = 6;
                                        MainActivity.clamp_level[5] = 7;
                                        MainActivity.clamp_level[6] = 8;

                                        lone_tv_edt.setText("3");
                                        ltwo_tv_edt.setText("8");
                                        lthree_tv_edt.setText("11");
                                        lfour_tv_edt.setText("14");
                                        lfive_tv_edt.setText("17");
                                        turbo_tv_edt.setText("21");

                                        lvl1.setProgress(MainActivity.clamp_level[1]);
                                        lvl2.setProgress(MainActivity.clamp_level[2]);
                                        lvl3.setProgress(MainActivity.clamp_level[3]);
                                        lvl4.setProgress(MainActivity.clamp_level[4]);
                                        lvl5.setProgress(MainActivity.clamp_level[5]);
                                        lvl6.setProgress(MainActivity.clamp_level[6]);
                                        break;
                                    } else if (btr.equals("48")) {
                                        MainActivity.clamp_level[1] = 2;
                                        MainActivity.clamp_level[2] = 5;
                                        MainActivity.clamp_level[3] = 6;
                                        MainActivity.clamp_level[4] = 7;
                                        MainActivity.clamp_level[5] = 9;
                                        MainActivity.clamp_level[6] = 10;

                                        lone_tv_edt.setText("5");
                                        ltwo_tv_edt.setText("11");
                                        lthree_tv_edt.setText("14");
                                        lfour_tv_edt.setText("17");
                                        lfive_tv_edt.setText("25");
                                        turbo_tv_edt.setText("28");

                                        lvl1.setProgress(MainActivity.clamp_level[1]);
                                        lvl2.setProgress(MainActivity.clamp_level[2]);
                                        lvl3.setProgress(MainActivity.clamp_level[3]);
                                        lvl4.setProgress(MainActivity.clamp_level[4]);
                                        lvl5.setProgress(MainActivity.clamp_level[5]);
                                        lvl6.setProgress(MainActivity.clamp_level[6]);
                                    }
                                    break;
                                }
                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 5;
                                MainActivity.clamp_level[3] = 6;
                                MainActivity.clamp_level[4] = 7;
                                MainActivity.clamp_level[5] = 9;
                                MainActivity.clamp_level[6] = 10;
                                lone_tv_edt.setText("5");
                                ltwo_tv_edt.setText("11");
                                lthree_tv_edt.setText("14");
                                lfour_tv_edt.setText("17");
                                lfive_tv_edt.setText("25");
                                turbo_tv_edt.setText("28");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            }
                            // Winding 4 at 750W: turbo ends at 13. That needs at least 14 entries
                            // in clampCurrentValues, which the copy loop above also assumes.
                            case 4: //750W SSW
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTSSW[jj];
                                MainActivity.clamp_level[1] = 4;
                                MainActivity.clamp_level[2] = 6;
                                MainActivity.clamp_level[3] = 8;
                                MainActivity.clamp_level[4] = 10;
                                MainActivity.clamp_level[5] = 12;
                                MainActivity.clamp_level[6] = 13;
                                lone_tv_edt.setText("9");
                                ltwo_tv_edt.setText("15");
                                lthree_tv_edt.setText("21");
                                lfour_tv_edt.setText("28");
                                lfive_tv_edt.setText("35");
                                turbo_tv_edt.setText("40");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            default:
                                break;
                        }
                        break;

                    // 1000W assist. Winding 3 tops out at 13 and winding 4 at 11.
                    case 4:  //1000 W

                        switch (MainActivity.winding) {
                            case 3:      //1000 W HSW
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTHSW[jj];
                                MainActivity.clamp_level[1] = 4;
                                MainActivity.clamp_level[2] = 6;
                                MainActivity.clamp_level[3] = 9;
                                MainActivity.clamp_level[4] = 11;
                                MainActivity.clamp_level[5] = 12;
                                MainActivity.clamp_level[6] = 13;

                                lone_tv_edt.setText("8");
                                ltwo_tv_edt.setText("12");
                                lthree_tv_edt.setText("17");
                                lfour_tv_edt.setText("21");
                                lfive_tv_edt.setText("25");
                                turbo_tv_edt.setText("28");
                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;

                            case 4: //1000 W SSW
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp1000WATTSSW[jj];
                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 5;
                                MainActivity.clamp_level[3] = 7;
                                MainActivity.clamp_level[4] = 9;
                                MainActivity.clamp_level[5] = 10;
                                MainActivity.clamp_level[6] = 11;
                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("7");
                                lthree_tv_edt.setText("10");
                                lfour_tv_edt.setText("14");
                                lfive_tv_edt.setText("25");
                                turbo_tv_edt.setText("28");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);
                                break;
                            default:
                                break;
                        }
                        break;

                    // 750W PLUS assist. When fidstr contains none of the four strings, each prefix
                    // chooses values by btrres and then breaks.
                    case 6://750W PLUS
                        if (!MainActivity.fidstr.contains("101183") && !MainActivity.fidstr.contains("101338")
                                && !MainActivity.fidstr.contains("101395") && !MainActivity.fidstr.contains("101898")) {
                            String frmno = MainActivity.fidstr.substring(0, 6);
                            String btr = MainActivity.btrres.substring(0, 2);
                            String frmnorevisn = MainActivity.fidstr.substring(6, 11);
                            for(int jj=0;jj<=13;jj++)
                                MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];

                            Log.v("test erv", "" + frmnorevisn);
                            // "100872" and "101124" share values: "36" gives 2 to 8 and "48" gives
                            // 5 to 10.
                            if (frmno.equals("100872")) {
                                if (btr.equals("36")) {
                                    MainActivity.clamp_level[1] = 2;
                                    MainActivity.clamp_level[2] = 4;
                                    MainActivity.clamp_level[3] = 5;
                                    MainActivity.clamp_level[4] = 6;
                                    MainActivity.clamp_level[5] = 7;
                                    MainActivity.clamp_level[6] = 8;

                                    lone_tv_edt.setText("4");
                                    ltwo_tv_edt.setText("8");
                                    lthree_tv_edt.setText("12");
                                    lfour_tv_edt.setText("14");
                                    lfive_tv_edt.setText("16");
                                    turbo_tv_edt.setText("20");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                    break;
                                } else if(btr.equals("48")){
                                    MainActivity.clamp_level[1] = 5;
                                    MainActivity.clamp_level[2] = 6;
                                    MainActivity.clamp_level[3] = 7;
                                    MainActivity.clamp_level[4] = 8;
                                    MainActivity.clamp_level[5] = 9;
                                    MainActivity.clamp_level[6] = 10;

                                    lone_tv_edt.setText("12");
                                    ltwo_tv_edt.setText("14");
                                    lthree_tv_edt.setText("16");
                                    lfour_tv_edt.setText("20");
                                    lfive_tv_edt.setText("24");
                                    turbo_tv_edt.setText("26");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                }
                                break;
                            } else if (frmno.equals("101124")) {
                                if (btr.equals("36")) {
                                    MainActivity.clamp_level[1] = 2;
                                    MainActivity.clamp_level[2] = 4;
                                    MainActivity.clamp_level[3] = 5;
                                    MainActivity.clamp_level[4] = 6;
                                    MainActivity.clamp_level[5] = 7;
                                    MainActivity.clamp_level[6] = 8;

                                    lone_tv_edt.setText("4");
                                    ltwo_tv_edt.setText("8");
                                    lthree_tv_edt.setText("12");
                                    lfour_tv_edt.setText("14");
                                    lfive_tv_edt.setText("16");
                                    turbo_tv_edt.setText("20");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                    break;
                                }else if(btr.equals("48")){
                                    MainActivity.clamp_level[1] = 5;
                                    MainActivity.clamp_level[2] = 6;
                                    MainActivity.clamp_level[3] = 7;
                                    MainActivity.clamp_level[4] = 8;
                                    MainActivity.clamp_level[5] = 9;
                                    MainActivity.clamp_level[6] = 10;

                                    lone_tv_edt.setText("12");
                                    ltwo_tv_edt.setText("14");
                                    lthree_tv_edt.setText("16");
                                    lfour_tv_edt.setText("20");
                                    lfive_tv_edt.setText("24");
                                    turbo_tv_edt.setText("26");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                }
                                break;
                            } else if (frmno.equals("100863")) {
                                if (btr.equals("36")) {
                                    MainActivity.clamp_level[1] = 2;
                                    MainActivity.clamp_level[2] = 4;
                                    MainActivity.clamp_level[3] = 5;
                                    MainActivity.clamp_level[4] = 6;
                                    MainActivity.clamp_level[5] = 7;
                                    MainActivity.clamp_level[6] = 8;

                                    lone_tv_edt.setText("4");
                                    ltwo_tv_edt.setText("8");
                                    lthree_tv_edt.setText("12");
                                    lfour_tv_edt.setText("14");
                                    lfive_tv_edt.setText("16");
                                    turbo_tv_edt.setText("20");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                    break;
                                }  else if (btr.equals("48")) {
                                    MainActivity.clamp_level[1] = 4;
                                    MainActivity.clamp_level[2] = 6;
                                    MainActivity.clamp_level[3] = 7;
                                    MainActivity.clamp_level[4] = 8;
                                    MainActivity.clamp_level[5] = 9;
                                    MainActivity.clamp_level[6] = 10;

                                    lone_tv_edt.setText("8");
                                    ltwo_tv_edt.setText("14");
                                    lthree_tv_edt.setText("16");
                                    lfour_tv_edt.setText("20");
                                    lfive_tv_edt.setText("24");
                                    turbo_tv_edt.setText("26");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                }
                                break;
                            } else if (frmno.equals("101131")) {
                                if (btr.equals("36")) {
                                    MainActivity.clamp_level[1] = 2;
                                    MainActivity.clamp_level[2] = 4;
                                    MainActivity.clamp_level[3] = 5;
                                    MainActivity.clamp_level[4] = 6;
                                    MainActivity.clamp_level[5] = 7;
                                    MainActivity.clamp_level[6] = 8;

                                    lone_tv_edt.setText("4");
                                    ltwo_tv_edt.setText("8");
                                    lthree_tv_edt.setText("12");
                                    lfour_tv_edt.setText("14");
                                    lfive_tv_edt.setText("16");
                                    turbo_tv_edt.setText("20");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                    break;
                                }else if (btr.equals("48")) {
                                    MainActivity.clamp_level[1] = 5;
                                    MainActivity.clamp_level[2] = 6;
                                    MainActivity.clamp_level[3] = 7;
                                    MainActivity.clamp_level[4] = 8;
                                    MainActivity.clamp_level[5] = 9;
                                    MainActivity.clamp_level[6] = 10;

                                    lone_tv_edt.setText("12");
                                    ltwo_tv_edt.setText("14");
                                    lthree_tv_edt.setText("16");
                                    lfour_tv_edt.setText("20");
                                    lfive_tv_edt.setText("24");
                                    turbo_tv_edt.setText("26");

                                    lvl1.setProgress(MainActivity.clamp_level[1]);
                                    lvl2.setProgress(MainActivity.clamp_level[2]);
                                    lvl3.setProgress(MainActivity.clamp_level[3]);
                                    lvl4.setProgress(MainActivity.clamp_level[4]);
                                    lvl5.setProgress(MainActivity.clamp_level[5]);
                                    lvl6.setProgress(MainActivity.clamp_level[6]);
                                }
                                break;
                            } else {
                                for(int jj=0;jj<=13;jj++)
                                    MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUS[jj];

                                MainActivity.clamp_level[1] = 2;
                                MainActivity.clamp_level[2] = 3;
                                MainActivity.clamp_level[3] = 4;
                                MainActivity.clamp_level[4] = 7;
                                MainActivity.clamp_level[5] = 8;
                                MainActivity.clamp_level[6] = 9;
                                lone_tv_edt.setText("4");
                                ltwo_tv_edt.setText("7");
                                lthree_tv_edt.setText("8");
                                lfour_tv_edt.setText("16");
                                lfive_tv_edt.setText("20");
                                turbo_tv_edt.setText("24");

                                lvl1.setProgress(MainActivity.clamp_level[1]);
                                lvl2.setProgress(MainActivity.clamp_level[2]);
                                lvl3.setProgress(MainActivity.clamp_level[3]);
                                lvl4.setProgress(MainActivity.clamp_level[4]);
                                lvl5.setProgress(MainActivity.clamp_level[5]);
                                lvl6.setProgress(MainActivity.clamp_level[6]);

                                break;
                            }
                        }
                        // Used when fidstr contains one of the four strings. It switches the table
                        // to clamp750WATTPLUSNEW before setting levels 1 to 8.
                        for(int jj=0;jj<=13;jj++)
                            MainActivity.clampCurrentValues[jj] = MainActivity.clamp750WATTPLUSNEW[jj];
                        MainActivity.clamp_level[1] = 1;
                        MainActivity.clamp_level[2] = 3;
                        MainActivity.clamp_level[3] = 4;
                        MainActivity.clamp_level[4] = 6;
                        MainActivity.clamp_level[5] = 7;
                        MainActivity.clamp_level[6] = 8;
                        lone_tv_edt.setText("3");
                        ltwo_tv_edt.setText("6");
                        lthree_tv_edt.setText("9");
                        lfour_tv_edt.setText("14");
                        lfive_tv_edt.setText("16");
                        turbo_tv_edt.setText("20");
                        lvl1.setProgress(MainActivity.clamp_level[1]);
                        lvl2.setProgress(MainActivity.clamp_level[2]);
                        lvl3.setProgress(MainActivity.clamp_level[3]);
                        lvl4.setProgress(MainActivity.clamp_level[4]);
                        lvl5.setProgress(MainActivity.clamp_level[5]);
                        lvl6.setProgress(MainActivity.clamp_level[6]);
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // A failure anywhere in the restore is printed only. Arrays and bars keep whatever was
            // written before the failing step.
            e.printStackTrace();
        }
    }

    /**
     * Runs every 250 ms on the main thread. It mirrors the connection state and motor type, then
     * checks each operation's counter against its total. When one matches, it writes the outcome
     * into the dialog, toasts, closes the dialog, clears running_thread and resets the counter so
     * the outcome is reported once.
     */
    private Runnable updateTimer1 = new Runnable() {
        public void run() {
            try {
                // The Handler already delivers this on the main thread, so runOnUiThread executes
                // the body at once. The outer try only guards that call.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            // Rechecked every tick, so the icon follows connection changes within
                            // about 250 ms.
                            if (MainActivity.wirelessConnected)
                            {
                                currentclamp_yeswireless.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                currentclamp_yeswireless.setVisibility(View.INVISIBLE);
                            }

                            // Refreshed each tick, so a motor type that MainActivity records while
                            // this screen is open appears without reopening the screen.
                            mtype.setText(MainActivity.finalmt);

                            if(progress != null && MainActivity.btype ==true) {
                                if (jumptimebt == totalbttime) {
                                    progress.setMessage("Battery Selected");
                                    progress.setProgress(jumptimebt);
                                    Toast.makeText(PowerConfigurator.this, "Battery Selected!!", Toast.LENGTH_SHORT).show();
                                    progress.dismiss();
                                    jumptimebt = 0;
                                    MainActivity.running_thread = false;
                                }
                            }
                            if(progress != null && MainActivity.btype == false) {
                                if (jumptimebt == totalbttime) {
                                    jumptimemt = 0;
                                    progress.setMessage("Battery Not Selected");
                                    progress.setProgress(jumptimebt);
                                    Toast.makeText(PowerConfigurator.this, "Battery Not Selected!!", Toast.LENGTH_SHORT).show();
                                    MainActivity.running_thread = false;
                                    progress.dismiss();
                                }
                            }
                            // When the motor-type worker has reached 150, motype picks the
                            // message. Success enables all six bars, which otherwise stay disabled
                            // from setup until a motor type is known.
                            if(progress != null && MainActivity.motype == true) {
                                if (jumptimemt == totalmtime) {
                                    progress.setMessage("Motor Type Selected");
                                    progress.setProgress(jumptimemt);

                                    lvl1.setEnabled(true);
                                    lvl2.setEnabled(true);
                                    lvl3.setEnabled(true);
                                    lvl4.setEnabled(true);
                                    lvl5.setEnabled(true);
                                    lvl6.setEnabled(true);
                                    Toast.makeText(PowerConfigurator.this, "Motor Type Selected!!", Toast.LENGTH_SHORT).show();
                                    progress.dismiss();
                                    jumptimemt = 0;
                                    MainActivity.running_thread = false;
                                }
                            }
                            // The failure branch clears the counter before setProgress, so the
                            // dialog shows 0 as it closes.
                            if(progress != null && MainActivity.motype == false) {
                                if (jumptimemt == totalmtime) {
                                    jumptimemt = 0;
                                    progress.setMessage("Motor Type Not Selected");
                                    progress.setProgress(jumptimemt);
                                    Toast.makeText(PowerConfigurator.this, "Motor Type Not Selected!!", Toast.LENGTH_SHORT).show();
                                    MainActivity.running_thread = false;
                                    progress.dismiss();
                                }
                            }

                            //--------------------------------------------------------- Broadcast ----------------------------------------
                            if(progress != null && MainActivity.powerbrd == true) {
                                // The broadcast outcome is checked only when the counter is
                                // exactly 70. After a success powerbrd is cleared, so the next
                                // broadcast starts with it false.
                                if (jtpowerbrd == powertotaltime) {
                                    progress.setMessage("Broadcast Done");
                                    progress.setProgress(jtpowerbrd);
                                    Toast.makeText(PowerConfigurator.this, "Broadcast Done!!", Toast.LENGTH_SHORT).show();
                                    MainActivity.powerbrd = false;
                                    progress.dismiss();
                                    jtpowerbrd = 0;
                                    MainActivity.running_thread = false;
                                }
                            }
                            else if(progress != null && MainActivity.powerbrd == false){
                                // Failure is reported when powerbrd is still false at 70, meaning
                                // no pass got past its writes without an interrupt.
                                if (jtpowerbrd == powertotaltime) {
                                    jtpowerbrd = 0;
                                    progress.setMessage("Broadcast failed");
                                    progress.setProgress(jtpowerbrd);
                                    Toast.makeText(PowerConfigurator.this, "Broadcast failed..", Toast.LENGTH_SHORT).show();
                                    MainActivity.running_thread = false;
                                    progress.dismiss();
                                }
                            }
                            //- ------------------------------------------------ Power Control Memory Read ---------------------------------------------

                            if (progress != null && pceepreadCount == 0 && read_success1 ==true && MainActivity.power_configurator_read == true)
                            {
                                // Success needs all of these at the tick that sees 250: the
                                // countdown at 0, at least one completed pass, and
                                // power_configurator_read set true during the read. Clearing
                                // power_configurator_read and read_success1 keeps the branch from
                                // firing again.
                                if(jtpcmr == totalpcmr) {
                                    progress.setMessage("Memory Read is Successful");
                                    progress.setProgress(jtpcmr);
                                    pceepreadCount = 0;
                                    MainActivity.power_configurator_read = false;
                                    Toast.makeText(PowerConfigurator.this, "Memory Read Successfully", Toast.LENGTH_SHORT).show();
                                    read_success1 = false;
                                    progress.dismiss();
                                    jtpcmr =0;
                                    MainActivity.running_thread = false;
                                }
                            }
                            else if(progress != null && read_success1 ==true && MainActivity.power_configurator_read == false)
                            {
                                // Failure is reported when the read ran to 250 but
                                // power_configurator_read stayed false. The counter is cleared so
                                // this branch does not repeat on the next tick.
                                if(jtpcmr == totalpcmr) {
                                    jtpcmr = 0;
                                    progress.setMessage("Memory Read is Failed");
                                    progress.setProgress(jtpcmr);
                                    pceepreadCount = 0;
                                    Toast.makeText(PowerConfigurator.this, "Memory Read is Failed..", Toast.LENGTH_SHORT).show();
                                    MainActivity.running_thread = false;
                                    progress.dismiss();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Errors inside one tick are printed, and the next tick still runs,
                            // because the re-post sits outside this block.
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e) {
                e.getMessage();
            }
            // Re-posted unconditionally, so the timer keeps ticking every 250 ms until onDestroy
            // removes it.
            timerHandler.postDelayed(this, 250);
        }
    };

    /**
     * Detects horizontal swipes longer than 250 pixels on screen areas that no view consumes. It
     * moves MainActivity.swapcount within 4 to 5, and opens the torque screen when stepping down
     * to 4.
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchevent)
    {

        try {
            switch (touchevent.getAction())
            {
                // when user first touches the screen we get x and y coordinate
                case MotionEvent.ACTION_DOWN:
                {
                    // Stores the start point. The matching ACTION_UP measures against it; any
                    // pointer-move events in between are ignored.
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
                    // A swipe needs more than 250 pixels of horizontal travel. Shorter moves
                    // change nothing, whatever their vertical distance.
                    if (Math.abs(deltaX) > 250) {
                        //if right to left sweep event on screen

                        if (x1 > x2) {
                            // Right-to-left from this screen: 5 + 1 = 6 is over the cap, so the
                            // toast shows and the count goes back to 5.
                            MainActivity.swapcount++;
                            if(MainActivity.swapcount > 5)
                            {
                                Toast.makeText(this, "This is last screen",
                                        Toast.LENGTH_SHORT).show();
                                MainActivity.swapcount = 5;
                            }
                        }

                        //if left to right sweep event on screen
                        if (x1 < x2) {
                            // temp keeps the count from before the step, so a swipe made while
                            // already at 4 opens nothing. Example: 5 → 4 with temp 5 opens the
                            // torque screen; 4 → 3 is floored back to 4, and temp 4 equals it, so
                            // nothing opens.
                            int temp =  MainActivity.swapcount;

                            MainActivity.swapcount--;
                            if(MainActivity.swapcount <= 4) {
                                MainActivity.swapcount = 4;
                            }
                            if(!(temp ==  MainActivity.swapcount && MainActivity.swapcount == 4)) {
                                switch (MainActivity.swapcount) {
                                    case 4:
                                        // Opens the previous screen in the swipe order with its
                                        // start animation turned off; this activity stays on the
                                        // back stack.
                                        Intent torque = new Intent(this, TorqueSensorParameters.class);
                                        torque.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(torque);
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
        {
            ex.printStackTrace();
        }
        // Reports the event as not consumed for every action, so Activity's default handling still
        // sees it.
        return false;
    }
    /**
     * Short toast helper; only onBackPressed uses it.
     */
    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back never runs the default finish. While mState equals UART_PROFILE_CONNECTED it sends the
     * user to the home screen and leaves this activity running; otherwise it asks for confirmation
     * before going home and finishing.
     */
    @Override
    public void onBackPressed()
    {

        if(MainActivity.mState == MainActivity.UART_PROFILE_CONNECTED)
        {
            // Starting the home intent moves the task to the background instead of closing it, so
            // the connection held by MainActivity stays up.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            showMessage("Drive Tuner is running in background.");
        }

        else {
            // A "no" answer only closes the dialog; the activity keeps running as before.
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
                            PowerConfigurator.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.popup_no, null)
                    .show();
        }

    }

    /**
     * Fills the action bar from R.menu.menu; returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * The four settings screens that talk to the motor open only while wirelessConnected is true.
     * MotorID and TSID open without that check, and unknown items go to the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.action_dev_info:
                if (MainActivity.wirelessConnected)
                {
                    Intent editor = new Intent(this, ManuacturingParameters.class);
                    startActivity(editor);
                }
                else
                {
                    Toast.makeText(this, "Please connect to motor", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_sensr_sel:
                if(MainActivity.wirelessConnected)
                {
                    Intent sensor = new Intent(this, SensorSelection.class);
                    startActivity(sensor);
                }
                else
                {
                    Toast.makeText(this,"Please connect to motor",Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_crm:
                if (MainActivity.wirelessConnected)
                {
                    Intent crm = new Intent(this, CRM.class);
                    startActivity(crm);
                }
                else
                {
                    Toast.makeText(this,"Please connect to motor",Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_bat_typ:
                if(MainActivity.wirelessConnected)
                {
                    Intent battery = new Intent(this, BatteryType.class);
                    startActivity(battery);
                }
                else
                {
                    Toast.makeText(this,"Please connect to motor",Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.motorid:
                Intent motorid = new Intent(this,MotorID.class);
                startActivity(motorid);
                return true;
            case R.id.tsensid:
                Intent tsensid = new Intent(this,TSID.class);
                startActivity(tsensid);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
