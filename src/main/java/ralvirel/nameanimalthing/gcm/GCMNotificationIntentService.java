package ralvirel.nameanimalthing.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ralvirel.common.util.MessageUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.converter.GCMMessageConverter;

import org.json.JSONException;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GCMNotificationIntentService extends IntentService 
{
	public static final int NOTIFICATION_ID = 1;
	public static final String TAG = "GCMNotificationIntentService";
	public static final String MESSAGE_RESULT = "MESSAGE_RESULT";
	public static final String MESSAGE_EXTRA = "MESSAGE_EXTRA";		
	private LocalBroadcastManager broadcaster;

	public GCMNotificationIntentService() 
	{
		super("GcmIntentService");
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// broadcastGCMMessage relies on this being set. onCreate runs before any onHandleIntent,
		// so it is non-null there.
		broadcaster = LocalBroadcastManager.getInstance(this);
	}	

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you
		// received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Every path through this block, including empty extras and unknown types, ends at
		// completeWakefulIntent below, which releases the wake lock.
		if (!extras.isEmpty()) 
		{ // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; message types that are
			 * not recognized are ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) 
			{
				String errorMessage = "Send error: " + extras.toString();
				MessageUtil.showErrorMessage(getApplicationContext(), errorMessage, null);
			} 
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) 
			{
				String errorMessage = "Deleted messages on server: "
						+ extras.toString();
				MessageUtil.showErrorMessage(getApplicationContext(), errorMessage, null);
			}
			// If it's a regular GCM message, do some work.
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) 
			{
				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

				Log.d(TAG, "Message Received from Google GCM Server: " + extras.get(Config.MESSAGE_KEY));

				// The "m" extra is cast to String. A non-String value would throw
				// ClassCastException here.
				String messageJson = (String) extras.get(Config.MESSAGE_KEY);

				try
				{
					// A JSONException is reported rather than propagated, so execution still
					// reaches the wake-lock release.
					GCMMessageConverter.GCMMessage message = GCMMessageConverter.fromJson(messageJson);						
					handleMessage(message);					
				}
				catch (JSONException e)
				{
					String errorMsg = "Could not create GCMMessage from JSON: " + messageJson;
					MessageUtil.showErrorMessage(this, errorMsg, e);
				}
				
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	private void handleMessage(GCMMessageConverter.GCMMessage message)
	{
		broadcastGCMMessage(message);
	}	

	// Send a local broadcast with the action MESSAGE_RESULT carrying the message
	// (if any) in the MESSAGE_EXTRA extra.
	public void broadcastGCMMessage(GCMMessageConverter.GCMMessage message) 
	{
	  // Receivers listen for the MESSAGE_RESULT action. A null message still broadcasts, just
	  // without MESSAGE_EXTRA, so receivers must handle its absence.
	  Intent intent = new Intent(MESSAGE_RESULT);
	  if(message != null) 
	  {
	     intent.putExtra(MESSAGE_EXTRA, message);
	  }
	  broadcaster.sendBroadcast(intent);
	}	
}
