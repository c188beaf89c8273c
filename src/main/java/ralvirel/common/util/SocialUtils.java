/*
 * Shares text to Facebook through the SDK share dialog and to Twitter through a send intent aimed
 * at one named activity. The Facebook path turns failures into logs and toasts; the Twitter path
 * does nothing when that activity is not installed.
 */
package ralvirel.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.util.List;

import ralvirel.nameanimalthing.R;

/**
 * Social utilities for posting to FB and Twitter.
 * 
 *
 */
public final class SocialUtils {
	/**
	 * Util class TAG.
	 */
	private static final String TAG = LaunchEmailUtil.class.getName();
	
	private SocialUtils() {
		// util
	}
	
	/**
	 * Builds the dialog from the app name, the given description as caption and a fixed image
	 * link; any exception is logged and toasted, never rethrown.
	 */
	public static void fbShare(Activity activity, UiLifecycleHelper fbUIHelper, String description) {
		try {
			FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(activity)
	                 .setApplicationName(activity.getResources().getString(R.string.app_name))
	                 .setCaption(description)
	                 .setLink("http://lh6.ggpht.com/TaK9wGJ2eEssJQDworytQI028u_C0klr-us3WXE08v-uw8CPFIJI3AP__bwMEJTa7g=w300");
	        if (!builder.canPresent()) {
	        	Log.e(TAG, "Could not share to fb");
				Toast.makeText(activity, 
			    		activity.getResources().getString(
			    				R.string.fb_shared_error), 
			    				Toast.LENGTH_SHORT).show();
	        }
	        // The pending call returned by present() is handed to the caller's helper to track.
	        fbUIHelper.trackPendingDialogCall(builder.build().present());
		} catch (FacebookException fe) {
			// Any FacebookException from building or presenting is reported as a missing Facebook
			// app, with a fixed English toast.
			Log.e(TAG, "Facebook app is not installed", fe);
			Toast.makeText(activity, 
		    		"Facebook app is not installed", 
		    				Toast.LENGTH_SHORT).show();			
		} catch (Exception ex) {
			Log.e(TAG, "Could not share to fb", ex);
			Toast.makeText(activity, 
		    		activity.getResources().getString(
		    				R.string.fb_shared_error), 
		    				Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends plain text only when an activity named com.twitter.android.PostActivity resolves the
	 * send intent; otherwise it returns silently.
	 */
	public static void twitterShare(Context ctx, String text) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);

		List<ResolveInfo> activityList = ctx.getPackageManager().queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo app : activityList) {
		    // Matched by class name alone; the first match is launched and the loop stops.
		    if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
		        final ActivityInfo activity = app.activityInfo;
		        final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
		        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        shareIntent.setComponent(name);
		        ctx.startActivity(shareIntent);
		        break;
		    }
		}		
	}
}
