package com.android.vending.licensing;

/**
 * Stand-in for the Market licensing library's callback: the answers of a LicenseChecker.
 */
public interface LicenseCheckerCallback {
	public enum ApplicationErrorCode {
		// The stand-in checker reports no application error.
	}

	public void allow();

	public void dontAllow();

	public void applicationError(ApplicationErrorCode errorCode);
}
