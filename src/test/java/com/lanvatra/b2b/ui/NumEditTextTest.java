package com.lanvatra.b2b.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumEditTextTest {

	@Test
	public void quantityStaysBetweenOneAndTheMaximumAndEachChangeIsTold() {
		NumEditText num = new NumEditText(RuntimeEnvironment.getApplication(), null);
		Button minus = (Button) num.getChildAt(0);
		EditText edit = (EditText) num.getChildAt(1);
		Button plus = (Button) num.getChildAt(2);
		final List<Integer> told = new ArrayList<Integer>();
		num.setMaxnum(3);
		num.setNum(5);
		assertEquals(3, num.getNum());
		num.setNumChangedListener(new NumChangedListener() {
			@Override
			public void numchanged(int value) {
				told.add(value);
			}
		});

		plus.performClick();
		assertEquals(3, num.getNum());
		assertFalse(plus.isEnabled());
		minus.performClick();
		minus.performClick();
		minus.performClick();
		assertEquals(1, num.getNum());
		assertFalse(minus.isEnabled());

		edit.setText("9");
		assertEquals(3, num.getNum());
		edit.setText("");
		assertEquals(0, num.getNum());
		assertEquals("[2, 1, 3, 0]", told.toString());

		num.setMaxnum(0);
		num.setNum(1);
		assertEquals(0, num.getNum());
	}
}
