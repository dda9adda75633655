/*
 * Checks the on-screen keypad that edits the amount: typing through Touch.type, the limits on
 * length and decimal points, back and long-press back, and sliding a finger between keys. A new
 * activity is built before each test, and amount reads the shown text. Tests that depend on timing
 * send raw motion events at fractions of the keyboard's size, then sleep in real time before
 * draining the main looper.
 */
package com.welsavex.tipcalculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.welsavex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypadFreeTest {
	private Calculator calculator;

	@Before
	public void start() {
		calculator = Robolectric.buildActivity(Calculator.class).setup().get();
	}

	private String amount() {
		return Touch.text(calculator, R.id.mountText);
	}

	@Test
	public void typesDigitsAndOneDecimalPointWithTheCurrencySymbol() {
		Touch.type(calculator, "012.5");
		// The leading zero is dropped and the currency sign is added in front.
		assertEquals("$12.5", amount());
		// A second point does not add another point: it moves the only one to the end, so 12.5
		// becomes 125., and two backs leave 12 with a total of 12.00.
		Touch.type(calculator, ".");
		assertEquals("$125.", amount());
		Touch.type(calculator, "<<");
		assertEquals("$12", amount());
		assertEquals("$12.00", Touch.text(calculator, R.id.totalText));
	}

	@Test
	public void acceptsNothingPastEightCharacters() {
		// 12345.678 stops at 12345.67, which is eight characters counting the point, so the last
		// key is ignored.
		Touch.type(calculator, "12345.678");
		assertEquals("$12345.67", amount());
	}

	@Test
	public void backOnTheLastDigitLeavesZero() {
		// Going back over a single digit shows 0 rather than an empty amount.
		Touch.type(calculator, "5<<");
		assertEquals("$0", amount());
	}

	/**
	 * Types 123 and holds back; when asked, lifts the finger at once on the boundary left of back.
	 * Then waits past the long press.
	 */
	private void holdBackThenWait(boolean liftOnTheBoundary) throws Exception {
		Touch.type(calculator, "123");
		View keyboard = calculator.findViewById(R.id.keyboard);
		int[] at = new int[2];
		keyboard.getLocationInWindow(at);
		// 7/8 of the height is the middle of the bottom row, and 5/6 of the width is the middle of
		// the third column, where back sits.
		float y = at[1] + keyboard.getHeight() * 7 / 8f;
		Touch.send(calculator, MotionEvent.ACTION_DOWN, at[0] + keyboard.getWidth() * 5 / 6f, y);
		if (liftOnTheBoundary) {
			// Width / 3 * 2 uses integer division, so it lands exactly on the border between the
			// second and third columns.
			Touch.send(calculator, MotionEvent.ACTION_UP, at[0] + keyboard.getWidth() / 3 * 2, y);
		}
		// 900 ms of real sleep goes past the long press, and idle then runs whatever that wait
		// posted.
		Thread.sleep(900);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressOnBackClearsToZero() throws Exception {
		holdBackThenWait(false);
		assertEquals("$0", amount());
	}

	@Test
	public void liftingBackOnACellBoundaryBeforeTheLongPressKeepsTheAmount() throws Exception {
		holdBackThenWait(true);
		// Lifting on the boundary ends the press before the long press fires, and it types no back
		// either, so 123 stays.
		assertEquals("$123", amount());
	}

	@Test
	public void slidingMovesTheHighlightAndReleaseTypesTheKeyUnderTheFinger() {
		View keyboard = calculator.findViewById(R.id.keyboard);
		View one = calculator.findViewById(R.id.keyboard_1);
		View two = calculator.findViewById(R.id.keyboard_2);
		int[] at = new int[2];
		keyboard.getLocationInWindow(at);
		// 5/8 of the height is the row 1 2 3; x at 1/6 of the width is key 1 and x at 1/2 is key
		// 2.
		float y = at[1] + keyboard.getHeight() * 5 / 8f;
		Touch.send(calculator, MotionEvent.ACTION_DOWN, at[0] + keyboard.getWidth() / 6f, y);
		// Before the move, key 2 has the idle background and key 1 the pressed one; their constant
		// states are then compared by identity.
		Drawable.ConstantState idle = two.getBackground().getConstantState();
		Drawable.ConstantState pressed = one.getBackground().getConstantState();
		Touch.send(calculator, MotionEvent.ACTION_MOVE, at[0] + keyboard.getWidth() / 2f, y);
		// Sliding only moves the highlight and types nothing.
		assertEquals("$0", amount());
		assertSame(idle, one.getBackground().getConstantState());
		assertSame(pressed, two.getBackground().getConstantState());
		Touch.send(calculator, MotionEvent.ACTION_UP, at[0] + keyboard.getWidth() / 2f, y);
		assertEquals("$2", amount());
		assertSame(idle, two.getBackground().getConstantState());
	}
}
