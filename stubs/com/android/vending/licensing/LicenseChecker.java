package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Market licensing library's checker and the licence server behind it. That
 * server can't be reached here and always refuses: checkAccess answers dontAllow on the main
 * thread; after onDestroy nothing is answered.
 */
public class LicenseChecker {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean destroyed;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		if (destroyed) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				callback.dontAllow();
			}
		});
	}

	public void onDestroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
