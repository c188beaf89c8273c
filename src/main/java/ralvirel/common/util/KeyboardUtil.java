package ralvirel.common.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Utility functions for dealing with Android keyboard events.
 * 
 *
 */
public final class KeyboardUtil {
	private KeyboardUtil() {
		// util
	}

	/**
	 * Hide the Android soft input keyboard.
	 * @param activity Application activity.
	 */
	public static void hideKeyboard(Activity activity) {
		// Sets the window's input mode, so the keyboard stays hidden whenever this window takes
		// focus.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
