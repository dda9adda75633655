package com.mobclix.android.sdk;

/**
 * Stand-in for the MobClix SDK's listener of an ad view.
 */
public interface MobclixAdViewListener {
	public String keywords();

	public String query();

	public void onAdClick(MobclixAdView adView);

	public void onCustomAdTouchThrough(MobclixAdView adView, String string);

	public void onFailedLoad(MobclixAdView adView, int errorCode);

	public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

	public void onSuccessfulLoad(MobclixAdView adView);
}
