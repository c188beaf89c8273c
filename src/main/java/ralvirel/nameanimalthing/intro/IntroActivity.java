/*
 * Shows the introduction screen: a five-page swipeable carousel, each page an IntroFragment with a
 * label and an image, with a circle indicator below it. onCreate wires the pager, its adapter and
 * the indicator, then hooks two buttons to the login and register screens; the options menu offers
 * the same two routes through the same helper methods. Back is swallowed, so Back does not close
 * this screen.
 */
package ralvirel.nameanimalthing.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import ralvirel.common.util.KeyboardUtil;
import ralvirel.common.util.StringUtil;
import ralvirel.common.view.BaseActivity;
import ralvirel.nameanimalthing.R;
import ralvirel.nameanimalthing.common.Messages;
import ralvirel.nameanimalthing.view.LoginActivity;
import ralvirel.nameanimalthing.view.RegisterActivity;

public class IntroActivity extends BaseActivity
{
	private static final String TAG = "IntroActivity";
	
	/**
	 * Kept as a field so the adapter built in onCreate stays referenced by the activity.
	 */
	private FragmentPagerAdapter adapterViewPager;
	
	private Button gotoLoginActivityButton;
	private Button gotoRegisterActivityButton;	
	
	/* Intro screen pager adapter */
	public static class IntroPagerAdapter extends FragmentPagerAdapter 
	{
		/**
		 * getItem has cases only for positions 0 to 4, and any other position falls to default and
		 * returns null, so this count and the switch must change together.
		 */
		private static final int NUM_ITEMS = 5;
		/**
		 * Context used to look up each page's label string by resource name; onCreate passes the
		 * activity itself.
		 */
		private Context ctx;

		public IntroPagerAdapter(FragmentManager fragmentManager, Context ctx) 
		{
			super(fragmentManager);
			this.ctx = ctx;
		}
		
		// Returns total number of pages
		@Override
		public int getCount() 
		{
			return NUM_ITEMS;
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) 
		{
			// Starts null so a position with no case returns null.
			IntroFragment introFragment = null;
			
			switch (position) 
			{
				case 0: // Dashboard screen
					// Each page pairs a string found by the name held in a Messages constant with
					// a drawable; the order of cases is the swipe order, dashboard first and stats
					// last.
					introFragment = new IntroFragment(StringUtil.getStringResourceByName(this.ctx, Messages.INTRO_LABEL_DASHBOARD), R.drawable.intro_1_dashboard);
					
	                break;
				case 1: // Pre-game screen
					introFragment = new IntroFragment(StringUtil.getStringResourceByName(this.ctx, Messages.INTRO_LABEL_PRE), R.drawable.intro_2_pre);
					
	                break;
				case 2: // Game screen
					introFragment = new IntroFragment(StringUtil.getStringResourceByName(this.ctx, Messages.INTRO_LABEL_GAME), R.drawable.intro_3_game);
					
	                break;
				case 3: // Results screen
					introFragment = new IntroFragment(StringUtil.getStringResourceByName(this.ctx, Messages.INTRO_LABEL_RESULTS), R.drawable.intro_4_results);
					
	                break;
				case 4: // Stats screen
					introFragment = new IntroFragment(StringUtil.getStringResourceByName(this.ctx, Messages.INTRO_LABEL_STATS), R.drawable.intro_5_stats);
					
	                break;
	            default:
	                break;
			}
			
			return introFragment;
		}
	}	
	
	/**
	 * Opens the intro screen from any activity with no extras.
	 */
	public static void startActivity(Activity activity) 
	{
		Intent intent = new Intent(activity, IntroActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The layout must contain vpPager, vpIndicator, open_sign_in_button and
		// open_register_button; if one is missing, findViewById returns null and the next call on
		// it throws NullPointerException.
		setContentView(R.layout.activity_intro);
		
		ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
		adapterViewPager = new IntroPagerAdapter(getSupportFragmentManager(), this);
		vpPager.setAdapter(adapterViewPager);
		// All three callbacks are empty, so selecting or scrolling a page runs no code from this
		// listener.
		vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
		        @Override
		        public void onPageSelected(int position) 
		        {}
		        @Override
		        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		        {}
		        @Override
		        public void onPageScrollStateChanged(int state) 
		        {}
		});
		
		// Attach the page indicator to the pager
		CirclePageIndicator vpIndicator = (CirclePageIndicator)findViewById(R.id.vpIndicator);
		// Called after setAdapter because the indicator reads its page count from the pager's
		// adapter.
		vpIndicator.setViewPager(vpPager);
		
		gotoLoginActivityButton = (Button) findViewById(R.id.open_sign_in_button);
		// The buttons and the menu items share gotoLoginActivity and gotoRegisterActivity, so both
		// routes behave alike.
		gotoLoginActivityButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				gotoLoginActivity();
			}
		});		
		gotoRegisterActivityButton = (Button) findViewById(R.id.open_register_button);
		gotoRegisterActivityButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				gotoRegisterActivity();
			}
		});		
		
		// Hides any soft keyboard when the intro opens.
		KeyboardUtil.hideKeyboard(this);		
	}
	
	private void gotoLoginActivity()
	{
		// This activity is not finished, so it stays on the back stack under the login screen.
		LoginActivity.startActivity(IntroActivity.this);		
	}
	
	private void gotoRegisterActivity()
	{
		RegisterActivity.startActivity(IntroActivity.this);		
	}	
	
	/**
	 * Overridden with an empty body so Back neither closes the intro nor returns to an earlier
	 * screen.
	 */
	@Override
	public void onBackPressed() 
	{
		// Do nothing
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		// Returning true after inflating makes the login and register actions show in the menu.
		menuInflater.inflate(R.menu.intro_menu_layout, menu);		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true for the two handled ids; any other id takes the superclass result instead.
		boolean result = true;
		
		switch(item.getItemId())
		{
			case R.id.action_login:
				gotoLoginActivity();
				break;
			case R.id.action_register:
				gotoRegisterActivity();	
				break;				
			default:
				result = super.onOptionsItemSelected(item);
		}	
		
		return result;
	}	

}
