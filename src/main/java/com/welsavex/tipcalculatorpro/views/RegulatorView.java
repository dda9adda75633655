/*
 * A numeric stepper made of plus and minus buttons, a value text and a label, configured from the
 * Regulator styleable. Every change goes through setValue, which clamps the value to [min, max],
 * shows it with the tail text appended and then calls the stored listener. In integer mode, button
 * clicks step by 1. In smallStep mode, each release steps by 0.125, or by 1 if it follows the
 * previous release within 400 ms.
 */
package com.welsavex.tipcalculatorpro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavex.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class RegulatorView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	private static final int GREEN = 0xff9ceb31;
	private static final float SMALL_STEP = 0.125f;
	private static final int STEP = 1;
	/**
	 * Window in milliseconds within which a second release counts as a fast repeat and takes the
	 * full STEP.
	 */
	private static final int DIFFERENCE = 400;

	private float value;
	private int max, min;
	/**
	 * Shared by both buttons, so a quick plus followed by a minus also counts as a fast repeat.
	 */
	private long lastClick;
	private boolean smallStep;
	private View.OnClickListener listener;
	private String tailString = "";

	private ImageButton plusBtn, minusBtn;
	private TextView input, label;
	private DecimalFormat formatter;
	private DecimalFormatSymbols formatSymbol;

	public RegulatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.regulatorview, this);
		setGravity(Gravity.CENTER);

		plusBtn = (ImageButton) findViewById(R.id.regulator_plus);
		minusBtn = (ImageButton) findViewById(R.id.regulator_minus);
		input = (TextView) findViewById(R.id.regulator_text);
		label = (TextView) findViewById(R.id.regulator_label);

		// Without the value text, none of the fields below are set, and the later methods that use
		// them will fail.
		if (input != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Regulator);
			String tail = a.getString(R.styleable.Regulator_tail);

			formatSymbol = new DecimalFormatSymbols();

			smallStep = a.getBoolean(R.styleable.Regulator_smallStep, false);
			if (smallStep) {
				plusBtn.setOnTouchListener(this);
				minusBtn.setOnTouchListener(this);
				formatter = new DecimalFormat("0.###", formatSymbol);
			} else {
				plusBtn.setOnClickListener(this);
				minusBtn.setOnClickListener(this);
				// With the "#" pattern no fraction is shown, and DecimalFormat rounds half-even,
				// so 2.5 displays as "2".
				formatter = new DecimalFormat("#", formatSymbol);
			}

			if (tail != null) {
				tailString = tail;
			}

			String labelText = a.getString(R.styleable.Regulator_label);
			if (labelText != null) {
				label.setText(labelText);
			}

			max = a.getInt(R.styleable.Regulator_max, 1000);
			min = a.getInt(R.styleable.Regulator_min, 0);
			value = a.getInt(R.styleable.Regulator_defaultValue, 0);
			a.recycle();

			// Runs before any listener can be set, so this first update only clamps and displays.
			setValue(value);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == minusBtn) {
			setValue(value - STEP);
		} else if (v == plusBtn) {
			setValue(value + STEP);
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		listener = l;
	}

	public float getValue() {
		return value;
	}

	/**
	 * Acts only on ACTION_UP. For example, from 15 a plus release gives 15.125, and another within
	 * 400 ms gives 16.125. Returning false lets the button keep its own press handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		long currentTime = System.currentTimeMillis();

		if (v == minusBtn) {
			if (e.getAction() == MotionEvent.ACTION_UP) {
				if ((currentTime - lastClick) < DIFFERENCE) {
					setValue(value - STEP);
				} else {
					setValue(value - SMALL_STEP);
				}
				lastClick = currentTime;
			}
		} else if (v == plusBtn) {
			if (e.getAction() == MotionEvent.ACTION_UP) {
				if ((currentTime - lastClick) < DIFFERENCE) {
					setValue(value + STEP);
				} else {
					setValue(value + SMALL_STEP);
				}
				lastClick = currentTime;
			}
		}

		return false;
	}

	/**
	 * Values outside the range are clamped, so 1003 becomes 1000 with the default max. The
	 * listener is notified even if the value did not change.
	 */
	public void setValue(float v) {
		if (v > max) {
			v = max;
		} else if (v < min) {
			v = min;
		}

		value = v;

		input.setText(formatter.format(v) + tailString);

		if (listener != null) {
			listener.onClick(this);
		}
	}

	public String getStrValue() {
		// A disabled regulator reports "0" whatever its stored value, but the value it returns
		// from getValue stays the same.
		return isEnabled() ? formatter.format(value) : "0";
	}

	public void setLabelEnable(boolean enable) {
		label.setTextColor(enable ? GREEN : Color.WHITE);
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		plusBtn.setEnabled(enable);
		minusBtn.setEnabled(enable);
		input.setEnabled(enable);
	}

}
