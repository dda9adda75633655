package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the MobClix SDK's 320x50 banner, the ad view that layouts inflate.
 */
public class MobclixMMABannerXLAdView extends MobclixAdView {
	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
