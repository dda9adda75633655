/*
 * Checks the app's license with the Android licensing library and passes the result to a
 * LicenseVerifierListener. verify builds a callback that logs, then maps allow, dontAllow and
 * applicationError to onAllowed, onDisallowed and onError. It then creates a LicenseChecker backed
 * by a ServerManagedPolicy and starts the check. The checker is kept in a field so that stop can
 * release it, which means verify must run before stop.
 */
package com.welsavex.tipcalculatorpro;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public class MarketLicenseVerifier implements LicenseVerifier {

	// Placeholder: generate your own 20 random bytes, and put them here.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	private LicenseChecker mChecker;

	@Override
	public void verify(Context context, final LicenseVerifierListener listener) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		LicenseCheckerCallback mLicenseCheckerCallback = new LicenseCheckerCallback() {

			@Override
			public void allow() {
				Log.i("LicenseVerifier", "License verification succeeded");
				listener.onAllowed();
			}

			@Override
			public void dontAllow() {
				Log.i("LicenseVerifier", "License verification failed");
				listener.onDisallowed();
			}

			@Override
			public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
				Log.e("LicenseVerifier", errorCode.toString());
				listener.onError();
			}
		};

		// Each verify call builds a new checker and overwrites mChecker, so stop only releases the
		// most recent one.
		mChecker = new LicenseChecker(context, new ServerManagedPolicy(context, new AESObfuscator(SALT,
				context.getPackageName(), deviceId)), BASE64_PUBLIC_KEY);

		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	@Override
	public void stop() {
		// mChecker is set only in verify; calling stop first throws NullPointerException.
		mChecker.onDestroy();
	}
}
