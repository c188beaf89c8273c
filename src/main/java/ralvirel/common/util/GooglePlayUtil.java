/*
 * Opens an app's store page via a market URI, with a toast when nothing handles it.
 */
package ralvirel.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Google play utility class.
 * 
 *
 */
public final class GooglePlayUtil {
	private GooglePlayUtil() {
		// util
	}
	
	public static void launchMarket(Context ctx, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    // Throws ActivityNotFoundException when no installed app handles market URIs; it is
		    // caught below, so callers never see it.
		    ctx.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(ctx, "Unable to find market app", Toast.LENGTH_LONG).show();
		}		
	}
}
