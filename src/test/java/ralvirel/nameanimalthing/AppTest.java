package ralvirel.nameanimalthing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.db.DatabaseHelper;
import ralvirel.nameanimalthing.server.ApplicationServerStandIn;

/**
 * Runs the app the way Android does: the manifest's application, its launcher activity, then the
 * screens the app itself opens by their intents.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static ApplicationServerStandIn server;

	/**
	 * Starts the application server stand-in once per sandbox and points the app at it, before
	 * anything reads the server links.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new ApplicationServerStandIn();
			System.setProperty("nameanimalthing.server", "127.0.0.1:" + server.start(0));
		}
	}

	/** Each test gets a new application, so the database helper must not outlive it. */
	@Before
	public void forgetDatabaseHelper() throws Exception {
		Field helper = DatabaseHelper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		Field usage = DatabaseHelper.class.getDeclaredField("usageCounter");
		usage.setAccessible(true);
		((AtomicInteger) usage.get(null)).set(0);
	}

	/** Resolves the launcher activity from the manifest and starts it. */
	protected static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		return start(main);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that the given one asked for last, waiting for it if needed. */
	protected static <T extends Activity> T next(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return start(next[0]);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Sends a request, with the given form as its body unless null, to the application server stand-in and returns the reply's body. */
	protected static String call(String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
				+ ApplicationServerStandIn.BASE + path).openConnection();
		c.setRequestMethod(method);
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	static final String EMAIL = "player@example.com";

	/**
	 * Opens the dashboard the way a signed-in player reaches it (Splash with a stored e-mail),
	 * picks English in its first-use language dialog and waits until the word database is copied.
	 */
	static DashboardActivity dashboard() throws Exception {
		Config.saveUserEmail(RuntimeEnvironment.getApplication(), EMAIL);
		DashboardActivity dashboard = next(launch());
		AlertDialog language = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		shadowOf(language).clickOnItem(1);
		language.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitDatabaseCopy();
		return dashboard;
	}

	/** Waits until the database copy that the app just started has finished (its progress dialog closed). */
	protected static void awaitDatabaseCopy() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Taps a dashboard grid cell and returns the intent it started. */
	static Intent tap(DashboardActivity dashboard, int position) {
		GridView grid = (GridView) dashboard.findViewById(R.id.dashboard_grid);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		return shadowOf(dashboard).getNextStartedActivity();
	}
}
