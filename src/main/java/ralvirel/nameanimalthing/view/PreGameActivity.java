/*
 * Shows the round's random letter during a short countdown, builds a Game from the launching
 * intent's extras and the stored preferences, and then opens GameActivity with that game.
 * startActivitySingleGame packs the extras for a single-player round. onCreate reads them, builds
 * the game through createGame, and starts the countdown held in task. The task sleeps in 200 ms
 * ticks and fills the progress bar until timer_runtime has passed or progressBarActive is cleared.
 * stopProgressBar runs on Up, on back and on destroy, so that a cancelled countdown never reaches
 * onPostExecute and never opens the game.
 */
package ralvirel.nameanimalthing.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import ralvirel.common.domain.DomainConst;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.DashboardActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.application.CustomApplication;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.reference.WordCategory;
import ralvirel.nameanimalthing.net.util.NetClient;
import ralvirel.nameanimalthing.service.ReferenceService;

public class PreGameActivity extends BaseActivity {

    private static final String TAG = PreGameActivity.class.getName();

    public static final String EXTRA_CATEGORY_NAMES = "EXTRA_CATEGORY_NAMES";
    public static final String EXTRA_CREATOR = "EXTRA_CREATOR";
    public static final String EXTRA_GAME_NAME = "EXTRA_GAME_NAME";
    public static final String EXTRA_MULTI = "EXTRA_MULTI";
    public static final String EXTRA_RANDOM_LETTER = "EXTRA_RANDOM_LETTER";
    public static final String EXTRA_REMOTE_GAME_ID = "EXTRA_REMOTE_GAME_ID";
    public static final String SINGLE_GAME_DUMMY_NAME = "SINGLE_GAME_DUMMY_NAME";

    private int timer_runtime;
    private ProgressBar progressBar;
    private boolean progressBarActive;
    private Thread timerThread = null;
    private ReferenceService referenceService;
    private Game game;
    private NetClient netClient;

    /**
     * A single-player round uses the user's email as creator, a fixed game name, the enabled
     * category set as a String array and multi false. It puts no remote game id, so onCreate
     * leaves gameId null.
     */
    public static void startActivitySingleGame(Activity activity, char randomLetter){
        Intent intent = new Intent(activity, PreGameActivity.class);
        intent.putExtra(EXTRA_RANDOM_LETTER, randomLetter);

        intent.putExtra(EXTRA_CREATOR, Config.getUserEmail(activity));
        intent.putExtra(EXTRA_GAME_NAME, SINGLE_GAME_DUMMY_NAME);
        Set<String> categoryNames = PreferenceUtil.getCategoriesEnabled(activity);
        intent.putExtra(EXTRA_CATEGORY_NAMES,
                categoryNames.toArray(new String[categoryNames.size()]));
        intent.putExtra(EXTRA_MULTI, false);


        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_game);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        SetupAds(R.string.pre_game_activity_ad_unit_id);

        referenceService = new ReferenceService(this);

        //Get parameters from the previous activity
        Intent intent = getIntent();
        // The letter was put as a char, so it arrives boxed as a Character. Unboxing it throws a
        // NullPointerException if the extra is absent.
        char randomLetter = (Character) intent.getSerializableExtra(EXTRA_RANDOM_LETTER);
        Log.i(TAG, "randomLetter=\n" + randomLetter);
        String[] categoryNames = (String[]) intent.getSerializableExtra(EXTRA_CATEGORY_NAMES);

        String creatorName = (String) intent.getSerializableExtra(EXTRA_CREATOR);
        Log.i(TAG, "creatorName=\n" + creatorName);

        String gameName = (String) intent.getSerializableExtra(EXTRA_GAME_NAME);
        Log.i(TAG, "gameName=\n" + gameName);

        CustomApplication app = (CustomApplication) getApplication();
        // netClient supplies playerRemoteId, which both createGame and the multiplayer branch
        // below assign to the local player.
        netClient = app.getNetClient(this, null);

        Boolean multi = intent.getBooleanExtra(EXTRA_MULTI, false);
        Log.i(TAG, "multi=\n" + multi);

        //Display random letter
        TextView randomLetterTV = (TextView) findViewById(R.id.random_letter);
        randomLetterTV.setText(String.valueOf(randomLetter));

        UUID gameId = null;
        // Only multiplayer rounds carry a remote game id. UUID.fromString throws on null or
        // malformed text, which would end onCreate.
        if (multi) {
            String gameIdStr =
                    intent.getStringExtra(EXTRA_REMOTE_GAME_ID);
            Log.i(TAG, "gameIdStr=\n" + gameIdStr);
            gameId = UUID.fromString(gameIdStr);
        }

        //Create the game using the parameters from the other activity
        try {
            // categoryNames must be non-null for Arrays.asList. The list's order becomes the order
            // of the game's categories.
            game = createGame(gameName, randomLetter,
                    Arrays.asList(categoryNames), multi, creatorName, gameId,
                    netClient.playerRemoteId );
        } catch (SQLException e) {
            // A failed category lookup is rethrown unchecked, so the activity cannot open without
            // a game.
            throw new RuntimeException(e);
        }
        // The local player is found by the user's email, the same name createGame gave it, and
        // receives the net client's remote player id.
        if ( multi )
        {
            String myName = Config.getUserEmail( this );
            Player me = game.getPlayerByName( myName );
            me.setRemoteId(netClient.playerRemoteId );
        }

        //Set the timer duration
        timer_runtime =
                (PreferenceUtil.getPreGameDurationInMSec(this) * DomainConst.MSEC_IN_A_SEC.intValue());

        //Start the timer
        startProgressBar(timerThread);
    }

    /**
     * The countdown is stopped first so that a finishing task cannot start GameActivity after this
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        stopProgressBar();
        super.onDestroy();
    }

    //ActionBar selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                stopProgressBar();
                NavUtils.navigateUpFromSameTask(this);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Resolves each category name through referenceService into a WordCategory and wraps each one
     * in a GameWordCategory, one per name in the given order, duplicates included. It adds the
     * local human player with the given remote id and builds the Game with the answer rules and
     * game duration from preferences. The result is stored in the game field and also returned. An
     * empty name collection yields a game with no categories.
     */
    private Game createGame(String gameName, char randomLetter,
            Collection<String> categoryNames, Boolean multi, String creatorName, UUID gameId,
            UUID playerId)
            throws SQLException {

        Player me = new Player(Player.PLAYER_TYPE_HUMAN, Config.getUserEmail(this));
        me.setRemoteId(playerId);

        //Get the category references from reference service match by category names
        Collection<WordCategory> categories = new ArrayList<>();
        for (String categoryName : categoryNames) {
            WordCategory wordCategory = referenceService.getWordCategoryByName(categoryName);
            categories.add(wordCategory);
        }

        Collection<Player> players = new ArrayList<>();
        players.add(me);

        Collection<GameWordCategory> gameWordCategories = new ArrayList<>();
        for (WordCategory wordCategory : categories) {
            GameWordCategory gameWordCategory = new GameWordCategory(wordCategory);
            gameWordCategories.add(gameWordCategory);
        }

        game = new Game(gameName, PreferenceUtil.isCategorySingleAnswerWord(this),
                PreferenceUtil.isAnswerSingleWord(this),
                PreferenceUtil.getGameDurationInMSec(this), randomLetter, gameWordCategories,
                players, multi, creatorName);
        game.setRemoteGameId(gameId);
        return game;
    }

    private void startProgressBar(Thread timerThread) {
        // An AsyncTask instance can be executed only once. task is created per activity instance,
        // and onCreate starts it once.
        task.execute((Void) null);
    }

    private void updateProgress(int timePassed) {
        if (progressBar != null) {
            // Multiplying before dividing keeps integer precision. For example, with max 100,
            // timer_runtime 3000 and 600 ms waited, 100*600/3000 = 20, whereas dividing first
            // would give 0. A timer_runtime of 0 never reaches here, because the loop condition
            // waited < 0 fails at once.
            int progress = progressBar.getMax() * timePassed / timer_runtime;
            progressBar.setProgress(progress);
        }
    }

    private void stopProgressBar() {
        // Clearing the flag ends the loop at its next check. cancel(true) interrupts the thread's
        // sleep, and it also keeps onPostExecute from running.
        progressBarActive = false;
        task.cancel(true);
    }

    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the bar is found before
            // any update. updateProgress still checks for null.
            progressBar = (ProgressBar) findViewById(R.id.activity_tap_progress_bar);
        }

        @Override
        protected Void doInBackground(Void... params) {
            progressBarActive = true;
            int waited = 0;
            // Ticks are 200 ms each, so a 3000 ms countdown takes 15 ticks and 15 progress
            // updates.
            int tick = 200;
            try {
                while (progressBarActive && waited < timer_runtime) {
                    //Wait 200 ms
                    Thread.sleep(tick);
                    // This check runs again after the sleep so that a stop during the sleep does
                    // not advance the bar.
                    if (progressBarActive) {
                        //Elapsed time
                        waited += tick;
                        //Update the progress bar
                        updateProgress(waited);
                    }
                }
            } catch (InterruptedException e) {
                // The interrupt comes from cancel(true). The method still returns, but because the
                // task was cancelled, onPostExecute is skipped.
                Log.i(TAG, "Progressbar interrupted");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread only when the countdown finished without cancellation.
            // The game travels as an intent extra, so it is serialized or parceled into the
            // intent.
            Log.i(TAG, "Time finished!");
            //Start the game
            Intent intent = new Intent(getApplicationContext(), GameActivity.class);
            intent.putExtra(GameActivity.EXTRA_GAME, game);
            startActivity(intent);
        }
    };

    @Override
    public void onBackPressed() {
        // Back stops the countdown and opens the dashboard instead of the default back action.
        // super is not called, so this method does not finish the activity itself.
        stopProgressBar();
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
    }
}
