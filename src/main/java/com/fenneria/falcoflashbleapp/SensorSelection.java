/*
 * Two radio buttons choose between the torque-and-speed sensor and the single speed-or-torque
 * sensor. When the screen opens, each button is checked from its own MainActivity flag. A click
 * sets the two flags to opposite values, writes the frame code, saves both flags to shared
 * preferences and closes the screen.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

/**
 * Lets the user pick the sensor type. The choice is kept in MainActivity flags and in
 * delay_sensor_frame[5].
 */
public class SensorSelection extends Activity {

    static RadioButton tsspeedse,speedsen;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensrselect);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tsspeedse = (RadioButton) findViewById(R.id.radioButtontsspeedsensr);
        speedsen = (RadioButton) findViewById(R.id.radioButtonspedsensr);

        Typeface tf = Typeface.createFromAsset(getAssets(), "californian-fb.ttf");
        tsspeedse.setTypeface(tf);
        speedsen.setTypeface(tf);

        // Each radio follows its own flag separately, so the shown state is exactly the pair of
        // stored flags.
        if(MainActivity.sensrflag1){
            tsspeedse.setChecked(true);
        }else{
            tsspeedse.setChecked(false);
        }


        if(MainActivity.sensrflag2){
            speedsen.setChecked(true);
        }else{
            speedsen.setChecked(false);
        }



        tsspeedse.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                tsspeedse.setChecked(true);
                speedsen.setChecked(false);
                MainActivity.sensrflag1 = true;
                MainActivity.sensrflag2 = false;
                // The torque-and-speed choice writes 2 here and the speed-or-torque choice writes
                // 0. The toast comes after finish() and uses the base context, so it still shows
                // while the screen closes.
                MainActivity.delay_sensor_frame[5] = 2;
                savepref();
                finish();
                Toast.makeText(getBaseContext(), "\tTorque and Speed Sensor Selected. \nPlease broadcast from Torque Sensor \n\t\t\t\t\t\tSetting Screen", Toast.LENGTH_SHORT).show();
            }
        });


        speedsen.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                tsspeedse.setChecked(false);
                speedsen.setChecked(true);
                MainActivity.sensrflag2 = true;
                MainActivity.sensrflag1 = false;
                MainActivity.delay_sensor_frame[5] = 0;
                savepref();
                finish();
                Toast.makeText(getBaseContext(), "\tSpeed or Torque Sensor Selected. \nPlease broadcast from Torque Sensor \n\t\t\t\t\t\tSetting Screen", Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Saves both flags in the "storedSensor" preferences file under storedS1 and storedS2.
     * commit() writes them synchronously before it returns.
     */
    public void savepref(){

        SharedPreferences preferences = getSharedPreferences("storedSensor", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("storedS1", MainActivity.sensrflag1);
        editor.putBoolean("storedS2", MainActivity.sensrflag2);

        // Commit the edits!
        editor.commit();

    }

    protected void onDestroy(){
        super.onDestroy();
        this.finish();
    }

}
