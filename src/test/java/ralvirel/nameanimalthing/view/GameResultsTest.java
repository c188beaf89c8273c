/*
 * Feeds a finished one-player game straight into the results screen and checks what it shows and
 * stores. The game's words come from the enabled categories, each stemmed and spell-filtered. The
 * tests then read the per-category rows, the score text and the win, draw and loss counts kept in
 * preferences. Word reports go through the menu and the reason dialog, and the server records what
 * arrives. One test holds a request open on a silent socket to check how long the wait dialog
 * lives.
 */
package ralvirel.nameanimalthing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ralvirel.common.util.BadSpellFilter;
import ralvirel.common.util.Stemmer;
import ralvirel.nameanimalthing.AppTest;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.PlayerGameResults;
import ralvirel.nameanimalthing.domain.ScoredWord;
import ralvirel.nameanimalthing.server.ApplicationServerStandIn.WordReport;

public class GameResultsTest extends AppTest {

	private static final String ME = "player@example.org";
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Plays a single game on letter B with the given category/word pairs and waits for its results. */
	private GameResultsActivity play(String... categoryAndWord) throws Exception {
		Config.saveUserEmail(ctx, ME);
		PreferenceUtil.setLocalizedDb(ctx, Messages.LOCALIZED_DB_VAL_EN);
		// Waits out any database copy in progress before the words below are stemmed and filtered.
		awaitDatabaseCopy();

		List<GameWordCategory> categories = new ArrayList<>();
		// One game category per enabled category, so the game follows the current preferences.
		for (String name : PreferenceUtil.getCategoriesEnabled(ctx)) {
			categories.add(new GameWordCategory(name));
		}
		Player me = new Player(Player.PLAYER_TYPE_HUMAN, ME);
		Game game = new Game("single", PreferenceUtil.isCategorySingleAnswerWord(ctx), PreferenceUtil.isAnswerSingleWord(ctx),
				PreferenceUtil.getGameDurationInMSec(ctx), 'B', categories, new ArrayList<>(Arrays.asList(me)), false, ME);
		PlayerGameResults pgr = game.getPlayerGameResultsByPlayer(me);
		for (int i = 0; i < categoryAndWord.length; i += 2) {
			// The spell filter is given the stem, not the typed word.
			String word = categoryAndWord[i + 1], stem = Stemmer.stem(ctx, word);
			pgr.addWord(new ScoredWord(pgr, game.getSettings().getGameWordCategoryByCategoryName(categoryAndWord[i]), word,
					stem, BadSpellFilter.filter(ctx, stem)));
		}
		game.getGameResults().setDuration(30);

		GameResultsActivity a = start(new Intent(ctx, GameResultsActivity.class).putExtra(GameResultsActivity.EXTRA_GAME, game));
		ViewGroup results = (ViewGroup) a.findViewById(R.id.results_layout);
		// The screen counts as ready once rows exist and the latest dialog has closed.
		idleUntil(() -> results.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** Each category's row: the player's name, then the words. */
	private static Map<String, ViewGroup> rows(GameResultsActivity a) {
		Map<String, ViewGroup> rows = new HashMap<>();
		ViewGroup results = (ViewGroup) a.findViewById(R.id.results_layout);
		for (int i = 0; i < results.getChildCount(); i++) {
			// Each category view holds its label first, then a container whose first child is the
			// row.
			ViewGroup category = (ViewGroup) results.getChildAt(i);
			rows.put(((TextView) category.getChildAt(0)).getText().toString(),
					(ViewGroup) ((ViewGroup) category.getChildAt(1)).getChildAt(0));
		}
		return rows;
	}

	/**
	 * A word counts as underlined when its text carries at least one UnderlineSpan; a plain string
	 * is not Spanned and returns false.
	 */
	private static boolean underlined(View word) {
		CharSequence text = ((TextView) word).getText();
		return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), UnderlineSpan.class).length > 0;
	}

	/**
	 * Expected score text, e.g. for one right word: the results title and a colon, then a line
	 * with the e-mail, 1 and the words label, then the outcome string.
	 */
	private String score(int right, int outcome) {
		return ctx.getString(R.string.results) + ":\n" + ME + ": " + right + " " + ctx.getString(R.string.words) + "\n"
				+ ctx.getString(outcome);
	}

	private int counted(boolean wins, boolean draws) {
		// Counts results saved for the current level; the last flag selects losses and is true
		// only when neither wins nor draws are asked for.
		return PreferenceUtil.getGameResults(ctx, PreferenceUtil.getLevel(ctx), wins, draws, !wins && !draws);
	}

	@Test
	public void resultsShowTheJudgedWordsAndCountTheWin() throws Exception {
		GameResultsActivity a = play("Name", "Bob", "Animal", "Cat");

		Map<String, ViewGroup> rows = rows(a);
		assertEquals(PreferenceUtil.getCategoriesEnabled(ctx), rows.keySet());
		assertEquals(ME + ": ", ((TextView) rows.get("Name").getChildAt(0)).getText().toString());
		assertEquals("Bob", ((TextView) rows.get("Name").getChildAt(1)).getText().toString());
		// Bob starts with the game's letter B and stays plain; Cat does not and is underlined, and
		// the score counts one right word.
		assertFalse(underlined(rows.get("Name").getChildAt(1)));
		assertEquals("Cat", ((TextView) rows.get("Animal").getChildAt(1)).getText().toString());
		assertTrue(underlined(rows.get("Animal").getChildAt(1)));
		// Only the name label remains, so a category without words shows no word views.
		assertEquals(1, rows.get("Thing").getChildCount());
		assertEquals(score(1, R.string.results_score_player_me_is_winner),
				((TextView) a.findViewById(R.id.game_results_score)).getText().toString());
		// One win, no draw and no loss recorded for the level.
		assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(counted(true, false), counted(false, true), counted(false, false)));
	}

	@Test
	public void aGameWithoutRightWordsIsCountedAsADraw() throws Exception {
		// Athens does not start with B, so no word is right; the score reads a draw and it is
		// stored as a draw, not a loss.
		GameResultsActivity a = play("City", "Athens");
		assertEquals(score(0, R.string.results_score_is_draw),
				((TextView) a.findViewById(R.id.game_results_score)).getText().toString());
		assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(counted(true, false), counted(false, true), counted(false, false)));
	}

	@Test
	public void aReasonReportsTheWordAndClosesTheWaitDialog() throws Exception {
		GameResultsActivity a = play("Name", "Bob", "Animal", "Cat", "Animal", "Bear", "Animal", "Ant");
		ViewGroup row = rows(a).get("Animal");
		List<String> words = new ArrayList<>();
		for (int i = 1; i < row.getChildCount(); i++) {
			words.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		// Report mode turns each word into a button with the same text and order, and leaves the
		// name label first.
		shadowOf(a).clickMenuItem(R.id.action_report_words);
		assertEquals(words.size() + 1, row.getChildCount());
		for (int i = 1; i < row.getChildCount(); i++) {
			assertEquals(Button.class, row.getChildAt(i).getClass());
			assertEquals(words.get(i - 1), ((Button) row.getChildAt(i)).getText().toString());
		}
		Button cat = (Button) row.getChildAt(words.indexOf("Cat") + 1);
		cat.performClick();
		// The neutral button picks the reason the server records as MISSING_WORD_REASON.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idleUntil(() -> !server.getReports().isEmpty());
		// Read after the report has arrived; at that point the latest dialog is the wait shown
		// during the report.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.reporting_word), shadowOf((AlertDialog) wait).getMessage());
		idleUntil(() -> !wait.isShowing());
		WordReport report = server.getReports().get(server.getReports().size() - 1);
		assertEquals(Arrays.asList("Animal", "Cat", "MISSING_WORD_REASON"), Arrays.asList(report.category, report.word, report.reason));
	}

	@Test
	public void aWaitShownAgainIsNotClosedByTheFirstWaitsWatchdog() throws Exception {
		GameResultsActivity a = play("Name", "Bob");
		// The clock moves 30 s here and 31 s after the second wait opens. Delays counted from
		// play's wait then pass 61 s, while the second wait's own delays reach only 31 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		int port = server.getPort();
		server.stop();
		// Listens on the freed port but accepts nothing until later. The report request connects
		// and gets no reply, which keeps the second wait open.
		try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			shadowOf(a).clickMenuItem(R.id.action_report_words);
			rows(a).get("Name").getChildAt(1).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog wait = ShadowDialog.getLatestDialog();
			assertEquals(ctx.getString(R.string.reporting_word), shadowOf((AlertDialog) wait).getMessage());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			assertTrue(wait.isShowing());
			// Answering the held connection with an empty 503 ends the pending request before the
			// socket closes.
			try (Socket held = silent.accept()) {
				held.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			}
		} finally {
			// try-with-resources has already closed the silent socket here, so the port is free
			// for the server.
			server.start(port);
		}
	}

	/** Up goes to the manifest's parent, the dashboard, through the up navigation alone. */
	@Test
	public void upStartsNoSecondDashboard() throws Exception {
		GameResultsActivity a = play("Name", "Bob");
		shadowOf(a).clickMenuItem(android.R.id.home);
		// Null means that tapping Up started no activity of the screen's own.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
