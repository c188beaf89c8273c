/*
 * Stores two games with fixed start dates in the English word database. Then it checks that the
 * history screen shows one row per game, in start-date order, with each row titled by its Date's
 * toString.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.db.DatabaseHelper;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.view.HistoryActivity;

public class HistoryTest extends AppTest {

	@Test
	public void historyListsTheStoredGamesByStartDate() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		PreferenceUtil.setLocalizedDb(ctx, Messages.LOCALIZED_DB_VAL_EN);
		// The DAO is fetched only after the copy has finished, so the games land in the database
		// the activity later reads.
		awaitDatabaseCopy();
		Dao<Game, Integer> games = DatabaseHelper.getHelper(ctx).getGameDao();
		// The two instants are in ascending order, and the rows are expected in this same order.
		Date[] dates = { new Date(1500000000000L), new Date(1600000000000L) };
		for (Date date : dates) {
			// Only the start date is set. Every other field keeps its default from the no-argument
			// constructor.
			Game game = new Game();
			game.setStartDate(date);
			games.create(game);
		}

		HistoryActivity history = start(new Intent(ctx, HistoryActivity.class));
		ListView list = history.getListView();
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		for (int i = 0; i < dates.length; i++) {
			// Passing a null convertView makes the adapter inflate a fresh row, so each title can
			// be read without laying out the list.
			TextView title = (TextView) rows.getView(i, null, list).findViewById(R.id.history_list_item_title);
			assertEquals(dates[i].toString(), title.getText().toString());
		}
	}
}
