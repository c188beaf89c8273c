/*
 * Checks where the app goes on start and how it handles pushes. The launcher is resolved from the
 * manifest. The screen it asks for next is the intro on a first start and the dashboard once an
 * e-mail and registration id are stored. Pushes are broadcast to the manifest's receiver, and the
 * service it requests is run by hand.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.gcm.GCMNotificationIntentService;
import ralvirel.nameanimalthing.intro.IntroActivity;

public class StartTest extends AppTest {

	@Test
	public void firstStartRegistersAndOpensIntro() throws Exception {
		Activity splash = launch();
		Activity intro = next(splash);
		assertEquals(IntroActivity.class, intro.getClass());
		assertFalse(Config.getRegId(splash).isEmpty());
	}

	@Test
	public void storedUserOpensDashboard() throws Exception {
		Config.saveUserEmail(RuntimeEnvironment.getApplication(), "ann@example.com");
		Config.saveRegId(RuntimeEnvironment.getApplication(), "stored-id");
		assertEquals(DashboardActivity.class, next(launch()).getClass());
	}

	@Test
	public void pushedIdReachesSplash() throws Exception {
		Activity splash = launch();
		// Consumes the intro started at launch, so the next call sees only the screen the push
		// makes splash open.
		next(splash);
		push("gcm", "{\"gcm-reg-id\": \"pushed-id\"}");
		assertEquals(IntroActivity.class, next(splash).getClass());
		assertEquals("pushed-id", Config.getRegId(splash));
	}

	@Test
	public void serviceReportsBadPushesAndReleasesWakeLock() throws Exception {
		// Each case holds the message type, the payload and the start of the toast expected for
		// it.
		String[][] cases = { { "send_error", "x", "Send error: " }, { "deleted_messages", "x", "Deleted messages on server: " },
				{ "gcm", "{}", "Could not create GCMMessage from JSON: {}" } };
		for (String[] c : cases) {
			// Clears the previous case's toast, so the wait below ends only on the toast this push
			// produces.
			ShadowToast.reset();
			push(c[0], c[1]);
			idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowPowerManager.getLatestWakeLock().isHeld());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(c[2]));
		}
	}

	/** Delivers a push to the manifest's receiver and runs the service it starts. */
	private static void push(String type, String message) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message_type", type).putExtra("m", message));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The receiver took this wake lock when it started the service; the wait in the test then
		// checks that running the service releases it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().startCommand(0, 1);
	}
}
