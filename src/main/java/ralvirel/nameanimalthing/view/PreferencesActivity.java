/*
 * Settings screen that shows the preferences fragment in the content area. Only while it is in the
 * foreground, it passes changes to the default shared preferences to a
 * GameOnSharedPreferenceChangeListener bound to this activity.
 */
package ralvirel.nameanimalthing.view;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;

import ralvirel.nameanimalthing.view.pref.GameOnSharedPreferenceChangeListener;

/**
 * Settings screen: hosts {@link PrefsFragment} and reacts to changes while shown.
 */
public class PreferencesActivity extends ActionBarActivity {

    // Kept in a field: SharedPreferences holds its listeners only weakly.
    private final GameOnSharedPreferenceChangeListener listener = new GameOnSharedPreferenceChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace is used rather than add, so a fragment the framework restored after recreation
        // is swapped out instead of having a new one stacked over it.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(listener);
        super.onPause();
    }
}
