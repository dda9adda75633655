/*
 * Checks the free edition's nag dialog: on which starts it appears and what its two buttons do.
 * start builds an activity and returns the newest dialog only if it is new and showing. The start
 * count is kept in stored settings that last for the whole test, across activities, and thirdStart
 * seeds it so that the very next start nags.
 */
package com.welsavex.tipcalculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NagFreeTest {
	private Calculator calculator;

	/** Starts the calculator and answers the nag that it shows, or null. */
	private AlertDialog start() {
		Dialog before = ShadowDialog.getLatestDialog();
		calculator = Robolectric.buildActivity(Calculator.class).setup().get();
		Dialog nag = ShadowDialog.getLatestDialog();
		// Comparing with the dialog from before the build tells a nag of this start apart from one
		// left by an earlier start.
		return nag != before && nag.isShowing() ? (AlertDialog) nag : null;
	}

	private AlertDialog thirdStart() {
		Touch.settings().edit()
				.putInt("since_last_nag", 2).commit();
		return start();
	}

	private void press(AlertDialog nag, int button) {
		nag.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nagsOnTheThirdStartThenAfterFiveAndEightMore() {
		List<Integer> nagged = new ArrayList<Integer>();
		// Sixteen starts reveal three nags: at start 3, then five starts later at 8, then eight
		// starts later at 16.
		for (int i = 1; i <= 16; i++) {
			AlertDialog nag = start();
			if (nag != null) {
				nagged.add(i);
				List<String> bodies = Arrays.asList(calculator.getResources().getStringArray(R.array.nag_dialog_bodies));
				// The message must be one of the configured nag bodies.
				assertTrue(bodies.contains(shadowOf(nag).getMessage().toString()));
				nag.dismiss();
			}
		}
		assertEquals(Arrays.asList(3, 8, 16), nagged);
	}

	@Test
	public void goProOpensTheProMarketPageAndEnds() {
		press(thirdStart(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://market.android.com/details?id=com.welsavex.tipcalculatorpro",
				shadowOf(calculator).getNextStartedActivity().getDataString());
		assertTrue(calculator.isFinishing());
		// Index 4 is the first message after start-up, since the session logs four lines while the
		// activity is set up (session, open, upload, open in AdsFreeTest).
		assertEquals("tagEvent ratePositive", ShadowLog.getLogsForTag("LocalyticsSession").get(4).msg);
	}

	@Test
	public void declineClosesTheNag() {
		AlertDialog nag = thirdStart();
		press(nag, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(nag.isShowing());
		assertFalse(calculator.isFinishing());
		assertEquals("tagEvent rateNegative", ShadowLog.getLogsForTag("LocalyticsSession").get(4).msg);
	}
}
