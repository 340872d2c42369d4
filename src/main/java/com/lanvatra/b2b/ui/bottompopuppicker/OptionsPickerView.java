/*
 * Shows a bottom dialog with three NumberPicker wheels. fillWheels picks the second wheel's list
 * by the first wheel's index and the third wheel's list by the first two, then fill writes each
 * list's labels into its wheel. Changing the first wheel resets the two below it to 0, and
 * changing the second resets the third. The confirm button reports the three wheel values and then
 * closes the dialog; cancel only closes it.
 */
package com.lanvatra.b2b.ui.bottompopuppicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;

import com.lanvatra.b2b.R;

import java.util.List;

/**
 * A picker that slides up from the bottom with up to three linked wheels (for example province, city
 * and county): the second wheel lists the items under the first wheel's choice, the third those
 * under the second's. 确定 tells the OnOptionsSelectListener the three chosen indexes.
 */
public class OptionsPickerView<T> implements View.OnClickListener {

	/**
	 * Receives the three wheel indexes; a hidden wheel reports 0.
	 */
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Dialog dialog;
	private final View content;
	private final NumberPicker[] wheels = new NumberPicker[3];
	private List<T> options1Items;
	private List<List<T>> options2Items;
	private List<List<List<T>>> options3Items;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		content = View.inflate(context, R.layout.layout_pickerview_options, null);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wheels[0] = (NumberPicker) content.findViewById(R.id.options1);
		wheels[1] = (NumberPicker) content.findViewById(R.id.options2);
		wheels[2] = (NumberPicker) content.findViewById(R.id.options3);
		content.findViewById(R.id.btnSubmit).setOnClickListener(this);
		content.findViewById(R.id.btnCancel).setOnClickListener(this);
		// A new first choice changes the lists below it, so the second and third wheels restart at
		// their first item.
		wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillWheels(newVal, 0, 0);
			}
		});
		wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillWheels(wheels[0].getValue(), newVal, 0);
			}
		});
	}

	/** The items of the three wheels; the lists below the first are linked to the choices above them. */
	public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items, boolean linkage) {
		// Storing the lists and filling the wheels resets every wheel to index 0.
		this.options1Items = options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;
		fillWheels(0, 0, 0);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wheels[0].setWrapSelectorWheel(cyclic1);
		wheels[1].setWrapSelectorWheel(cyclic2);
		wheels[2].setWrapSelectorWheel(cyclic3);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		fillWheels(option1, option2, option3);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
		content.startAnimation(AnimationUtils.loadAnimation(dialog.getContext(), PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	private void fillWheels(int option1, int option2, int option3) {
		// Null when there is no second list or option1 is out of range; fill then hides that
		// wheel.
		List<T> second = options2Items != null && option1 < options2Items.size() ? options2Items.get(option1) : null;
		// Needs option1 in range and option2 within that province's list of lists; otherwise the
		// third wheel gets null and is hidden.
		List<T> third = options3Items != null && option1 < options3Items.size() && option2 < options3Items.get(option1).size()
				? options3Items.get(option1).get(option2) : null;
		fill(wheels[0], options1Items, option1);
		fill(wheels[1], second, option2);
		fill(wheels[2], third, option3);
	}

	private static void fill(NumberPicker wheel, List<?> items, int selected) {
		int count = items == null ? 0 : items.size();
		// Always at least one entry, so the wheel keeps a valid 0..0 range; with no items it holds
		// one blank label and is hidden.
		String[] names = new String[Math.max(1, count)];
		names[0] = "";
		for (int i = 0; i < count; i++) {
			names[i] = String.valueOf(items.get(i));
		}
		// Clearing the old labels first keeps the wheel from indexing an older, shorter array with
		// the new range while the min and max change.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(names.length - 1);
		wheel.setDisplayedValues(names);
		// Clamps the selection to the last entry. Example: 3 cities and selected 5 gives value 2.
		wheel.setValue(Math.min(selected, names.length - 1));
		wheel.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && listener != null) {
			listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
		}
		// Both buttons close the dialog; only the confirm button reports the values first.
		dialog.dismiss();
	}
}
