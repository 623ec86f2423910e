/*
 * Full-screen note editor that pages through notes with a ViewPager and lets the user restyle,
 * lock, share, delete and set reminders for the visible note, while showing banner and
 * interstitial ads. Notes are loaded through Functions into MyPagerAdapter's STICKY_CONTENT list.
 * While a page scrolls, gettingCurrentView caches that page's views and style fields, and every
 * later action reads those cached fields. Style changes are saved by setData2prefs as a
 * comma-joined SharedPreferences row keyed by the note title, and notifyAdapter then reloads the
 * notes so pages are rebuilt. The floating StandOutWindow is closed while this activity runs and
 * reopened when it is destroyed.
 */
package com.bravivia.stickynote;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import wei.mark.standout.StandOutWindow;

public class StickyActivityFor8 extends Activity implements ColorPicker.OnColorChangedListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, ViewPager.OnPageChangeListener, TextWatcher {

	/**
	 * Selects what the next colour pick changes: 1 for text colour, 2 for sticky background, 0
	 * when no pick is pending; colorChanged resets it to 0.
	 */
	static int colorflag = 0;
	public static String pref_NAME = String.valueOf(R.string.app_pref);

	/**
	 * The Views
	 */
	View view;
	SeekBar TseekBar;
	EditText password, confirmPass;
	Button PageLock;
	DatePicker datePicker;
	TimePicker timePicker;
	/**
	 * Shows the interstitial as soon as it finishes loading, so a successful load after a new-note
	 * tap always ends in a displayed ad.
	 */
	private AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {

			interstitialAd.show();
		}
	};
	RelativeLayout adRelativeLayout;

	/**
	 * Getting the Current view label & text (Strings)
	 */
	String pageTitle;

	/**
	 * Getting the color code (Integers)
	 */
	int stickyColor, textColor;

	/**
	 * The Widget Composite Custom Classes.
	 */
	StandOutWindow.StandOutLayoutParams params;
	CustomEditText notepad;
	ViewPager viewPager;

	MyPagerAdapter mAdapter;
	StickyDataContainer containerObject;
	RelativeLayout layout;

	/**
	 * Style int taken from the page's Typeface and saved in the prefs row.
	 */
	int typeface;
	int textSize = 15;
	/**
	 * 1 when the current page is locked, 0 otherwise; read per page in gettingCurrentView and
	 * toggled in getPass.
	 */
	int Lock = 0;
	/**
	 * In getPass, chooses between clearing a lock and only hiding the lock button for the current
	 * view.
	 */
	boolean unlock = false;
	
	/**
	 * Title of the note to open, taken from the "id" extra of the launching intent.
	 */
	String intentID;
	/**
	 * mHour and mMinute are read from the time picker when the reminder is set, so a time the
	 * user leaves untouched is the one shown.
	 */
	int mYear, mMonth, mDay, mHour, mMinute;
	private int Window_ID;
	/**
	 * Necessary Buttons.
	 */
	Button newSticky, Close, GoTo_App, Tcolor, Scolor, popupAction;
	Button Tsize, doneButton;

	/**
	 * called functions Objects.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Typeface tf;
	List<StickyDataContainer> StickyArrayList;
	Functions functions;
	InterstitialAd interstitialAd;
	/**
	 * Dialog
	 */
	Dialog dateTimeDialog, textSetting, SettingPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// Closes any floating MainActivityWidget window while this activity is on screen;
		// onDestroy reopens it.
		StandOutWindow.closeAll(this, MainActivityWidget.class);
		intentID = getIntent().getStringExtra("id");
		// The resource string must hold a plain integer, or parseInt throws NumberFormatException
		// and the activity fails to start.
		Window_ID = Integer.parseInt(getResources().getString(R.string.app_ID));
		
		prefs = getApplicationContext().getSharedPreferences(getString(R.string.app_pref), Context.MODE_PRIVATE);
		editor = prefs.edit();

		tf = Typeface.createFromAsset(getAssets(), "ActionMan.ttf");
		/**
		 * Functions Object
		 */
		functions = new Functions(StickyActivityFor8.this);

		layout = (RelativeLayout) findViewById(R.id.app_layout);

		/**
		 * Main Sticky Content View Area.
		 */
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setTag("");
		// adding the dynamic added pages in variable
		// STICKY_CONTENT(list array) from MyPagerAdapter
		mAdapter = new MyPagerAdapter(StickyActivityFor8.this, layout);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		viewPager.setVisibility(View.VISIBLE);

		newSticky = (Button) findViewById(R.id.addSticky);
		popupAction = (Button) findViewById(R.id.popup_actions);
		GoTo_App = (Button) findViewById(R.id.goto_app);
		Close = (Button) findViewById(R.id.close);

		newSticky.setTypeface(tf);
		Close.setTypeface(tf);
		GoTo_App.setTypeface(tf);
		popupAction.setTypeface(tf);

		newSticky.setOnClickListener(this);
		Close.setOnClickListener(this);
		GoTo_App.setVisibility(View.GONE);

		popupAction.setOnClickListener(this);

		// Shares the adapter's list instance; notifyAdapter may replace that list, which is why
		// gettingCurrentView re-reads it.
		StickyArrayList = mAdapter.STICKY_CONTENT;
		adRelativeLayout = (RelativeLayout) findViewById(R.id.adView);
		// Runs after the adapter is set so the list is filled; an absent or unknown id leaves page
		// 0 shown.
		gotoPage(intentID, viewPager);
		/**
		 * Calling Ads
		 */
		callAd();
	}
	/**
	 * Linear scan by title: the first note whose title equals pageName is scrolled to with
	 * animation, e.g. titles [a, b, c] and "b" select page 1; with no match the current page
	 * stays.
	 */
	public void gotoPage(String pageName , ViewPager vP) {
		boolean getOut = false;
		for (int page = 0; page < StickyArrayList.size(); page++) {
			if (StickyArrayList.get(page).getTitle().equals(pageName)) {
				vP.setCurrentItem(page, true);
				break;
			}
			else
			if (getOut)
				break;
		}
	}

	/**
	 * Builds a banner AdView in code, starts its load and adds it full-width to the ad container.
	 */
	public void callAd() {
		String adUnitId = getResources().getString(
				R.string.ad_unit_banner_id);
		// AdView
		AdView adView = new AdView(this);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.BANNER);
		adView.setVisibility(View.VISIBLE);
		// Request For ads
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adRelativeLayout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		adRelativeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates a fresh interstitial on every call and attaches adListener, which displays it once
	 * loaded.
	 */
	public void interstitial() {

		String adUnitId = getResources().getString(R.string.ad_unit_interstitial_id);
		interstitialAd = new InterstitialAd(StickyActivityFor8.this);
		interstitialAd.setAdUnitId(adUnitId);

		// Create ad request
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial
		interstitialAd.loadAd(adRequest);
		
		interstitialAd.setAdListener(adListener);
	}

	/**
	 * Getting the Current view label & text
	 * 
	 * @param currentIndex
	 */
	public void gettingCurrentView(int currentIndex) {

		// Re-reads the list because notifyAdapter may have swapped it. Pages are found by the tag
		// "Page" plus the index, e.g. index 2 finds the view tagged "Page2"; the lock button,
		// editor and style values found there are cached for the click, dialog and alarm code.
		StickyArrayList = mAdapter.STICKY_CONTENT;
		view = viewPager.findViewWithTag("Page" + currentIndex);
		// the page may not be attached yet, for example while the pages are rebuilt
		if (view == null)
			return;

		PageLock = (Button) view.findViewById(R.id.page_lock2);
		PageLock.setOnClickListener(this);
		
		notepad = (CustomEditText) view.findViewById(R.id.notepad);
		// The editor's tag holds the note title, which keys the prefs row, the note file and the
		// alarm extras.
		pageTitle = notepad.getTag().toString();
		// Registers this activity as watcher, so every keystroke on the cached page is written to
		// its file by onTextChanged.
		notepad.removeTextChangedListener(this);
		notepad.addTextChangedListener(this);
		
		stickyColor = notepad.getBackgroundColor();
		textColor = notepad.getCurrentTextColor();
		typeface = notepad.getTypeface().getStyle();
		// Size and lock come from the list entry at the page's index, so list order must match
		// page order.
		textSize = StickyArrayList.get(currentIndex).getTextSize();
		Lock = StickyArrayList.get(currentIndex).getPageLock();
		
		// A locked page disables the menu button, so share, reminder, style and delete are
		// unreachable until the password dialog re-enables it.
		if (Lock == 1)
			popupAction.setEnabled(false);
		else
			popupAction.setEnabled(true);
	}

	/**
	 * Setting up Data to Preferences.
	 */
	public void setData2prefs() {
		// Row fields in order: title, sticky colour, text colour, size, style, lock; e.g. title
		// "Shop" with white background, black text, size 15, style 0, unlocked gives
		// "Shop,-1,-16777216,15,0,0".
		Log.e(getClass().getSimpleName(), "setting Data Preference: " + Lock);
		String row_data[] = { pageTitle, stickyColor + "", textColor + "", textSize + "", typeface + "", Lock + "" };
		// commit() writes synchronously, so the row is stored before this returns.
		editor.putString(pageTitle, TextUtils.join(",", row_data)).commit();
	}

	/**
	 * MenuList for Settings
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sticky_activity_for8, menu);
		Log.e(getClass().getSimpleName(), "On create option menu is called First ????  ");
		return true;

	}

	/**
	 * Main ClickListener
	 */
	@Override
	public void onClick(View v) {

		if (v == popupAction) {
			// Opens the options menu inflated from sticky_activity_for8, whose items are handled
			// in onOptionsItemSelected.
			openOptionsMenu();

		} else if (v == newSticky) {
			// New note: request an interstitial, create the note through Functions, reload all
			// pages, then move to the list's size, one past the last index, which ViewPager clamps
			// to the last page.
			interstitial();
			functions.create();
			notifyAdapter();
			viewPager.setCurrentItem(functions.getArraylist().size(), true);

		} else if (v == Close) {
			finish();

		} else if (v == Tcolor) {
			// Tcolor and Scolor live in the text settings dialog; the flag records which was
			// tapped so colorChanged knows the target, and the settings dialog closes once the
			// picker is up.
			colorflag = 1;
			showColorPickerDialog();
			textSetting.dismiss();
		} else if (v == Scolor) {
			colorflag = 2;
			showColorPickerDialog();
			textSetting.dismiss();

		} else if (v == PageLock) {

			// The lock button acts only once a password is stored; otherwise the tap does nothing.
			if (prefs.contains("Password"))
				getPass();
		}
	}

	public void notifyAdapter() {
		// Drops page views and entries, reloads notes from the folder through Functions and gives
		// the fresh list to the adapter, so every page is rebuilt with the styles just saved.
		viewPager.removeAllViews();
		mAdapter.STICKY_CONTENT.clear();
		functions.getFileFromFolder();
		mAdapter.STICKY_CONTENT = functions.getArraylist();
		Log.e("Main Activity", "adapter notified");
		mAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Settings operation
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case opens a dialog or chooser for the cached current note; other ids go to the
		// framework and return its result.
		switch (item.getItemId()) {
		case R.id.share:
			ShareCard();
			break;
		case R.id.reminder:
			dateTimePicker();
			break;
		case R.id.text_setting:
			textSettingDialog();
			break;
		case R.id.sticky_delete:
			removeStickydialog();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Using Color Picker Tool
	 */
	private void showColorPickerDialog() {
		// Starts the picker at white; the chosen colour comes back through colorChanged.
		ColorPicker colorPickerDialog = new ColorPicker(this, this, Color.WHITE);
		colorPickerDialog.show();
	}

	@Override
	public void colorChanged(int color) {

		// Applies the pick to the live editor and the cached field, then saves and reloads; with
		// flag 0 nothing changes but the row is still rewritten.
		if (colorflag == 1) {
			notepad.setTextColor(color);
			textColor = color;
		} else if (colorflag == 2) {
			notepad.setBackgroundColor(color);
			stickyColor = color;
		}
		setData2prefs();
		notifyAdapter();
		colorflag = 0;
	}

	/**
	 * Custom Dialog Box For Text Color, Size, Sticky Color
	 */
	public void textSettingDialog() {
		// The dialog first shows three buttons; tapping Tsize hides them and shows the seek bar at
		// the current text size, whose drags reach onProgressChanged.
		this.textSetting = new Dialog(StickyActivityFor8.this);
		this.textSetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.textSetting.setCancelable(true);
		this.textSetting.setContentView(R.layout.texting_dialog);
		this.Scolor = (Button) this.textSetting.findViewById(R.id.sticky_color);
		this.Tcolor = (Button) this.textSetting.findViewById(R.id.text_color);
		this.Tsize = (Button) this.textSetting.findViewById(R.id.text_size);
		this.TseekBar = (SeekBar) this.textSetting.findViewById(R.id.text_seekBar);
		this.Scolor.setVisibility(View.VISIBLE);
		this.Tcolor.setVisibility(View.VISIBLE);
		this.Tsize.setVisibility(View.VISIBLE);
		this.TseekBar.setVisibility(View.GONE);
		this.Scolor.setOnClickListener(this);
		this.Tcolor.setOnClickListener(this);
		this.Tsize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Scolor.setVisibility(View.GONE);
				Tcolor.setVisibility(View.GONE);
				Tsize.setVisibility(View.GONE);
				TseekBar.setVisibility(View.VISIBLE);
				TseekBar.setMax(100);
				TseekBar.setProgress(textSize - 4);
			}
		});

		TseekBar.setOnSeekBarChangeListener(this);
		textSetting.show();
	}

	/**
	 * Remove the sticky(page/note) from the viewpager(MainUI)
	 */
	public void removeStickydialog() {
		AlertDialog.Builder removeStickyAlert = new AlertDialog.Builder(StickyActivityFor8.this);
		removeStickyAlert.setTitle("Delete Note");
		// Not cancelable, so only Ok or Cancel closes it.
		removeStickyAlert.setMessage("Are you sure you want to delete this note?").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Deletes the file of the cached title, then reloads so its page
						// disappears.
						functions.deleteTextFile(pageTitle);

						notifyAdapter();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = removeStickyAlert.create();
		alertDialog.show();
	}

	/**
	 * Asks for the stored password, with title and confirmation field hidden. On a match an
	 * unlocked page becomes locked; a locked page is unlocked when unlock is true, otherwise its
	 * lock button is hidden and the menu re-enabled without saving. Each saved change rewrites the
	 * prefs row and reloads pages; a mismatch closes the dialog and shows an alert.
	 */
	public void getPass() {
		this.SettingPass = new Dialog(StickyActivityFor8.this);
		this.SettingPass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.SettingPass.setCancelable(true);
		this.SettingPass.setContentView(R.layout.password_dialog);
		TextView titleView = (TextView) SettingPass.findViewById(R.id.textView2);
		this.password = (EditText) this.SettingPass.findViewById(R.id.password);
		this.confirmPass = (EditText) this.SettingPass.findViewById(R.id.confirm_pass);
		this.doneButton = (Button) this.SettingPass.findViewById(R.id.got_pass);
		// Visibility toggle.
		titleView.setVisibility(View.GONE);
		confirmPass.setVisibility(View.GONE);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument is only the fallback for a missing "Password" key; onClick
				// opens this dialog only when the key exists.
				if (password.getText().toString().equals(prefs.getString("Password", "StickyNotesFromExampleCo"))) {
					if (Lock != 1) {
						Lock = 1;
						setData2prefs();
						notifyAdapter();
					}

					else
						if (Lock == 1 && unlock) {
						Lock = 0;
						setData2prefs();
						notifyAdapter();
					} else {
						PageLock.setVisibility(View.GONE);
						popupAction.setEnabled(true);
					}
					SettingPass.dismiss();
				} else {
					SettingPass.dismiss();
					alertBox("Password not match", "Try Again");
				}
			}
		});
		SettingPass.show();
	}

	/**
	 * Stores a new password only if it is non-empty, has no spaces and equals the confirmation,
	 * e.g. "ab" with "ab" passes and "a b" fails; on success it goes straight to getPass so the
	 * user enters it to apply the lock.
	 */
	public void setPass() {
		this.SettingPass = new Dialog(StickyActivityFor8.this);
		this.SettingPass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.SettingPass.setCancelable(true);
		this.SettingPass.setContentView(R.layout.password_dialog);
		this.password = (EditText) this.SettingPass.findViewById(R.id.password);
		this.confirmPass = (EditText) this.SettingPass.findViewById(R.id.confirm_pass);
		this.doneButton = (Button) this.SettingPass.findViewById(R.id.got_pass);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (password.getText().toString().equals("") || password.getText().toString().contains(" ")
						|| !(password.getText().toString().equals(confirmPass.getText().toString()))) {
					SettingPass.dismiss();
					alertBox("Wrong Input", "Try Again...? \nIt cannot be empty or may not contain any spaces.");

				} else {
					editor.putString("Password", password.getText().toString()).commit();
					SettingPass.dismiss();
					getPass();
				}
			}
		});
		SettingPass.show();
	}

	/**
	 * Cancel also dismisses SettingPass, so a password dialog must have been created before this
	 * alert's Cancel is tapped.
	 */
	public void alertBox(String titleMsg, String status) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StickyActivityFor8.this);
		alertDialogBuilder.setTitle(titleMsg);
		alertDialogBuilder.setMessage(status).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						SettingPass.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Sharing the file of the current screen note.
	 */
	public void ShareCard() {
		// The file is looked up by the title in the editor's tag and sent as a file URI through
		// the system chooser.
		File file = functions.fileShare(notepad.getTag().toString());
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("file/*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(sharingIntent, "Share Card using"));
	}

	/**
	 * Alarm Manager & Time Picker
	 */
	public void dateTimePicker() {
		// The date and time are read from the pickers when the button is tapped; setAlarm then
		// schedules it.
		this.dateTimeDialog = new Dialog(StickyActivityFor8.this);
		this.dateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dateTimeDialog.setCancelable(true);
		this.dateTimeDialog.setContentView(R.layout.date_time_picker);

		datePicker = (DatePicker) this.dateTimeDialog.findViewById(R.id.date_picker);
		timePicker = (TimePicker) this.dateTimeDialog.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(false);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				mHour = hourOfDay;
				mMinute = minute;
				Log.e("minutes" + hourOfDay, "" + minute);
			}
		});

		Button getTime = (Button) this.dateTimeDialog.findViewById(R.id.bt_date_time);

		getTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDay = datePicker.getDayOfMonth();
				mMonth = datePicker.getMonth();
				mYear = datePicker.getYear();
				mHour = timePicker.getCurrentHour();
				mMinute = timePicker.getCurrentMinute();

				setAlarm();
				dateTimeDialog.dismiss();
			}
		});

		this.dateTimeDialog.show();

	}

	/**
	 * Schedules a wake-up broadcast to AlarmReceiver at the chosen local date and time, carrying
	 * the title and text. A counter saved under "uniqueID" gives each alarm its own request code
	 * and prefs key, so a new alarm does not replace an earlier one.
	 */
	private void setAlarm() {
		int uniqueID = 0;
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		int alarmType = AlarmManager.RTC_WAKEUP;

		Calendar currentTime = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		// currentTime only feeds the log line and the minute value below.
		currentTime.clear();
		currentTime.setTime(Calendar.getInstance().getTime());
		int Cday = currentTime.get(Calendar.DAY_OF_MONTH);
		int Cmonth = currentTime.get(Calendar.MONTH);
		int Cyear = currentTime.get(Calendar.YEAR);
		int Cminute = currentTime.get(Calendar.MINUTE);
		int Chour = currentTime.get(Calendar.HOUR_OF_DAY);
		Log.e(getClass().getSimpleName() + "Year " + Cyear + " |Month " + Cmonth + " |Day " + Cday, Chour + " Hour " + Cminute + " Minute ");
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

		// settings according to which the broadcast should be sent

		// Remember that January is the month 0
		calendar.setTime(Calendar.getInstance().getTime());
		// clear() zeroes every field, so the target's seconds and milliseconds are 0; months are
		// 0-based, so mMonth 0 is January.
		calendar.clear();
		calendar.set(Calendar.YEAR, mYear);
		calendar.set(Calendar.MONTH, mMonth);
		calendar.set(Calendar.DAY_OF_MONTH, mDay);

		calendar.set(Calendar.HOUR_OF_DAY, mHour);
		calendar.set(Calendar.MINUTE, mMinute);

		Log.e("Actual Time Delay Year:" + calendar.get(Calendar.YEAR) + " |Month " + calendar.get(Calendar.MONTH) + " |Day "
				+ calendar.get(Calendar.DAY_OF_MONTH), "After " + calendar.get(Calendar.HOUR_OF_DAY) + " Hour "
				+ calendar.get(Calendar.MINUTE) + " Minute " + calendar.get(Calendar.SECOND) + " Second");

		// First use stores 0; later calls read the saved counter, which is advanced after the
		// alarm is set.
		if (!prefs.contains("uniqueID")) {
			editor.putInt("uniqueID", uniqueID).commit();
		} else
			uniqueID = prefs.getInt("uniqueID", 0);
		Intent intentToFire = new Intent(this, AlarmReceiver.class);
		intentToFire.setAction(Intent.ACTION_VIEW);
		intentToFire.putExtra("id", pageTitle);
		// Locked pages put only a single space in "msg"; unlocked ones a space followed by the
		// note text.
		if (Lock != 1)
			intentToFire.putExtra("msg", " " + notepad.getText().toString());
		else
			intentToFire.putExtra("msg", " ");
		intentToFire.putExtra("intentID", uniqueID);
		// A fresh request code gives a distinct PendingIntent; reusing a code with an equal intent
		// would return the existing one and replace its alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, uniqueID, intentToFire, 0);
		// Only logged: the minutes part of the delay, e.g. a target 90 minutes ahead gives 90 % 60
		// = 30.
		long minute = ((calendar.getTimeInMillis() - currentTime.getTimeInMillis()) / 60000) % 60;
		Log.e("Final Time " + minute, calendar.getTimeInMillis() + "");
		alarms.set(alarmType, calendar.getTimeInMillis(), pendingIntent);

		String row_data[] = { uniqueID + "", pageTitle, notepad.getText().toString(), calendar.getTimeInMillis() + "" };
		// Key is "13" followed by the id, e.g. id 2 gives "132"; the row holds id, title, note
		// text and trigger time in ms, comma-joined.
		editor.putString("13" + uniqueID, TextUtils.join(",", row_data)).commit();
		Toast.makeText(getApplicationContext(), "Alarm setted", Toast.LENGTH_LONG).show();
		// Advance and save the counter so the next alarm gets a new request code and key.
		uniqueID++;
		editor.putInt("uniqueID", uniqueID).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reached when this activity instance is reused for a new launch; jumps to the note named
		// in the new intent.
		intentID = intent.getStringExtra("id");
		Log.d("On  new intent", "On new intent "+intentID);
		gotoPage(intentID, viewPager);

	}

	@Override
	protected void onDestroy() {
		// Saves the visible page's style row and brings the floating window back before teardown.
		setData2prefs();
		StandOutWindow.show(this, MainActivityWidget.class, Window_ID);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	
	/**
	 * ViewPager Stuffs
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Called repeatedly while scrolling, so the cached fields follow the current item and its
		// row is saved each time.
		gettingCurrentView(viewPager.getCurrentItem());
		if (view != null) {
			setData2prefs();
			Log.e("Preferences saved", "Preferences saved");
		}
		Log.e("View loaded" + position + "|" + positionOffsetPixels, "@ 0 " + viewPager.getCurrentItem() + viewPager.getChildAt(0) + "|@1  "
				+ viewPager.getChildAt(1) + "|@2 " + viewPager.getChildAt(2) + "|@3 " + viewPager.getChildAt(3));
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * SeekBar Settings
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags count; setProgress in the settings dialog also fires this with fromUser
		// false. Size is progress + 4, so progress 11 gives 15 and 100 gives 104.
		if (fromUser) {
			notepad.setTextSize(progress + 4);
			textSize = progress + 4;
			Log.e(getClass().getSimpleName(), "Textsize : " + textSize);
			setData2prefs();
			notifyAdapter();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Text Watcher (on Text change)
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Writes the whole text to the note's file on each change; pageTitle must already be set
		// by gettingCurrentView.
		functions.updateToFile(pageTitle, s.toString());
		Log.e("Widget log", getClass().getSimpleName() + " Text " + s.toString());
	}
}
