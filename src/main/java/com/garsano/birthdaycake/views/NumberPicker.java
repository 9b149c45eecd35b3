package com.garsano.birthdaycake.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garsano.birthdaycake.R;

/**
 * Picks the number of candles: the value field between an increment and a decrement button,
 * from 1 to 99, the numbers the cake's one or two digit candles can show.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

	private static final int MIN = 1;
	private static final int MAX = 99;

	private final EditText mInput;
	private int mCurrent = MIN;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
		mInput = (EditText) findViewById(R.id.timepicker_input);
		findViewById(R.id.increment).setOnClickListener(this);
		findViewById(R.id.decrement).setOnClickListener(this);
		setCurrent(mCurrent);
	}

	public void onClick(View v) {
		int step = v.getId() == R.id.increment ? 1 : -1;
		setCurrent(getCurrent() + step);
	}

	private void setCurrent(int value) {
		mCurrent = Math.max(MIN, Math.min(MAX, value));
		mInput.setText(String.valueOf(mCurrent));
	}

	/**
	 * @return the value shown, as typed when the field holds a number in range
	 */
	public int getCurrent() {
		try {
			int typed = Integer.parseInt(mInput.getText().toString());
			if (typed >= MIN && typed <= MAX) mCurrent = typed;
		} catch (NumberFormatException e) {
			// an empty or partial field keeps the last value
		}
		return mCurrent;
	}
}
