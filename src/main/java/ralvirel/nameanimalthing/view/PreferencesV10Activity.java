/*
 * Legacy settings screen that inflates the preferences from a resource straight into
 * PreferenceActivity. Between onResume and onPause it forwards changes to the default shared
 * preferences to the same listener class as the fragment-based screen.
 */
package ralvirel.nameanimalthing.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.view.pref.GameOnSharedPreferenceChangeListener;

/**
 * Settings screen for API levels below 11, which have no preference fragments.
 */
public class PreferencesV10Activity extends PreferenceActivity {

    // Kept in a field: SharedPreferences holds its listeners only weakly.
    private final GameOnSharedPreferenceChangeListener listener = new GameOnSharedPreferenceChangeListener(this);

    /**
     * addPreferencesFromResource is deprecated on PreferenceActivity, but it is what works without
     * fragments.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause mirrors registering after super.onResume, so changes
        // made while the screen is hidden are not handled here.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(listener);
        super.onPause();
    }
}
