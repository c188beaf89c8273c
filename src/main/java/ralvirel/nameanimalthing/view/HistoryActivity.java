/*
 * Lists every Game stored in the local database. onCreate gets the shared DatabaseHelper, takes
 * its Game DAO and loads all rows into a HistoryArrayAdapter backed by an array. Each row shows
 * the game's start date as its title, and the other two text fields get fixed text.
 */
package ralvirel.nameanimalthing.view;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.db.DatabaseHelper;
import ralvirel.nameanimalthing.domain.Game;

public class HistoryActivity extends ListActivity {

	private static final String TAG = HistoryActivity.class.getName();

	private DatabaseHelper databaseHelper;
	private Dao<Game, Integer> gameDao;
	private HistoryArrayAdapter adapter;

	/**
	 * Gets the helper once and caches it, so later calls reuse the same instance.
	 */
	private DatabaseHelper getHelper() throws PackageManager.NameNotFoundException {
		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getHelper(this
					.getApplicationContext());
		}
		return databaseHelper;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		// ActionBar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);

		}

		// database
		try {
			databaseHelper = getHelper();
			gameDao = databaseHelper.getGameDao();

			// populate listview with history
			updateHistory();
		} catch (SQLException e) {
			// Database errors and a missing package are rethrown unchecked, so the activity fails
			// to open rather than showing an empty list.
			throw new RuntimeException(e);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retValue = true;

		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	/**
	 * Update the history with items in the database
	 * 
	 * @throws SQLException
	 *             if reading from the database fails
	 */
	private void updateHistory() throws SQLException {
		Log.v(TAG, "populating history");
		// Every game row is loaded at once; the list stays fixed until the activity is created
		// again.
		List<Game> history = gameDao.queryForAll();
		adapter = new HistoryArrayAdapter(getApplicationContext(),
				history.toArray(new Game[history.size()]));
		setListAdapter(adapter);
	}

	/**
	 * Array adapter
	 */
	private class HistoryArrayAdapter extends ArrayAdapter<Game> {

		private Context ctx;
		private Game[] values;

		/**
		 * Keeps its own reference to the array so getView can index it directly.
		 */
		public HistoryArrayAdapter(Context ctx, Game[] games) {
			super(ctx, R.layout.history_list_item, games);
			this.ctx = ctx;
			this.values = games;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is never reused.
			View rowView = inflater.inflate(R.layout.history_list_item, parent,
					false);

			// get the game for this row
			Game game = values[position];

			// populate title
			if (game.getStartDate() != null) {
				// Games without a start date keep whatever title text the layout defines.
				TextView titleTextView = (TextView) rowView
						.findViewById(R.id.history_list_item_title);
				titleTextView.setText(game.getStartDate().toString());
			}

			//populate subtitle
			TextView subtitleTextView = (TextView) rowView.findViewById(R.id.history_list_item_subtitle);
			subtitleTextView.setText("TODO");
			
			TextView rightTextView = (TextView) rowView.findViewById(R.id.history_list_item_right);
			rightTextView.setText("TODO");
			return rowView;
		}

	}
}
