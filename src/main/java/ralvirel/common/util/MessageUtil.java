package ralvirel.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows error messages to the user; safe to call from any thread.
 */
public final class MessageUtil {

	private static final String TAG = MessageUtil.class.getName();

	private MessageUtil() {
		// util
	}

	/**
	 * Logs the message (with the error, if any) and shows it as a toast on the main thread.
	 */
	public static void showErrorMessage(final Context ctx, final String message, Throwable error) {
		Log.e(TAG, message, error);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
