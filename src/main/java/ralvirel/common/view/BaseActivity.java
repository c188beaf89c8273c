/*
 * Base activity that adds a bottom ad banner, a shared wait dialog with a timeout watchdog,
 * analytics start and stop tracking, and common handling of network replies. Ad commands are
 * posted as numbered messages to a Handler, so they can be sent from any thread and run on the
 * looper of the thread that built the activity. Subclasses show the wait dialog before a request.
 * onMessageReceived then hides it, decodes the JSON reply with the shared Gson and shows an error
 * dialog for failures or error status replies. It returns false for other messages so the subclass
 * can handle them, while onMessageSent turns send failures into error dialogs.
 */
package ralvirel.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.splunk.mint.Mint;

import game.message.StatusReplyMessage;

import java.net.SocketTimeoutException;

import ralvirel.common.util.AndroidUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.common.util.ViewUtil;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.net.exception.PlayerNameNotAvailableException;
import ralvirel.nameanimalthing.net.exception.ServerNotRunningException;
import ralvirel.nameanimalthing.net.util.OnMessageReceived;

public class BaseActivity extends ActionBarActivity implements
        OnMessageReceived {

    private static final String TAG = BaseActivity.class.getName();
	private PublisherAdView adView;
	/**
	 * Set false by message 0 and true by message 1; the banner's visibility changes only through
	 * messages 2 and 3.
	 */
	private boolean adVisible = true;
	protected ProgressDialog dialog;
	/**
	 * Counts each time the wait dialog is shown, so a delayed watchdog can tell whether the
	 * showing it guards is still the current one.
	 */
	private int waitDialogShowings = 0;
	protected Gson gson = new Gson();
	private LinearLayout layout;
	/**
	 * Handles codes 0 to 3, sent by DisableAds, EnableAds, HideAdv and ShowAdv; codes 2 and 3 use
	 * adView, which stays null until SetupAds has run.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0: {
				if (adVisible) {

					adVisible = false;
				}
			}break; 
			case 1: {
				if (!adVisible) {
					adVisible = true;
				}
			} break;
			case 2: {
				adView.setVisibility(View.GONE);
			} break;
			
			case 3: {
				adView.setVisibility(View.VISIBLE);
			} break;
			}
		}
	};;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Mint.initAndStartSession(getApplicationContext(), "YOUR_MINT_API_KEY");
		// One dialog per activity, reused by every showWaitDialog and hideWaitDialog call rather
		// than built per request.
		dialog = new ProgressDialog(this);
	}

	/**
	 * Lays a full-screen vertical layout over the existing content with bottom, centered gravity,
	 * so the banner sits at the bottom middle; adUnitId is a string resource id holding the ad
	 * unit name.
	 */
	public void SetupAds(int adUnitId) {
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		adView = new PublisherAdView(this);
		adView.setAdUnitId(getString(adUnitId));
		adView.setAdSizes(AdSize.SMART_BANNER);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdLeftApplication() {

			}
		});

		// The banner is added to the layout before loadAd, so it has a parent when the ad arrives.
		PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
				.setManualImpressionsEnabled(true).build();
		layout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		adView.loadAd(publisherAdRequest);

	}

	/**
	 * Posting to the handler instead of acting directly lets these four methods be called from
	 * background threads.
	 */
	public void DisableAds() {
		handler.sendEmptyMessage(0);
	}

	public void EnableAds() {
		handler.sendEmptyMessage(1);
	}

	public void HideAdv(){
		handler.sendEmptyMessage(2);
	}
	
	public void ShowAdv(){
		handler.sendEmptyMessage(3);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // To avoid exception described at:
        // http://stackoverflow.com/questions/13426244/nullpointerexception-at-view-dispatchrestoreinstancestateview-java9938-androi
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			Log.e(TAG,
					"Exception thrown when restoring state. See http://stackoverflow.com/questions/13426244/nullpointerexception-at-view-dispatchrestoreinstancestateview-java9938-androi",
					e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Shows wait dialog on UI thread.
	 * 
	 * @param activity
	 * @param text
	 */
	protected void showWaitDialogOnUIThread(Activity activity, final String text) {
        if (!AndroidUtil.isOnUIThread()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showWaitDialog(text);
				}
			});
		} else {
			showWaitDialog(text);
		}
	}

	/**
	 * Shows wait dialog.
	 * 
	 * @param text
	 */
	protected void showWaitDialog(final String text) {
		if (dialog != null && !dialog.isShowing()) {
			Log.d(TAG, "Showing wait dialog");
			dialog.setMessage(text);
			dialog.setCancelable(false);
			dialog.show();
			
			final ProgressDialog dialogShown = dialog;
			final Activity activity = this;
			// Example: show (count 1), hide, show again (count 2); the first watchdog then sees 1
			// != 2 and leaves the newer showing alone.
			final int showing = ++waitDialogShowings;
			
			// This is a watchdog. If this showing of the dialog is still on after 60000 ms (60 s),
			// an unexpected-error dialog is shown and the wait dialog is closed, so a lost reply
			// cannot leave the screen blocked.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// Both checks are needed: a dialog dismissed by hideWaitDialog fails the first
					// one, and a dialog shown again fails the second.
					if ( dialogShown.isShowing() && showing == waitDialogShowings ) {
						Log.d(TAG, "Hiding wait dialog after 60 sec");
						final String text = StringUtil.getStringResourceByName(activity, Messages.ERROR_UNEXPECTED);
						ViewUtil.showError(activity, "", text);
						dialogShown.dismiss();
					}
				}
			}, 60000);
		}
	}

	/**
	 * Hides wait dialog.
	 */
	protected void hideWaitDialog() {
		if (dialog != null && dialog.isShowing()) {
			Log.d(TAG, "Hiding wait dialog");
			dialog.dismiss();
		}
	}

	/**
	 * It will perform common processing of messages received after message fired from the client or
	 * received from the server. The common processing is as follows:
     * <ul>
     * <li>Check if provided {@code error} is not null, show error dialog if not null.</li>
     * <li>Parse {@code msgJson}, log it if it could not be parsed.</li>
     * <li>Show error dialog for an error status reply.</li>
     * </ul>
	 * 
	 * @param msgJson
	 *            JSON of message received from server, or failure indication
	 * @param error if msgJson represents failure
	 * @return  true = message handled
	 *          false = message not handled at this level but should be at other
	 */
	@Override
	public boolean onMessageReceived(final String msgJson, Throwable error) {
		Log.d(TAG, "Message received from activity; msgJson=" + msgJson);
		boolean msgHandled = false;
		
		// Any reply, success or failure, ends the wait, so the dialog is closed before anything
		// else.
		hideWaitDialog();
		
		if ( error != null ) {
			hideWaitDialog();

			// A socket timeout gets its own text; every other error falls back to the localized
			// unexpected-error message.
			if (error instanceof SocketTimeoutException) {
				ViewUtil.showError(this, "Error","Connection to server time out");
			} else {
				ViewUtil.showError(this, "Error",
						StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_UNEXPECTED));
			}
		}
		
		// Parsing runs even after an error was reported, so a failure can produce an error dialog
		// and still be checked as a status reply.
		final game.message.common.Message msg;
		
		try {
			msg = gson.fromJson(msgJson, game.message.common.Message.class);
		}
		catch ( JsonSyntaxException ex ) {
            Log.e(TAG, "Could not parse message: " + msgJson);
			// Returning true stops subclasses from handling JSON that could not be parsed.
			return true; //message was handled (albeit badly)
		}
			
		// The first parse reads only the message id; the same JSON is then parsed again as a
		// StatusReplyMessage to reach its status and description.
		if (StatusReplyMessage.MESSAGE_ID.equalsIgnoreCase(msg.getMessageId())) {
			msgHandled = true;
			
			final StatusReplyMessage statusReplyMessage = gson.fromJson(msgJson, StatusReplyMessage.class);
			
			final String descriptionMessageKey = statusReplyMessage.getDescription();
			final String description =  getHtmlResourceByName(descriptionMessageKey);
			final String title = StringUtil.getStringResourceByName(this, "error");

			// Only an error status shows a dialog, but every status reply returns true, so
			// subclasses never see one.
			if (StatusReplyMessage.ERROR_STATUS_MESSAGE_ID.equals(statusReplyMessage.getStatus())) {
				ViewUtil.showError(this, title, description);
			} 
		} 
		
		return msgHandled;
	}

	/**
	 * getStringResourceByName returns the key itself when no resource exists; that raw key is
	 * HTML-encoded so Html.fromHtml in showError shows it as plain text.
	 */
	private String getHtmlResourceByName(final String key) {
		final String text = StringUtil.getStringResourceByName(this, key);
		return text != null && text.equals(key) ? TextUtils.htmlEncode(text) : text;
	}

	@Override
	public void onMessageSent(OnMessageReceived.MESSAGE_SENT msgSent, Throwable error) {
		if (error != null) {
			if (error instanceof PlayerNameNotAvailableException) {
				PlayerNameNotAvailableException e = (PlayerNameNotAvailableException) error;
				// The name comes from outside, so it is HTML-encoded before it goes into a message
				// that showError renders as HTML.
				String playerName = e.getPlayerName() == null ? null : TextUtils.htmlEncode(e.getPlayerName());
				String msgFormat = StringUtil.getStringResourceByName(this, "error.player.name.not.available", playerName);
				String msg = String.format(msgFormat, playerName);
                ViewUtil.showError(this, "Error", msg);
			} else if (error instanceof ServerNotRunningException) {
				ServerNotRunningException e = (ServerNotRunningException) error;
				// The server's text is used as a resource key; when no resource matches, the
				// encoded text itself is shown.
				ViewUtil.showError(this, "Error", getHtmlResourceByName(e.getText()));
			} else {
				ViewUtil.showError(this, "Error",
						StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_UNEXPECTED));
			}
		} else {
			if (OnMessageReceived.MESSAGE_SENT.DISCONNECT_DONE.equals(msgSent)) {
				// Implement in activity if needed.
			} else if (OnMessageReceived.MESSAGE_SENT.CONNECT_DONE.equals(msgSent)) {
				// Implement in activity if needed.
			}
		}
	}
}
