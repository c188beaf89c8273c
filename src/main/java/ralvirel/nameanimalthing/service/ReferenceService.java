/*
 * Looks up word categories through a WordCategoryDAO created in the constructor, filtering by
 * column values. The default categories are narrowed to the language id that the current
 * database-language preference maps to. Database errors reach callers as SQLException, except
 * during DAO creation, where they become a RuntimeException.
 */
package ralvirel.nameanimalthing.service;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.db.WordCategoryDAO;
import ralvirel.nameanimalthing.domain.reference.WordCategory;

public class ReferenceService {

	public static final int EL_LANG_ID = 2;
	public static final int EN_LANG_ID = 1;
	private static final String TAG = ReferenceService.class.getName();
	private Context ctx;

	private WordCategoryDAO wordCategoryDAO;

	public ReferenceService(Context ctx) {
		this.ctx = ctx;

		try {
			this.wordCategoryDAO = new WordCategoryDAO(ctx);
		} catch (SQLException e) {
			throw new RuntimeException("Cannot create DAOs", e);
		}
	}

	public List<WordCategory> getWordCategories() throws SQLException {
		return wordCategoryDAO.queryForAll();
	}

	/**
	 * Returns the first row when several share the name; when none match, the exception lists
	 * every category name, for example "a, b, ".
	 */
	public WordCategory getWordCategoryByName(String categoryName) throws SQLException {
		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("name", categoryName);
		List<WordCategory> categories = wordCategoryDAO.queryForFieldValues(filters);
		if (categories.isEmpty()) {
			String allCategories = "";
			for (WordCategory cat : getWordCategories()) {
				allCategories = allCategories + cat.getName() + ", ";
			}
			throw new RuntimeException("Could not get word category for category name " + categoryName
					+ "; all categories=" + allCategories);
		} else {
			return categories.get(0);
		}
	}

	private int getCurrentLangId() {
		String locale = PreferenceUtil.getLocale(ctx);
		return locale2langId(locale);
	}

	/**
	 * The id comes from the PreferenceUtil database-language checks, English first; the locale
	 * string only appears in the exception text when neither matches.
	 */
	private int locale2langId(String locale) {
		int langId;
		if (PreferenceUtil.isDBLangEn(ctx)) {
			langId = EN_LANG_ID;
		} else if (PreferenceUtil.isDBLangEl(ctx)) {
			langId = EL_LANG_ID;
		} else {
			throw new RuntimeException("Unkown locale " + locale);
		}
		return langId;
	}

	public List<String> getWordCategoryNames() throws SQLException {
		List<String> names = new ArrayList<String>();
		for (WordCategory category : getWordCategoriesDefault()) {
			names.add(category.getName());
		}
		return names;
	}

	public List<WordCategory> getWordCategoriesDefault() throws SQLException {
		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("is_default", true);
		filters.put("language_id", getCurrentLangId());
		return wordCategoryDAO.queryForFieldValues(filters);
	}

	public WordCategory getWordCategoryById(Integer id) throws SQLException {
		// A null id fails the JUnit assertion with AssertionFailedError before any query runs.
		Assert.assertNotNull(id);
		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("id", id);

		List<WordCategory> list = wordCategoryDAO.queryForFieldValues(filters);
		
		// If no row has this id, get(0) throws IndexOutOfBoundsException.
		return list.get(0);
	}
}
