/*
 * Checks the free edition's first screen with default settings: its package name, the zero amount
 * and share, the default tab labels and the visible buy-pro banner.
 */
package com.welsavex.tipcalculatorpro;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFreeTest {
	@Test
	public void showsTheCalculatorAndTheBuyProBanner() {
		Calculator calculator = Robolectric.buildActivity(Calculator.class).setup().get();
		// The free package differs from com.welsavex.tipcalculatorpro, which LicenceProTest
		// expects for the pro edition.
		assertEquals("com.welsavex", calculator.getPackageName());
		assertEquals("$0", Touch.text(calculator, R.id.mountText));
		assertEquals("$0.00", Touch.text(calculator, R.id.totalEachText));
		assertEquals("EXACT", Touch.text(calculator, R.id.calculator_tipbtn));
		assertEquals("TAX (OFF)", Touch.text(calculator, R.id.calculator_taxbtn));
		assertEquals("MORE", Touch.text(calculator, R.id.calculator_morebtn));
		// Visible at start, without any looper time passing and with no ad served yet.
		assertEquals(View.VISIBLE, calculator.findViewById(R.id.calculator_buy_pro).getVisibility());
	}
}
