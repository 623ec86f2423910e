/*
 * Shows sticky notes as pages of a ViewPager inside a floating StandOut window, using Functions
 * and MyPagerAdapter to load them from a folder. createAndAttachView builds the view, preferences,
 * Functions object and adapter, and the other handlers use these fields, so it must run first. On
 * every page scroll, gettingCurrentView copies the current page's title, colours, text size, style
 * and lock into fields. setData2prefs then saves them as one comma-joined preference string keyed
 * by title. Each keystroke writes the note text through Functions under that same title, and the
 * add, go-to-app and lock buttons reload the list or hand the note to the app activity.
 */
package com.bravivia.stickynote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class MainActivityWidget extends StandOutWindow implements
		View.OnClickListener, ViewPager.OnPageChangeListener,TextWatcher {

	static int arrayListPointer;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * Alias of the adapter's list; notifyAdapter reassigns mAdapter.STICKY_CONTENT, so
	 * gettingCurrentView re-reads it from the adapter before indexing.
	 */
	List<StickyDataContainer> StickyArrayList;

	ViewPager viewPager;
	MyPagerAdapter mAdapter;
	RelativeLayout layout;

	/**
	 * String.valueOf on an R.string id gives the id's number as decimal text, not the string's
	 * value; the preferences here are opened with getString instead.
	 */
	public static String pref_NAME = String.valueOf(R.string.app_pref);

	Button Close, Scolor, Tcolor, Tsize, GoTo_App, PageLock, newSticky;
	Button popupAction;

	/**
	 * Defaults only; gettingCurrentView overwrites textSize and Lock from the current list entry.
	 */
	int textSize = 15;
	int Lock = 0;

	StickyDataContainer containerObject;

	Typeface tf;
	/**
	 * Tag of the current notepad; used as the preference key, the file key in onTextChanged and
	 * the "id" extra sent to the app.
	 */
	String pageTitle;
	/**
	 * Read from the app_ID string resource; show and close act on this id, not on the id StandOut
	 * passes in.
	 */
	private int Window_ID;
	/**
	 * typeface holds a Typeface style constant, not a Typeface object.
	 */
	int stickyColor, textColor, typeface;

	Dialog SettingPass, textSetting;
	EditText password, confirmPass;
	Button doneButton;
	boolean truePassword = false;
	TextView text;
	CustomEditText notepad;
	SeekBar TseekBar;
	/**
	 * view is the page found by the last gettingCurrentView, or null when that page was not laid
	 * out.
	 */
	View view,_mView;
	Functions functions;
	static int colorflag = 0;
	

	public String getAppName() {
		return "Sticky Notes";
	}

	public int getAppIcon() {
		return R.drawable.ic_launcher;
	}

	public String getTitle(int id) {
		return getAppName();
	}

	/**
	 * StandOut calls this to build the window body; setOnPageChangeListener below is the
	 * deprecated call the annotation covers.
	 */
	@SuppressWarnings("deprecation")
	public void createAndAttachView(int id, FrameLayout frame) {

		// parseInt throws NumberFormatException unless the resource text is an integer.
		Window_ID=Integer.parseInt(getResources().getString(R.string.app_ID));
		View _mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_main, frame, true);

		// Same preference file as MyPagerAdapter, so both read and write one store.
		prefs = getApplicationContext().getSharedPreferences(getString(R.string.app_pref),
				Context.MODE_PRIVATE);
		editor = prefs.edit();

		tf = Typeface
				.createFromAsset(getAssets(), "ActionMan.ttf");

		functions= new Functions(this);

		layout=(RelativeLayout)_mView.findViewById(R.id.app_layout);
		viewPager = (ViewPager) _mView.findViewById(R.id.viewpager);
		viewPager.setTag("");
		// The adapter constructor already loads the notes from the folder through its own
		// Functions object.
		mAdapter = new MyPagerAdapter(this,layout);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		viewPager.setVisibility(View.VISIBLE);

		newSticky = (Button) _mView.findViewById(R.id.addSticky);
		popupAction = (Button) _mView.findViewById(R.id.popup_actions);
		GoTo_App = (Button) _mView.findViewById(R.id.goto_app);
		Close = (Button) _mView.findViewById(R.id.close);

		newSticky.setTypeface(tf);
		GoTo_App.setTypeface(tf);

		newSticky.setOnClickListener(this);
		GoTo_App.setOnClickListener(this);
		// These two buttons are hidden and get no listener.
		popupAction.setVisibility(View.GONE);
		Close.setVisibility(View.GONE);

		StickyArrayList = mAdapter.STICKY_CONTENT;
	}

	/*******************************
	 * This is to show adjust and size of the Stickies
	 ******************************/

	@Override
	public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
		// Size is 250 by 270 density-independent pixels; at density 2.0 that is 500 by 540 px,
		// centred on screen, with 200 by 200 as the minimum size.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return new StandOutLayoutParams(id, (int)( 250 * metrics.density),(int)( 270 * metrics.density), StandOutLayoutParams.CENTER,
				StandOutLayoutParams.CENTER, 200, 200);
	}
	/*******************************
	 * Window behaviour flags: system decoration, moving, hiding, bringing to
	 * front on tap, edge limits and pinch resizing
	 ******************************/
	public int getFlags(int id) {
		// Each flag is a separate bit, so OR-ing them enables all six behaviours at once.
		return StandOutFlags.FLAG_DECORATION_SYSTEM
				| StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
				| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
				| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE
				| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
				
	}

	@Override
	public boolean onUpdate(int id, Window window, StandOutLayoutParams params) {
		
		// onUpdate can arrive before createAndAttachView, so the reload is skipped while the pager
		// does not exist.
		if(viewPager!=null){
			// Every window update, such as a move or resize, drops the page views and reloads the
			// notes from the folder.
			viewPager.removeAllViewsInLayout();
			notifyAdapter();
		}
		return super.onUpdate(id, window, params);
	}


	/***************************************** BACKGROUND MODE BUTTONS **********************************************/

	@Override
	public String getPersistentNotificationTitle(int id) {
		return getAppName() + " Running";
	}

	@Override
	public int getHiddenIcon() {
		return android.R.drawable.ic_menu_info_details;
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore";
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	@Override
	public Animation getShowAnimation(int id) {
		// Known windows zoom in; a new id gets the library's default animation.
		if (isExistingId(id)) {
			return AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		} else {
			return super.getShowAnimation(id);
		}
	}

	@Override
	public Animation getHideAnimation(int id) {
		return AnimationUtils.loadAnimation(this, R.anim.zoom_out);
	}

	@Override
	public Animation getCloseAnimation(int id) {
		return AnimationUtils.loadAnimation(this, R.anim.zoom_out);
	}

	@Override
	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) {
		// Request code 0 brings back the Window_ID window, but only when a window with the given
		// id exists; other codes are only logged.
		switch (requestCode) {

		case 0: {
			Window window = getWindow(id);
			if (window != null) {
				show(Window_ID);
			}
			break;
		}
		default:
			Log.d("MultiWindow", "Unexpected data received.");
		}
	}

	public void gettingCurrentView(int currentIndex) {

		StickyArrayList = mAdapter.adapterArrayList();
		

		Log.e(getAppName(), getAppName()
				+ "index :  " + currentIndex);

		// MyPagerAdapter tags each page "Page" plus its position, so only pages the pager has
		// already created are found.
		view = viewPager.findViewWithTag("Page" + currentIndex);
		// the page may not be laid out yet
		if (view == null) {
			return;
		}

		// PageLock is replaced each time, so onClick only matches the lock button of the page last
		// looked up.
		PageLock = (Button) view.findViewById(R.id.page_lock2);
		// The click and text listeners are set again each time this runs. The watcher is removed
		// before it is added, so one notepad holds a single copy of it.
		PageLock.setOnClickListener(this);

		notepad = (CustomEditText) view.findViewById(R.id.notepad);
		// The notepad's tag is the note title set by the adapter.
		pageTitle = notepad.getTag().toString();
		notepad.removeTextChangedListener(this);
		notepad.addTextChangedListener(this);

		stickyColor = notepad.getBackgroundColor();
		textColor = notepad.getCurrentTextColor();
		// getStyle returns the style constant, which the adapter applies again through
		// setTypeface(Typeface.DEFAULT, style).
		typeface = notepad.getTypeface().getStyle();
		// Size and lock come from the list, not the view; currentIndex must be below the list size
		// or get throws.
		textSize = StickyArrayList.get(currentIndex).getTextSize();
		Lock = StickyArrayList.get(currentIndex).getPageLock();

	}

	/**
	 * Saves the fields from the last gettingCurrentView, e.g. "Note1,-256,-16777216,15,0,0" under
	 * the key "Note1".
	 */
	public void setData2prefs() {
		Log.e(getClass().getSimpleName(),
				"setting Data Preference: " + Lock);

		String[] data = { pageTitle, "" + stickyColor, "" + textColor,
				"" + textSize, "" + typeface, "" + Lock };

		// commit writes synchronously; its boolean result is ignored.
		editor.putString(pageTitle, TextUtils.join(",", data)).commit();
	}

	@Override
	public void onClick(View v) {

		if (v == GoTo_App) {

			sending2App();

		} else if (v == newSticky) {
			// After creating a note the list is reloaded; setCurrentItem clamps an index past the
			// end, so size() lands on the last page.
			functions.create();

			notifyAdapter();
			viewPager.setCurrentItem(functions.getArraylist().size(), true);
			
		}
		else if(v==PageLock){
			
			sending2App();
		

		}

	}

	/*****************************************
	 * Traverse to MainActivity
	 *****************************************/
	public void sending2App() {

		Intent iApp = null;

		// Below API 11 a separate activity class opens the note.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			iApp = new Intent(getApplicationContext(), StickyActivityFor8.class);
		} else {
			iApp = new Intent(getApplicationContext(), MainActivity.class);
		}
		// The extra named "id" carries the note title.
		iApp.putExtra("id", pageTitle);
		iApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// NEW_TASK is required because startActivity is called from a service, not from an
		// activity.
		iApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(iApp);
		// The floating window closes once the app has been asked to open the note.
		close(Window_ID);
	}
	
	public void notifyAdapter(){
		
		// Pages are removed before the list is reloaded from the folder, so no old page view stays
		// attached to the pager.
		viewPager.removeAllViews();
		// Clears the adapter's list before Functions refills its own list, then points the adapter
		// at that list.
		mAdapter.STICKY_CONTENT.clear();
		functions.getFileFromFolder();
		mAdapter.STICKY_CONTENT=functions.getArraylist();
		Log.e("Main Activity","adapter notified");
		// Makes the pager ask getItemPosition about every page and rebuild those reported gone.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		setData2prefs();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Fires many times during one swipe, so the current page's settings are looked up and
		// saved repeatedly.
		gettingCurrentView(viewPager.getCurrentItem());
		if (view != null) {
			setData2prefs();
			Log.e("Preferences saved","Preferences saved");
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Every change rewrites the whole text, saved under pageTitle, the title of the page last
		// seen by gettingCurrentView.
		functions.updateToFile(pageTitle, s.toString());		
		
		Log.e("Widget log",getAppName()+" Text "+s.toString());
	}

}
