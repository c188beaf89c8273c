/*
 * Exercises the shared utility calls against Robolectric's shadows. These cover report-a-word mail
 * intents, the market link, Twitter and Facebook sharing, notifications, word formatting by
 * database language, the JSON round trip of the game-results message, and line messages over a
 * local socket. Several tests first record what an activity started, then switch checkActivities
 * on. After that, a started intent with no app to handle it fails, and the code under test must
 * fall back to a toast.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.facebook.UiLifecycleHelper;
import com.google.gson.Gson;

import game.message.ViewGameResultsReplyMessage;
import game.message.ViewGameResultsReplyMessage.PlayerResults;
import game.message.ViewGameResultsReplyMessage.ScoredWord;
import game.message.ViewGameResultsReplyMessage.WordsInCategory;
import game.message.common.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralvirel.common.util.BadSpellFilter;
import ralvirel.common.util.GooglePlayUtil;
import ralvirel.common.util.LaunchEmailUtil;
import ralvirel.common.util.NotificationUtil;
import ralvirel.common.util.SocialUtils;
import ralvirel.common.util.Stemmer;
import ralvirel.common.util.WordFormatter;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.domain.Player;
import ralvirel.nameanimalthing.net.util.NetUtils;

public class LibraryCallsTest extends AppTest {

	/**
	 * Takes the next started activity and checks that it is a chooser wrapping an ACTION_SEND mail
	 * intent of type message/rfc822, with the fixed recipient and subject. It returns the body
	 * text. Each call consumes one started intent, so call it exactly once after each launch.
	 */
	private static String mailBody(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Report a word", mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		return mail.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void wordReportsOpenAMailWithTheWordAndCategory() {
		// setup() takes the activity through create, start and resume, so it can start other
		// activities.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LaunchEmailUtil.launchReportWordProblemWrongEmailToIntent(activity, "Animal", "cat");
		assertTrue(mailBody(activity).startsWith("The word \"cat\" in category \"Animal\" is wrong."));
		LaunchEmailUtil.launchReportWordProblemMissingEmailToIntent(activity, "Animal", "cat");
		assertTrue(mailBody(activity).startsWith("The word \"cat\" in category \"Animal\" is missing."));
		LaunchEmailUtil.launchReportWordProblemOtherEmailToIntent(activity, "Animal", "cat");
		assertTrue(mailBody(activity).startsWith("About the word \"cat\" in category \"Animal\":"));
		LaunchEmailUtil.launchReportWordDifficultEmailToIntent(activity, "Animal", "cat");
		String body = mailBody(activity);
		// The body for a difficult word runs straight on into a dashed separator. The message
		// argument prints the whole body if the prefix check fails.
		assertTrue(body, body.startsWith("The word \"cat\" in category \"Animal\" is too difficult. ----------"));

		// With checkActivities on, nothing resolves the mail intent, so the utility shows the
		// no-e-mail-app toast instead of starting it.
		shadowOf(activity.getApplication()).checkActivities(true);
		LaunchEmailUtil.launchReportWordDifficultEmailToIntent(activity, "Animal", "cat");
		assertEquals("No e-mail app is installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void marketLinkAndSharing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GooglePlayUtil.launchMarket(activity, "ralvirel.nameanimalthing");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=ralvirel.nameanimalthing", market.getDataString());

		SocialUtils.twitterShare(activity, "I scored 5");
		// With no app resolving a text/plain send, twitterShare starts nothing at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Registers a fake Twitter activity for a text/plain ACTION_SEND so the package manager's
		// query finds it. twitterShare then targets that activity's class directly and passes the
		// text as EXTRA_TEXT.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		SocialUtils.twitterShare(activity, "I scored 5");
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
		assertEquals("I scored 5", tweet.getStringExtra(Intent.EXTRA_TEXT));

		// Without the Facebook app, the share shows two toasts and starts no activity. The
		// lifecycle helper gets a null callback here.
		SocialUtils.fbShare(activity, new UiLifecycleHelper(activity, null), "I scored 5");
		assertTrue(ShadowToast.showedToast("Could not share on Facebook."));
		assertTrue(ShadowToast.showedToast("Facebook app is not installed"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// From here the market intent also has no handler, so launchMarket falls back to its
		// toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		GooglePlayUtil.launchMarket(activity, "ralvirel.nameanimalthing");
		assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationShownAndCancelled() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent open = new Intent(ctx, DashboardActivity.class);
		// The last argument is the notification id; the same id is used later to look the
		// notification up and to cancel it.
		NotificationUtil.showNotification(ctx, "Game invite", "Join the game", R.drawable.ic_launcher, open, 7);
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(7);
		assertEquals("Game invite", shadowOf(shown).getContentTitle());
		assertEquals("Join the game", shadowOf(shown).getContentText());
		assertEquals(DashboardActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// The second notification uses id 8 and a copy of the intent with an extra.
		NotificationUtil.showNotification(ctx, "Game invite", "Join another game", R.drawable.ic_launcher,
				new Intent(open).putExtra("game", "other"), 8);
		// The first notification's pending intent still holds its own intent without the extra, so
		// posting the second one left it unchanged.
		assertNull(shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("game"));
		assertEquals("other", shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent().getStringExtra("game"));
		NotificationUtil.cancelNotification(ctx, 8);
		NotificationUtil.cancelNotification(ctx, 7);
		// Cancelling both ids, in either order, leaves the manager empty.
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void wordsFormattedByDatabaseLanguage() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// stem returns the stems as a bracketed list, in the form of List.toString. This call runs
		// before any database copy has been awaited.
		assertEquals("[\u03c3\u03bf\u03c5\u03bb]", Stemmer.stem(ctx, "\u03a3\u03bf\u03cd\u03bb\u03b1"));
		awaitDatabaseCopy();
		// No database was chosen in this test, so the stored localized database is the Greek one.
		assertEquals(Messages.LOCALIZED_DB_VAL_EL, PreferenceUtil.getLocalizedDb(ctx));
		assertEquals("[\u03c3\u03b9\u03bb]", BadSpellFilter.filter(ctx, "[\u03c3\u03bf\u03c5\u03bb]"));
		// format gives the same result as stemming and then filtering, as the two asserts above
		// show for the same input.
		assertEquals("[\u03c3\u03b9\u03bb]", WordFormatter.format(ctx, "\u03a3\u03bf\u03cd\u03bb\u03b1"));

		PreferenceUtil.setLocalizedDb(ctx, Messages.LOCALIZED_DB_VAL_EN);
		awaitDatabaseCopy();
		// The English stems of "running horses" are run and hors.
		assertEquals("[run, hors]", Stemmer.stem(ctx, "running horses"));
		// The filter joins the stemmed tokens into one, so "[run, hors]" becomes "[runhors]".
		// format gives the same for the capitalised input, so case is folded along the way.
		assertEquals("[runhors]", BadSpellFilter.filter(ctx, "[run, hors]"));
		assertEquals("[runhors]", WordFormatter.format(ctx, "Running Horses"));
	}

	@Test
	public void resultsMessageToJsonAndBack() {
		// One player with one category holding two words, "cat" right and "dog" wrong.
		PlayerResults player = new PlayerResults("a@b.c", Collections.singleton(new WordsInCategory("Animal",
				new HashSet<>(Arrays.asList(new ScoredWord("cat", true), new ScoredWord("dog", false))))));
		UUID gameId = UUID.randomUUID();
		String json = new ViewGameResultsReplyMessage("en", gameId, Collections.singletonList(player),
				Collections.singleton("a@b.c"), 1D).toJson();

		Gson gson = new Gson();
		// Parsing the JSON as the base Message reads just the message id, which the reply class
		// sets on its own to VIEW_GAME_RESULTS_REPLY.
		assertEquals("VIEW_GAME_RESULTS_REPLY", gson.fromJson(json, Message.class).getMessageId());
		ViewGameResultsReplyMessage back = gson.fromJson(json, ViewGameResultsReplyMessage.class);
		assertEquals(gameId, back.getGameId());
		assertEquals("en", back.getLangIsoCode());
		assertEquals(Collections.singleton("a@b.c"), back.getWinners());
		assertEquals(1D, back.getWinnersScore(), 0);
		PlayerResults p = back.getPlayersResults().get(0);
		assertEquals("a@b.c", p.getPlayerName());
		// No score was passed to PlayerResults, yet it reads back as 1. The loop below shows the
		// per-word rule behind it: a right word scores 1 and a wrong word scores 0, so 1 + 0 = 1.
		assertEquals(1D, p.getScore(), 0);
		WordsInCategory animals = p.getWordsInCategory().iterator().next();
		assertEquals("Animal", animals.getCategory());
		assertEquals(2, animals.getWords().size());
		for (ScoredWord w : animals.getWords()) {
			assertEquals(w.getWord().equals("cat"), w.isRight());
			assertEquals(w.isRight() ? 1D : 0D, w.getScore(), 0);
		}
	}

	@Test
	public void linesOverALoopbackSocket() throws Exception {
		// Port 0 lets the system pick a free port. The backlog of 1 and the loopback address keep
		// the server local. The client connects before accept is called, which the backlog queue
		// allows.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket client = new Socket("127.0.0.1", server.getLocalPort())) {
			// The Player wraps the server side of the accepted connection. The client's reader and
			// writer below form the other end.
			Player player = new Player(server.accept());
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8));
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			// The non-ASCII character checks that both sides encode and decode the line as UTF-8.
			NetUtils.write(out, "{\"messageId\":\"\u03a3\"}");
			assertEquals("{\"messageId\":\"\u03a3\"}", player.read());
			player.write("{\"messageId\":\"STATUS_REPLY\"}");
			assertEquals("{\"messageId\":\"STATUS_REPLY\"}", NetUtils.read(in));
			player.disconnect();
			// Once the player disconnects, the client's read returns null, the end-of-stream
			// result.
			assertNull(NetUtils.read(in));
		}
	}
}
