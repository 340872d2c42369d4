/*
 * Keeps num in step with the text field: each text change runs afterTextChanged, which parses the
 * text, clamps it, updates num and the button states, and tells the listener. setNum and the
 * buttons only set text, so every change passes through that one path. Because setNum writes the
 * text even when it is unchanged, the listener may hear the same number more than once.
 */
package com.lanvatra.b2b.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A quantity control: minus, the number, plus. The buttons keep the number between 1 and the
 * maximum (0 when the maximum is 0); a typed number above the maximum becomes the maximum, and an
 * emptied field counts as 0. Every change is told to the NumChangedListener.
 */
public class NumEditText extends LinearLayout implements View.OnClickListener, TextWatcher {

	private final Button minus, plus;
	private final EditText edit;
	/**
	 * Updated only in afterTextChanged, so it always matches the last accepted text.
	 */
	private int num = 0;
	private int maxnum = Integer.MAX_VALUE;
	private NumChangedListener listener;

	public NumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		minus = new Button(context);
		minus.setText("-");
		edit = new EditText(context);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// At most 6 digits (at most 999999), so Integer.parseInt below cannot overflow.
		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		edit.setGravity(Gravity.CENTER);
		edit.setMinEms(2);
		plus = new Button(context);
		plus.setText("+");
		addView(minus);
		addView(edit);
		addView(plus);
		minus.setOnClickListener(this);
		plus.setOnClickListener(this);
		edit.addTextChangedListener(this);
		// Sets the text to "0", which runs afterTextChanged: num becomes 0 and minus is disabled.
		setNum(0);
	}

	public int getNum() {
		return num;
	}

	public void setNum(int value) {
		// Clamps to 0..maxnum and sets the text; num follows through afterTextChanged. Example:
		// maxnum 10, setNum(15) writes "10".
		edit.setText(String.valueOf(Math.max(0, Math.min(value, maxnum))));
	}

	public void setMaxnum(int maxnum) {
		this.maxnum = maxnum;
		// Lowering the maximum below the current number pulls the number down to the new maximum.
		if (num > maxnum) {
			setNum(maxnum);
		}
	}

	public void setNumChangedListener(NumChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Minus stops at 1, so the buttons alone never reach 0; only typing or setNum can give 0.
		if (v == minus && num > 1) {
			setNum(num - 1);
		} else if (v == plus && num < maxnum) {
			setNum(num + 1);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field counts as 0; the number input type and the length filter keep the text to
		// digits Integer.parseInt can read.
		int value = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
		if (value > maxnum) {
			// setNum rewrites the text, which re-enters this method with the maximum, and the
			// return keeps the over-maximum value from being reported. Example: maxnum 50, typed
			// 75, so the field shows "50" and the listener hears 50.
			setNum(maxnum);
			return;
		}
		num = value;
		minus.setEnabled(num > 1);
		plus.setEnabled(num < maxnum);
		if (listener != null) {
			listener.numchanged(num);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
