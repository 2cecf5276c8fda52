/*
 * Shows a battery-type picker and checks the choice against the type reported in
 * MainActivity.btrres. On a match it stores the spinner position in this activity's private
 * preferences. onCreate first shows a dialog. With no reported type, its OK button sends
 * MainActivity.btryselection through MainActivity.mService and closes the screen. Otherwise the
 * dialog reminds the user of the reported type. onCreate then restores the last saved position
 * into the spinner. setid, the button handler, runs the match check and sets
 * MainActivity.target_btrcapval and the static btrcapflag for 48V choices. It finishes the
 * activity on every path that does not throw.
 */
package com.fenneria.falcoflashbleapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class BatteryType extends Activity {

	Spinner btry;
	Button setbtry;
	/**
	 * This is a key, not a file name, because getPreferences already picks a preferences file
	 * private to this activity.
	 */
	public static final String BATPREF = "BatteryPreferences";
	TextView btrytitle;
	/**
	 * The flag is static, so it outlives this screen. setid sets it true only for a 48V choice at
	 * spinner position 4, and false for any other 48V position.
	 */
	static boolean btrcapflag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_btyp);
		btry = (Spinner) findViewById(R.id.spinnerbtype);
		setbtry = (Button) findViewById(R.id.setbtype);
		btrytitle = (TextView) findViewById(R.id.textViewauto);

		Typeface tf = Typeface.createFromAsset(getAssets(), "californian-fb.ttf");

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// A null value means the device has not yet reported its type. In that case the OK button
		// sends a request frame and closes the screen instead of leaving the picker open.
		if (MainActivity.btrres == null) {
			alertDialog.setMessage("Please wait for 20 seconds to reception of Battery type");
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MainActivity.mService
									.writeRXCharacteristic(MainActivity.btryselection);
							finish();

						}
					});
			alertDialog.show();
		} else {
			alertDialog
					.setMessage(" Please select battery type because you have "
							+ MainActivity.btrres + " battery, if you already set please ignore it ");
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}

		// Restore preferences
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		int defaultValue = 0;
		// The stored value is a spinner index, and it defaults to 0 when nothing has been saved.
		// Reordering the spinner entries changes what an already saved index selects.
		final int prevValue = sharedPref.getInt(BATPREF, defaultValue);
		btry.setSelection(prevValue);
		setbtry.setTypeface(tf);
		btrytitle.setTypeface(tf);

	}

	public void setid(View v) {
		try {

			final int num = btry.getSelectedItemPosition();
			if (MainActivity.btrres != null && !MainActivity.btrres.equals("")) {
				// The first two characters of the reported type must appear in the chosen entry's
				// text. For example, "48V" gives "48", so an entry containing "48" passes. A
				// one-character value makes substring throw, and the catch below then leaves the
				// screen open.
				String btr = MainActivity.btrres.substring(0, 2);
				String selected = btry.getSelectedItem().toString();
				if (selected.contains(btr)) {

					// For a 48V entry, position 4 gives a target of 500 and sets the flag. Any
					// other 48V position gives 670 and clears it. Matches that are not 48V leave
					// both values as they were.
					if (selected.contains("48V")) {
						if (num == 4) {
							MainActivity.target_btrcapval = 500;
							btrcapflag = true;
						} else {
							MainActivity.target_btrcapval = 670;
							btrcapflag = false;
						}

					}

					Toast.makeText(this,
							"You have selected " + btry.getSelectedItem(),
							Toast.LENGTH_LONG).show();
					// Save a value
					SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPref.edit();
					// Only a matching choice is saved. A rejected choice keeps the previously
					// stored position.
					editor.putInt(BATPREF, num);
					editor.apply();
				} else {
					Toast.makeText(
							this,
							"You can't select this battery, you have "
									+ MainActivity.btrres + " battery",
							Toast.LENGTH_LONG).show();
				}
				finish();

			} else {
				// An empty or not yet reported type saves nothing. It only sets testpairbat and closes.
				MainActivity.testpairbat = true;
				finish();

			}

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
