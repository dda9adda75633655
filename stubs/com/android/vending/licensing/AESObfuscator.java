package com.android.vending.licensing;

/**
 * Stand-in for the Market licensing library's obfuscator of stored licence answers. The stand-in
 * checker stores no answer, so there is nothing to obfuscate.
 */
public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
