/*
 * Fills the settings screen declared in the preferences resource with stored data: one checkbox
 * per word category from ReferenceService, the user's email as the username summary, and the
 * stored locale as the selected list value. Each checkbox change is handed to
 * PreferenceUtil.setCategory under the category's name.
 */
package ralvirel.nameanimalthing.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.sql.SQLException;
import java.util.Collection;

import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.domain.reference.WordCategory;
import ralvirel.nameanimalthing.service.ReferenceService;

/**
 * This fragment shows the preferences: word categories, username and locale.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsFragment extends PreferenceFragment {

    private ReferenceService referenceService;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferences);

        // With false as the last argument, default values are applied only if they were never
        // applied before, so existing user choices are kept.
        PreferenceManager.setDefaultValues(getActivity(), R.layout.preferences,
                false);
        // All three populate steps need the category data or the stored settings. An SQLException
        // from the category query is rethrown unchecked and ends fragment creation.
        try {
            referenceService = new ReferenceService(getActivity());
            populatePreferencesCategories();
            populateUsername();
            populateLocale();
        } catch(SQLException e){
            throw new RuntimeException(e);
        }
	}

    private void populatePreferencesCategories() throws SQLException {
        PreferenceCategory targetCategory = (PreferenceCategory) findPreference(
                "pref_category_key_categories");
        Collection<WordCategory> categories = referenceService.getWordCategories();
        Collection<String> categoriesEnabled
                = PreferenceUtil.getCategoriesEnabled(getActivity());
        // A category is checked only when its exact name is in the enabled set.
        for (final WordCategory category: categories) {
            CheckBoxPreference checkBoxPreference
                    = new CheckBoxPreference(getActivity());
            targetCategory.addPreference(checkBoxPreference);
            checkBoxPreference.setTitle(category.getName());
            // The key equals the category name, so the listener recovers the name through getKey
            // without holding the category.
            checkBoxPreference.setKey(category.getName());
            if (categoriesEnabled.contains(category.getName())) {
                checkBoxPreference.setChecked(true);
            }
            checkBoxPreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String categoryName = preference.getKey();
                        PreferenceUtil.setCategory(getActivity(), categoryName, (Boolean) newValue);
                        // Returning true accepts the change, so the checkbox shows the new state.
                        return true;
                    }
                }
            );
        }
    }

    private void populateUsername() {
        String username = Config.getUserEmail(getActivity());
        Preference usernamePref = findPreference(
                "preference_username_key");
        usernamePref.setSummary(username);
    }

    private void populateLocale() {
        String locale = PreferenceUtil.getLocale(getActivity());
        ListPreference localePref = (ListPreference) findPreference(
                "pref_locale");
        // setValue selects the list entry whose value matches the stored locale.
        localePref.setValue(locale);
    }
}
