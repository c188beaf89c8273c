/*
 * Runs one timed round. It builds an input form with a label and a text field for each category in
 * the game settings, then starts a background countdown that advances the progress bar. When time
 * runs out or the user picks the end action, it collects the typed words into the player's results
 * and opens the results screen. The volatile flag progressBarActive lets the UI thread stop the
 * countdown loop, and stopProgressBar both clears it and cancels the task. The game arrives as a
 * serializable intent extra and is passed on under the same key.
 */
package ralvirel.nameanimalthing.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ralvirel.common.domain.DomainConst;
import ralvirel.common.util.BadSpellFilter;
import ralvirel.common.util.Stemmer;
import ralvirel.common.util.StringUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.DashboardActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.PlayerGameResults;
import ralvirel.nameanimalthing.domain.ScoredWord;
import ralvirel.nameanimalthing.net.util.OnMessageReceived;

public class GameActivity extends BaseActivity implements OnMessageReceived {

	public static final String EXTRA_GAME = "EXTRA_GAME";

	private static final String TAG = GameActivity.class.getName();

	private Date startGameDate = null;
	private Game game = null;
	
	private int totalGameDurationInMsec;
	
	private TextView gameSettingsSummView;
	
	private ProgressBar progressBar = null;
	/**
	 * Volatile because the UI thread clears it in stopProgressBar while the background loop reads
	 * it.
	 */
	private volatile boolean progressBarActive;
	
	/**
	 * A single AsyncTask instance can be executed only once, so each activity instance runs at
	 * most one countdown.
	 */
	AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
		protected void onPreExecute() {
			// executed in UI thread
		}

		@Override
		protected Void doInBackground(Void... params) {
			// executed in background thread
			progressBarActive = true;
			
			int interval = 200; //msec
			int msTime = 0;
			try {
				// The loop advances in 200 ms steps until the total duration is reached, so 60 s
				// means 300 iterations. The second flag check keeps a stop that arrives during a
				// sleep from adding progress.
				while(progressBarActive && msTime < totalGameDurationInMsec ){
					Thread.sleep(interval);
					
					if(progressBarActive){
						msTime += interval;
						updateProgress(msTime);
					}
				}
				// This point is reached when the loop exits normally, either because time ran out
				// or because the flag was cleared without an interrupt. An interrupt from
				// cancel(true) jumps to the catch and skips the vibration.
				Log.i(TAG, "Time has finished: vibrate!");
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(500);
				
			} catch (InterruptedException e) {
				//Do nothing, it is ok
			}
			return null;
		}

		// AsyncTask calls this on the UI thread only when the task was not cancelled, so a
		// countdown stopped through stopProgressBar does not end the game here.
		@Override
		protected void onPostExecute(Void result) {
			// executed in UI thread
			Log.i(TAG, "Time finished!");
			try {
				gameEnded();
			} catch (SQLException e) {
				Log.e(TAG, "Could not send to server msg to end game", e);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		// get ads id from resources xml file
		SetupAds(R.string.game_activity_ad_unit_id);

		dialog = new ProgressDialog(GameActivity.this);
		game = (Game) getIntent().getSerializableExtra(EXTRA_GAME);
		
		Log.d(TAG, "retrieved game=\n" + game.toString());
		// Duration is stored in seconds and converted to milliseconds for the loop bound.
		totalGameDurationInMsec = game.getSettings().getDuration().intValue() * DomainConst.MSEC_IN_A_SEC;

		progressBar = (ProgressBar) findViewById(R.id.activity_game_progress_bar);
		
		startGameDate = new Date();
		
		gameSettingsSummView = (TextView)findViewById(R.id.game_settings_summ_id);
		String settingsMsgFormat = getResources().getString(R.string.game_settings_summ);
		char randomLetter = game.getSettings().getRandomLetter();
		long duration = game.getSettings().getDuration();
		// The format string receives the duration first and the letter second.
		String settingsMsg = String.format(settingsMsgFormat, duration, randomLetter);
		gameSettingsSummView.setText(settingsMsg);
		
		
		createForm();
		
		// Started after the form exists, so the user can type as soon as the timer runs.
		startProgressBar();
	}

	private void createForm() {
		LinearLayout formLayout = (LinearLayout)findViewById(R.id.form_layout);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		
		//get the categories from the game settings
		Collection<String> categories = game.getSettings().getWordCategoryNames();
		for(String category : categories){
			createFormByCategory(formLayout, category);
		}
	}

	private void createFormByCategory(ViewGroup parent, String categoryName) {
		LinearLayout categoryLayout = new LinearLayout(this);
		parent.addView(categoryLayout);
		categoryLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams categoryLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		categoryLayout.setLayoutParams(categoryLayoutParams);
		
		TextView labelView = (TextView)getLayoutInflater().inflate(R.layout.template_label_textview, null);
		categoryLayout.addView(labelView);
		labelView.setText(categoryName);
		
		// Each category block holds the label at child 0 and the input at child 1, and
		// populateGameWithFormData reads them back by these indexes.
		EditText wordsInput = (EditText)getLayoutInflater().inflate(R.layout.template_words_edittext, null);
		categoryLayout.addView(wordsInput);
		wordsInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}	

	@Override
	public void onDestroy() {
		stopProgressBar();
		super.onDestroy();	
	}

	private void gameEnded() throws SQLException {

		Log.i(TAG, "Game ended by user");
		stopProgressBar();

		Date endGameDate = new Date();
		// Integer division truncates, so 59 999 ms counts as 59 s.
		long durationInSec = (endGameDate.getTime() - startGameDate.getTime()) / DomainConst.MSEC_IN_A_SEC;

		// register in game how much I played
		game.getGameResults().setDuration(durationInSec);

		// save total time played in local storage for later uses
		long totalPlayTimeInSec = PreferenceUtil.getTotalPlayTime(GameActivity.this);
		// The stored lifetime play time grows by this round's seconds.
		PreferenceUtil.setTotalPlayTime(GameActivity.this, totalPlayTimeInSec + durationInSec);
		
		//get the words typed from the user input form
		populateGameWithFormData();
		
		//map each category to the words entered by the human player
		Map<String, Set <String>> category2words = new HashMap<String, Set <String>>();
		// The player here is found by human type, while populateGameWithFormData looks the player
		// up by the configured email.
		Player me = game.getPlayerByType(Player.PLAYER_TYPE_HUMAN);
		PlayerGameResults playerGameResults = game.getPlayerGameResultsByPlayer(me);
		for(GameWordCategory category : playerGameResults.getCategories()){
			String categoryName = category.getName();
			category2words.put(categoryName, new HashSet<String>());
			
			Collection<ScoredWord> words = playerGameResults.getScoredWordsCategory(category);
			for(ScoredWord word : words){
				category2words.get(categoryName).add(word.getFullWord());
			}
		}

		stopProgressBar();
		
		Intent intent = new Intent(this, GameResultsActivity.class);
		// The game goes on with the typed words already added to the player's results.
		intent.putExtra(EXTRA_GAME, game);
		startActivity(intent);
	}

	private void populateGameWithFormData() {
		Player me = game.getPlayerByName(Config.getUserEmail(this));
		PlayerGameResults pgr = game.getPlayerGameResultsByPlayer(me);
		LinearLayout formLayout = (LinearLayout)findViewById(R.id.form_layout);
		
		//get each category words entered by the user
		for(int i = 0; i < formLayout.getChildCount(); i++){
			LinearLayout categoryLayout = (LinearLayout)formLayout.getChildAt(i);
			TextView labelView = (TextView)categoryLayout.getChildAt(0);
			EditText wordsInput = (EditText)categoryLayout.getChildAt(1);
			
			// The whole field, trimmed, becomes one word. Stemming runs before the emptiness
			// check, but empty fields add nothing.
			String fullWord = wordsInput.getText().toString().trim();
			
			String stemmedWord = Stemmer.stem(getApplicationContext(), fullWord);
			String badSpellWord = BadSpellFilter.filter(getApplicationContext(), stemmedWord);
			
			if(!StringUtil.isEmpty(fullWord)){
				String categoryName = String.valueOf(labelView.getText());
				// The category is resolved from the label text, so the labels must match the names
				// in the settings.
				GameWordCategory category = game.getSettings().getGameWordCategoryByCategoryName(categoryName); 
				ScoredWord word = new ScoredWord(pgr, category, fullWord, stemmedWord, badSpellWord);
				pgr.addWord(word);
			}
		}
	}

	private void startProgressBar() {
		task.execute((Void) null);
	}

	private void updateProgress(int timePassedInMsec) {
		if (progressBar != null) {
			// Multiplying before dividing keeps integer precision: with a max of 100 and 30 000 ms
			// of a 60 s round, 100*30000/60000 gives 50.
			int progress = (progressBar.getMax() * timePassedInMsec)
					/ (game.getSettings().getDuration().intValue() * DomainConst.MSEC_IN_A_SEC);
			progressBar.setProgress(progress);
		}
	}

	private void stopProgressBar() {
		progressBarActive = false;
		// cancel(true) interrupts the sleeping background thread, which ends the loop through
		// InterruptedException.
		task.cancel(true);
	}

	@Override
	public void onBackPressed() {
		// Back stops the timer and opens the dashboard without collecting words or showing
		// results.
		stopProgressBar();

		Intent intent = new Intent(this, DashboardActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onMessageReceived(String msgJson, Throwable error) {
		boolean msgHandled = false;
		// The parent handles the message, and this method always reports it as not handled.
		super.onMessageReceived(msgJson, error);

		return msgHandled;
	}

	@Override
	public void onMessageSent(MESSAGE_SENT msgSent, Throwable error){
		super.onMessageSent(msgSent, error);

		if(MESSAGE_SENT.END_GAME_DONE.equals(msgSent)){
			// The game is marked ended only when the end-game send completes. Other values are
			// logged.
			game.setHasGameEnded(true);
		}
		else{
			Log.e(TAG, "Unknown msg sent: " + msgSent.name());
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home/Up button: stop the timer and navigate up one level
			stopProgressBar();
			NavUtils.navigateUpFromSameTask(this);
			break;
		case R.id.action_game_end:
			try {
				// The end action runs the same flow as timeout, but here an SQLException is
				// rethrown unchecked instead of being logged.
				gameEnded();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}
