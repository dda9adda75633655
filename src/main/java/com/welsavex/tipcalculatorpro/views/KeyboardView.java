/*
 * A 4×3 numeric keypad that handles every touch itself rather than letting its child keys do so.
 * Each event's coordinates are mapped to a grid cell in getButtonPressed. onTouchEvent tracks the
 * highlighted key in lastButtonDown and reports a press on lift. Touching the backspace key also
 * starts a DetectLongClick timer, which fires onLongKeyPress only if that key is still held when
 * the delay ends.
 */
package com.welsavex.tipcalculatorpro.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.welsavex.R;

public class KeyboardView extends LinearLayout {
	/**
	 * Each key code is also the index of that key in KEY_BUTTON_IDS and mKeyButtons.
	 */
	public interface KEYS {
		int KEY_0 = 0, KEY_1 = 1, KEY_2 = 2, KEY_3 = 3, KEY_4 = 4, KEY_5 = 5, KEY_6 = 6, KEY_7 = 7, KEY_8 = 8,
				KEY_9 = 9, KEY_DOT = 10, KEY_CLS = 11;

		int NUM_KEYS = 12;
	};

	public interface KeyboardListener {
		void onKeyPress(int value);

		void onLongKeyPress(int value);
	};

	/**
	 * Delay in milliseconds before a held backspace counts as a long press.
	 */
	private static final long LONG_KEY_PRESS_MILLIS = 600;

	/**
	 * The order must match KEYS, because getKeyCode returns the position of a button's ID in this
	 * array as the key code.
	 */
	private static final int[] KEY_BUTTON_IDS = new int[] { R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2,
			R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8,
			R.id.keyboard_9, R.id.keyboard_dot, R.id.keyboard_x,

	};

	private KeyboardListener mListener;
	private KeyButton[] mKeyButtons;
	private KeyButton lastButtonDown;
	/**
	 * Holds only the most recent timer; each backspace down replaces it.
	 */
	private DetectLongClick mDLCTask;

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.keyboardview, this);

		mKeyButtons = new KeyButton[KEY_BUTTON_IDS.length];

		// NUM_KEYS and KEY_BUTTON_IDS.length are both 12, so every slot is filled.
		for (int i = 0; i < KEYS.NUM_KEYS; ++i) {
			mKeyButtons[i] = (KeyButton) findViewById(KEY_BUTTON_IDS[i]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchEvent = event.getAction();
		KeyButton keyTouched = getButtonPressed(event.getX(), event.getY());

		// A touch outside every cell releases the highlighted key. lastButtonDown is kept while
		// the finger moves, and a lift there ends the press, so no long press follows it.
		if (keyTouched == null) {
			if (lastButtonDown != null) {
				lastButtonDown.setPress(false);
			}
			if (touchEvent == MotionEvent.ACTION_UP || touchEvent == MotionEvent.ACTION_CANCEL) {
				if (mDLCTask != null) {
					mDLCTask.cancel(true);
				}
				lastButtonDown = null;
			}
		} else {
			switch (touchEvent) {
			// Only backspace starts the long-press timer; other keys report on lift only.
			case MotionEvent.ACTION_DOWN:
				keyTouched.setPress(true);
				lastButtonDown = keyTouched;
				if (getKeyCode(keyTouched) == KEYS.KEY_CLS) {
					mDLCTask = new DetectLongClick();
					mDLCTask.execute(keyTouched);
				}
				break;
			// The reported key is the one under the finger at lift, which can differ from the key
			// pressed down if the finger slid. Cancelling the timer here stops onPostExecute, so a
			// quick tap never also fires a long press.
			case MotionEvent.ACTION_UP:
				if (mDLCTask != null) {
					mDLCTask.cancel(true);
				}
				for (KeyButton button : mKeyButtons) {
					button.setPress(false);
				}
				if (mListener != null) {
					mListener.onKeyPress(getKeyCode(keyTouched));
				}
				lastButtonDown = null;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (lastButtonDown != null) {
					lastButtonDown.setPress(false);
				}
				lastButtonDown = null;
				break;
			// Sliding moves the highlight to the new key without reporting anything.
			case MotionEvent.ACTION_MOVE:
				if (keyTouched != lastButtonDown) {
					if (lastButtonDown != null) {
						lastButtonDown.setPress(false);
					}

					keyTouched.setPress(true);
					lastButtonDown = keyTouched;
				}
				break;
			}
		}

		// Returning true consumes the gesture, so later MOVE and UP events keep arriving here.
		return true;
	}

	/**
	 * The view splits into 4 equal rows and 3 equal columns using integer division. For example,
	 * with width 300 and height 400, a touch at (150, 50) falls in row 0 (50 < 100) and the middle
	 * column (100 < 150 < 200), giving KEY_8. The comparisons are strict, so a touch exactly on a
	 * boundary such as x = 100 returns null.
	 */
	private KeyButton getButtonPressed(float touchX, float touchY) {
		KeyButton buttonPressed = null;
		int width = getWidth();
		int height = getHeight();

		if (touchY < height / 4) {
			if (touchX < width / 3) {
				buttonPressed = mKeyButtons[KEYS.KEY_7];
			} else if ((touchX > width / 3) && (touchX < (width / 3) * 2)) {
				buttonPressed = mKeyButtons[KEYS.KEY_8];
			} else if (touchX > (width / 3) * 2) {
				buttonPressed = mKeyButtons[KEYS.KEY_9];
			}
		} else if ((touchY > height / 4) && (touchY < (height / 4) * 2)) {
			if (touchX < width / 3) {
				buttonPressed = mKeyButtons[KEYS.KEY_4];
			} else if ((touchX > width / 3) && (touchX < (width / 3) * 2)) {
				buttonPressed = mKeyButtons[KEYS.KEY_5];
			} else if (touchX > (width / 3) * 2) {
				buttonPressed = mKeyButtons[KEYS.KEY_6];
			}
		} else if ((touchY > (height / 4) * 2) && (touchY < (height / 4) * 3)) {
			if (touchX < width / 3) {
				buttonPressed = mKeyButtons[KEYS.KEY_1];
			} else if ((touchX > width / 3) && (touchX < (width / 3) * 2)) {
				buttonPressed = mKeyButtons[KEYS.KEY_2];
			} else if (touchX > (width / 3) * 2) {
				buttonPressed = mKeyButtons[KEYS.KEY_3];
			}
		} else if (touchY > (height / 4) * 3) {
			if (touchX < width / 3) {
				buttonPressed = mKeyButtons[KEYS.KEY_0];
			} else if ((touchX > width / 3) && (touchX < (width / 3) * 2)) {
				buttonPressed = mKeyButtons[KEYS.KEY_DOT];
			} else if (touchX > (width / 3) * 2) {
				buttonPressed = mKeyButtons[KEYS.KEY_CLS];
			}
		}

		return buttonPressed;
	}

	/**
	 * Linear search over KEY_BUTTON_IDS; returns -1 if the button's ID is not in the array.
	 */
	private int getKeyCode(KeyButton b) {
		int retval = -1;
		int id = b.getId();

		for (int i = 0; i < KEY_BUTTON_IDS.length; ++i) {
			if (id == KEY_BUTTON_IDS[i]) {
				retval = i;
				break;
			}
		}

		return retval;
	}

	public void setListener(KeyboardListener listener) {
		mListener = listener;
	}

	/**
	 * Sleeps off the UI thread, then checks on the UI thread whether the same key is still held.
	 * cancel(true) interrupts the sleep, and a cancelled AsyncTask skips onPostExecute.
	 */
	private class DetectLongClick extends AsyncTask<KeyButton, Object, Object> {

		private KeyButton button;

		@Override
		protected Object doInBackground(KeyButton... params) {
			button = params[0];
			try {
				Thread.sleep(LONG_KEY_PRESS_MILLIS);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The identity check drops the long press if the finger lifted or slid to another key
			// during the delay.
			if ((button == lastButtonDown) && (mListener != null)) {
				mListener.onLongKeyPress(getKeyCode(button));
			}
		}
	}

}
