/*
 * Shows a swipeable pager of pictures from the "images" list extra, starting at the "position"
 * extra, and keeps an "n/total" counter in the header in step with the page. Each page's ImageView
 * is created when the pager asks for it and removed when it leaves, with the picture loaded
 * through Utils.setImgWithPicasso.
 */
package com.lanvatra.b2b.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;

/**
 * 查看大图: the pictures of extra "images", one at a time, from the one at extra "position".
 */
public class ImageGalleryActivity extends SwipeBackActivity {

	private ArrayList<String> m_Images;
	private TextView textHeadTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		m_Images = getIntent().getStringArrayListExtra("images");
		// A missing extra becomes an empty list, so the adapter reports zero pages instead of
		// failing on a null list.
		if (m_Images == null) {
			m_Images = new ArrayList<String>();
		}
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager_gallery);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return m_Images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, the one instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImageGalleryActivity.this);
				String url = m_Images.get(position);
				// My reviews hand over their pictures as paths under the shop's picture folder.
				Utils.setImgWithPicasso(ImageGalleryActivity.this, url.startsWith("http") ? url : HttpCommon.BRAND_IMG_URL + url, imageView);
				// The view has to be added to the container here; the pager only keeps the
				// returned object.
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// At position 0 the pager is already on that page and no selection event arrives, so the
		// title is set directly; position 2 of 5 images shows "3/5".
		showTitle(position);
	}

	private void showTitle(int position) {
		textHeadTitle.setText((position + 1) + "/" + m_Images.size());
	}
}
