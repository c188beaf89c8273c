// Stand-in for Splunk MINT's crash reporter (not served by any registry): starting a session does nothing.
package com.splunk.mint;

import android.content.Context;

public final class Mint {
	private Mint() {
	}

	public static void initAndStartSession(Context context, String apiKey) {
		// No crash reports are collected.
	}
}
