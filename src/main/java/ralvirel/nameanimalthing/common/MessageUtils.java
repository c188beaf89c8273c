/*
 * Shows the given text as a short-duration Android Toast in the given context.
 */
package ralvirel.nameanimalthing.common;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

	public static void showMsg(Context ctx, String msg) {
		Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
