/*
 * Backs GenericDAO with the word-category Dao from DatabaseHelper, leaving the inherited
 * databaseHelper field unset at construction.
 */
package ralvirel.nameanimalthing.db;

import android.content.Context;

import java.sql.SQLException;

import ralvirel.nameanimalthing.domain.reference.WordCategory;

public class WordCategoryDAO extends GenericDAO<WordCategory> {

    public WordCategoryDAO(Context ctx) throws SQLException {
        super(ctx, DatabaseHelper.getHelper(ctx).getWordCategoryDao());
    }
}
