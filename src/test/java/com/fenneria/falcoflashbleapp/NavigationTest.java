/*
 * Checks how the screens link together. Swipes step through the pages, and a destroyed screen
 * leaves no task scheduled on the main looper. The options menu always opens the ID screens, but
 * opens the settings screens only while MainActivity.wirelessConnected is true. Every test starts
 * from App.reset.
 */
package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void setUp() throws Exception {
		App.reset();
	}

	@Test
	public void swipesWalkThePagesForwardAndBack() {
		// Page 5 is the last one, so a forward swipe there shows a toast and starts no activity.
		Activity page = App.page(App.start(), 5);
		App.swipe(page, true);
		assertEquals("This is last screen", App.toast());
		assertNull(shadowOf(page).getNextStartedActivity());

		// The pages in reverse order from page 5 down to the main screen. Each backward swipe is
		// expected to open the next class in this list.
		Class<?>[] back = {TorqueSensorParameters.class, TorqueSensorSettings.class, LockUnlock.class,
				eDriveData.class, MainActivity.class};
		for (Class<?> previous : back) {
			App.swipe(page, false);
			page = App.opened(page, previous.asSubclass(Activity.class));
		}
		// Walking back to MainActivity brings its swipe counter down to 0.
		assertEquals(0, MainActivity.swapcount);
	}

	@Test
	public void aClosedScreenStopsItsRefreshTimer() {
		Class<?>[] timed = {eDriveData.class, LockUnlock.class, TorqueSensorSettings.class,
				TorqueSensorParameters.class, PowerConfigurator.class, MotorID.class, TSID.class,
				ManuacturingParameters.class};
		for (Class<?> screen : timed) {
			// Takes each screen through its whole lifecycle to destroy, then advances the clock by
			// one second. A next-task time of zero means no refresh was left posted.
			Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().pause().stop().destroy();
			App.run(1000);
			assertEquals(screen.getSimpleName(), Duration.ZERO,
					shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		}
	}

	@Test
	public void menusOpenTheIdScreensAndTheSettingsOnlyWhenConnected() {
		Activity page = App.start();
		int[] settings = {R.id.action_crm, R.id.action_bat_typ, R.id.action_sensr_sel, R.id.action_dev_info};
		Class<?>[] settingScreens = {CRM.class, BatteryType.class, SensorSelection.class,
				ManuacturingParameters.class};
		for (Class<?> next : App.PAGES) {
			App.swipe(page, true);
			page = App.opened(page, next.asSubclass(Activity.class));
			shadowOf(page).clickMenuItem(R.id.motorid);
			App.opened(page, MotorID.class);
			shadowOf(page).clickMenuItem(R.id.tsensid);
			App.opened(page, TSID.class);
			// With the flag cleared, every settings item refuses with a toast and starts nothing.
			// Once it is set again, each item opens the screen at the same index in
			// settingScreens.
			MainActivity.wirelessConnected = false;
			for (int item : settings) {
				shadowOf(page).clickMenuItem(item);
				assertEquals("Please connect to motor", App.toast());
				assertNull(shadowOf(page).getNextStartedActivity());
			}
			MainActivity.wirelessConnected = true;
			for (int i = 0; i < settings.length; i++) {
				shadowOf(page).clickMenuItem(settings[i]);
				App.opened(page, settingScreens[i].asSubclass(Activity.class));
			}
		}
	}
}
