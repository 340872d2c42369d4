/*
 * Pages through a list of chosen photos and deletes the one shown. Every read goes through
 * photos(), so a subclass can point the whole screen at another shared list. Deletes change that
 * list in place, so the screen that opened this one sees them.
 */
package com.lanvatra.b2b.ui.picselect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;

import java.util.ArrayList;

/**
 * Shows the chosen photos one by one, from the one at extra "ID"; 删除 removes the shown one.
 */
public class GalleryActivity extends Activity {

	private ViewPager pager;
	private PagerAdapter adapter;

	/** The photos shown here. */
	protected ArrayList<ImageItem> photos() {
		return Bimp.tempSelectBitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		((TextView) findViewById(R.id.textHeadTitle)).setText("预览");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView delete = (TextView) findViewById(R.id.textview_right);
		delete.setText("删除");
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photos().size() > 0) {
					// Removes the page currently on screen; notifyDataSetChanged then rebuilds the
					// pager from the shortened list.
					photos().remove(pager.getCurrentItem());
					adapter.notifyDataSetChanged();
				}
				// Closes once the list is empty, whether the last photo was just removed or the
				// list was empty already.
				if (photos().isEmpty()) {
					finish();
				}
			}
		});
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return photos().size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(GalleryActivity.this);
				// Shows the bitmap already held by the item; an item without one gives an empty
				// page.
				imageView.setImageBitmap(photos().get(position).getBitmap());
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Without POSITION_NONE the pager would keep its old page views after a delete;
				// this makes it recreate every page.
				return POSITION_NONE;
			}
		};
		pager = (ViewPager) findViewById(R.id.viewpager_gallery);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}
}
