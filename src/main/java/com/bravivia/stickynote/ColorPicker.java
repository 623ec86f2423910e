/*
 * Builds a title-less dialog whose only content is one horizontal row of square swatches. The
 * constructor only stores the listener and the initial colour, and onCreate builds the row from
 * them.
 */
package com.bravivia.stickynote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Offers a row of colours, the initial one first; a pick hands its colour to the listener and
 * closes the dialog.
 */
public class ColorPicker extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
			Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, 0xffffbe00 };

	OnColorChangedListener mListener;
	int mInitialColor;

	public ColorPicker(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout row = new LinearLayout(getContext());
		// Turns 24 dp into pixels: at a density of 1.5 this is 36, and the cast drops any
		// fraction.
		int size = (int) (24 * getContext().getResources().getDisplayMetrics().density);
		// The initial colour goes first, and the loop skips the palette entry equal to it, so no
		// colour appears twice. A colour outside the palette adds one more swatch, giving eleven.
		addSwatch(row, mInitialColor, size);
		for (int color : COLORS) {
			if (color != mInitialColor) {
				addSwatch(row, color, size);
			}
		}
		setContentView(row);
	}

	private void addSwatch(LinearLayout row, final int color, int size) {
		View swatch = new View(getContext());
		swatch.setBackgroundColor(color);
		swatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener hears the colour before the dialog closes.
				mListener.colorChanged(color);
				dismiss();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// These margins are raw pixels and are not scaled by density as the size is.
		params.setMargins(2, 2, 2, 2);
		row.addView(swatch, params);
	}
}
