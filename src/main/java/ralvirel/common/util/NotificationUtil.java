package ralvirel.common.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * A simplified way of sending a notification from anywhere inside the application
 * to the user.
 * 
 *
 */
public final class NotificationUtil {
	private NotificationUtil() {
		// util
	}
	
	/**
	 * 
	 * Simplified method for sending a notification from anywhere in the application.
	 * 
	 * @param ctx Current context.
	 * @param notificationTitle Notification title.
	 * @param notificationText Notification text.
	 * @param icon Icon.
	 * @param intentToViewOnClick Activity to view when notification is clicked.
	 * @param notificationId Notification unique ID.
	 */
	@SuppressLint("NewApi") public static void showNotification(Context ctx, String notificationTitle, 
			String notificationText, int icon, Intent intentToViewOnClick, int notificationId) {
		// Changes the caller's intent in place, replacing any action it already had.
		intentToViewOnClick.setAction("dummy action in order to preserver extras");
		// The notification id as request code keeps one pending intent per notification;
		// FLAG_UPDATE_CURRENT gives it the newest extras and FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pIntent = PendingIntent.getActivity(ctx, notificationId, intentToViewOnClick, 
			      PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once it is tapped; DEFAULT_ALL adds the default
		// sound, vibration and lights.
		Notification n = new Notification.Builder(ctx)
			        .setContentTitle(notificationTitle)
			        .setContentText(notificationText)
			        .setSmallIcon(icon)
			        .setContentIntent(pIntent)
			        .setAutoCancel(true)
			        .setDefaults(Notification.DEFAULT_ALL)
			        .build();
		NotificationManager notificationManager = (NotificationManager) 
				               ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same id replaces the notification already shown.
		notificationManager.notify(notificationId, n);		
	}
	
	/**
	 * 
	 * Cancel a notification
	 * @param ctx Current context.
	 * @param notificationId Notification ID to cancel.
	 */
	public static void cancelNotification(Context ctx, int notificationId) {
		//Cancel notification
		if (Context.NOTIFICATION_SERVICE != null) {
		    String ns = Context.NOTIFICATION_SERVICE;
		    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
		    // Pass the same id that was given to showNotification.
		    nMgr.cancel(notificationId);
		}
	}	
}
