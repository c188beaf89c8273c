/*
 * Plays single-player rounds from the dashboard. Each round checks the countdown letter, fills in
 * the category form, ends by the menu or by the timer, and reads the finished Game from the intent
 * that opens the results screen. A second test checks that up navigation from the countdown or the
 * round starts no new activity.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import ralvirel.common.util.StringUtil;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.ScoredWord;
import ralvirel.nameanimalthing.view.GameActivity;
import ralvirel.nameanimalthing.view.GameResultsActivity;
import ralvirel.nameanimalthing.view.PreGameActivity;

public class SingleGameTest extends AppTest {

	/**
	 * Starts the countdown from dashboard item 0 and reads its letter, then moves on to the round.
	 * There it fills each category row's field from typed, matched by the row's label; labels
	 * missing from typed get empty text. It returns the Game serialized into the results intent.
	 */
	private static Game play(DashboardActivity dashboard, Map<String, String> typed, boolean byMenu) throws Exception {
		PreGameActivity pre = start(tap(dashboard, 0));
		String letter = ((TextView) pre.findViewById(R.id.random_letter)).getText().toString();
		// The letter must be one English character, because the English database is in use.
		assertTrue(letter, StringUtil.ALL_EN_CHARS.contains(letter) && letter.length() == 1);
		GameActivity game = next(pre);
		LinearLayout form = (LinearLayout) game.findViewById(R.id.form_layout);
		Map<String, String> labels = new HashMap<>();
		for (int i = 0; i < form.getChildCount(); i++) {
			LinearLayout category = (LinearLayout) form.getChildAt(i);
			String label = ((TextView) category.getChildAt(0)).getText().toString();
			labels.put(label, "");
			((EditText) category.getChildAt(1)).setText(typed.getOrDefault(label, ""));
		}
		// The form holds exactly one row per enabled category.
		assertEquals(PreferenceUtil.getCategoriesEnabled(game), labels.keySet());
		if (byMenu) {
			shadowOf(game).clickMenuItem(R.id.action_game_end);
		}
		// The one-element array lets the lambda keep the intent it found. Idling continues until
		// the round ends, either at once by menu or when the game timer runs out.
		Intent[] results = new Intent[1];
		idleUntil(() -> (results[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals(GameResultsActivity.class.getName(), results[0].getComponent().getClassName());
		Game played = (Game) results[0].getSerializableExtra(GameActivity.EXTRA_GAME);
		// The played game keeps the letter shown on the countdown.
		assertEquals(letter.charAt(0), played.getSettings().getRandomLetter());
		return played;
	}

	@Test
	public void singlePlayCountsDownThenEndsByMenuOrTimeWithTheTypedWords() throws Exception {
		DashboardActivity dashboard = dashboard();
		// A 1 ms pre-game duration lets the countdown pass while the test idles.
		PreferenceUtil.setPreGameDurationInMSec(dashboard, 1);
		Map<String, String> typed = new HashMap<>();
		typed.put("Animal", " Dogs ");
		typed.put("Name", "Peter");
		Game game = play(dashboard, typed, true);
		Map<String, String> words = new TreeMap<>();
		for (ScoredWord word : game.getPlayerGameResultsByPlayer(game.getPlayerByName(EMAIL)).getWords()) {
			words.put(word.getCategory().getName(), word.getFullWord() + "=" + word.getStemmedWord());
		}
		// Surrounding spaces are trimmed, and the stem is lower case: " Dogs " gives Dogs with
		// [dog]. The TreeMap orders entries by category name, so the string is stable.
		assertEquals("{Animal=Dogs=[dog], Name=Peter=[peter]}", words.toString());

		// With a 1 ms game duration the timer ends the second round without the menu, and both
		// typed words are still scored.
		PreferenceUtil.setGameDurationInMSec(dashboard, 1);
		game = play(dashboard, typed, false);
		assertEquals(2, game.getPlayerGameResultsByPlayer(game.getPlayerByName(EMAIL)).getWords().size());
	}

	/** Up goes to the manifest's parent, the dashboard, through the up navigation alone. */
	@Test
	public void upFromTheCountdownOrTheRoundStartsNoSecondDashboard() throws Exception {
		DashboardActivity dashboard = dashboard();
		PreGameActivity pre = start(tap(dashboard, 0));
		shadowOf(pre).clickMenuItem(android.R.id.home);
		// Up from the countdown starts nothing, not even a second dashboard.
		assertNull(shadowOf(pre).getNextStartedActivity());

		PreferenceUtil.setPreGameDurationInMSec(dashboard, 1);
		GameActivity game = next(start(tap(dashboard, 0)));
		shadowOf(game).clickMenuItem(android.R.id.home);
		// The same holds from a running round reached after the short countdown.
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
