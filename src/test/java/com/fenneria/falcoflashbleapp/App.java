package com.fenneria.falcoflashbleapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import com.fenneria.falcoflashbleapp.motor.Motor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a person would: starts MainActivity, connects it to the motor stand-in, swipes,
 * and opens the screens the app starts.
 */
final class App {

	/** Classes whose static state the screens share; each test starts from their first values. */
	private static final Class<?>[] STATEFUL = {MainActivity.class, PowerConfigurator.class,
			TorqueSensorSettings.class, ManuacturingParameters.class, MotorID.class, BatteryType.class};
	private static Map<Field, Object> firstValues;
	/** Swipe pages 1 to 5, in order. */
	static final Class<?>[] PAGES = {eDriveData.class, LockUnlock.class, TorqueSensorSettings.class,
			TorqueSensorParameters.class, PowerConfigurator.class};

	private App() {}

	/** Puts every shared static back to the value it had when the app first loaded. */
	static void reset() throws IllegalAccessException {
		if (firstValues == null) {
			firstValues = new HashMap<>();
			for (Class<?> type : STATEFUL) {
				for (Field field : type.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
						field.setAccessible(true);
						firstValues.put(field, copy(field.get(null)));
					}
				}
			}
		}
		for (Map.Entry<Field, Object> first : firstValues.entrySet()) {
			first.getKey().set(null, copy(first.getValue()));
		}
	}

	private static Object copy(Object value) {
		if (value == null || !value.getClass().isArray()) {
			return value;
		}
		int length = Array.getLength(value);
		Object copy = Array.newInstance(value.getClass().getComponentType(), length);
		System.arraycopy(value, 0, copy, 0, length);
		return copy;
	}

	static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Attaches the stand-in, taps Connect and waits until the link is up. */
	static Motor connect(MainActivity main) {
		return connect(main, Motor.attach(main));
	}

	/** The same with a motor attached beforehand, whose fields are set before the link comes up. */
	static Motor connect(MainActivity main, Motor motor) {
		main.findViewById(R.id.button_connect).performClick();
		idle();
		assertEquals(MainActivity.UART_PROFILE_CONNECTED, MainActivity.mState);
		return motor;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main-looper clock run, so the screens' timers and the motor's live frames fire. */
	static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the screen's worker thread, then lets the screen's timer report its result. */
	static void finishWork() throws InterruptedException {
		Thread worker = MainActivity.workerThread;
		while (worker != null && worker.isAlive()) {
			idle();
			worker.join(20);
		}
		run(600);
	}

	static void swipe(Activity page, boolean rightToLeft) {
		float from = rightToLeft ? 600 : 100, to = rightToLeft ? 100 : 600;
		long now = SystemClock.uptimeMillis();
		page.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 300, 0));
		page.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, 300, 0));
	}

	/** Builds the screen that page just started, checking it is the expected one. */
	static <T extends Activity> T opened(Activity page, Class<T> screen) {
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return next;
	}

	/** Swipes right to left from the start screen to the page with that number. */
	static Activity page(MainActivity main, int number) {
		Activity page = main;
		for (int i = 0; i < number; i++) {
			swipe(page, true);
			page = opened(page, PAGES[i].asSubclass(Activity.class));
		}
		return page;
	}

	static <T extends Activity> T menu(Activity page, int item, Class<T> screen) {
		shadowOf(page).clickMenuItem(item);
		return opened(page, screen);
	}

	static int drawableOf(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
