package com.welsavex.tipcalculatorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welsavex.R;

import org.robolectric.RuntimeEnvironment;

/**
 * Touches on the activity's window, as a finger gives them, at window coordinates, and what the tests
 * read and store around them.
 */
final class Touch {
	private Touch() {
	}

	static void send(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Down and up at the point (fx, fy) of the view, as fractions of its width and height. */
	static void tap(View view, float fx, float fy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() * fx;
		float y = at[1] + view.getHeight() * fy;
		Activity activity = (Activity) view.getContext();
		send(activity, MotionEvent.ACTION_DOWN, x, y);
		send(activity, MotionEvent.ACTION_UP, x, y);
	}

	static void tap(View view) {
		tap(view, 0.5f, 0.5f);
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/** A tap on the + or - button of a regulator. */
	static void tap(Activity activity, int regulator, int button) {
		tap(activity.findViewById(regulator).findViewById(button));
	}

	/** The calculator's stored settings. */
	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("rebember", 0);
	}

	/** Touches the keys by their place in the 4x3 grid: 7 8 9 / 4 5 6 / 1 2 3 / 0 . back. */
	static void type(Activity activity, String keys) {
		View keyboard = activity.findViewById(R.id.keyboard);
		String grid = "7894561230.<";
		for (char key : keys.toCharArray()) {
			int i = grid.indexOf(key);
			tap(keyboard, (i % 3 * 2 + 1) / 6f, (i / 3 * 2 + 1) / 8f);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
