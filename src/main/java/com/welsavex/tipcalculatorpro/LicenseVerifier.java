/*
 * Defines a license check whose outcome arrives through exactly one of three listener callbacks,
 * plus stop to release it.
 */
package com.welsavex.tipcalculatorpro;

import android.content.Context;

public interface LicenseVerifier {
	public interface LicenseVerifierListener {
		public void onAllowed();

		public void onDisallowed();

		public void onError();
	}

	public void verify(Context context, LicenseVerifierListener listener);

	public void stop();
}
