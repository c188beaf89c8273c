/*
 * Sends single-player game results and word reports to the game server as asynchronous HTTP POSTs,
 * and hands every reply to an OnMessageReceived listener. The activity and listener set by
 * configure are read when each callback runs, so they must be set before a response arrives. A
 * successful reply reaches the listener as JSON text with a null exception. A failure first shows
 * an error dialog and then gives the listener the same message with its throwable.
 */
package ralvirel.nameanimalthing.net.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import game.message.SinglePlayerEndedGameRequestMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ralvirel.common.util.MessageUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.ApplicationServerLinks;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.Level;
import ralvirel.nameanimalthing.domain.Player;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous client to the remote server.
 * 
 */
public class NetClient {

	private static final String TAG = NetClient.class.getName();

	public static final String REPORTING_WORD_STRING_RESOURCE_ID = "reporting.word";
	public static final String WAITING_ALL_PLAYERS_FINISH_STRING_RESOURCE_ID = "waiting.all.players.finish";
	public static final String WAITING_CONNECTING_STRING_RESOURCE_ID = "waiting.connecting";
	public static final String WAITING_CREATE_GAME_STRING_RESOURCE_ID = "waiting.create.game";
	public static final String WAITING_END_GAME_STRING_RESOURCE_ID = "waiting.end.game";
	public static final String WAITING_GAME_CREATOR_STRING_RESOURCE_ID = "waiting.game.creator";
	public static final String WAITING_GETING_GAMES_STRING_RESOURCE_ID = "waiting.getting.games";
	public static final String WAITING_INVITE_FRIEND_STRING_RESOURCE_ID = "waiting.invite.friend";
	public static final String WAITING_JOIN_GAME_STRING_RESOURCE_ID = "waiting.join.game";
	public static final String WAITING_PLAYERS_JOIN_STRING_RESOURCE_ID = "waiting.players.join";
	public static final String WAITING_RESOURCE_ID = "waiting";
	public static final String WAITING_RESTART_GAME_STRING_RESOURCE_ID = "waiting.restart.game";
	public static final String WAITING_START_GAME_STRING_RESOURCE_ID = "waiting.start.game";
	public static final String WAITING_VIEW_GAME_STRING_RESOURCE_ID = "waiting.view.game";

	public static final int DEFAULT_TIMEOUT = 20000;
	public static final int TIMEOUT = 40000;

    public Activity activity;

	public Socket socket = null;
	public BufferedWriter writer = null;
	public BufferedReader reader = null;
	public OnMessageReceived listener;
	public String serverIp;

	public Integer serverPort;
	public UUID playerRemoteId;
    
    public NetClient(Activity activity, OnMessageReceived onMessageReceived) {
		configure(activity, onMessageReceived);

		// Server address and port come from string resources; Integer.valueOf throws
		// NumberFormatException if the port resource is not numeric.
		serverIp = StringUtil.getStringResourceByName(activity,"server.ip");
		serverPort = Integer.valueOf(StringUtil.getStringResourceByName(activity,"server.port"));
	}

	/**
	 * The callbacks read these fields through the enclosing instance, so calling this again before
	 * a reply arrives sends that reply to the new activity and listener.
	 */
	public void configure(Activity activity, OnMessageReceived onMessageReceived) {
		this.activity = activity;
		this.listener = onMessageReceived;
	}

	/**
	 * Builds a SinglePlayerEndedGameRequestMessage from the game's human player results and
	 * current preferences, then posts it as JSON; the result arrives later through the listener,
	 * not as a return value.
	 */
	public void endGame(final String username, final Game game, double locationLatitude, double locationLongitude) {
		// Retrieve the game outcomes from the model and pass results to server

		char randomLetter = game.getSettings().getRandomLetter();
        // Level and database language are taken from stored preferences at call time, not from the
        // game object.
        Level level = PreferenceUtil.getLevel(activity);

		// Throws NullPointerException if the game has no human player.
		Player player = game.getPlayerByType(Player.PLAYER_TYPE_HUMAN);
        // A player name with no results entry yields null.
        Map<String, Set<String>> mappedGameWords = game.getPlayerGameResultsAsMap().get(player.getName());

        // Copying into a HashSet drops duplicate category names before they are sent.
        Set<String> wordCategories = new HashSet<String>();
        wordCategories.addAll(game.getSettings().getWordCategoryNames());
        long totalGameDurationInSeconds = game.getGameResults().getDuration();
        String langIsoCode = PreferenceUtil.getLocalizedDbSuffix(activity);

		SinglePlayerEndedGameRequestMessage msg = new SinglePlayerEndedGameRequestMessage(langIsoCode, wordCategories, mappedGameWords, randomLetter, level.getValue(),
                totalGameDurationInSeconds, locationLatitude, locationLongitude);

		// Make request
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		// AsyncHttpClient takes the timeout in milliseconds, so requests wait up to 40 seconds,
		// twice DEFAULT_TIMEOUT.
		asyncClient.setTimeout(TIMEOUT);
		// The username is placed into the URL pattern as given, without URL encoding.
		String url = String.format(ApplicationServerLinks.END_SINGLE_GAME_URL, username);
		RequestParams params = new RequestParams();
		// The whole message travels as one form field named payload.
		params.put("payload", msg.toJson());
		asyncClient.post(url, params, new JsonHttpResponseHandler() {
			// Only a JSON object body reaches this overload; its text is passed on unchanged.
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				listener.onMessageReceived(json.toString(), null);
			}

			// This overload handles failures whose error body parsed as a JSON object.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.e(TAG, "Error when ending single game: username=" + username + ", game=" + game + ", errorResponse="
						+ errorResponse, throwable);
				String errorMessage;
				// A ConnectException means the server could not be reached, so the user sees the
				// localized internet-required message; any other failure gets a fixed English
				// text.
				if (throwable instanceof ConnectException) {
					errorMessage = StringUtil.getStringResourceByName(activity, Messages.ERROR_INTERNET_REQUIRED);
				} else {
					errorMessage = "Unexpected error while trying to end single game; problem while contacting server";
				}
				// The dialog is shown before the listener is called, so the listener runs while
				// the error is already on screen.
				MessageUtil.showErrorMessage(activity, errorMessage, null);
				listener.onMessageReceived(errorMessage, throwable);
			}

			// This overload handles failures whose body was plain text or could not be parsed as
			// JSON.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.e(TAG, "Error when ending single game: username=" + username + ", game=" + game + ", responseString="
						+ responseString, throwable);
				String errorMessage;
				if (throwable instanceof ConnectException) {
					errorMessage = StringUtil.getStringResourceByName(activity, Messages.ERROR_INTERNET_REQUIRED);
				} else {
					errorMessage = "Unexpected error while trying to end single game; problem while contacting server";
				}
				MessageUtil.showErrorMessage(activity, errorMessage, null);
				listener.onMessageReceived(errorMessage, throwable);
			}
		});
	}

	/**
	 * Report a bad word
	 * 
	 * @param ctx
	 * @param category
	 * @param word
	 * @param reason
	 */
	public void reportWord(Context ctx, final String category, final String word, final String reason) {
		// If encoding fails, these empty defaults stay in place and empty segments go into the
		// URL.
		String encodedCategory = "";
		String encodedWord = "";
		String encodedReason = "";
		// UTF-8 is a charset every Java platform must support; each value is percent-encoded so
		// spaces and symbols can sit inside the URL.
		try {
			encodedCategory = URLEncoder.encode(category, "UTF-8");
			encodedWord = URLEncoder.encode(word, "UTF-8");
			encodedReason = URLEncoder.encode(reason, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			Log.e(TAG, "Could not URL encode tokens: category=" + category + ", word=" + word + ", reason=" + reason);
		}

		AsyncHttpClient asyncClient = new AsyncHttpClient();
		asyncClient.setTimeout(TIMEOUT);

		// The three encoded values fill the URL pattern in this order: category, word, reason.
		String url = String.format(ApplicationServerLinks.REPORT_WORD_URL, encodedCategory, encodedWord, encodedReason);

		// Everything travels in the URL, so the POST carries no body parameters.
		asyncClient.post(url, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				String errorMessage = "";
				try {
					// getBoolean throws JSONException if "result" is missing or not a boolean, and
					// getString throws if "error-message" is missing; in either case the listener
					// is not called and only a log line records it.
					json.getBoolean("result");
					errorMessage = json.getString("error-message");
					listener.onMessageReceived(json.toString(), null);
				} catch (JSONException e) {
					Log.e(TAG, "Could not report category=" + category + ", word=" + word + ", reason=" + reason
							+ ", server error=" + errorMessage);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.e(TAG, "Could not report category=" + category + ", word=" + word + ", reason=" + reason
						+ ": errorReponse=" + errorResponse);
				String errorMessage;
				if (throwable instanceof ConnectException) {
					errorMessage = StringUtil.getStringResourceByName(activity, Messages.ERROR_INTERNET_REQUIRED);
				} else {
					errorMessage = "Unexpected error while reporting word; problem while contacting server";
				}
				MessageUtil.showErrorMessage(activity, errorMessage, null);
				listener.onMessageReceived(errorMessage, throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.e(TAG, "Could not report category=" + category + ", word=" + word + ", reason=" + reason
						+ ": responseString=" + responseString);
				String errorMessage;
				if (throwable instanceof ConnectException) {
					errorMessage = StringUtil.getStringResourceByName(activity, Messages.ERROR_INTERNET_REQUIRED);
				} else {
					errorMessage = "Unexpected error while reporting word; problem while contacting server";
				}
				MessageUtil.showErrorMessage(activity, errorMessage, null);
				listener.onMessageReceived(errorMessage, throwable);
			}
		});
	}
}
