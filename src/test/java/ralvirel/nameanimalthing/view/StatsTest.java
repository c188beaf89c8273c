package ralvirel.nameanimalthing.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ralvirel.nameanimalthing.AppTest;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.config.Config;

public class StatsTest extends AppTest {

	@Test
	public void hallOfFameListsEveryAccountAndHighlightsTheUser() throws Exception {
		call("POST", "user/create.json", "email=fame.me@example.org&password=pw");
		call("POST", "user/create.json", "email=fame.other@example.org&password=pw");
		int accounts = new JSONArray(call("GET", "hallOfFame.json?username=x", null)).length();
		Config.saveUserEmail(RuntimeEnvironment.getApplication(), "fame.me@example.org");
		StatsActivity a = start(new Intent(RuntimeEnvironment.getApplication(), StatsActivity.class));
		TableLayout table = (TableLayout) a.findViewById(R.id.stats_table);
		idleUntil(() -> table.getChildCount() > 0);

		assertEquals(1 + accounts, table.getChildCount());
		assertEquals("Rank Player Score", texts((ViewGroup) table.getChildAt(0)));
		int highlighted = 0;
		for (int i = 1; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			boolean mine = ((TextView) row.getChildAt(1)).getText().toString().equals("fame.me");
			for (int c = 0; c < 3; c++) {
				assertEquals(mine, ((TextView) row.getChildAt(c)).getCurrentTextColor() == Color.GREEN);
			}
			highlighted += mine ? 1 : 0;
		}
		assertEquals(1, highlighted);
	}

	private static String texts(ViewGroup row) {
		StringBuilder s = new StringBuilder();
		for (int c = 0; c < row.getChildCount(); c++) {
			s.append(c > 0 ? " " : "").append(((TextView) row.getChildAt(c)).getText());
		}
		return s.toString();
	}
}
