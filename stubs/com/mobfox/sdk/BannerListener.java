package com.mobfox.sdk;

/**
 * Stand-in for the MobFox SDK's banner listener: the answers that a MobFoxView gives.
 */
public interface BannerListener {
	public void bannerLoadFailed(RequestException e);

	public void bannerLoadSucceeded();

	public void noAdFound();
}
