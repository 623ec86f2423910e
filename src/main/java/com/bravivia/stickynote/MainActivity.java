/*
 * Shows a full-screen pager of sticky notes and handles each note's styling, lock password,
 * deletion, sharing and reminders. The adapter's list and `Functions` own the notes: edits are
 * written to files, and each style change saves a record in shared preferences and then rebuilds
 * the pages from disk. `gettingCurrentView` must run before any per-page action, because it loads
 * the shown page's title, colors, size, style and lock state into fields. `setData2prefs`, the
 * dialogs and the alarm code all read those fields. While the activity is open, the floating
 * `StandOutWindow` widget is closed, and it is shown again on destroy.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.bravivia.stickynote.ColorPicker.OnColorChangedListener;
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

/**
 * The activity is its own listener for clicks, seek bar, paging and text changes, so `onClick`
 * tells buttons apart by comparing view identity.
 */
public class MainActivity extends Activity implements OnColorChangedListener, OnClickListener,
		OnSeekBarChangeListener, OnPageChangeListener, TextWatcher {

	/**
	 * R.string.app_pref is an int resource id, so this name is that number written as text, not
	 * the string resource's contents. The prefs file is opened under those contents, which stay
	 * the same when the ids change.
	 */
	public static String pref_NAME = String.valueOf(R.string.app_pref);

	MyPagerAdapter mAdapter;
	ViewPager viewPager;

	/**
	 * This aliases the adapter's list, but `notifyAdapter` swaps in a new list object, so it is
	 * refreshed again in `gettingCurrentView`.
	 */
	List<StickyDataContainer> StickyArrayList;
	StickyDataContainer containerObject;
	InterstitialAd interstitialAd;

	Button newSticky, popupAction, GoTo_App, Close, doneButton, PageLock;

	Button Tcolor, Scolor, Tsize;
	Dialog textSetting, SettingPass, dateTimeDialog;
	SeekBar TseekBar;
	EditText password, confirmPass;
	RelativeLayout layout, adRelativeLayout;

	/**
	 * `Lock` is 1 for a locked page and 0 otherwise; both values are copied from the current page
	 * in `gettingCurrentView`.
	 */
	int textSize = 15, Lock = 0;
	/**
	 * This is static and holds 1 for text color, 2 for background and 0 when idle, set just before
	 * the color picker opens.
	 */
	static int colorflag = 0;
	/**
	 * This is true only when the lock entry of the menu asked for the password, so a correct
	 * password removes the lock for good.
	 */
	boolean unlock = false;

	View view;
	TextView text;
	CustomEditText notepad;
	Functions functions;
	Typeface tf;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * `pageTitle` is the notepad's tag; it keys both the note's file and its preference record.
	 */
	String pageTitle, intentID;

	/**
	 * These hold the reminder's chosen date and time; the month is 0-based, as `DatePicker` and
	 * `Calendar` use it.
	 */
	int mDay, mMonth, mYear, mHour, mMinute;
	
	StandOutWindow.StandOutLayoutParams params;
	private int Window_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		// The floating widget copy of the notes is closed while the full activity is open;
		// `onDestroy` reopens it.
		StandOutWindow.closeAll(this, MainActivityWidget.class);
		// The `app_ID` string must be a decimal integer, or `parseInt` throws and the activity
		// fails to start.
		Window_ID = Integer.parseInt(getResources().getString(
				R.string.app_ID));
		
		prefs = getApplicationContext().getSharedPreferences(getString(R.string.app_pref),
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		tf = Typeface.createFromAsset(getAssets(), "ActionMan.ttf");
		functions = new Functions(this);

		layout = (RelativeLayout) findViewById(R.id.app_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setTag("");
		mAdapter = new MyPagerAdapter(MainActivity.this, layout);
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
		// This alias is taken after the adapter is built, so it holds the notes the adapter
		// loaded.
		StickyArrayList = mAdapter.STICKY_CONTENT;

		adRelativeLayout = (RelativeLayout) findViewById(R.id.adView);

		// A launch from a reminder or the widget carries the note title under `"id"`, and the
		// pager jumps to that note.
		intentID = getIntent().getStringExtra("id");
		gotoPage(intentID, viewPager);

		callAd();
	}

	/**
	 * Selects the first page whose title equals `pageName`. A null or unmatched name leaves the
	 * pager where it was, which is page 0 at creation.
	 */
	public void gotoPage(String pageName, ViewPager vP) {
		boolean getOut = false;
		for (int i = 0; i < StickyArrayList.size(); i++) {
			if (StickyArrayList.get(i).getTitle().equals(pageName)) {
				vP.setCurrentItem(i, true);
				getOut = true;
			}
			if (getOut)
				break;
		}
	}

	public void callAd() {
		String adUnitId = getResources().getString(R.string.ad_unit_banner_id);
		AdView adView = new AdView(this);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.BANNER);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adRelativeLayout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adRelativeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the interstitial as soon as it finishes loading, so the ad appears right after the
	 * add-note tap that requested it.
	 */
	private AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			interstitialAd.show();
		}
	};

	public void interstitial() {
		String adUnitId = getResources().getString(
				R.string.ad_unit_interstitial_id);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(adListener);
	}

	/**
	 * Pages are found by the tag `"Page"+index`, so this only works when the adapter tags its page
	 * views that way.
	 */
	public void gettingCurrentView(int currentIndex) {
		// The list is taken again here because `notifyAdapter` replaces the adapter's list object.
		StickyArrayList = mAdapter.STICKY_CONTENT;
		view = viewPager.findViewWithTag("Page" + currentIndex);
		// the page may not be attached yet, for example while the pages are rebuilt
		if (view == null) {
			return;
		}

		PageLock = (Button) view.findViewById(R.id.page_lock2);
		PageLock.setOnClickListener(this);

		notepad = (CustomEditText) view.findViewById(R.id.notepad);
		pageTitle = notepad.getTag().toString();
		// Removing before adding keeps a single watcher on the notepad, because this runs on every
		// scroll callback.
		notepad.removeTextChangedListener(this);
		notepad.addTextChangedListener(this);
		
		stickyColor = notepad.getBackgroundColor();
		textColor = notepad.getCurrentTextColor();
		typeface = notepad.getTypeface().getStyle();
		// Size and lock come from the list entry, while the colors and style above are read from
		// the view.
		textSize = StickyArrayList.get(currentIndex).getTextSize();
		Lock = StickyArrayList.get(currentIndex).getPageLock();
		// A locked page disables the menu until the password is given through the page's lock
		// button.
		if (Lock == 1) {
			popupAction.setEnabled(false);
		} else {
			popupAction.setEnabled(true);
		}
	}

	/**
	 * These mirror the current page's background color, text color and typeface style for
	 * `setData2prefs`.
	 */
	int stickyColor, textColor, typeface;

	/**
	 * Writes one comma-joined record per note, keyed by its title. For example, title "A" with
	 * background -1, text -16777216, size 15, style 0 and no lock gives "A,-1,-16777216,15,0,0".
	 */
	public void setData2prefs() {
		Log.e(getClass().getSimpleName(), "setting Data Preference: " + Lock);
		String[] data = new String[] { pageTitle, "" + stickyColor,
				"" + textColor, "" + textSize, "" + typeface, "" + Lock };
		editor.putString(pageTitle, TextUtils.join(",", data)).commit();
	}

	@Override
	public void onClick(View v) {
		if (v == popupAction) {
			PopupMenu popup = new PopupMenu(MainActivity.this, popupAction);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.popup_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(menuClickListener);
			popup.show();
		} else if (v == newSticky) {
			// Requests an interstitial, creates the note, reloads from disk, then asks for index
			// `size`. `ViewPager` clamps that to its last page.
			interstitial();
			functions.create();
			notifyAdapter();
			viewPager.setCurrentItem(functions.getArraylist().size(), true);
		}else if(v==Close){
			finish();
		} else if (v == Tcolor) {
			colorflag = 1;
			showColorPickerDialog();
			textSetting.dismiss();
		} else if (v == Scolor) {
			colorflag = 2;
			showColorPickerDialog();
			textSetting.dismiss();
		} else if (v == PageLock) {
			// The lock button does nothing until a password has been set from the menu. It only
			// reveals the page, so an unlock request left from the menu is dropped.
			if (prefs.contains("Password")) {
				unlock = false;
				getPass();
			}
		}
	}

	/**
	 * Rebuilds every page from the files on disk, dropping the old page views first so that pages
	 * are recreated with current data.
	 */
	public void notifyAdapter() {
		viewPager.removeAllViews();
		mAdapter.STICKY_CONTENT.clear();
		functions.getFileFromFolder();
		mAdapter.STICKY_CONTENT = functions.getArraylist();
		Log.e("Main Activity", "adapter notified");
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The picker always opens at white, not at the note's current color.
	 */
	private void showColorPickerDialog() {
		int initialColor = Color.WHITE;
		new ColorPicker(MainActivity.this, MainActivity.this, initialColor)
				.show();
	}

	@Override
	public void colorChanged(int color) {
		// colorflag tells whether the text (1) or the note background (2) is being recolored
		if (colorflag == 1) {
			notepad.setTextColor(color);
			textColor = color;
		} else if (colorflag == 2) {
			notepad.setBackgroundColor(color);
			stickyColor = color;
		}
		setData2prefs();
		notifyAdapter();
		// The flag is reset so that a later picker result, without a button choosing its target,
		// recolors nothing.
		colorflag = 0;
	}

	/**
	 * Opens with three buttons. Tapping the size button swaps them for a seek bar, and the two
	 * color buttons route through `onClick`.
	 */
	public void textSettingDialog() {
		textSetting = new Dialog(MainActivity.this);
		textSetting.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textSetting.setCancelable(true);
		textSetting.setContentView(R.layout.texting_dialog);
		Scolor = (Button) textSetting.findViewById(R.id.sticky_color);
		Tcolor = (Button) textSetting.findViewById(R.id.text_color);
		Tsize = (Button) textSetting.findViewById(R.id.text_size);
		TseekBar = (SeekBar) textSetting.findViewById(R.id.text_seekBar);

		Scolor.setVisibility(View.VISIBLE);
		Tcolor.setVisibility(View.VISIBLE);
		Tsize.setVisibility(View.VISIBLE);
		TseekBar.setVisibility(View.GONE);

		Scolor.setOnClickListener(this);
		Tcolor.setOnClickListener(this);

		Tsize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Scolor.setVisibility(View.GONE);
				Tcolor.setVisibility(View.GONE);
				Tsize.setVisibility(View.GONE);
				TseekBar.setVisibility(View.VISIBLE);
				TseekBar.setMax(100);
				// The seek bar is offset by 4, so size 15 starts at progress 11, and the range
				// 0–100 covers sizes 4–104.
				TseekBar.setProgress(textSize - 4);
			}
		});
		TseekBar.setOnSeekBarChangeListener(this);
		textSetting.show();
	}

	public void removeStickydialog() {

		AlertDialog.Builder removeStickyAlert = new AlertDialog.Builder(
				MainActivity.this);
		removeStickyAlert.setTitle("Delete Note");
		removeStickyAlert
				.setMessage("Are you sure you want to delete this note?")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// `pageTitle` names the page last loaded by `gettingCurrentView`, so the
						// shown note is the one deleted.
						functions.deleteTextFile(pageTitle);
						notifyAdapter();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = removeStickyAlert.create();
		alertDialog.show();
	}

	/**
	 * Asks for the stored password, and the outcome depends on the current page's `Lock` and on
	 * `unlock`.
	 */
	public void getPass() {
		SettingPass = new Dialog(MainActivity.this);
		SettingPass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SettingPass.setCancelable(true);
		SettingPass.setContentView(R.layout.password_dialog);
		TextView titleView = (TextView) SettingPass
				.findViewById(R.id.textView2);
		password = (EditText) SettingPass.findViewById(R.id.password);
		confirmPass = (EditText) SettingPass.findViewById(R.id.confirm_pass);
		doneButton = (Button) SettingPass.findViewById(R.id.got_pass);

		titleView.setVisibility(View.GONE);
		confirmPass.setVisibility(View.GONE);
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (password.getText()
						.toString()
						.equals(prefs.getString("Password",
								"StickyNotesFromSampleStudio"))) {
					// Got the Password
					if (Lock != 1) {
						Lock = 1;
						setData2prefs();
						notifyAdapter();
					} else if (Lock == 1 && unlock) {
						Lock = 0;
						unlock = false;
						setData2prefs();
						notifyAdapter();
					} else {
						PageLock.setVisibility(View.GONE);
						popupAction.setEnabled(true);
					}
					SettingPass.dismiss();
				} else {
					SettingPass.dismiss();
					alertBox("Security",
							"Password dosen't match. Please try again.");
				}
			}
		});
		SettingPass.show();
	}

	/**
	 * Accepts a non-empty password without spaces that matches the confirmation, and stores it
	 * under "Password".
	 */
	public void setPass() {
		SettingPass = new Dialog(MainActivity.this);
		SettingPass.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SettingPass.setCancelable(true);
		SettingPass.setContentView(R.layout.password_dialog);
		password = (EditText) SettingPass.findViewById(R.id.password);
		confirmPass = (EditText) SettingPass.findViewById(R.id.confirm_pass);
		doneButton = (Button) SettingPass.findViewById(R.id.got_pass);

		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!password.getText().toString().equals("")
						&& !password.getText().toString().contains(" ")
						&& password.getText().toString()
								.equals(confirmPass.getText().toString())) {
					editor.putString("Password",
							password.getText().toString()).commit();
					SettingPass.dismiss();
					// The new password is asked for at once; since `unlock` is false here,
					// entering it locks the current page.
					getPass();
				} else {
					SettingPass.dismiss();
					alertBox("Wrong Input",
							"Try Again...? \nIt cannot be empty or may not contain any spaces.");
				}
			}
		});
		SettingPass.show();
	}

	/**
	 * Shows a message with OK and Cancel. Both close it, and Cancel also dismisses the password
	 * dialog.
	 */
	public void alertBox(String titleMsg, String status) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		alertDialogBuilder.setTitle(titleMsg);
		alertDialogBuilder.setMessage(status).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								SettingPass.dismiss();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public PopupMenu.OnMenuItemClickListener menuClickListener = new PopupMenu.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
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
			case R.id.page_lock:
				// The first use of the lock entry sets a password. Later uses set `unlock` so that
				// `getPass` can remove a lock.
				if (!prefs.contains("Password")) {
					setPass();
				} else {
					unlock = true;
					getPass();
				}
				break;

			default:
				break;
			}
			return true;
		}
	};

	public void ShareCard() {
		// The file comes from the notepad's tag, which is the same title as `pageTitle`.
		File file = functions.fileShare(notepad.getTag().toString());
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("file/*");
		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(sharingIntent, "Share Card using"));
	}

	public void dateTimePicker() {
		dateTimeDialog = new Dialog(this);
		dateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateTimeDialog.setCancelable(true);
		dateTimeDialog.setContentView(R.layout.date_time_picker);
		datePicker = (DatePicker) dateTimeDialog.findViewById(R.id.date_picker);
		timePicker = (TimePicker) dateTimeDialog.findViewById(R.id.time_picker);
		// The picker displays AM/PM, but `getCurrentHour` still returns 0–23 for
		// `Calendar.HOUR_OF_DAY`.
		timePicker.setIs24HourView(false);
		timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				// These values are overwritten when the set button is pressed, which reads both
				// pickers directly.
				mHour = hourOfDay;
				mMinute = minute;
				Log.e("minutes" + hourOfDay, "" + minute);
			}
		});

		Button getTime = (Button) dateTimeDialog.findViewById(R.id.bt_date_time);
		getTime.setOnClickListener(new OnClickListener() {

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
		dateTimeDialog.show();
	}

	DatePicker datePicker;
	TimePicker timePicker;

	/**
	 * Schedules a one-shot wake-up broadcast to `AlarmReceiver` at the chosen minute. It also
	 * saves a record of the reminder and advances a counter kept in preferences, so each reminder
	 * gets its own id.
	 */
	private void setAlarm() {

		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		int alarmType = AlarmManager.RTC_WAKEUP;
		int uniqueID = 0;

		Calendar currentTime = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault());
		currentTime.clear();
		// `currentTime` holds the present moment, seconds included; it is used only for logging
		// and the logged minute difference.
		currentTime.setTime(Calendar.getInstance().getTime());

		int Cday = currentTime.get(Calendar.DAY_OF_MONTH);
		int Cmonth = currentTime.get(Calendar.MONTH);
		int Cyear = currentTime.get(Calendar.YEAR);
		int Cminute = currentTime.get(Calendar.MINUTE);
		int Chour = currentTime.get(Calendar.HOUR_OF_DAY);

		
		Log.e(getClass().getSimpleName() + "Year " + Cyear + " |Month "
				+ Cmonth + " |Day " + Cday,
				Chour + " Hour " + Cminute + " Minute ");

		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault());
		calendar.setTime(Calendar.getInstance().getTime());
		// Clearing after `setTime` zeroes every field, so the alarm falls on second 0 of the
		// chosen minute.
		calendar.clear();
		calendar.set(Calendar.YEAR, mYear);
		calendar.set(Calendar.MONTH, mMonth);
		calendar.set(Calendar.DAY_OF_MONTH, mDay);
		calendar.set(Calendar.HOUR_OF_DAY, mHour);
		calendar.set(Calendar.MINUTE, mMinute);

		Log.e("Actual Time Delay" + " Year:" + calendar.get(Calendar.YEAR)
				+ " |Month " + calendar.get(Calendar.MONTH) + " |Day "
				+ calendar.get(Calendar.DAY_OF_MONTH), "After "
				+ (calendar.get(Calendar.HOUR_OF_DAY)) + " Hour "
				+ (calendar.get(Calendar.MINUTE)) + " Minute "
				+ calendar.get(Calendar.SECOND) + " Second");

		if(!prefs.contains("uniqueID")){
			editor.putInt("uniqueID", uniqueID).commit();
		}else{
			uniqueID = prefs.getInt("uniqueID", 0);
		}
		
		Intent intentToFire = new Intent(MainActivity.this, AlarmReceiver.class);
		intentToFire.setAction(Intent.ACTION_VIEW);
		intentToFire.putExtra("id", pageTitle);
		
		// A locked note sends a blank message, so its text is not passed in the intent.
		if (Lock != 1) {
			intentToFire.putExtra("msg", " " + notepad.getText().toString());
		} else {
			intentToFire.putExtra("msg", " ");
		}
		intentToFire.putExtra("intentID", uniqueID);
		// The id is the request code. `PendingIntent` matching ignores extras, so a shared code
		// would reuse the earlier intent and its old extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				MainActivity.this, uniqueID, intentToFire, 0);

		long final_minute = ((calendar.getTimeInMillis() - currentTime
				.getTimeInMillis())/60000);
		Log.e("Final Time " + final_minute % 60, calendar.getTimeInMillis()+"" );

		 // `AlarmManager` fires at once for a time already past, such as a reminder set for an
		 // earlier minute.
		 alarms.set(alarmType, calendar.getTimeInMillis(), pendingIntent);

		String[] alarmData = new String[] { uniqueID + "", pageTitle,
				notepad.getText().toString(), calendar.getTimeInMillis() + "" };
		// The record is id, title, note text and trigger millis, under the key "13" plus the id;
		// for example, id 2 gives "132".
		editor.putString("13" + uniqueID,
				TextUtils.join(",", alarmData)).commit();

		Toast.makeText(getApplicationContext(), "Alarm setted",
				Toast.LENGTH_LONG).show();
		// The next reminder gets the following id and so does not replace this one.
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
		// A relaunch while open carries a note title, and the pager jumps to it just as it does at
		// creation.
		intentID = intent.getStringExtra("id");
		Log.d("On  new intent", "On new intent " + intentID);
		gotoPage(intentID, viewPager);
	}

	@Override
	protected void onDestroy() {
		// The current page's record is saved before the widget is shown again with the id read at
		// creation.
		setData2prefs();
		StandOutWindow.show(this, MainActivityWidget.class, Window_ID);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// This runs many times per swipe and re-reads and saves the visible page's styling each
		// time, so the fields track whichever page is shown.
		gettingCurrentView(viewPager.getCurrentItem());
		if (view != null) {
			setData2prefs();
			Log.e("Preferences saved", "Preferences saved");
		}
		Log.e("View loaded" + position + "|" + positionOffsetPixels,
				"@ 0 " + viewPager.getCurrentItem()
						+ viewPager.getChildAt(0)
						+ "|@1  " + viewPager.getChildAt(1) + "|@2 "
						+ viewPager.getChildAt(2) + "|@3 "
						+ viewPager.getChildAt(3));
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// The size set here is saved with `setData2prefs`, and the pages are rebuilt to show
			// it.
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

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change writes the whole text to the note's file, keyed by the title
		// `gettingCurrentView` last set.
		functions.updateToFile(pageTitle, s.toString());
		Log.e("Widget log", "" + getClass().getSimpleName() + " Text "
				+ s.toString());
	}
}
