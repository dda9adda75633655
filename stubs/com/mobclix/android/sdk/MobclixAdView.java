package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MobClix SDK's ad view. There is no ad server here: each request is answered a
 * moment later on the view's own handler with onFailedLoad, unless a test asked for an ad with
 * serveAdToNextRequest. pause drops an answer that is still pending.
 */
public class MobclixAdView extends View {
	private static final long ANSWER_MILLIS = 1000;
	/** The error code of a request that no ad answered. */
	public static final int NO_AD = 1;

	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();
	private boolean adForNextRequest;

	private final Runnable answer = new Runnable() {
		public void run() {
			boolean ad = adForNextRequest;
			adForNextRequest = false;
			for (MobclixAdViewListener l : listeners) {
				if (ad) {
					l.onSuccessfulLoad(MobclixAdView.this);
				} else {
					l.onFailedLoad(MobclixAdView.this, NO_AD);
				}
			}
		}
	};

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener l) {
		listeners.add(l);
	}

	public void getAd() {
		removeCallbacks(answer);
		postDelayed(answer, ANSWER_MILLIS);
	}

	public void pause() {
		removeCallbacks(answer);
	}

	public void resume() {
		// No ad is shown, so there is nothing to restart.
	}

	/**
	 * For tests only: the next request is answered with an ad.
	 */
	public void serveAdToNextRequest() {
		adForNextRequest = true;
	}
}
