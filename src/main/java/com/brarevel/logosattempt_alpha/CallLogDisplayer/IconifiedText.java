/*
 * Immutable pairing of a row's label and call-type icon, fixed in the constructor and read by the
 * list adapter when it draws each row.
 */
package com.brarevel.logosattempt_alpha.CallLogDisplayer;

import android.graphics.drawable.Drawable;

/**
 * One row of the call log: its text and the icon of its call type.
 */
public class IconifiedText {
	private String mText;
	private Drawable mIcon;

	public IconifiedText(String text, Drawable icon) {
		mText = text;
		mIcon = icon;
	}

	public String getText() {
		return mText;
	}

	public Drawable getIcon() {
		return mIcon;
	}
}
