/*
 * Hosts the app's main menu screen: a grid of six launcher tiles, an action-bar menu, and
 * first-run dialogs. onCreate fills the grid from the static ICONS table through ImageAdapter, and
 * each tile view stores a ViewHolder in its tag. When a tile is clicked, onItemClick reads that
 * tag and picks the destination by comparing the tile's label with string resources. On start it
 * may ask which localized word database to use, then shows the change log on a first run or
 * otherwise lets AppRater count the launch. The logout tile and the logout menu item both clear
 * the saved user email but then take different paths.
 */
package ralvirel.nameanimalthing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import de.cketti.library.changelog.ChangeLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import ralvirel.common.util.AppRater;
import ralvirel.common.util.EnvironmentInfoUtil;
import ralvirel.common.util.LaunchEmailUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.common.util.ViewUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.common.PreferenceUtil;
import ralvirel.nameanimalthing.config.Config;
import ralvirel.nameanimalthing.net.util.OnMessageReceived;
import ralvirel.nameanimalthing.service.ReferenceService;
import ralvirel.nameanimalthing.view.HistoryActivity;
import ralvirel.nameanimalthing.view.InstructionsActivity;
import ralvirel.nameanimalthing.view.PreGameActivity;
import ralvirel.nameanimalthing.view.PreferencesActivity;
import ralvirel.nameanimalthing.view.PreferencesV10Activity;
import ralvirel.nameanimalthing.view.SplashActivity;
import ralvirel.nameanimalthing.view.StatsActivity;

public class DashboardActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnMessageReceived
{
	private static final String TAG = DashboardActivity.class.getName();

	/**
	 * One entry per grid tile, shown in array order; each pairs a drawable, a label string
	 * resource and an image file name. The label resource also decides the click action in
	 * onItemClick, so each label must be distinct.
	 */
	static final LauncherIcon[] ICONS = {  
		new LauncherIcon(R.drawable.ic_single_play, R.string.dashboard_single_play, "ic_single_play.png"),
		new LauncherIcon(R.drawable.ic_statistics, R.string.dashboard_stats, "ic_statistics.png"),
		new LauncherIcon(R.drawable.ic_questionmark, R.string.dashboard_instructions, "ic_questionmark.png"),
		new LauncherIcon(R.drawable.ic_mail, R.string.dashboard_contact, "ic_mail.png"),
		new LauncherIcon(R.drawable.ic_settings, R.string.dashboard_settings, "ic_settings.png"),
		new LauncherIcon(R.drawable.ic_logout, R.string.dashboard_logout, "ic_logout.png"),
		};
		
	public static boolean dbInitializedOnAppStart = false;
	
	public DashboardActivity()
	{
		super();
	}

	/**
	 * Convenience launcher so other activities can open the dashboard without building the intent
	 * themselves.
	 */
	public static void startActivity(Activity activity)
	{
		Intent intent = new Intent(activity, DashboardActivity.class);		
		activity.startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard);
        
        // create ad
        SetupAds(R.string.dashboard_activity_ad_unit_id);

        // The adapter's item count is ICONS.length, and this activity is the click listener, so
        // clicks arrive at onItemClick.
        GridView gridview = (GridView) findViewById(R.id.dashboard_grid);
        gridview.setAdapter(new ImageAdapter(this));
        gridview.setOnItemClickListener(this);
        
        // check to see if dbLocalized pref exists, else ask
        askDbLocalized(this);

        // check if we have updated, if the first time installed or updated then show the change log
        boolean didChangeLogShown = false;
        // ChangeLog compares the stored version with the installed one, so isFirstRun is true
        // after a fresh install or an update.
        ChangeLog cl = new ChangeLog(this);
        if (cl.isFirstRun())
        {
            cl.getLogDialog().show();
            didChangeLogShown = true;
        }
        
        if (!didChangeLogShown) { // skip the rate prompt when the change log was shown
	        AppRater appRater = new AppRater(this);
	        appRater.app_launched();
        }
    }
        
	/**
	 * Shows a blocking single-choice dialog, but only while no localized database preference is
	 * stored. The choice is saved as a language code from Messages, not as the displayed label.
	 */
	private void askDbLocalized(final Activity activity) 
	{
		Context ctx = activity.getApplicationContext();
		final String dbLocalized = PreferenceUtil.getLocalizedDb(ctx);
		if (StringUtil.isEmpty(dbLocalized)) {
			String ok = StringUtil.getStringResourceByName(ctx, Messages.OK);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// Holds the codes at the same indexes as the display labels in array, so a checked
			// position maps directly to the code to store.
			final String arrayCode[] = new String[] { Messages.LOCALIZED_DB_VAL_EL, Messages.LOCALIZED_DB_VAL_EN };
			
			String el = StringUtil.getStringResourceByName(ctx, arrayCode[0]);
			String en = StringUtil.getStringResourceByName(ctx, arrayCode[1]);
			String array[] = new String[] { el, en };
			
			String title = StringUtil.getStringResourceByName(ctx, Messages.PREF_LOCALIZED_DB_SUMM);
			builder.setTitle(title)
		           .setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int which) {                               
		               }
		           })
		           .setPositiveButton(ok, new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface dialog, int which) 
		    				{
		    					AlertDialog dlg = (AlertDialog)dialog;
		    					// Item 0 starts checked, so the position is a valid index even if
		    					// the user taps OK without choosing.
		    					int selectedPosition = dlg.getListView().getCheckedItemPosition();
		    					
		    					// For example, checking the second row gives position 1, which
		    					// stores Messages.LOCALIZED_DB_VAL_EN.
		    					String dbSelected = arrayCode[selectedPosition];
		    					PreferenceUtil.setLocalizedDb(activity, dbSelected);
		    				}
		    			});
			builder.create();
			// Back and outside touches cannot dismiss it, so the dialog closes only through OK,
			// which always stores a value.
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * Logs a Base64 SHA-1 digest of each certificate the installed package is signed with, one log
	 * line per signature.
	 */
	public void printHashKey()
	{
		// print out the key hash of each signature
		try 
		{
			PackageInfo info = getPackageManager().getPackageInfo(
					this.getPackageName(), 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) 
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("TEMPTAGHASH KEY:", 
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} 
		catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}	
		
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * Supplies the dashboard tiles; recycled views keep their ViewHolder in the view tag, which
	 * onItemClick also reads.
	 */
	static class ImageAdapter extends BaseAdapter 
	{
		/**
		 * The context used to inflate the icon views. 
		 */
		private Context ctx; 
		
		public ImageAdapter(Context ctx) 
		{
            this.ctx = ctx;
        }

		@Override
		public int getCount() 
		{
			return ICONS.length;
		}

		/**
		 * onItemClick does not use these two methods; it works from the clicked view's tag
		 * instead.
		 */
		@Override
		public LauncherIcon getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
            View v = convertView;
            ViewHolder holder;

            // A null convertView means no view can be recycled, so the tile layout is inflated and
            // its child views are looked up once and cached in the holder.
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.dashboard_icon, null);
                holder = new ViewHolder();
                
                holder.text = (TextView) v.findViewById(R.id.dashboard_icon_text);
                holder.icon = (ImageView)v.findViewById(R.id.dashboard_icon_img);

                v.setTag(holder);
            } 
            else 
            {
                holder = (ViewHolder) v.getTag();
            }
            
    		holder.icon.setImageResource(ICONS[position].imgId);
    		// The label set here is exactly the text onItemClick compares against, so what decides
    		// a click is the label, not the position.
    		holder.text.setText(v.getResources().getString(ICONS[position].stringId));
    		holder.text.setTextColor(parent.getResources().getColor(R.color.white));
            
            return v;			
		}
	
        static class ViewHolder 
        {
            public TextView text;
            public ImageView icon;
        }
	}
	
	/**
	 * Immutable description of one tile: drawable id, label string id and image file name.
	 */
	static class LauncherIcon
	{
		final int imgId;
		final int stringId;
		final String map;
		
		public LauncherIcon(int imgId, int stringId, String map)
		{
			this.imgId = imgId;
			this.stringId = stringId;
			this.map = map;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position,
			long id) {
		// The tag was set in ImageAdapter.getView, so every grid tile carries a ViewHolder.
		ImageAdapter.ViewHolder holder = (ImageAdapter.ViewHolder)v.getTag();
		
			// Each branch compares the clicked label with a localized string, and the first match
			// wins; a label that matches none does nothing.
			if (getResources().getString(R.string.dashboard_single_play).equals(holder.text.getText()))
	        {
	        	Log.d(TAG, "Showing screen = " + holder.text.getText());	        	
	        	// A random starting letter is picked here and handed to the pre-game screen for a
	        	// single-player round.
	        	char randomLetter = StringUtil.generateRandomLetter(this);
	        	PreGameActivity.startActivitySingleGame(this, randomLetter);	        	
	        }
	        else if (getResources().getString(R.string.dashboard_history).equals(holder.text.getText()))
	        {
	        	Log.d(TAG, "Showing screen = " + holder.text.getText());	        	
	        	Intent intent = new Intent(this, HistoryActivity.class);
	        	startActivity(intent);
	        } 
	        else if (getResources().getString(R.string.dashboard_settings).equals(holder.text.getText()))
	        {
	        	Log.d(TAG, "Showing screen = " + holder.text.getText());	        	
	        	// Devices on Honeycomb or newer get PreferencesActivity; older devices get
	        	// PreferencesV10Activity.
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        	{
		        	Intent intent = new Intent(this, PreferencesActivity.class);
		        	startActivity(intent);	        		
	        	}
	        	else
	        	{
		        	Intent intent = new Intent(this, PreferencesV10Activity.class);
		        	startActivity(intent);		        		
	        	}
	        } 
	        else if (getResources().getString(R.string.dashboard_instructions).equals(holder.text.getText()))
	        {
	        	Log.d(TAG, "Showing screen = " + holder.text.getText());	        	
	        	Intent intent = new Intent(this, InstructionsActivity.class);
	        	startActivity(intent);	        		        	
	        } 
	        else if (getResources().getString(R.string.dashboard_contact).equals(holder.text.getText()))
	        {
	        	Log.d(TAG, "Showing screen = " + holder.text.getText());	        	
	        	LaunchEmailUtil.launchFeedbackEmailToIntent(this);	        	
	        } 
	        else if (getResources().getString(R.string.dashboard_stats).equals(holder.text.getText()))
	        {
	        	Log.d(TAG, "Showing screen = " + holder.text.getText());	        	
	        	Intent intent = new Intent(this, StatsActivity.class);
	        	startActivity(intent);	        		        		        		        	
	        } 
	        else if (getResources().getString(R.string.dashboard_logout).equals(holder.text.getText()))
	        {
	        	Log.d(TAG, "Showing screen = " + holder.text.getText());	        	

	        	// Clears the stored email first, then leaves the app through ViewUtil rather than
	        	// returning to a login screen.
	        	logout();
	        	doExitApp();
	        }
	}
	
	/**
	 * Single exit path shared by the logout tile, onBackPressed and onKeyDown.
	 */
	private void doExitApp()
	{
        ViewUtil.exitApp(this);
	}

	@Override
	public void onBackPressed() {
		doExitApp();
	}

	/**
	 * to capture when the user presses the back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key triggers the exit; every key, back included, is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{			
			doExitApp();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds an HTML bullet list of version info, database info and each word category name, then
	 * shows it in a WebView inside a dialog.
	 */
	private void doShowAboutScreen()
	{
    	try
    	{
    		ReferenceService referenceService = new ReferenceService(this);
    		String version = EnvironmentInfoUtil.getVersionInfo(this);
    		String db = EnvironmentInfoUtil.getDBInfo(this);
    		String msgHTML = "<ul>";
			msgHTML += "<li>" + version + "</li>";
			msgHTML += "<li>" + db + "</li>";
			// Adds one list item per category, in the order the service returns them.
			List<String> categories = referenceService.getWordCategoryNames();
			for (String category : categories)
			{
				msgHTML += "<li>" + category + "</li>";
			}
			msgHTML += "</ul>";
			
			String title = getString(R.string.action_about);
	    	String okButtonString = getString(R.string.cancel);
			WebView wv = new WebView(this);
			// With a null base URL, the markup is loaded as inline content and not fetched from
			// anywhere.
			wv.loadDataWithBaseURL(null, msgHTML, "text/html", "UTF-8", null);
			new AlertDialog.Builder(this)
	    	.setTitle(title)
	    	.setView(wv)
	    	.setPositiveButton(okButtonString,
							   	    new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
						})					   
					   .show();									
    	}
    	catch (Exception e)
    	{
    		Log.d(TAG, "Problem showing about screen", e);
    	}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dashboard, menu);
		return true;
	}	
	
	/**
	 * Action bar event handler
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Starts as true for the items handled here; only unrecognized ids fall through to the
	    // superclass result.
	    boolean handled = true;
	    ChangeLog cl = null;
		switch (item.getItemId()) {
	    case R.id.action_settings:
	    	startActivity(new Intent(this, PreferencesActivity.class));
	        break;
	        
	    case R.id.action_changelog:
	    	cl = new ChangeLog(this);
            cl.getFullLogDialog().show();
            break;
            
	    case R.id.action_about:
	    	doShowAboutScreen();
	        break; 

	    // Unlike the logout tile, this path opens SplashActivity and finishes the dashboard
	    // instead of leaving the app.
	    case R.id.action_logout:
	    	logout();
	    	startActivity(new Intent(getApplicationContext(), SplashActivity.class));
	    	finish(); // close this activity
	    	break;
	    	
	    default:
	    	handled = super.onOptionsItemSelected(item);
	    	break;
	    }
	    
	    return handled;
	}

	/**
	 * Logout consists only of saving a null user email through Config.
	 */
	private void logout()
	{
		Log.d(TAG, "Logging out");
		Config.saveUserEmail(this, null);		
	}
	
	/**
	 * This method will be invoked by the network service when messages are received from the server.
	 * 
	 * @param msgJson
	 *            The message text.
	 * @return always {@code false}; the message is only passed on to the super class.
	 */
	@Override
	public boolean onMessageReceived(String msgJson, Throwable error) 
	{		
		// Nothing here consumes server messages, so the result stays false after the superclass
		// handles them.
		boolean msgHandled = false;
		
		super.onMessageReceived(msgJson, error);
		
		return msgHandled;
	}

	@Override
	public void onMessageSent(OnMessageReceived.MESSAGE_SENT msgSent, Throwable error) {
		super.onMessageSent(msgSent, error);
	}
}
