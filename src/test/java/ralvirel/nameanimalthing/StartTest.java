package ralvirel.nameanimalthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;

import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.intro.IntroActivity;

public class StartTest extends AppTest {

	@Test
	public void firstStartRegistersAndOpensIntro() throws Exception {
		Activity splash = launch();
		Activity intro = next(splash);
		assertEquals(IntroActivity.class, intro.getClass());
		assertFalse(Config.getRegId(splash).isEmpty());
	}
}
