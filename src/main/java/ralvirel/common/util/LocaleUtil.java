package ralvirel.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Reads and changes the language the app shows.
 */
public final class LocaleUtil {

	private LocaleUtil() {
		// util
	}

	/**
	 * Language code of the current configuration, e.g. "en".
	 */
	public static String getLanguage(Context ctx) {
		return ctx.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Makes language the default locale and applies it to this context's and the application's
	 * resources, so screens opened afterwards use it.
	 */
	public static void setLanguage(Context ctx, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		for (Resources res : new Resources[] { ctx.getResources(), ctx.getApplicationContext().getResources() }) {
			Configuration config = new Configuration(res.getConfiguration());
			config.setLocale(locale);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}
}
