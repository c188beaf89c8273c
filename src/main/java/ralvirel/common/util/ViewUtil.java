package ralvirel.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;

import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.Messages;

/**
 * Util for operations with Android view.
 * 
 */
public final class ViewUtil {

    private static final String TAG = ViewUtil.class.getName();

	/**
	 * Private constructor to hide implicit one.
	 */
	private ViewUtil() {

	}

	/**
	 * Applies selected custom font to list of object on the view. All
	 * {@link TextView}s nested in {@link ViewGroup}s are processed
	 * 
	 * @param list
	 *            View group.
	 * @param customTypeface
	 *            Selected font / typeface.
	 */
	public static void applyCustomFont(ViewGroup list, Typeface customTypeface) {
		// This recurses depth first. A group is checked before TextView so nested groups are
		// walked. Subclasses of TextView such as Button or EditText get the font too. Views added
		// after the call keep their old typeface.
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i);

			if (view instanceof ViewGroup) {
				applyCustomFont((ViewGroup) view, customTypeface);
			} else if (view instanceof TextView) {
				((TextView) view).setTypeface(customTypeface);
			}
		}
	}

	/**
	 * Applies Greek font (with Greek symbols) to list of object on the view.
	 * All {@link TextView}s nested in {@link ViewGroup}s are processed
	 * 
	 * @param list
	 *            View group.
	 */
	public static void applyGreekFont(ViewGroup list) {
		Context ctx = list.getContext();
		// A new typeface is loaded from assets on each call, so styling many screens repeats the
		// load each time.
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/GFSDidot.otf");

		applyCustomFont(list, tf);
	}

	/**
	 * Get collection of ungrouped children of view. If passed {@code view} is
	 * not a {@link ViewGroup} the method will return collection with single
	 * item.
	 * 
	 * @param view
	 * @return
	 */
	public static Collection<View> getChildren(View view) {
		// Only leaf views are collected. Groups themselves are left out, and an empty group adds
		// nothing.
		Collection<View> views = new ArrayList<View>();

		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				views.addAll(getChildren(child));
			}

			return views;
		} else {
			// A view that is not a group, including the original argument, is returned alone in
			// the collection.
			views.add(view);
			return views;
		}
	}

	/**
	 * Create linear layout.
	 * 
	 * @param ctx
	 *            Context.
	 * @param isHorizontal
	 *            If layout is horizontal. Otherwise it will be vertical.
	 * @return Linear layout.
	 */
	public static LinearLayout createLL(final Context ctx,
			final boolean isHorizontal, int marginLeft, int marginTop,
			int marginRight, int marginBottom) {
		// Margins are passed straight to setMargins, so they are in pixels, not dp.
		LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(isHorizontal ? LinearLayout.HORIZONTAL
				: LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llParams = createLLParams(marginLeft, marginTop,
				marginRight, marginBottom);
		ll.setLayoutParams(llParams);

		return ll;
	}

	/**
	 * Create view parameters for linear layout.
	 * 
	 * @param marginLeft
	 *            Left side margin value.
	 * @param marginTop
	 *            Top side margin value.
	 * @param marginRight
	 *            Right side margin value.
	 * @param marginBottom
	 *            Bottom side margin value.
	 * @return Parameters of view for linear layout.
	 */
	public static LinearLayout.LayoutParams createLLParams(int marginLeft, int marginTop,
			int marginRight, int marginBottom) {
		// The layout fills the parent's width and wraps its content's height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

		return params;
	}

	/**
	 * Exit from app.
	 * 
	 * @param ctx
	 *            This context will be used to exit from app and send home app
	 *            category intent to OS.
	 */
	public static void exitApp(final Context ctx) {
		// This only shows the home screen. No activity is finished, so the app's task stays in the
		// back stack.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// This flag is needed when ctx is not an Activity, since starting an activity from another
		// context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Underlines string.
	 * 
	 * @param text
	 *            String to be underlined.
	 * @return Underlined string.
	 */
	public static SpannableString underlineString(String text) {
		SpannableString spanString = new SpannableString(text);
		// The span covers the whole text, from 0 to its length.
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

		return spanString;
	}

	/**
	 * Checks if text view contains underlines text.
	 * 
	 * @param textView
	 *            Text view object.
	 * @return True is text view is underlined. False, otherwise.
	 */
	public static boolean isUnderlinedTextView(TextView textView) {
		boolean isUnderlined = false;

		// Plain String text fails here with IllegalArgumentException rather than returning false.
		if (!(textView.getText() instanceof SpannedString)) {
			throw new IllegalArgumentException(textView.getText()
					+ " must be instalce of SpannedString: " + textView);
		}

		SpannedString spannedString = (SpannedString) textView.getText(); // get
		// span
		// text
		UnderlineSpan[] anyUnderlineSpans = spannedString.getSpans(0, textView
				.getText().length(), UnderlineSpan.class);
		// Any underline span anywhere in the text counts, even one over only part of it.
		if (anyUnderlineSpans.length > 0) {
			isUnderlined = true;
		}

		return isUnderlined;
	}

	/**
	 * Shows error message in dialog. If current thread is not UI thread then
	 * runnable will be posted onto UI thread.
	 * 
	 * @param activity
	 * @param title
	 *            Title of dialog window.
	 * @param htmlMessage
	 *            Error message in HTML format.
	 */
	public static void showError(final Activity activity, final String title,
			final String htmlMessage) {
        Log.e(TAG, htmlMessage);

		// The label is resolved on the calling thread before posting. If "ok" is missing, the
		// button shows the key "ok".
		final String okButton = StringUtil.getStringResourceByName(activity,
				Messages.OK);
		Runnable showDialog = new Runnable() {
			@Override
			public void run() {
				// The message view is looked up after show(), as the dialog content exists only
				// then.
				TextView msgTxt = (TextView) new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(Html.fromHtml(htmlMessage))
						.setNeutralButton(okButton, null).show()
						.findViewById(android.R.id.message);

				// This makes links in the HTML message clickable.
				msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
			}
		};
        // Dialogs must be built on the UI thread. This check lets the method be called from
        // background callbacks.
        if (!AndroidUtil.isOnUIThread()) {
			activity.runOnUiThread(showDialog);
		} else {
			showDialog.run();
		}
	}

	/**
	 * Shows message as long toast.
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showText(final Activity activity, final String title,
			final String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

    public static View findActivityRootView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(
                android.R.id.content);
    }

}
