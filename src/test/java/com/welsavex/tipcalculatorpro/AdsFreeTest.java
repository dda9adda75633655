/*
 * Drives the free calculator's ad and buy-pro banners under Robolectric and checks them through
 * view visibility, started intents and log lines. Each test gets a fresh activity from the
 * controller field and advances the paused main looper with seconds, so that timed ad requests
 * run. It then reads the outcome with visibility, opened and logs. Calls on the controller, pause
 * and resume, show which ad retries stop while the activity is paused.
 */
package com.welsavex.tipcalculatorpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobfox.sdk.MobFoxView;
import com.welsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsFreeTest {
	/**
	 * Both buy-pro banners are expected to start an intent with exactly this data string.
	 */
	private static final String PRO_PAGE = "market://details?id=com.welsavex.tipcalculatorpro";

	/**
	 * Set up when the field is initialised, so every test method starts from an activity that
	 * setup() has already created, started and resumed.
	 */
	private ActivityController<Calculator> controller = Robolectric.buildActivity(Calculator.class).setup();
	private Calculator calculator = controller.get();

	private void seconds(int n) {
		// Runs the main-looper tasks that fall due within n seconds of the shadow clock, so timed
		// ad retries fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
	}

	private int visibility(int id) {
		return calculator.findViewById(id).getVisibility();
	}

	private String opened() {
		// Takes the next started intent, so a second call returns the one after it; if nothing was
		// started, the null intent makes getDataString throw.
		return shadowOf(calculator).getNextStartedActivity().getDataString();
	}

	/** The messages of a tag, those with the given start only. */
	private List<String> logs(String tag, String start) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// The order of the log is kept, so the lists the tests assert are in the order the
			// messages were logged.
			if (item.msg.startsWith(start)) {
				messages.add(item.msg);
			}
		}
		return messages;
	}

	@Test
	public void buyProBannersOpenTheProMarketPage() {
		assertEquals(View.VISIBLE, visibility(R.id.calculator_buy_pro));
		Touch.tap(calculator, R.id.calculator_buy_pro);
		assertEquals(PRO_PAGE, opened());
		assertEquals(View.INVISIBLE, visibility(R.id.calculator_buy_pro_more));
		seconds(1);
		Touch.tap(calculator, R.id.calculator_morebtn);
		assertEquals(View.VISIBLE, visibility(R.id.calculator_buy_pro_more));
		Touch.tap(calculator, R.id.calculator_buy_pro_more);
		assertEquals(PRO_PAGE, opened());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void aSmallScreenHasNoMainBannerNorMainAds() {
		// On a normal screen, three seconds already bring four main-ad attempts, as the
		// failing-ads test shows. Five seconds with no Trying line therefore means the main ad
		// manager never started.
		seconds(5);
		assertEquals(View.GONE, visibility(R.id.calculator_buy_pro));
		assertEquals(View.GONE, visibility(R.id.calculator_main_adview));
		assertEquals(0, logs("AdsMainManager", "Trying").size());
	}

	@Test
	public void partnerBannerIsTaggedAndOpensThePartnerPage() {
		Touch.tap(calculator, R.id.calculator_morebtn);
		Touch.tap(calculator, R.id.ad_apalabrados);
		assertEquals("market://details?id=com.etermax.apalabrados.lite", opened());
		// Only messages starting with tagEvent are kept, so the session's open, close and upload
		// lines do not count here.
		assertEquals(Arrays.asList("tagEvent bannerClick"), logs("LocalyticsSession", "tagEvent"));
	}

	@Test
	public void failedAdsShowTheBannerAndFlipProvidersUntilPause() {
		// With no ad served, three seconds give four attempts that alternate MobFox and MobClix,
		// one provider per failed request.
		seconds(3);
		assertEquals(Arrays.asList("Trying to get ad with MobFox", "Trying to get ad with MobClix",
				"Trying to get ad with MobFox", "Trying to get ad with MobClix"), logs("AdsMainManager", "Trying"));
		assertEquals(View.VISIBLE, visibility(R.id.calculator_buy_pro));
		assertEquals(View.GONE, visibility(R.id.calculator_main_adview));
		assertEquals(4, logs("AdsMoreManager", "Trying").size());
		// While paused, five more seconds add no attempt and the count stays at 4. The resume then
		// makes one attempt at once, giving 5 without advancing the clock.
		controller.pause();
		seconds(5);
		assertEquals(4, logs("AdsMainManager", "Trying").size());
		controller.resume();
		assertEquals(5, logs("AdsMainManager", "Trying").size());
	}

	@Test
	public void anAdKeepsItsProviderShown() {
		MobFoxView mobFox = (MobFoxView) calculator.findViewById(R.id.mobFoxMainView);
		// Each view is given one ad for its next request: MobFox in the main slot and MobClix in
		// the MORE slot.
		mobFox.serveAdToNextRequest();
		MobclixAdView mobClix = (MobclixAdView) calculator.findViewById(R.id.mobClixMoreView);
		mobClix.serveAdToNextRequest();
		seconds(5);
		assertEquals(View.GONE, visibility(R.id.calculator_buy_pro));
		assertEquals(View.VISIBLE, visibility(R.id.calculator_main_adview));
		assertEquals(View.VISIBLE, mobFox.getVisibility());
		// The main manager tries only once, because its first request is answered. The MORE
		// manager logs two tries before its MobClix ad stays shown.
		assertEquals(1, logs("AdsMainManager", "Trying").size());
		assertEquals(View.INVISIBLE, visibility(R.id.calculator_buy_pro_more));
		assertEquals(View.VISIBLE, visibility(R.id.calculator_more_adview));
		assertEquals(View.VISIBLE, mobClix.getVisibility());
		assertEquals(2, logs("AdsMoreManager", "Trying").size());
	}

	@Test
	public void analyticsSessionOpensOnCreateAndResumeAndClosesOnPause() {
		controller.pause();
		// The empty prefix keeps every message of the tag, so the whole session sequence from
		// creation through pause is compared in order.
		assertEquals(Arrays.asList("session for YOUR_LOCALYTICS_APP_KEY", "open", "upload", "open", "close", "upload"),
				logs("LocalyticsSession", ""));
	}
}
