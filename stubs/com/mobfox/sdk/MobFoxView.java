package com.mobfox.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for the MobFox SDK's banner view. There is no ad server here: each request is answered
 * a moment later on the view's own handler with no ad, unless a test asked for one with
 * serveAdToNextRequest. pause drops an answer that is still pending.
 */
public class MobFoxView extends FrameLayout {
	private static final long ANSWER_MILLIS = 1000;

	private WebView webView;
	// The web view's settings, which the calculator sets to UTF-8 by reflection.
	private WebSettings webSettings;
	private BannerListener listener;
	private boolean adForNextRequest;

	private final Runnable answer = new Runnable() {
		public void run() {
			if (listener == null) {
				return;
			}
			if (adForNextRequest) {
				adForNextRequest = false;
				listener.bannerLoadSucceeded();
			} else {
				listener.noAdFound();
			}
		}
	};

	public MobFoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		webSettings = webView.getSettings();
		addView(webView);
	}

	public void setBannerListener(BannerListener l) {
		listener = l;
	}

	public void loadNextAd() {
		removeCallbacks(answer);
		postDelayed(answer, ANSWER_MILLIS);
	}

	public void pause() {
		removeCallbacks(answer);
		webView.onPause();
	}

	public void resume() {
		webView.onResume();
	}

	/**
	 * For tests only: the next request is answered with an ad.
	 */
	public void serveAdToNextRequest() {
		adForNextRequest = true;
	}
}
