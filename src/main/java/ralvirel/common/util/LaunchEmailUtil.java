package ralvirel.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import ralvirel.nameanimalthing.R;

/**
 * Simple report bug or send us your feedback launcher. For now, this is 
 * just the Android email intent which allows the user to pick between
 * a few emailing apps.
 * 
 *
 */
public final class LaunchEmailUtil {
	/**
	 * Application TAG.
	 */
	private static final String TAG = LaunchEmailUtil.class.getName();
	
	private LaunchEmailUtil() {
		// util
	}
	
	/**
	 * Launch an Android email send intent prepopulated with the details of 
	 * certain app meta data needed on the subject and body of the email.
	 * @param activity Application context.
	 */
	public static void launchFeedbackEmailToIntent(Context activity) {
		//Subject
		Spanned emailSubjectHTML = Html.fromHtml(
				                       activity.getResources().getString(
				                    		   R.string.contact_email_subject));
		
		//Body
		Spanned emailBodyHTML = Html.fromHtml("\n\n----------\n" + 
				activity.getResources().getString(R.string.contact_email_body) + 
				EnvironmentInfoUtil.getApplicationInfo(activity));
		
		//Recipients
		Intent i = new Intent(Intent.ACTION_SEND);
		// message/rfc822 makes the chooser offer email clients rather than every sharing app.
		i.setType("message/rfc822");
		// EXTRA_EMAIL takes a String array of addresses, even for a single recipient.
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {activity.getResources().getString(
				R.string.ralvirel_email)});		
		// Subject and body stay Spanned here, which keeps any formatting from the HTML resources.
		i.putExtra(Intent.EXTRA_SUBJECT, emailSubjectHTML);
		i.putExtra(Intent.EXTRA_TEXT, emailBodyHTML);
		try {
		    // The chooser lets the user pick a client; if none is installed, the toast below is
		    // shown.
		    activity.startActivity(Intent.createChooser(i, activity.getResources().getString(
		    		R.string.sending_email)));
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "Could not find email client", ex);
			Toast.makeText(activity, 
		    		activity.getResources().getString(
		    				R.string.email_error_app_not_installed), 
		    				Toast.LENGTH_SHORT).show();
		}	
	}
	
	/**
	 * Launch an Android email send intent prepopulated with the details of 
	 * certain app meta data needed on the subject and body of the email.
	 * @param activity Word entry activity
	 */
	public static void launchReportWordProblemWrongEmailToIntent(Activity activity, String category, String word) {
		//Body
		String bodyFormat = activity.getResources().getString(
                R.string.report_word_wrong_email_body);
		// The template takes the word first and the category second.
		String body = String.format(bodyFormat, word, category);
		// The separator sits between the user text and the app details appended below.
		body = new StringBuilder(body).append("\n\n----------\n").toString();
		Spanned emailBodyHTML = Html.fromHtml(new StringBuilder(body).
				append(EnvironmentInfoUtil.getApplicationInfo(activity)).
				toString());
		// The fromHtml result is flattened to plain text, so the template's markup styling is
		// dropped before sending.
		launchReportWordProblemEmailToIntent(activity, emailBodyHTML.toString());
	}
	
	/**
	 * Launch an Android email send intent prepopulated with the details of 
	 * certain app meta data needed on the subject and body of the email.
	 * @param activity Word entry activity
	 */
	public static void launchReportWordProblemMissingEmailToIntent(Activity activity, String category, String word) {
		//Body
		String bodyFormat = activity.getResources().getString(
                R.string.report_word_missing_email_body);
		// Same layout as the wrong-word report, built from the missing-word template.
		String body = String.format(bodyFormat, word, category);
		body = new StringBuilder(body).append("\n\n----------\n").toString();
		Spanned emailBodyHTML = Html.fromHtml(new StringBuilder(body).
				append(EnvironmentInfoUtil.getApplicationInfo(activity)).
				toString());
		launchReportWordProblemEmailToIntent(activity, emailBodyHTML.toString());
	}
	
	/**
	 * Launch an Android email send intent prepopulated with the details of 
	 * certain app meta data needed on the subject and body of the email.
	 * @param activity Word entry activity
	 */
	public static void launchReportWordProblemOtherEmailToIntent(Activity activity, String category, String word) {
		//Body
		String bodyFormat = activity.getResources().getString(
                R.string.report_word_other_email_body);
		// Same layout as the wrong-word report, built from the other-problem template.
		String body = String.format(bodyFormat, word, category);
		body = new StringBuilder(body).append("\n\n----------\n").toString();
		Spanned emailBodyHTML = Html.fromHtml(new StringBuilder(body).
				append(EnvironmentInfoUtil.getApplicationInfo(activity)).
				toString());
		launchReportWordProblemEmailToIntent(activity, emailBodyHTML.toString());
	}
	
	/**
	 * Launch an Android email send intent prepopulated with the details of 
	 * certain app meta data needed on the subject and body of the email.
	 * @param activity Word entry activity
	 */
	public static void launchReportWordDifficultEmailToIntent(Activity activity, String category, String word) {
		//Body
		String bodyFormat = activity.getResources().getString(
                R.string.report_word_difficult_email_body);
		// Same layout as the wrong-word report, built from the difficult-word template.
		String body = String.format(bodyFormat, word, category);
		body = new StringBuilder(body).append("\n\n----------\n").toString();
		Spanned emailBodyHTML = Html.fromHtml(new StringBuilder(body).
				append(EnvironmentInfoUtil.getApplicationInfo(activity)).
				toString());
		launchReportWordProblemEmailToIntent(activity, emailBodyHTML.toString());
	}
	
	/**
	 * Launch an Android email send intent prepopulated with the details of 
	 * certain app meta data needed on the subject and body of the email.
	 * @param activity Word entry activity
	 */
	private static void launchReportWordProblemEmailToIntent(Activity activity, String emailBody) {
		//Subject
		Spanned emailSubjectHTML = Html.fromHtml(
				                       activity.getResources().getString(
				                    		   R.string.report_word_email_subject));
				
		//Recipients
		Intent i = new Intent(Intent.ACTION_SEND);
		// Shared by all four word reports; the body arrives as plain text and only the subject is
		// converted from HTML here.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {activity.getResources().getString(
				R.string.ralvirel_email)});		
		i.putExtra(Intent.EXTRA_SUBJECT, emailSubjectHTML);
		i.putExtra(Intent.EXTRA_TEXT, emailBody);
		try {
		    activity.startActivity(Intent.createChooser(i, activity.getResources().getString(
		    		R.string.sending_email)));
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "Could not find email client", ex);
			Toast.makeText(activity, 
		    		activity.getResources().getString(
		    				R.string.email_error_app_not_installed), 
		    				Toast.LENGTH_SHORT).show();
		}			
	}
}
