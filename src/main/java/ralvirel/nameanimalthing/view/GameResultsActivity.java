/*
 * Shows the end-of-game screen and drives what follows from it. onCreate takes the Game from the
 * intent and sends endGame to the server with the device location. It then waits for server
 * messages in onMessageReceived. A view-game-results reply scores every player with
 * GameMultiModelImpl, builds a nested layout of words per category and player, and writes the
 * score summary. A restart request opens PreGameActivity for the next round. The report-words menu
 * action walks that same nested layout and turns word TextViews into buttons, so
 * prepareReportWords depends on the child order that createResultsByCategory and
 * populateCategoryResultsTextView build.
 */
package ralvirel.nameanimalthing.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import game.message.MultiPlayerEndedGameRequestMessage;
import game.message.RestartGameRequestMessage;
import game.message.SinglePlayerEndedGameRequestMessage;
import game.message.StatusReplyMessage;
import game.message.SubmitNameRequestMessage;
import game.message.ViewGameResultsReplyMessage;
import game.message.common.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import ralvirel.common.util.ActionBarUtil;
import ralvirel.common.util.LocationTracker;
import ralvirel.common.util.StringUtil;
import ralvirel.common.util.ViewUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.DashboardActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.application.CustomApplication;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.PlayerGameResults;
import ralvirel.nameanimalthing.domain.ScoredWord;
import ralvirel.nameanimalthing.net.util.NetClient;
import ralvirel.nameanimalthing.net.util.OnMessageReceived;
import ralvirel.nameanimalthing.util.GameModel;
import ralvirel.nameanimalthing.util.GameMultiModelImpl;

public class GameResultsActivity extends BaseActivity implements OnMessageReceived {

	private static final String TAG = GameResultsActivity.class.getName();

	/**
	 * Intent extra key for the serializable Game; onCreate reads it without a null check, so
	 * callers must always supply it.
	 */
	public static final String EXTRA_GAME = "EXTRA_GAME";

	// game being played
	private Game game;

	// player (me)
	private Player me = null;

	// GSON object for serializing / deserializing JSON
	private Gson gson = new Gson();

	// net client to talk to server
	private NetClient netClient;

	// listens for location
	private LocationTracker locationTracker = null;

	private Menu menu;

	/**
	 * Null until onCreateOptionsMenu runs, and showCreateGameMenuItemIfMust dereferences it
	 * without a check.
	 */
	private MenuItem createGameMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_results);

		// toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		// admob ad
		SetupAds(R.string.game_results_activity_ad_unit_id);

		// ActionBar
		ActionBarUtil.enableUpBackNavigation(this);

		// net client
		CustomApplication app = (CustomApplication) getApplication();
		// The activity is handed to the application's NetClient and implements OnMessageReceived;
		// server replies reach onMessageReceived and send events reach onMessageSent below.
		netClient = app.getNetClient(this, this);

		// dialog to show (e.g., wait messages)
		dialog = new ProgressDialog(this);

		// grab game from bundle
		game = (Game) getIntent().getSerializableExtra(EXTRA_GAME);
		// A missing EXTRA_GAME makes game null, and this call fails.
		Log.d(TAG, "retrieved game=\n" + game.toString());
		// Matched by the configured email; rendering later calls getName on this player, so the
		// game must contain a player with exactly that name.
		me = game.getPlayerByName(Config.getUserEmail(this));

		// net client
		netClient = ((CustomApplication) this.getApplication()).getNetClient(
				this, this);

		// show wait dialog
		showWaitDialog(StringUtil.getStringResourceByName(this,
				NetClient.WAITING_END_GAME_STRING_RESOURCE_ID));

		// send message to server
		locationTracker = new LocationTracker(this);
		double longitude, latitude;
		// The tracker has only just been built and onStart has not started it yet, so this may
		// return null.
		Location loc = locationTracker.getCurrentLocation();
		if (loc != null) {
			longitude = loc.getLongitude();
			latitude = loc.getLatitude();
		} else {
			// With no location fix the server receives 0,0 rather than no value.
			longitude = 0;
			latitude = 0;
		}
		String username = Config.getUserEmail(this);
		try {
			username = URLEncoder.encode(username, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the unencoded name is sent.
			Log.e(TAG, "Could not URL encode tokens: username=" + username);
		}
		// Results do not come back from this call; they arrive later as a VIEW_GAME_RESULTS_REPLY
		// in onMessageReceived, which also hides the wait dialog shown above.
		netClient.endGame(username, game, longitude, latitude);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Location updates run only while the activity is started; onStop stops them again.
		if (locationTracker != null) {
			locationTracker.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (locationTracker != null) {
			locationTracker.stop();
		}
	}

	/**
	 * Builds the word grid under results_layout with one vertical child per category, taken in the
	 * order getWordCategoryNames returns.
	 */
	private void createResultsView() {

		LinearLayout formLayout = (LinearLayout) findViewById(R.id.results_layout);
		formLayout.setOrientation(LinearLayout.VERTICAL);

		Collection<String> categories = game.getSettings()
				.getWordCategoryNames();
		for (String categoryName : categories) {
			createResultsByCategory(formLayout, categoryName);
		}
	}

	/**
	 * Creates a linear layout for the words per category for this player
	 */
	private void createResultsByCategory(ViewGroup parent, String categoryName) {

		// create a linear layout for this category
		LinearLayout categoryLayout = ViewUtil.createLL(this, false, 0, 0, 0, 5);
		// Child index 0 of each category layout is the label added next; prepareReportWords reads
		// the category name back from it.
		parent.addView(categoryLayout);

		// add label TextView
		TextView labelView = (TextView) getLayoutInflater().inflate(
				R.layout.template_label_textview, null);
		categoryLayout.addView(labelView);

		labelView.setText(categoryName);

		// linear layout for player A
		LinearLayout playerALayout = ViewUtil.createLL(this, true, 0, 0, 0, 5);
		// Every player, me first, gets a wrapper layout at index 1 and up, which holds one inner
		// row built by populateCategoryResultsTextView.
		categoryLayout.addView(playerALayout);

		// add TextView for each word for this player
		populateCategoryResultsTextView(me, playerALayout, categoryName);

		// repeat the same for each opponents
		Collection<Player> opponents = getOpponents(game, me);
		// Opponents come from a HashSet, so their row order follows hash order, not the order of
		// game.getPlayers().
		for (Player opponent : opponents) {

			// create linear layout for this player
			LinearLayout playerBLayout = ViewUtil.createLL(this, true, 0, 0, 0,
					5);
			categoryLayout.addView(playerBLayout);

			// populate this linear layout with words per the results
			populateCategoryResultsTextView(opponent, playerBLayout,
					categoryName);
		}
	}

	/**
	 * Adds one row for the player: the name TextView at index 0, then one TextView per scored word
	 * in the category. prepareReportWords relies on this exact layout.
	 */
	private void populateCategoryResultsTextView(Player player,
			ViewGroup parent, String categoryName) {

		// linear layout
		LinearLayout ll = ViewUtil.createLL(this, true, 0, 0, 0, 0);
		parent.addView(ll);

		// add label with player's name
		String playerName = player.getName();
		TextView playerNameView = new TextView(this);
		ll.addView(playerNameView);
		playerNameView.setText(playerName + ": ");

		// add each scored word
		GameWordCategory category = game.getSettings()
				.getGameWordCategoryByCategoryName(categoryName);
		// These results are filled in by the simulation that runs when the results reply arrives.
		PlayerGameResults pgr = game.getPlayerGameResultsByPlayer(player);
		Collection<ScoredWord> words = pgr.getScoredWordsCategory(category);
		for (ScoredWord word : words) {
			// word label + comma
			StringBuilder wordLabel;
			CharacterStyle span;

			// A word marked right shows its reference spelling in parentheses unless
			// PreferenceUtil.doNotIgnoreSpell is set; for example "Lyon" with reference "Lion"
			// becomes "Lyon (Lion)".
			if (word.getRight()) {
				wordLabel = new StringBuilder(String.valueOf(word.getFullWord()))
						.append(PreferenceUtil.doNotIgnoreSpell(this) ? ""
								: (" (" + word.getRefFullWord() + ")"))
						.append(", ");
				span = null;

			} else {

				wordLabel = new StringBuilder(String.valueOf(word.getFullWord())).append(", ");
				// Wrong words are underlined, and prepareReportWords later uses the underline to
				// tell right words from wrong ones.
				span = new UnderlineSpan();

			}

			// spannable
			SpannableString wordLabelSpannable = new SpannableString(
					wordLabel.toString().replaceAll(", $", ""));
			// The ", $" regex has already removed the ", " appended above, so each word shows
			// without a trailing comma; the span, if any, covers the whole remaining text.
			if (span != null) {
				wordLabelSpannable.setSpan(span, 0,
						wordLabelSpannable.length(), 0);
			}

			// text view
			TextView wordView = (TextView) getLayoutInflater().inflate(
					R.layout.template_words_textview, null);
			ll.addView(wordView);
			wordView.setText(wordLabelSpannable);
		}
	}

	/**
	 * Writes one line per player, the name then the count of right words, then adds a winner line
	 * and records the outcome in preferences.
	 */
	private void createScoreView() {

		String wordsStr = getResources().getString(R.string.words);
		String resultsStr = getResources().getString(R.string.results);

		// display each player's score
		StringBuilder displayText = new StringBuilder(resultsStr + ":\n");
		for (PlayerGameResults playerGameResults : game.getPlayerGameResults()) {
			String playerName = playerGameResults.getPlayer().getName();
			int numWordsRight = playerGameResults.getWordsRight();
			displayText.append(playerName).append(": ").append(numWordsRight)
					.append(" " + wordsStr).append("\n");
		}

		// declare winner
		String playerName = Config.getUserEmail(this);
		Set<String> winners = game.getGameResults().getWinners();
		boolean isDraw = winners.size() == 0;
		boolean meIsWinner = !isDraw && winners.contains(playerName);
		boolean opponentIsWinner = !isDraw && !meIsWinner;
		// The three boolean flags passed to increaseGameResults mark, in order, win, draw and loss
		// for the current level.
		if (meIsWinner) {
			displayText.append(getResources().getString(
					R.string.results_score_player_me_is_winner));

			// increase player's game count
			PreferenceUtil.increaseGameResults(this,
					PreferenceUtil.getLevel(this), true, false, false);
		} else if (opponentIsWinner) {
			displayText.append(getResources().getString(
					R.string.results_score_player_opponent_is_winner));

			// increase player's game count
			PreferenceUtil.increaseGameResults(this,
					PreferenceUtil.getLevel(this), false, false, true);
		} else if (isDraw) {
			displayText.append(getResources().getString(
					R.string.results_score_is_draw));

			// increase player's game count
			PreferenceUtil.increaseGameResults(this,
					PreferenceUtil.getLevel(this), false, true, false);
		}

		// display
		TextView gameResultsScore = (TextView) findViewById(R.id.game_results_score);
		// Each call to this method writes the stats again, because it runs on every results reply.
		gameResultsScore.setText(displayText);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflates the menu; the create-game item is always made visible here.
		this.menu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_results, menu);

		// configure menu items
		createGameMenuItem = menu.findItem(R.id.action_new_game);
		showCreateGameMenuItemIfMust();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;

		case R.id.action_stats:
			Intent intent = new Intent(this, StatsActivity.class);
			startActivity(intent);
			break;

		// Puts the screen into report mode: words become buttons and the score text is replaced
		// with instructions. The menu item is hidden so the conversion cannot run twice.
		case R.id.action_report_words:

			// change the layout to let the user choose words to report
			prepareReportWords();

			// hide menu item
			item.setVisible(false);

			// show instructions to choose words to report
			TextView scoreView = (TextView) findViewById(R.id.game_results_score);
			scoreView.setText(getString(R.string.select_words_to_report));
			break;

		case R.id.action_new_game:
			newGame();
			break;

		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	/**
	 * Change the layout to let the user choose which words to report
	 */
	private void prepareReportWords() {
		// Walks the layout built by createResultsView: category layout, then player wrapper, then
		// inner row, then word views.
		LinearLayout formLayout = (LinearLayout) findViewById(R.id.results_layout);
		for (int i = 0; i < formLayout.getChildCount(); i++) {

			// category
			LinearLayout categoryLayout = (LinearLayout) formLayout
					.getChildAt(i);
			// Index 0 is the category label, so its text is the category name sent with each
			// report.
			TextView categoryView = (TextView) categoryLayout.getChildAt(0);
			final String category = categoryView.getText().toString();

			// each player linear layout
			for (int playerIndex = 1; playerIndex < categoryLayout
					.getChildCount(); playerIndex++) {
				// Starts at 1 to skip the category label.
				LinearLayout playersLayout = (LinearLayout) categoryLayout
						.getChildAt(playerIndex);
				// Each wrapper holds exactly one inner row, built by
				// populateCategoryResultsTextView.
				LinearLayout playerLayout = (LinearLayout) playersLayout
						.getChildAt(0);

				// each text view
				for (int j = 1; j < playerLayout.getChildCount(); j++) {
					// j starts at 1 because index 0 is the player-name TextView.
					TextView wordView = (TextView) playerLayout.getChildAt(j);
					String word = wordView.getText().toString();

					// make sure we have a word
					if (!StringUtil.isEmpty(word)) {
						// Words without an underline were scored right, so the underline alone
						// decides isRight.
						wordTextView2reportWordButton(category, wordView,
								playerLayout,
								!ViewUtil.isUnderlinedTextView(wordView));
					}
				}
			}
		}
	}

	/**
	 * It converts a word TextView into a Button that will report the word to
	 * the network
	 */
	private void wordTextView2reportWordButton(final String category,
			TextView wordTextView, ViewGroup parent, final boolean isRight) {

		// The text reported is the displayed label, so for right words it includes the reference
		// in parentheses when that is shown.
		final String word = wordTextView.getText().toString();

		// create button on parent
		Button button = new Button(this);
		button.setText(word);
		if (!isRight) {
			button.setBackgroundColor(Color.RED);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "User clicked button to report word " + word);

				reportWordWithSilentNetworkMessage(category, word, isRight);
			}
		});

		// remove TextView in place of the Button
		int index = parent.indexOfChild(wordTextView);
		// The button takes the TextView's index, so it keeps the word's position in the row.
		parent.removeView(wordTextView);
		parent.addView(button, index);
	}

	/**
	 * Builds a three-button dialog. "Other" is always positive. A right word adds wrong (negative)
	 * and difficult (neutral); a wrong word adds missing (neutral) and difficult (negative). Each
	 * choice shows a wait dialog and calls reportWord with a fixed reason code, and onMessageSent
	 * hides the dialog once the REPORT_WORD event arrives.
	 */
	private void reportWordWithSilentNetworkMessage(final String category,
			final String word, final boolean isRight) {

		String title = getString(R.string.report_word_email_subject);
		String msg = getString(R.string.report_word_prompt, word);
		String wordWrong = getString(R.string.report_word_prompt_wrong);
		String wordMissing = getString(R.string.report_word_prompt_missing);
		String wordOther = getString(R.string.report_word_prompt_other);
		String wordDifficult = getString(R.string.report_word_prompt_difficult);
		AlertDialog.Builder builder = new AlertDialog.Builder(GameResultsActivity.this)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(wordOther,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The reason codes are literal strings passed to
								// NetClient.reportWord unchanged.
								final String reason = "OTHER_REASON";
								showWaitDialog(StringUtil.getStringResourceByName(
										getApplicationContext(),
										NetClient.REPORTING_WORD_STRING_RESOURCE_ID));
								netClient.reportWord(getApplicationContext(),
										category, word, reason);
							}
						});

		// wrong word
		if (isRight) {
			// Only a word scored right can be reported as wrong.
			builder.setNegativeButton(wordWrong,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String reason = "RIGHT_WORD_REASON";
							showWaitDialog(StringUtil.getStringResourceByName(
									getApplicationContext(), NetClient.REPORTING_WORD_STRING_RESOURCE_ID));
							netClient.reportWord(getApplicationContext(),
									category, word, reason);
						}
					});
		}

		// it's a missing word
		else {
			// Only a word scored wrong can be reported as missing from the word list.
			builder.setNeutralButton(wordMissing,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String reason = "MISSING_WORD_REASON";
							showWaitDialog(StringUtil.getStringResourceByName(
									getApplicationContext(), NetClient.REPORTING_WORD_STRING_RESOURCE_ID));
							netClient.reportWord(getApplicationContext(),
									category, word, reason);
						}
					});
		}

		// difficult word
		if (isRight) {
			// The difficult option goes into whichever button slot the branch above left free.
			builder.setNeutralButton(wordDifficult,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String reason = "DIFFICULT_WORD_REASON";
							showWaitDialog(StringUtil.getStringResourceByName(
									getApplicationContext(), NetClient.REPORTING_WORD_STRING_RESOURCE_ID));
							netClient.reportWord(getApplicationContext(),
									category, word, reason);
						}
					});
		} else {
			builder.setNegativeButton(wordDifficult,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String reason = "DIFFICULT_WORD_REASON";
							showWaitDialog(StringUtil.getStringResourceByName(
									getApplicationContext(), NetClient.REPORTING_WORD_STRING_RESOURCE_ID));
							netClient.reportWord(getApplicationContext(),
									category, word, reason);
						}
					});
		}

		builder.show();
	}

	/**
	 * Start a new game in single player mode
	 */
	private void newGame() {
		// The single-player round uses a fresh random letter and does not depend on the current
		// game.
		char randomLetter = StringUtil.generateRandomLetter(this);
		PreGameActivity.startActivitySingleGame(this, randomLetter);
	}

	@Override
	public void onBackPressed() {
		// Back always opens the dashboard; super is not called, so this activity is not finished
		// here.
		Intent intent = new Intent(this, DashboardActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns every player not equal to me. A null me leaves all players in the set, and
	 * duplicates collapse under Player.equals.
	 */
	private static Collection<Player> getOpponents(Game game, Player me) {
		Collection<Player> opponents = new HashSet<Player>();
		for (Player player : game.getPlayers()) {
			if (!player.equals(me)) {
				opponents.add(player);
			}
		}
		return opponents;
	}

	/**
	 * BaseActivity gets the first chance at each message, and only messages it leaves unhandled
	 * are dispatched here by message id. The return value tells the caller whether this activity
	 * or its parent handled it.
	 */
	@Override
	public boolean onMessageReceived(String msgJson, Throwable error) {

		Log.d(TAG, "start GameResultsActivity#onMessageReceived(): msgJson="
				+ msgJson);

		boolean msgHandled = false;

		// parent class handle messages
		if (!super.onMessageReceived(msgJson, error)) {

			// deserialize into message
			Message msg = gson.fromJson(msgJson, Message.class);

			// message is STATUS_REPLY
			if (StatusReplyMessage.MESSAGE_ID.equalsIgnoreCase(msg.getMessageId())) {

				// this is handled
				msgHandled = true;

				// deserialize into STATUS_REPLY message
				StatusReplyMessage statusReplyMessage = gson.fromJson(msgJson,
						StatusReplyMessage.class);

				// this is a multiplayer ended game request
				if (MultiPlayerEndedGameRequestMessage.MESSAGE_ID
						.equals(statusReplyMessage.getRefMessageId())) {

					// show wait dialog
					runOnUiThread(new Runnable() {
						// The status reply only confirms that the ended-game request was received;
						// the dialog changes to waiting for all players until the results reply
						// arrives.
						@Override
						public void run() {
							showWaitDialog(StringUtil.getStringResourceByName(
									getApplicationContext(),
									NetClient.WAITING_ALL_PLAYERS_FINISH_STRING_RESOURCE_ID));
						}
					});
				}

				// this is a single player ended game request
				else if (SinglePlayerEndedGameRequestMessage.MESSAGE_ID
						.equals(statusReplyMessage.getRefMessageId())) {

					// show wait dialog
					runOnUiThread(new Runnable() {
						public void run() {
							showWaitDialog(StringUtil.getStringResourceByName(
									getApplicationContext(),
									NetClient.WAITING_ALL_PLAYERS_FINISH_STRING_RESOURCE_ID));
						}
					});
				}
			}

			// message is VIEW_GAME_RESULTS_REPLY
			else if (ViewGameResultsReplyMessage.MESSAGE_ID.equalsIgnoreCase(msg
					.getMessageId())) {

				// this is handled
				msgHandled = true;

				// deserialize into ViewGameResultsReplyMessage
				ViewGameResultsReplyMessage viewGameResultsReplyMessage = gson
						.fromJson(msgJson, ViewGameResultsReplyMessage.class);

				// show wait dialog
				showWaitDialog(StringUtil.getStringResourceByName(
						getApplicationContext(), "loading"));

				// simulate the clients to score everybody
				try {
					// Recomputes every player's scores into the game from the server reply before
					// any view is built.
					GameModel gameModel = new GameMultiModelImpl(
							getApplicationContext(),
							viewGameResultsReplyMessage);
					gameModel.simulate(game);
				} catch (Exception e) {
					// On failure the error is only logged, and the views below are built from
					// whatever results the game already holds.
					Log.e(TAG, "Could not simulate game with server game results", e);
				}

				// create view
				createResultsView();

				// create score view
				createScoreView();

				// game results are available
				game.setHasGameEnded(true);

				// draw the menu again
				showCreateGameMenuItemIfMust();

				// hide wait dialog
				hideWaitDialog();
			}

			// message is RESTART_GAME_REQUEST
			else if (RestartGameRequestMessage.MESSAGE_ID.equalsIgnoreCase(msg
					.getMessageId())) {

				// this is handled
				msgHandled = true;

				// deserialize into RestartGameRequestMessage
				RestartGameRequestMessage restartGameRequestMessage = gson
						.fromJson(msgJson, RestartGameRequestMessage.class);

				// remote game id and random letter
				UUID remoteGameId = restartGameRequestMessage
						.getGameExternalId();
				// The server's new game id and letter become the next round's extras, and creator,
				// name and categories are copied from this game.
				char randomLetter = restartGameRequestMessage.getRandomLetter();

				// get categories
				Collection<String> categoryNames = game.getSettings()
						.getWordCategoryNames();

				// start activity again
				Intent intent = new Intent(this, PreGameActivity.class);
				intent.putExtra(PreGameActivity.EXTRA_RANDOM_LETTER,
						randomLetter);
				intent.putExtra(PreGameActivity.EXTRA_CREATOR,
						game.getCreator());
				intent.putExtra(PreGameActivity.EXTRA_GAME_NAME,
						game.getGameName());
				intent.putExtra(
						PreGameActivity.EXTRA_CATEGORY_NAMES,
						categoryNames
								.toArray(new String[categoryNames.size()]));
				// The restarted round is always multiplayer.
				intent.putExtra(PreGameActivity.EXTRA_MULTI, true);
				intent.putExtra(PreGameActivity.EXTRA_REMOTE_GAME_ID,
						remoteGameId.toString());
				startActivity(intent);
			}

			// message is SUBMIT_NAME_REQUEST
			else if (!game.getSettings().getMulti()
					&& SubmitNameRequestMessage.MESSAGE_ID.equalsIgnoreCase(msg
							.getMessageId())) {

				// this is handled
				msgHandled = true;

				// deserialize into SubmitNameRequestMessage
				@SuppressWarnings("unused")
				SubmitNameRequestMessage message = gson.fromJson(msgJson,
						SubmitNameRequestMessage.class);

				// show wait dialog for submitting game
				runOnUiThread(new Runnable() {
					// Only reached when the game is not multiplayer, since the branch condition
					// checks that first.
					@Override
					public void run() {
						showWaitDialog(StringUtil.getStringResourceByName(
								getApplicationContext(), NetClient.WAITING_END_GAME_STRING_RESOURCE_ID));
					}
				});
			}
		}

		// False means neither this class nor BaseActivity recognised the message.
		return msgHandled;

	}

	@Override
	public void onMessageSent(MESSAGE_SENT msgSent, Throwable error) {
		Log.d(TAG, "start onMessageSent#onMessageSent()");
		Log.d(TAG, "msgSent=" + msgSent);

		super.onMessageSent(msgSent, error);

		// Only REPORT_WORD is handled here; it closes the wait dialog opened by the report dialog.
		if (MESSAGE_SENT.REPORT_WORD.equals(msgSent)) {
			Log.d(TAG,
					"Event received that word has been reported to server; hiding wait dialog");
			hideWaitDialog();
		} else {
			// Any other send event is only printed to standard error, after BaseActivity has had
			// it.
			System.err.println("Unknown msg sent: " + msgSent.name());
		}
	}

	/**
	 * Show the "Create Game" action menu item
	 */
	private void showCreateGameMenuItemIfMust() {
		// always show
		createGameMenuItem.setVisible(true);
	}
}
