/*
 * Checks the free calculator's arithmetic as it is shown on screen: tip, total and per-person
 * shares under the tip, people, rounding and tax settings. Each test first seeds the stored tip
 * and tax through start, then builds the activity and types the amount. It taps regulators and
 * selectors with Touch, and assertShown reads the four result texts after each step. roundUp
 * switches the rounding direction in the MORE view and goes back to the tip tab.
 */
package com.welsavex.tipcalculatorpro;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationFreeTest {
	private Calculator calculator;

	/** Starts with a stored tip and tax, as a former run leaves them, and types the amount. */
	private void start(int tip, float tax, String amount) {
		// The values must be committed before the activity is built, because they stand for what a
		// former run leaves stored.
		Touch.settings().edit().putInt("tip", tip)
				.putFloat("tax", tax).commit();
		calculator = Robolectric.buildActivity(Calculator.class).setup().get();
		Touch.type(calculator, amount);
	}

	private void assertShown(String tip, String total, String tipEach, String totalEach) {
		assertEquals(tip, Touch.text(calculator, R.id.tipText));
		assertEquals(total, Touch.text(calculator, R.id.totalText));
		assertEquals(tipEach, Touch.text(calculator, R.id.tipEachText));
		assertEquals(totalEach, Touch.text(calculator, R.id.totalEachText));
	}

	private void roundUp() {
		Touch.tap(calculator, R.id.calculator_morebtn);
		Touch.tap(calculator, R.id.calculator_more_round_op);
		// Tapping the tip tab leaves MORE and brings the main view with its results back.
		Touch.tap(calculator, R.id.calculator_tipbtn);
	}

	@Test
	public void tipRegulatorRecomputesTipAndTotal() {
		start(15, 0, "100");
		// 15% of 100 gives a tip of 15 and a total of 115; with one person, each share equals the
		// whole.
		assertShown("$15.00", "$115.00", "$15.00", "$115.00");
		// Each plus or minus moves the tip by one percentage point: 15 to 16, then two minuses to
		// 14.
		Touch.tap(calculator, R.id.calculator_main_selectors_tip, R.id.regulator_plus);
		assertShown("$16.00", "$116.00", "$16.00", "$116.00");
		Touch.tap(calculator, R.id.calculator_main_selectors_tip, R.id.regulator_minus);
		Touch.tap(calculator, R.id.calculator_main_selectors_tip, R.id.regulator_minus);
		assertShown("$14.00", "$114.00", "$14.00", "$114.00");
	}

	@Test
	public void peopleSplitTheSharesAndNeverDropBelowOne() {
		start(20, 0, "100");
		Touch.tap(calculator, R.id.calculator_main_selectors_people, R.id.regulator_plus);
		assertShown("$20.00", "$120.00", "$10.00", "$60.00");
		Touch.tap(calculator, R.id.calculator_main_selectors_people, R.id.regulator_minus);
		Touch.tap(calculator, R.id.calculator_main_selectors_people, R.id.regulator_minus);
		// Two minuses from two people stop at one person, so the shares equal the totals again.
		assertShown("$20.00", "$120.00", "$20.00", "$120.00");
	}

	@Test
	public void roundTipMakesEachShareWholeToNearestOrUp() {
		start(13, 0, "20");
		Touch.tap(calculator, R.id.calculator_main_selectors_people, R.id.regulator_plus);
		Touch.tap(calculator, R.id.roundselector_tip);
		assertEquals("ROUND TIP", Touch.text(calculator, R.id.calculator_tipbtn));
		// 20 at 13% for two people gives an exact tip of 2.60, 1.30 each. Rounding to nearest
		// makes each tip share 1.00, so the tip is 2.00 and the total 22.00. Rounding up makes
		// each share 2.00, so the tip is 4.00 and the total 24.00.
		assertShown("$2.00", "$22.00", "$1.00", "$11.00");
		roundUp();
		assertShown("$4.00", "$24.00", "$2.00", "$12.00");
	}

	@Test
	public void roundTotalDerivesTheTipToNearestOrUp() {
		start(13, 0, "10");
		Touch.tap(calculator, R.id.roundselector_total);
		assertEquals("ROUND TOTAL", Touch.text(calculator, R.id.calculator_tipbtn));
		// 10 at 13% gives a total of 11.30. The nearest whole total is 11, which leaves a tip of
		// 1.00; rounding up gives 12 and a tip of 2.00.
		assertShown("$1.00", "$11.00", "$1.00", "$11.00");
		roundUp();
		assertShown("$2.00", "$12.00", "$2.00", "$12.00");
	}

	@Test
	public void totalRoundedBelowTheAmountShowsNoTip() {
		start(0, 0, "10.2");
		Touch.tap(calculator, R.id.roundselector_total);
		// 10.20 rounds to a total of 10.00, which is below the amount. The tip shows 0.00, not
		// -0.20, while the total still shows the rounded 10.00.
		assertShown("$0.00", "$10.00", "$0.00", "$10.00");
	}

	@Test
	public void roundSelectorSlidesAfter300ms() throws Exception {
		start(13, 0, "10");
		View exact = calculator.findViewById(R.id.roundselector_exact);
		int[] at = new int[2];
		exact.getLocationInWindow(at);
		// Presses on the EXACT option and drags down by one and a half option heights, into the
		// option below it.
		Touch.send(calculator, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
		Touch.send(calculator, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + exact.getHeight() * 3 / 2);
		// The first move does not change the mode. Only a move made after 350 ms of real sleep
		// switches to ROUND TIP.
		assertEquals("EXACT", Touch.text(calculator, R.id.calculator_tipbtn));
		Thread.sleep(350);
		Touch.send(calculator, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + exact.getHeight() * 3 / 2);
		assertEquals("ROUND TIP", Touch.text(calculator, R.id.calculator_tipbtn));
		// ROUND TIP on 10 at 13%: 1.30 rounds to 1.00, so the total is 11.00.
		assertShown("$1.00", "$11.00", "$1.00", "$11.00");
	}

	@Test
	public void longSharesGetASmallerFont() {
		start(0, 0, "99999999");
		// An eight-digit amount makes the share text long, and its size drops to 20 in the pixel
		// units that getTextSize returns.
		assertEquals(20f, ((TextView) calculator.findViewById(R.id.totalEachText)).getTextSize(), 0.01);
	}

	@Test
	public void tipIsComputedOnTheAmountBeforeTax() {
		// With a stored tax of 10% and an amount of 110, the 10% tip is taken on 100, the amount
		// without tax, so the total is 110 + 10 = 120. With tax off, the tip is 11 on 110 and the
		// total 121.
		start(10, 10, "110");
		Touch.tap(calculator, R.id.calculator_taxbtn);
		assertEquals("TAX 10%", Touch.text(calculator, R.id.calculator_taxbtn));
		assertShown("$10.00", "$120.00", "$10.00", "$120.00");
		Touch.tap(calculator, R.id.calculator_main_selectors_tax_op);
		assertEquals("TAX (OFF)", Touch.text(calculator, R.id.calculator_taxbtn));
		assertShown("$11.00", "$121.00", "$11.00", "$121.00");
	}

	@Test
	public void taxStepsByAnEighthAndWholeOnQuickTaps() throws Exception {
		// The amount is empty; only the tax label is checked.
		start(0, 0, "");
		Touch.tap(calculator, R.id.calculator_taxbtn);
		// The first tap adds an eighth, giving 0.125. A second quick tap adds a whole point,
		// giving 1.125. After 450 ms of real sleep, a minus steps by an eighth again, down to 1.
		Touch.tap(calculator, R.id.calculator_main_selectors_tax, R.id.regulator_plus);
		assertEquals("TAX 0.125%", Touch.text(calculator, R.id.calculator_taxbtn));
		Touch.tap(calculator, R.id.calculator_main_selectors_tax, R.id.regulator_plus);
		assertEquals("TAX 1.125%", Touch.text(calculator, R.id.calculator_taxbtn));
		Thread.sleep(450);
		Touch.tap(calculator, R.id.calculator_main_selectors_tax, R.id.regulator_minus);
		assertEquals("TAX 1%", Touch.text(calculator, R.id.calculator_taxbtn));
	}
}
