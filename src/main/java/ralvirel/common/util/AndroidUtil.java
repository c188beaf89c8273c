package ralvirel.common.util;

import android.os.Looper;

/**
 * Android app utility functions.
 * 
 *
 */
public final class AndroidUtil {
	private AndroidUtil() {
		// util
	}
	
	/**
	 * @return true if the current thread is the UI (main) thread.
	 */
	public static boolean isOnUIThread() {
		// Identity check against the thread that owns the main looper; true only on that thread.
		return (Looper.getMainLooper().getThread() == Thread.currentThread());
	}	
}
