/*
 * Pages through the intro pager by way of its circle indicator and collects every slide label the
 * pager holds. It checks that these are exactly the five intro strings and that the adapter has
 * five pages. It then checks that the sign-in and register buttons, and the matching menu items,
 * each start the login or register activity. Last, it checks that pressing back does not finish
 * the intro.
 */
package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import ralvirel.nameanimalthing.intro.IntroActivity;
import ralvirel.nameanimalthing.view.LoginActivity;
import ralvirel.nameanimalthing.view.RegisterActivity;

public class IntroTest extends AppTest {

	@Test
	public void pagesThroughFiveSlidesAndOpensLoginAndRegister() throws Exception {
		IntroActivity intro = next(launch());
		ViewPager pager = (ViewPager) intro.findViewById(R.id.vpPager);
		CirclePageIndicator indicator = (CirclePageIndicator) intro.findViewById(R.id.vpIndicator);
		Set<String> labels = new HashSet<>();
		// Setting the indicator's item must move the pager to the same page; the assert checks
		// that the two stay in step.
		for (int page = 0; page < 5; page++) {
			indicator.setCurrentItem(page);
			assertEquals(page, pager.getCurrentItem());
			// A ViewPager keeps only the pages near the current one as child views. Labels are
			// gathered from every child at each position so that all five slides are seen.
			for (int i = 0; i < pager.getChildCount(); i++) {
				labels.add(((TextView) pager.getChildAt(i).findViewById(R.id.intro_label)).getText().toString());
			}
		}
		Set<String> expected = new HashSet<>();
		for (int id : Arrays.asList(R.string.intro_label_dashboard, R.string.intro_label_pre, R.string.intro_label_game,
				R.string.intro_label_results, R.string.intro_label_stats)) {
			expected.add(intro.getString(id));
		}
		// A set comparison ignores order and duplicates. That matters because neighbouring pages
		// are read more than once.
		assertEquals(expected, labels);
		assertEquals(5, pager.getAdapter().getCount());

		// Each click is followed by reading the next started activity. This consumes it, so each
		// check sees only the intent from its own click.
		intro.findViewById(R.id.open_sign_in_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		intro.findViewById(R.id.open_register_button).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		shadowOf(intro).clickMenuItem(R.id.action_login);
		assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		shadowOf(intro).clickMenuItem(R.id.action_register);
		assertEquals(RegisterActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		// Back is handled without finishing the activity.
		intro.onBackPressed();
		assertFalse(intro.isFinishing());
	}
}
