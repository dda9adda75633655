/*
 * A vertical three-way rounding selector, with TOTAL on top, EXACT in the middle and TIP at the
 * bottom. Each option swaps its button between a normal and a pressed background. A touch down
 * picks the touched button directly. Later events in the same gesture, once more than 300 ms have
 * passed since the down, pick the option by vertical position, so the finger can slide between
 * options. Button labels are painted over the children in draw, with a gray offset copy on the
 * unselected ones. setOnClickListener must run before any touch or setSelected call, because it
 * looks up the buttons and sets the listener that setSelected calls.
 */
package com.welsavex.tipcalculatorpro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welsavex.R;

public class RoundSelectorView extends LinearLayout implements View.OnTouchListener {
	/**
	 * MARGIN is the delay in milliseconds after a touch down before sliding selection starts; GRAY
	 * is the color of the label shadow.
	 */
	private static final int MARGIN = 300, GRAY = 0xff535353;
	public enum Round {
		EXACT, TIP, TOTAL
	}
	/**
	 * Starts as EXACT, but the button backgrounds are not updated until setSelected is first
	 * called.
	 */
	private Round selected = Round.EXACT;
	private Button totalBtn, exactBtn, tipBtn;
	private View.OnClickListener listener;
	private Drawable up, up_press;
	private Drawable middle, middle_press;
	private Drawable down, down_press;
	private DisplayMetrics dm;
	private Paint paint;
	private long lastTouch;

	public RoundSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.roundselectorview, this);

		up = getResources().getDrawable(R.drawable.round_selector_up);
		up_press = getResources()
				.getDrawable(R.drawable.round_selector_up_press);
		middle = getResources().getDrawable(R.drawable.round_selector_middle);
		middle_press = getResources().getDrawable(
				R.drawable.round_selector_middle_press);
		down = getResources().getDrawable(R.drawable.round_selector_down);
		down_press = getResources().getDrawable(
				R.drawable.round_selector_down_press);

		dm = new DisplayMetrics();
		dm.setToDefaults();

		paint = new Paint();
		paint.setTextSize(10 * dm.density);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);

		// A LinearLayout does not draw itself by default, so without this the labels painted in
		// draw would not appear.
		this.setWillNotDraw(false);
	}

	public Round getSelected() {
		return selected;
	}

	/**
	 * The buttons are looked up here rather than in the constructor, so until this is called the
	 * button fields and listener are null.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		totalBtn = (Button) findViewById(R.id.roundselector_total);
		totalBtn.setOnTouchListener(this);

		exactBtn = (Button) findViewById(R.id.roundselector_exact);
		exactBtn.setOnTouchListener(this);

		tipBtn = (Button) findViewById(R.id.roundselector_tip);
		tipBtn.setOnTouchListener(this);

		listener = l;
	}

	public String getSelectedText() {
		String ans = null;
		switch (selected) {
		case EXACT:
			ans = getResources().getString(R.string.EXACT);
			break;
		case TIP:
			ans = getResources().getString(R.string.ROUND_TIP);
			break;
		case TOTAL:
			ans = getResources().getString(R.string.ROUND_TOTAL);
			break;
		}

		return ans;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		String text = getResources().getString(R.string.ROUND_TOTAL);
		float txt_widht = paint.measureText(text);
		int height = up.getMinimumHeight();

		drawShadowText(canvas, text, (up.getMinimumWidth() / 2 - txt_widht / 2)
				+ (0 * dm.density), height / 2 + (10 * dm.density), Round.TOTAL);

		text = getResources().getString(R.string.EXACT);
		txt_widht = paint.measureText(text);

		drawShadowText(canvas, text, (middle.getMinimumWidth() / 2 - txt_widht / 2),
				middle.getMinimumHeight() / 2 + height + (4 * dm.density),
				Round.EXACT);

		height = height + middle.getMinimumHeight();

		text = getResources().getString(R.string.ROUND_TIP);
		txt_widht = paint.measureText(text);

		drawShadowText(canvas, text, (down.getMinimumWidth() / 2 - txt_widht / 2),
				down.getMinimumHeight() / 2 + height, Round.TIP);
	}

	/**
	 * The white text is drawn first. For an unselected option, a gray copy one pixel higher is
	 * drawn over it, so only the selected label appears plain white.
	 */
	private void drawShadowText(Canvas c, String s, float x, float y, Round r) {

		paint.setColor(Color.WHITE);
		c.drawText(s, x, y, paint);
		if (selected != r) {
			paint.setColor(GRAY);
			c.drawText(s, x, y - 1, paint);
		}

	}

	/**
	 * Y is first converted from the touched button's coordinates into the stack's by adding the
	 * heights of the buttons above it. For example, with total and exact buttons both 40 px tall,
	 * a slide event in tipBtn at y = -10 becomes 70. That falls between 40 and 80, so EXACT is
	 * selected. Returning false leaves the buttons' own touch handling in place.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		System.out.println("EVENT ACTION: " + e.getAction() + " Y: " + e.getY());

		long currentTime = System.currentTimeMillis();

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == totalBtn) {
				setSelected(Round.TOTAL);
			} else if (v == exactBtn) {
				setSelected(Round.EXACT);
			} else if (v == tipBtn) {
				setSelected(Round.TIP);
			}
			lastTouch = currentTime;
		} else if ((currentTime - lastTouch) > MARGIN) {
			// for sliding

			float y = e.getY();

			if (v == exactBtn) {
				y = y + totalBtn.getHeight();
			} else if (v == tipBtn) {
				y = y + (totalBtn.getHeight() + exactBtn.getHeight());
			}

			float middle_top = totalBtn.getHeight();
			float middle_bottom = totalBtn.getHeight() + exactBtn.getHeight();

			if (y < middle_top) {
				setSelected(Round.TOTAL);
			} else if ((y >= middle_top) && (y <= middle_bottom)) {
				setSelected(Round.EXACT);
			} else if (y > middle_bottom) {
				setSelected(Round.TIP);
			}
		}

		return false;
	}

	/**
	 * Sets all three backgrounds, so exactly one shows as pressed. It then calls the listener,
	 * which must already have been set through setOnClickListener.
	 */
	public void setSelected(Round r) {

		switch (r) {
		case TOTAL:
			totalBtn.setBackgroundDrawable(up_press);
			exactBtn.setBackgroundDrawable(middle);
			tipBtn.setBackgroundDrawable(down);
			break;
		case EXACT:
			totalBtn.setBackgroundDrawable(up);
			exactBtn.setBackgroundDrawable(middle_press);
			tipBtn.setBackgroundDrawable(down);
			break;
		case TIP:
			totalBtn.setBackgroundDrawable(up);
			exactBtn.setBackgroundDrawable(middle);
			tipBtn.setBackgroundDrawable(down_press);
			break;
		}

		selected = r;
		listener.onClick(this);
	}
}
