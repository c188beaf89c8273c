package ralvirel.common.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public final class ActionBarUtil {

	private ActionBarUtil() {
		// util
	}

	/**
	 * Shows the "up" arrow in the activity's action bar, if it has one.
	 */
	public static void enableUpBackNavigation(AppCompatActivity activity) {
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
