package com.welsavex.tipcalculatorpro;

import android.content.Context;

/**
 * Grants access immediately by calling onAllowed synchronously inside verify.
 */
public class AmazonLicenseVerifier implements LicenseVerifier {
	@Override
	public void verify(Context context, LicenseVerifierListener listener) {
		// No license check for Amazon, it's always ok.
		listener.onAllowed();
	}

	@Override
	public void stop() {
		// Nothing to do here.
	}
}
