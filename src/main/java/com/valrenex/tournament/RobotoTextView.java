/*
 * Replaces whatever typeface is requested with one of four Roboto fonts from the app's assets,
 * chosen only by the style argument. The fonts are loaded once, on the first call outside the
 * layout preview, into static fields that every instance shares.
 */
package com.valrenex.tournament;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that supports custom fonts */
public class RobotoTextView extends TextView {
	
	private static Typeface FONT_NORMAL = null;
	private static Typeface FONT_BOLD;
	private static Typeface FONT_ITALIC;
	private static Typeface FONT_BOLD_ITALIC;

	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RobotoTextView(Context context) {
		super(context);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// In the layout editor preview the asset fonts are not loaded, and the requested typeface
		// is applied unchanged.
		if (isInEditMode()) {
			super.setTypeface(tf, style);
			return;
		}
		
		// FONT_NORMAL serves as the flag for all four fonts because the four are assigned
		// together.
		if (FONT_NORMAL == null) {
			AssetManager assetMgr = getContext().getAssets();
			FONT_NORMAL = Typeface.createFromAsset(assetMgr, "fonts/Roboto-Regular.ttf");
			FONT_BOLD = Typeface.createFromAsset(assetMgr, "fonts/Roboto-Medium.ttf");
			FONT_ITALIC = Typeface.createFromAsset(assetMgr, "fonts/Roboto-Italic.ttf");
			FONT_BOLD_ITALIC = Typeface.createFromAsset(assetMgr, "fonts/Roboto-MediumItalic.ttf");
		}
		
		// The tf argument is ignored. Typeface.NORMAL and any unlisted style get the regular font,
		// and bold maps to the Medium weight.
		switch (style) {
		case Typeface.BOLD:
			tf = FONT_BOLD;
			break;
			
		case Typeface.ITALIC:
			tf = FONT_ITALIC;
			break;

		case Typeface.BOLD_ITALIC:
			tf = FONT_BOLD_ITALIC;
			break;

		default:
			tf = FONT_NORMAL;
			break;
		}
	
		super.setTypeface(tf);
	}
}
