package com.bravivia.stickynote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note's text field. It remembers the colour last given to setBackgroundColor, so that the
 * note colour saved for a page is the one it shows.
 */
public class CustomEditText extends EditText {

	private int backgroundColor;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
