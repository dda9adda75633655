/*
 * Checks the switching between the tip, tax and MORE views, and which settings carry over to a new
 * activity. start builds and sets up an activity and keeps its controller, so a test can tear it
 * down fully and start again. Stored preferences last for the whole test, so the second activity
 * reads what the first left. regulator reads the text inside a regulator view, and checked reads a
 * toggle's state.
 */
package com.welsavex.tipcalculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsFreeTest {
	private ActivityController<Calculator> controller;
	private Calculator calculator;

	private void start() {
		controller = Robolectric.buildActivity(Calculator.class).setup();
		calculator = controller.get();
	}

	private int visibility(int id) {
		return calculator.findViewById(id).getVisibility();
	}

	private String regulator(int id) {
		// Every regulator holds its own regulator_text, so the search has to start at the given
		// regulator.
		return ((TextView) calculator.findViewById(id).findViewById(R.id.regulator_text)).getText().toString();
	}

	private boolean checked(int id) {
		return ((ToggleButton) calculator.findViewById(id)).isChecked();
	}

	@Test
	public void tabsSwapSelectorsAndMoreReplacesTheMainView() {
		start();
		View screen = calculator.findViewById(R.id.calculator);
		Touch.tap(calculator, R.id.calculator_taxbtn);
		assertEquals(View.VISIBLE, visibility(R.id.calculator_main_selectors_tax));
		assertEquals(View.VISIBLE, visibility(R.id.calculator_main_selectors_tax_holder));
		assertEquals(View.GONE, visibility(R.id.calculator_main_selectors_tip));
		assertEquals(View.GONE, visibility(R.id.calculator_main_selectors_round));
		// Kept so that MORE can be shown to replace the screen background and the tip tab to bring
		// the same one back.
		Object mainBackground = screen.getBackground();
		Touch.tap(calculator, R.id.calculator_morebtn);
		assertEquals(View.GONE, visibility(R.id.calculator_main));
		assertEquals(View.VISIBLE, visibility(R.id.calculator_more));
		assertNotSame(mainBackground, screen.getBackground());
		Touch.tap(calculator, R.id.calculator_tipbtn);
		assertEquals(View.VISIBLE, visibility(R.id.calculator_main));
		assertEquals(View.VISIBLE, visibility(R.id.calculator_main_selectors_tip));
		assertEquals(View.GONE, visibility(R.id.calculator_main_selectors_tax));
		assertEquals(mainBackground, screen.getBackground());
	}

	@Test
	public void settingsAndTheSavedAmountSurviveANewStart() {
		start();
		Touch.type(calculator, "42");
		Touch.tap(calculator, R.id.calculator_main_selectors_tip, R.id.regulator_plus);
		Touch.tap(calculator, R.id.calculator_main_selectors_people, R.id.regulator_plus);
		Touch.tap(calculator, R.id.roundselector_total);
		Touch.tap(calculator, R.id.calculator_taxbtn);
		Touch.tap(calculator, R.id.calculator_main_selectors_tax, R.id.regulator_plus);
		Touch.tap(calculator, R.id.calculator_main_selectors_tax_op);
		Touch.tap(calculator, R.id.calculator_morebtn);
		Touch.tap(calculator, R.id.calculator_more_round_op);
		Touch.tap(calculator, R.id.calculator_save);
		// A full teardown, so the next start is a new activity that knows only what was stored.
		controller.pause().stop().destroy();
		start();
		assertEquals("$42", Touch.text(calculator, R.id.mountText));
		assertEquals("1%", regulator(R.id.calculator_main_selectors_tip));
		assertEquals("2", regulator(R.id.calculator_main_selectors_people));
		assertEquals("0.125%", regulator(R.id.calculator_main_selectors_tax));
		assertEquals("TAX (OFF)", Touch.text(calculator, R.id.calculator_taxbtn));
		assertEquals("ROUND TOTAL", Touch.text(calculator, R.id.calculator_tipbtn));
		assertTrue(checked(R.id.calculator_more_round_op));
		assertTrue(checked(R.id.calculator_save));
		// 42 plus a 1% tip is 42.42, which is 21.21 each for two people. Rounding the total up per
		// share gives 22.00 each and 44.00 in all. Tax is off, so the stored 0.125% plays no part.
		assertEquals("$44.00", Touch.text(calculator, R.id.totalText));
		assertEquals("$22.00", Touch.text(calculator, R.id.totalEachText));
	}

	@Test
	public void theAmountIsForgottenWithoutSaveLast() {
		start();
		Touch.type(calculator, "42");
		// Pausing and resuming the same activity keeps the amount; only a new activity loses it
		// when save is off.
		controller.pause().resume();
		assertEquals("$42", Touch.text(calculator, R.id.mountText));
		controller.pause().stop().destroy();
		start();
		assertEquals("$0", Touch.text(calculator, R.id.mountText));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void anAmountSavedWithADecimalCommaSurvivesANewStart() {
		start();
		Touch.type(calculator, "12.5");
		Touch.tap(calculator, R.id.calculator_morebtn);
		Touch.tap(calculator, R.id.calculator_save);
		controller.pause().stop().destroy();
		start();
		// Under the German locale the amount shows a euro sign and a decimal comma, and the stored
		// value must still read back as 12.5.
		assertEquals("€12,5", Touch.text(calculator, R.id.mountText));
		assertTrue(checked(R.id.calculator_save));
	}

	@Test
	public void aStoredAmountThatDoesNotParseResetsToZero() {
		// "4x2" does not parse as an amount: the amount resets to 0 and the save toggle shows off,
		// even though save_last was stored as true.
		Touch.settings().edit().putBoolean("save_last", true).putString("value", "4x2").commit();
		start();
		assertEquals("$0", Touch.text(calculator, R.id.mountText));
		assertFalse(checked(R.id.calculator_save));
	}
}
