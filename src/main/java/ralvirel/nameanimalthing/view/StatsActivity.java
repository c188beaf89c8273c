/*
 * Shows a hall-of-fame table fetched from the application server for the stored user email.
 * onCreate sets up the toolbar, ads and up navigation, then populateHallOfFame issues an
 * asynchronous GET. The JSON array it returns is parsed with Gson into the hallOfFame list and
 * drawn as one bold header row plus one row per entry, with the current user's row in bold green.
 * Failure callbacks log the email; the JSON-object and string variants also show an
 * internet-required message on a ConnectException or a generic error otherwise. The options menu
 * starts a new single game with a random letter or navigates up.
 */
package ralvirel.nameanimalthing.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import ralvirel.common.util.ActionBarUtil;
import ralvirel.common.util.MessageUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.config.ApplicationServerLinks;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.dtoa.HallOfFameDTO;
import ralvirel.nameanimalthing.net.util.NetClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class StatsActivity extends BaseActivity {

    private final static String TAG = StatsActivity.class.getName();

    private Gson gson = new Gson();
    /**
     * Entries are appended on each successful response and the list is not cleared first, while
     * the table view itself is emptied before each redraw.
     */
    private List<HallOfFameDTO> hallOfFame = new ArrayList<HallOfFameDTO>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is only installed as the action bar when the layout supplies one.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        SetupAds(R.string.stats_activity_ad_unit_id);

        ActionBarUtil.enableUpBackNavigation(this);

        populateHallOfFame();
    }

    private void populateHallOfFame() {

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(NetClient.TIMEOUT);

        final String email = Config.getUserEmail(this);

        // The email fills the URL template's placeholder through String.format.
        final String url = String.format(ApplicationServerLinks.HALL_OF_FAME_URL, email);

        // JsonHttpResponseHandler picks the callback by response shape: the JSONArray onSuccess
        // for an array body, and one of the three onFailure overloads depending on whether the
        // error body parsed as an array, an object or only as a string.
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray json) {
                try {
                    for (int i = 0; i < json.length(); i++) {
                        // Each array element is turned back into a string and mapped by Gson onto
                        // HallOfFameDTO.
                        HallOfFameDTO score = gson.fromJson(json.getJSONObject(i).toString(), HallOfFameDTO.class);
                        hallOfFame.add(score);
                    }

                    System.out.println(hallOfFame);

                    TableLayout table = (TableLayout) findViewById(R.id.stats_table);
                    // Clearing first drops any rows left in the layout before the header is added.
                    table.removeAllViews();

                    // create header
                    TableRow tableRow = (TableRow) LayoutInflater.from(StatsActivity.this).inflate(R.layout.stats_row, null);
                    // The header reuses the stats_row layout so its columns line up with the data
                    // rows; the column titles are string resources looked up by name.
                    TextView rank = (TextView) tableRow.findViewById(R.id.stats_row_rank);
                    TextView player = (TextView) tableRow.findViewById(R.id.stats_row_email);
                    TextView score = (TextView) tableRow.findViewById(R.id.stats_row_score);

                    rank.setText(StringUtil.getStringResourceByName(getApplicationContext(), "ranking"));
                    rank.setTypeface(null, Typeface.BOLD);

                    player.setText(StringUtil.getStringResourceByName(getApplicationContext(), "player"));
                    player.setTypeface(null, Typeface.BOLD);
                    player.setGravity(Gravity.CENTER_HORIZONTAL);

                    score.setText(StringUtil.getStringResourceByName(getApplicationContext(), "score"));
                    score.setTypeface(null, Typeface.BOLD);
                    table.addView(tableRow);

                    String myPlayerName = Config.getUserEmail(getApplicationContext());
                    // create a TableRows and add them to the TableLayout
                    for (HallOfFameDTO hallOfFameDTO : hallOfFame) {
                        tableRow = (TableRow) LayoutInflater.from(StatsActivity.this).inflate(R.layout.stats_row, null);

                        rank = (TextView) tableRow.findViewById(R.id.stats_row_rank);
                        player = (TextView) tableRow.findViewById(R.id.stats_row_email);
                        score = (TextView) tableRow.findViewById(R.id.stats_row_score);

                        rank.setText(hallOfFameDTO.getRank() + "");
                        // Only the part before '@' is shown, so a stored email of the form
                        // name@host is displayed as name.
                        player.setText(hallOfFameDTO.getEmail().split("@")[0]);
                        player.setGravity(Gravity.CENTER_HORIZONTAL);
                        score.setText(hallOfFameDTO.getScore() + "");


                        // highlight the current user
                        if (myPlayerName.equalsIgnoreCase(hallOfFameDTO.getEmail()))
                        {
                            // Reached when the row's full email equals the stored email ignoring
                            // case, so Name@Host matches name@host; all three cells then turn bold
                            // green.
                            rank.setTypeface(null, Typeface.BOLD);
                            rank.setTextColor(Color.GREEN);

                            player.setTypeface(null, Typeface.BOLD);
                            player.setTextColor(Color.GREEN);

                            score.setTypeface(null, Typeface.BOLD);
                            score.setTextColor(Color.GREEN);
                        }

                        table.addView(tableRow);

                    }

                } catch (Exception e) {
                    // Any exception while parsing or building rows, such as a JSON index or Gson
                    // mapping error, ends here with one error message, and rows already added stay
                    // in the table.
                    MessageUtil.showErrorMessage(getApplicationContext(), "Could not get Hall of fame", e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // The array-shaped failure only logs; no message is shown to the user.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "Could not get Hall of fame for user email=" + email);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(TAG, "Could not get Hall of fame for user email=" + email);

                // A ConnectException means the server could not be reached, so the
                // internet-required message is chosen; any other cause gets the unexpected-error
                // message.
                if (throwable instanceof ConnectException) {
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_INTERNET_REQUIRED), null);
                } else {
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_UNEXPECTED), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Here the error body could not be parsed as JSON, so the raw response text is
                // added to the log.
                Log.e(TAG, "Could not get Hall of fame for user email=" + email + ", errorResponse=" + responseString);

                if (throwable instanceof ConnectException) {
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_INTERNET_REQUIRED), null);
                } else {
                    MessageUtil.showErrorMessage(getApplicationContext(), StringUtil.getStringResourceByName(getApplicationContext(), Messages.ERROR_UNEXPECTED), null);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stats, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items report true; any other item returns whatever the superclass decides.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_new_game:
            {
                newGame();
                break;
            }
            case android.R.id.home:
            {
                // Navigates up to the parent, then also calls onBackPressed.
                NavUtils.navigateUpFromSameTask(this);
                onBackPressed();
                break;
            }
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * A random letter from StringUtil starts PreGameActivity in its single-game mode.
     */
    private void newGame() {
        // find the letter to use
        char letter = StringUtil.generateRandomLetter(this);

        // Start  game with the letter
        PreGameActivity.startActivitySingleGame(this, letter);
    }

}
