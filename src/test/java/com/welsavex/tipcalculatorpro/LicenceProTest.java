/*
 * Checks the pro edition's licence check. start builds the activity without setting it up, swaps
 * its mLicenseVerifier for a Recording wrapper through reflection, then runs setup, so the wrapper
 * sees the verify made during start-up. Every Recording appends each call and answer to heard. A
 * refused licence shows a buy dialog, and pressing any button or dismissing it must finish the
 * activity; an allowed licence shows no banner, ad or nag. The last test drives
 * MarketLicenseVerifier directly.
 */
package com.welsavex.tipcalculatorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.welsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LicenceProTest {
	/**
	 * Shared by every Recording in a test; JUnit makes a new test instance for each method, so it
	 * starts empty each time.
	 */
	private final StringBuilder heard = new StringBuilder();

	/** Tells what the verifier it wraps was asked and answered. */
	private class Recording implements LicenseVerifier {
		private final LicenseVerifier verifier;

		Recording(LicenseVerifier verifier) {
			this.verifier = verifier;
		}

		public void verify(Context context, final LicenseVerifierListener listener) {
			heard.append("verify ");
			// The listener is wrapped so that each answer is recorded before the activity hears
			// it, which keeps heard in the order things happened.
			verifier.verify(context, new LicenseVerifierListener() {
				public void onAllowed() {
					heard.append("allowed ");
					listener.onAllowed();
				}

				public void onDisallowed() {
					heard.append("disallowed ");
					listener.onDisallowed();
				}

				public void onError() {
					heard.append("error ");
					listener.onError();
				}
			});
		}

		public void stop() {
			heard.append("stop ");
			verifier.stop();
		}
	}

	/** A verifier that refuses at once. */
	private static class Refusing implements LicenseVerifier {
		public void verify(Context context, LicenseVerifierListener listener) {
			// Answers synchronously, before verify returns.
			listener.onDisallowed();
		}

		public void stop() {
		}
	}

	/**
	 * Used for direct verifier calls whose answers only need to be recorded.
	 */
	private static final LicenseVerifier.LicenseVerifierListener IGNORING = new LicenseVerifier.LicenseVerifierListener() {
		public void onAllowed() {
		}

		public void onDisallowed() {
		}

		public void onError() {
		}
	};

	/** Starts the pro edition with the verifier that the activity holds, or a refusing one, recorded. */
	private ActivityController<Calculator> start(boolean refusing) throws Exception {
		ActivityController<Calculator> controller = Robolectric.buildActivity(Calculator.class);
		// The field is swapped after buildActivity has made the activity object but before setup
		// runs its start-up.
		Field held = Calculator.class.getDeclaredField("mLicenseVerifier");
		held.setAccessible(true);
		LicenseVerifier verifier = (LicenseVerifier) held.get(controller.get());
		held.set(controller.get(), new Recording(refusing ? new Refusing() : verifier));
		return controller.setup();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** Refused, then the BUY dialog's button pressed. */
	private Calculator refusedAndPressed(int button) throws Exception {
		Calculator calculator = start(true).get();
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(buy.isShowing());
		// 0 stands for no button: the dialog is cancelled instead.
		if (button == 0) {
			buy.cancel();
		} else {
			buy.getButton(button).performClick();
		}
		// Five seconds of looper time let posted work, such as the finish, run before the check.
		idle();
		assertTrue(calculator.isFinishing());
		return calculator;
	}

	@Test
	public void startAsksTheHeldVerifierAndShowsNoBannerAdOrNag() throws Exception {
		Touch.settings().edit()
				.putInt("since_last_nag", 2).commit();
		ActivityController<Calculator> controller = start(false);
		Calculator calculator = controller.get();
		idle();
		assertEquals("com.welsavex.tipcalculatorpro", calculator.getPackageName());
		// After idle, exactly one verify has been made, and it was allowed.
		assertEquals("verify allowed ", heard.toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, calculator.findViewById(R.id.calculator_buy_pro).getVisibility());
		assertEquals(View.INVISIBLE, calculator.findViewById(R.id.calculator_buy_pro_more).getVisibility());
		assertEquals(View.GONE, calculator.findViewById(R.id.calculator_main_adview).getVisibility());
		assertEquals(View.INVISIBLE, calculator.findViewById(R.id.calculator_more_adview).getVisibility());
		assertTrue(ShadowLog.getLogsForTag("AdsMainManager").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("AdsMoreManager").isEmpty());
		// Tearing the activity down must stop the verifier once, after its answer.
		controller.pause().stop().destroy();
		assertEquals("verify allowed stop ", heard.toString());
	}

	@Test
	public void refusedLicenceBuyOpensTheOwnMarketPageAndEnds() throws Exception {
		Calculator calculator = refusedAndPressed(DialogInterface.BUTTON_POSITIVE);
		// The pro page is an http market link here, unlike the market: link the free banners open.
		assertEquals("http://market.android.com/details?id=com.welsavex.tipcalculatorpro",
				shadowOf(calculator).getNextStartedActivity().getDataString());
	}

	@Test
	public void refusedLicenceQuitOrAnyDismissalEnds() throws Exception {
		assertNull(shadowOf(refusedAndPressed(DialogInterface.BUTTON_NEGATIVE)).getNextStartedActivity());
		// Each call builds a separate activity; passing 0 covers dismissal by cancel.
		assertNull(shadowOf(refusedAndPressed(0)).getNextStartedActivity());
	}

	@Test
	public void marketVerifierHearsTheServersRefusalUntilStopped() {
		Context context = RuntimeEnvironment.getApplication();
		LicenseVerifier market = new Recording(new MarketLicenseVerifier());
		market.verify(context, IGNORING);
		idle();
		assertEquals("verify disallowed ", heard.toString());
		// The second request is stopped before the looper runs, so its refusal is never delivered
		// and heard ends with stop.
		market.verify(context, IGNORING);
		market.stop();
		idle();
		assertEquals("verify disallowed verify stop ", heard.toString());
	}
}
