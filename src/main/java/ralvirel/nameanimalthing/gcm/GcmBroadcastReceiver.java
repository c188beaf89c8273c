package ralvirel.nameanimalthing.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM pushes and hands them to {@link GCMNotificationIntentService}, holding a wake lock
 * until the service calls {@code completeWakefulIntent}.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setClass(context, GCMNotificationIntentService.class));
        setResultCode(Activity.RESULT_OK);
    }
}
