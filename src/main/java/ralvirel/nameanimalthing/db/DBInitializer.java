/*
 * Installs the bundled, pre-populated SQLite database by copying it from the app's assets into the
 * app's databases directory, overwriting any existing file. copyDBInProgressDialog runs the copy
 * on an AsyncTask worker thread behind a non-cancelable progress dialog and dismisses the dialog
 * when the task finishes. Copy failures are only logged, so the dialog closes either way.
 */
package ralvirel.nameanimalthing.db;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import ralvirel.common.domain.DomainConst;
import ralvirel.nameanimalthing.R;

public class DBInitializer {
	private static final String DATABASE_NAME = "NameAnimalThing.db";
	
	static final String TAG = DBInitializer.class.getName();
	
	
	
	public static void copyDBInProgressDialog(final Context ctx) {
		new AsyncTask<Void, Void, Void>() {
			
			ProgressDialog pd;
			
			@Override
			protected void onPreExecute() {
				// The dialog is posted to the main looper rather than built inline, so it appears
				// on a later turn of the message loop and may still be unset when onPostExecute
				// runs.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
				    public void run() {
						pd = new ProgressDialog(ctx);
						pd.setTitle(R.string.updating_db);
						pd.setMessage(ctx.getResources().getString(R.string.please_wait));
						pd.setCancelable(false);
				        pd.setIndeterminate(true);
				        pd.show();
				    }
				});
				
			}
			
			@Override
			protected Void doInBackground(Void... arg0) {

				try {
					Date startDate = new Date();
					Log.d(TAG, "Copying db");
					copyDB(ctx);
					Date endDate = new Date();
					// Integer division truncates the elapsed milliseconds to whole seconds.
					long durationInSec = (endDate.getTime() - startDate.getTime()) / DomainConst.MSEC_IN_A_SEC.intValue();
					String msg = "Time to prepare db (in sec): "  + durationInSec;
					Log.d(TAG, msg);
				} catch (IOException e) {
					Log.e(TAG, "Cannot initialize db; IO problem", e);
				} catch (SQLException e) {
					Log.e(TAG, "Cannot initialize db; IO problem", e);
				}
								
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				Log.i(TAG, "db initialized");
				// The null check covers a copy that finished before the posted dialog was created.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
			
		}.execute((Void)null);
	}

	static void copyDB(Context ctx) throws SQLException, IOException {
		
		String databasePopulated = DATABASE_NAME;
		Log.e(TAG, "Replace db " + DATABASE_NAME + " with populated db " + databasePopulated);
				
		// The asset and the target file share the name that DatabaseHelper opens.
		copyAssetResource(ctx, databasePopulated, DATABASE_NAME);
					
	}

	public static void copyAssetResource(Context ctx, String inResource, String outResource) throws IOException {
		String DB_PATH = ctx.getApplicationInfo().dataDir + "/databases/";
		//Open your local db as the input stream
		InputStream myInput = ctx.getAssets().open(inResource);
		
		//Open the empty db as the output stream
		String outFileName = DB_PATH + outResource;
		
		Log.i(TAG, "Check if create dir: " + DB_PATH);
		File f = new File(DB_PATH);
		if (!f.exists()) {
			// mkdir creates only the final directory level and relies on dataDir already existing.
			f.mkdir();
		} else {
			Log.i(TAG, "Database exists (no need to create containing folder)");
		}
		
		Log.i(TAG, "Trying to copy asset resource file to: " + outFileName);
		OutputStream myOutput = null;
		try {
			// FileOutputStream truncates any existing file, so an older database is replaced.
			myOutput = new FileOutputStream(outFileName);
		
			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes actually read.
			while ((length = myInput.read(buffer))>0) {
				myOutput.write(buffer, 0, length);
			}
		
			myOutput.flush();
		} finally {
			//Close the streams, also when the copy fails
			if (myOutput != null) {
				myOutput.close();
			}
			myInput.close();
		}
		
		Log.i(TAG, "Asset resource file (" + inResource + ") copied!");
	}
	
}
