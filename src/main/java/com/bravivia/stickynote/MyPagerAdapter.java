/*
 * Turns each StickyDataContainer that Functions loads from the note folder into a note_pad page
 * for the widget's ViewPager. instantiateItem fills a page from one entry and tags it "Page" plus
 * its position, and tags its notepad with the note title. MainActivityWidget finds pages by those
 * tags and replaces STICKY_CONTENT when it reloads.
 */
package com.bravivia.stickynote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {

	/**
	 * Package-visible list; MainActivityWidget clears and replaces it in notifyAdapter.
	 */
	ArrayList<StickyDataContainer> STICKY_CONTENT;

	public static String pref_NAME = String.valueOf(R.string.app_pref);

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	Functions functions;

	LayoutInflater inflater;
	Context mContext;
	Button PageLock;
	RelativeLayout layout;

	CustomEditText note;
	PaintDrawable drawable;

	/**
	 * Sets only the context, leaving the list, inflater and preferences null.
	 */
	public MyPagerAdapter(Context context) {
		mContext = context;
	}

	public MyPagerAdapter(Context context, RelativeLayout layout) {

		mContext = context;
		this.layout = layout;
		functions = new Functions(context);
		functions.getFileFromFolder();
		STICKY_CONTENT = functions.getArraylist();

		prefs = context.getSharedPreferences(context.getString(R.string.app_pref), Context.MODE_PRIVATE);
		editor = prefs.edit();

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return STICKY_CONTENT.size();
	}

	public ArrayList<StickyDataContainer> adapterArrayList() {

		return STICKY_CONTENT;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Log.e("MyPagerAdapter", "instantiate item ");
		// Inflated without a parent, so the root's layout params are ignored; the page is attached
		// below with addView.
		View view = inflater.inflate(R.layout.note_pad, null);

		Log.w(this.getClass().getSimpleName(),"StickyContent: "+STICKY_CONTENT.get(position).getPageLock());
		StickyDataContainer DataObject = STICKY_CONTENT.get(position);

		PageLock = (Button) view.findViewById(R.id.page_lock2);

		// A lock value of 1 shows the lock button; any other value hides it.
		if (DataObject.getPageLock() == 1) {
			PageLock.setVisibility(View.VISIBLE);
		} else {
			PageLock.setVisibility(View.GONE);
		}

		note = (CustomEditText) view.findViewById(R.id.notepad);
		// The widget reads this tag as the note's key; the content description holds the numeric
		// ID as text.
		note.setTag(DataObject.getTitle());
		note.setContentDescription("" + DataObject.getID());
		note.setBackgroundColor(DataObject.getStickyColor());

		Log.d(this.getClass().getSimpleName(),
				"DataObject text Size: " + DataObject.getTextSize()
						+ " Position: " + position);

		/***************************************
		 * Setting up the text into the notepad if there is any.
		 ***************************************/

		if (!DataObject.getStickyNote().equals(" ")) {
			
			Log.d("Inside IF Condition",this.getClass()
					.getSimpleName()+"="+DataObject.getStickyNote()+".");
			// A note stored as a single space counts as empty and leaves the field blank; any
			// other value is shown.
			note.setText(DataObject.getStickyNote());
		}
		note.setTextSize(DataObject.getTextSize());
		note.setTextColor(DataObject.getTextColor());
		// The stored style constant is applied to the default typeface, e.g. 1 gives bold.
		note.setTypeface(Typeface.DEFAULT, DataObject.getFontFace());

		container.addView(view, 0);
		Log.e("Its myPager Adapter", "completed");
		// The tag is set after adding the view and must stay "Page" plus position for
		// gettingCurrentView to find it.
		view.setTag("Page" + position);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, since instantiateItem returns the View itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {

		// The object is a page View, and indexOf compares it by View.equals, which is identity, so
		// no data entry matches and every page reports POSITION_NONE and is rebuilt on each
		// notifyDataSetChanged.
		int index = STICKY_CONTENT.indexOf(object);

		if (index == -1)
			return POSITION_NONE;
		else
			return POSITION_UNCHANGED;
	}

}
