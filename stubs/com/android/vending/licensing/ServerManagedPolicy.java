package com.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the Market licensing library's policy. The stand-in licence server always
 * refuses, so there is no answer for a policy to keep.
 */
public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
