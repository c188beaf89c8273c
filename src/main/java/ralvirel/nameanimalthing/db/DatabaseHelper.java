/*
 * Shares one ORMLite SQLite helper across the app and counts its users. getHelper creates the
 * helper on the first call and increments a counter; each close decrements it, and only when the
 * count reaches zero is the database really closed and the instance dropped. The database version
 * is the app's versionCode, and no schema is created or migrated here, because the file is
 * expected to be pre-populated. DAOs are created on first request and cached until the final
 * close. shouldUpdateDB reports whether the file is missing or its recorded version differs.
 */
package ralvirel.nameanimalthing.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import ralvirel.common.util.EnvironmentInfoUtil;
import ralvirel.nameanimalthing.domain.Game;
import ralvirel.nameanimalthing.domain.GameResults;
import ralvirel.nameanimalthing.domain.GameSettings;
import ralvirel.nameanimalthing.domain.GameWordCategory;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.domain.PlayerGameResults;
import ralvirel.nameanimalthing.domain.ScoredWord;
import ralvirel.nameanimalthing.domain.reference.Word;
import ralvirel.nameanimalthing.domain.reference.WordCategory;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = DatabaseHelper.class.getName();
	
	/**
	 * Counts outstanding getHelper calls; each call must be matched by one close.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static DatabaseHelper helper = null;
	
    public static final String DATABASE_NAME = "NameAnimalThing.db";

    private Dao<Game, Integer> gameDao = null;
    private Dao<Word, Integer> wordDao = null;
    private Dao<GameWordCategory, Integer> gameWordCategoryDao = null;
    private Dao<WordCategory, Integer> wordCategoryDao = null;
    private Dao<GameSettings, Integer> gameSettingsDao = null;
    private Dao<GameResults, Integer> gameResultsDao = null;
    private Dao<Player, Integer> playerDao = null;
    private Dao<PlayerGameResults, Integer> playerGameResultsDao = null;
    private Dao<ScoredWord, Integer> scoredWordDao = null;
    
    private Context ctx;
	
    private DatabaseHelper(Context ctx) {
    	// Using the versionCode as the database version means every app update triggers onUpgrade.
    	super(ctx, DATABASE_NAME, null, getDatabaseVersion(ctx));
    	this.ctx = ctx;
    }
    
    public static synchronized DatabaseHelper getHelper(Context context) {
        
        if (helper == null) {
            // The first caller's context is kept for the singleton's lifetime.
            helper = new DatabaseHelper(context);            
        }
        // Incremented on every call, including the one that creates the helper, so the first close
        // by one of two users leaves the database open.
        usageCounter.incrementAndGet();
        return helper;
    }
    
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		//Do nothing - the database must be pre-populated
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Only logs, leaving existing tables and data as they are.
		Log.i(TAG, "Upgrading db; from db version " + oldVersion + " to db version " + newVersion);
	}

	public Dao<Game, Integer> getGameDao() throws SQLException {
    	if (gameDao == null) {
    		// getDao builds the DAO once; later calls reuse the cached field until the final
    		// close.
    		gameDao = getDao(Game.class);
    	}
    	return gameDao;
	}

	public Dao<Word, Integer> getWordDao() throws SQLException {
		if (wordDao == null) {
			wordDao = getDao(Word.class);
		}
		return wordDao;
	}

	public Dao<GameWordCategory, Integer> getGameWordCategoryDao()	throws SQLException {
		if (gameWordCategoryDao == null) {
			gameWordCategoryDao = getDao(GameWordCategory.class);
		}
		return gameWordCategoryDao;
	}

	public Dao<WordCategory, Integer> getWordCategoryDao() throws SQLException {
		if (wordCategoryDao == null) {
			wordCategoryDao = getDao(WordCategory.class);
		}
		return wordCategoryDao;
	}

	public Dao<GameSettings, Integer> getGameSettingsDao() throws SQLException {
		if (gameSettingsDao == null) {
			gameSettingsDao = getDao(GameSettings.class);
		}
		return gameSettingsDao;
	}

	public Dao<GameResults, Integer> getGameResultsDao() throws SQLException {
		if (gameResultsDao == null) {
			gameResultsDao = getDao(GameResults.class);
		}
		return gameResultsDao;
	}

	public Dao<Player, Integer> getPlayerDao() throws SQLException {
		if (playerDao == null) {
			playerDao = getDao(Player.class);
		}
		return playerDao;
	}

	public Dao<PlayerGameResults, Integer> getPlayerGameResultsDao() throws SQLException {
		if (playerGameResultsDao == null) {
			playerGameResultsDao = getDao(PlayerGameResults.class);
		}
		return playerGameResultsDao;
	}
	
	public Dao<ScoredWord, Integer> getScoredWordDao() throws SQLException {
		if (scoredWordDao == null) {
			scoredWordDao = getDao(ScoredWord.class);
		}
		return scoredWordDao;
	}
	
	
	@Override
	public void close() {
		// Same lock as getHelper, so no helper is handed out while the last user closes it.
		synchronized (DatabaseHelper.class) {
			// Example: two getHelper calls set the count to 2; the first close drops it to 1 and
			// does nothing, and the second reaches 0 and closes.
			if (usageCounter.decrementAndGet() == 0) {
		        super.close();
		        // Clearing the static instance makes the next getHelper build a fresh helper, and
		        // the cached DAOs, which are tied to the closed connection, are dropped.
		        helper = null;
		        gameDao = null;
		        wordDao = null;
		        gameWordCategoryDao = null;
		        wordCategoryDao = null;
		        gameSettingsDao = null;
		        gameResultsDao = null;
		        playerDao = null;
		        playerGameResultsDao = null;
		        scoredWordDao = null;
		    }
		}
	}
	
	public static boolean dbExists(Context ctx) {
		
		// This is the same path that DBInitializer writes the asset copy to.
		String DB_PATH = ctx.getApplicationInfo().dataDir + "/databases/";

		File f = new File(DB_PATH + DATABASE_NAME);
		return f.exists();
		
	}
	
	public static boolean shouldUpdateDB(Context ctx) {
		// A missing file short-circuits to true without consulting the stored version.
		return !dbExists(ctx) || 
			EnvironmentInfoUtil.getDBVersion(ctx) != getDatabaseVersion(ctx);
	}
	
	public static int getDatabaseVersion(Context ctx) {
        int dbVersion = -1;
        try {
            dbVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not ge db version", e);
        }
        // Returns -1 if the package lookup fails.
        return dbVersion;
	}
}
