/*
 * A keypad key that reads its key code from the Keyboard styleable and switches between a released
 * background and a pressed background. KeyboardView drives the highlight through setPress.
 */
package com.welsavex.tipcalculatorpro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welsavex.R;

public class KeyButton extends TextView {

	private Drawable transparent;
	private Drawable pressBtn;
	private int value;

	public KeyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Keyboard);

		// The Keyboard styleable's value is the key code. The backspace key (KEY_CLS) gets its own
		// pair of drawables.
		value = a.getInteger(R.styleable.Keyboard_value, 0);
		a.recycle();

		if (value == KeyboardView.KEYS.KEY_CLS) {
			transparent = getResources().getDrawable(R.drawable.backspace);
			pressBtn = getResources().getDrawable(R.drawable.backspacepress);
		} else {
			transparent = getResources().getDrawable(R.drawable.transparentbtn);
			pressBtn = getResources().getDrawable(R.drawable.keybtn);
		}
	}

	/**
	 * KeyboardView calls this with true on touch down or when a finger slides onto the key, and
	 * with false on release; only the background changes.
	 */
	public void setPress(boolean pressed) {
		setBackgroundDrawable(pressed ? pressBtn : transparent);
	}
}
