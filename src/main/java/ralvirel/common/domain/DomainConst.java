/*
 * Holds domain-wide constants: an unset-id marker, Greek and English locales, and milliseconds per
 * second.
 */
package ralvirel.common.domain;

import java.util.Locale;

/**
 * Domain constants.
 * 
 *
 */
public class DomainConst {
	public static final Integer UNINITIALIZED_ID = -1;
	public static final Locale LOCALE_EL = new Locale("el", "GR");
	public static final Locale LOCALE_EN = Locale.ENGLISH;
	
	public static final Integer MSEC_IN_A_SEC = 1000;
}
