package ralvirel.common.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ralvirel.nameanimalthing.R;

/**
 * <br/><code>AppRater</code>
 * <p>This Android app displays a pop up if the user has used the app for 
 * at least X days / launches and lets the user choose between rating the current
 * app, waiting to be reminded again later or declining to rate it at all.</p>
 * <h1>Sample xml configuration</h1>
 * <p>In your string.xml include the following strings and change them as necessary</p>
 * <pre><code>
 * 		&lt;integer name="days_until_prompt"&gt;10&lt;/integer&gt;
 * 		&lt;integer name="launches_until_prompt"&gt;10&lt;integer&gt;
 * 		&lt;string name="title"&gt;name&lt;/string&gt;
 * 		&lt;string name="rate"&gt;Rate&lt;/string&gt;
 *		&lt;string name="rate_app_prompt"&gt;If you enjoy %s, please take a moment to rate it. Thanks for your support!&lt;/string&gt;
 *		&lt;string name="reminder_me_later"&gt;Remind me later&lt;/string&gt;
 *		&lt;string name="no_thanks"&gt;No, thanks&lt;/string&gt;
 *		&lt;string name="error_could_not_find_activity_to_handle_view_market_intend"&gt;&lt;/string&gt;
 *</code></pre>
 * 
 * 
 *
 */
public class AppRater {
	/**
	 * Apps TAG.
	 */
	private static final String TAG = AppRater.class.getName();
	/**
	 * Number of days after which the prompt is going to be displayed.
	 */
	private int DAYS_UNTIL_PROMPT = 0;
	
	/**
	 * Number of launches after which the prompt is going to be displayed.
	 */
	private int LAUNCHES_UNTIL_PROMPT = 0;
	
	/**
	 * Context of the app that requires rating.
	 */
	private Context mContext;
	
	/**
	 * Title of the app.
	 */
	private String APP_TITLE;
	
	/**
	 * Google Play package name for the app.
	 */
	private String APP_PNAME;//Package Name
	
	/**
	 * App rater constructor. The number of days and launches after which 
	 * the prompt is displayed are read from the <code>days_until_prompt</code> and
	 * <code>launches_until_prompt</code> integer resources.
	 * @param context The <code>Activity</code> that shows the dialog; an <code>Application</code> context has no window for it
	 */
	public AppRater(Context context) {
		mContext = context;
		
		APP_TITLE = context.getResources().getString(R.string.title);
		APP_PNAME = context.getPackageName();
		DAYS_UNTIL_PROMPT = context.getResources().getInteger(R.integer.days_until_prompt);
		LAUNCHES_UNTIL_PROMPT = context.getResources().getInteger(R.integer.launches_until_prompt);
	}
	
	/**
	 * Showh the rating Dialog if the user has been using the app for at least X days and launches.
	 * @return true if the rating dialog was shown.
	 */
	public boolean app_launched() {
		// Stays false when the user opted out or the thresholds are not yet reached.
		boolean dialogShown = false;
		// All rater state lives in the private "apprater" preferences file.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE); 
		// After "No, thanks" nothing is counted or stored any more.
		if (prefs.getBoolean("dontshowagain", false)) { 
			return dialogShown; 
		}
		
		SharedPreferences.Editor editor = prefs.edit(); 
		
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		// The count is written on every launch, whether or not the dialog appears.
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch is stored yet, so the first call records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Both thresholds must be met. Example: 10 days adds 10*24*60*60*1000 = 864,000,000 ms
			// to the first-launch time.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)) {
				// Once both thresholds pass, the dialog shows on every launch until "No, thanks"
				// is chosen.
				showRateDialog(editor);
				dialogShown = true;
			}
		}
		
		// Commits the counter and first-launch date now; the same editor goes to the dialog for
		// the opt-out flag.
		editor.commit();
		return dialogShown;
	}
	
	/**
	 * Create and display the Android rate dialog.
	 * @param editor
	 */
	private void showRateDialog(final SharedPreferences.Editor editor) {
		// The layout is built in code, so every string resource listed in the class comment must
		// exist.
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(new StringBuilder(mContext.getResources().getString(R.string.rate)).append(" ").
				                              append(APP_TITLE).toString());

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
			
		//lookup string template and replace %s with APP_TITLE
		String msgFormat = mContext.getResources().getString(R.string.rate_app_prompt);
		String msg = String.format(msgFormat, APP_TITLE);
		tv.setText(msg);
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(mContext);
		b1.setLayoutParams(ViewUtil.createLLParams(5, 5, 5, 5));

		b1.setText(new StringBuilder(mContext.getResources().getString(R.string.rate)).append(" ").
		              append(APP_TITLE).toString());
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			try {
				// The dialog closes only if the store app opened; on failure it stays up and a
				// toast explains why.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (ActivityNotFoundException anfe) {
				String errorMsg = mContext.getResources().getString(R.string.error_could_not_find_activity_to_handle_view_market_intend);
				Log.e(TAG, errorMsg, anfe);
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}			
			}
		});
		ll.addView(b1);

		Button b2 = new Button(mContext);
		b2.setLayoutParams(ViewUtil.createLLParams(5, 5, 5, 5));
		b2.setText(mContext.getResources().getString(R.string.reminder_me_later));
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only closes the dialog; the counters stay past the thresholds, so the prompt
				// returns on the next launch.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		ll.addView(b2);

		Button b3 = new Button(mContext);
		b3.setLayoutParams(ViewUtil.createLLParams(5, 5, 5, 5));
		b3.setText(mContext.getResources().getString(R.string.no_thanks));
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			// Commits again because the launch commit has already run by the time this button is
			// clicked.
			if (editor != null) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			}
		});
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();		
	}
}
