/*
 * Shows a sectioned list of car brands, read from a cached Models object, with pinned section
 * headers, and reports a tapped brand to the hosting search activity. onCreateView inflates the
 * list. onActivityCreated then reads the object stored under the key "models", attaches the inner
 * adapter only when that object and its data list both exist, and binds the activity as listener.
 * The adapter flattens the categories into one run of positions in which each category's first
 * position is its header row. getView hands a tapped brand row's item to the listener.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.model.Models;
import com.lanvatra.b2b.model.ModelsDatas;
import com.lanvatra.b2b.model.ModelsItem;
import com.lanvatra.b2b.ui.pinnedsectionlistview.PinnedSectionListView;
import com.lanvatra.b2b.utils.ImageLoaderUtils;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.List;

public class DrawerAllCarsFragment extends Fragment {

    public static final String TAG = "DrawerAllCarsFragment";
    private PinnedSectionListView m_Pinnedlistview;
    private List<ModelsDatas> m_ModelsDatasList;
    private AllCarsListAdapter m_Adapter;
    /**
     * Set from getActivity in onActivityCreated. The cast means this fragment works only inside
     * SearchResultActivity; any other host throws a ClassCastException there.
     */
    private SearchResultActivity m_Context;
    private OnDrawerAllCarsFragmentChangeListener m_Listener;

    public static DrawerAllCarsFragment newInstance() {
        DrawerAllCarsFragment fragment = new DrawerAllCarsFragment();
        return fragment;
    }

    //生成菜单布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, container, false);
        m_Pinnedlistview = (PinnedSectionListView) view.findViewById(R.id.pinnedlistview);
        m_Pinnedlistview.setShadowVisible(true);
        return view;
    }

    //活动与fragment绑定
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Context = (SearchResultActivity) getActivity();
        SharedPreferences sp = SharedPreferences.getInstance();
        // When nothing is cached under this key, or the object has no data list, no adapter is
        // attached and the list stays empty; the listener check below still runs.
        Models models = (Models) sp.readObject(m_Context,"models");
        if(models != null) {
            m_ModelsDatasList = models.getModelsDatas();
            if(m_ModelsDatasList != null) {
                m_Adapter = new AllCarsListAdapter();
                m_Pinnedlistview.setAdapter(m_Adapter);
            }
        }
        if (!(m_Context instanceof OnDrawerAllCarsFragmentChangeListener)) {
            throw new RuntimeException(m_Context.toString()
                    + " must implement OnDrawerAllCarsFragmentChangeListener");
        }
        m_Listener = m_Context;
    }

    //所有车
    class AllCarsListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private static final int TYPE_CATEGORY_ITEM = 0;
        private static final int TYPE_ITEM = 1;

        private LayoutInflater mInflater;

        public AllCarsListAdapter() {
            mInflater = LayoutInflater.from(m_Context);
        }

        @Override
        public int getCount() {
            // The total is the sum of every category's getItemCount, with each header row already
            // included in those counts.
            int count = 0;
            if(m_ModelsDatasList != null) {
                for (ModelsDatas category : m_ModelsDatasList) {
                    count += category.getItemCount();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if(m_ModelsDatasList == null || position < 0 || position > getCount()) {
                return item;
            }
            // Walks categories while accumulating their sizes. With sizes 3 and 4, position 5
            // gives categoryIndex 5 in the first category, which is not below 3.
            // categoryFirstIndex then becomes 3, and categoryIndex 2 selects item 2 of the second
            // category.
            int categoryFirstIndex = 0;
            for (ModelsDatas category : m_ModelsDatasList) {
                int size = category.getItemCount();
                // in this category
                int categoryIndex = position - categoryFirstIndex;
                if (categoryIndex < size) {
                    return category.getItem(categoryIndex);
                }
                // index out of this category
                categoryFirstIndex += size;
            }
            return item;
        }

        @Override
        public int getItemViewType(final int position) {
            int returnType = TYPE_ITEM;
            if(m_ModelsDatasList == null || position < 0 || position > getCount()) {
                return returnType;
            }
            // Only the exact start of a category is a header. With sizes 3 and 4, positions 0 and
            // 3 return TYPE_CATEGORY_ITEM, and every other position falls through to TYPE_ITEM.
            int categoryFirstIndex = 0;
            for (ModelsDatas category : m_ModelsDatasList) {
                int size = category.getItemCount();
                // in this category
                int categoryIndex = position - categoryFirstIndex;
                if (categoryIndex == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                // index out of this category
                categoryFirstIndex += size;
            }
            return returnType;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two type constants, since the list view requires every value from
            // getItemViewType to lie between 0 and this count minus one.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            switch (type) {
                case TYPE_CATEGORY_ITEM:
                    // Each call inflates a new row, so no text or click listener from an earlier
                    // row carries over.
                    convertView = mInflater.inflate(R.layout.listview_item_header, null);

                    TextView textView = (TextView) convertView.findViewById(R.id.header);
                    // The object at a header position is cast to String, so a category's item at
                    // offset 0 must be its title text.
                    String itemValue = (String) getItem(position);
                    textView.setText(itemValue);
                    break;
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.listview_item, null);
                    TextView content = (TextView) convertView.findViewById(R.id.content);
                    ImageView contentIcon = (ImageView) convertView.findViewById(R.id.content_icon);
                    final ModelsItem item = (ModelsItem) getItem(position);
                    // A null item leaves the row blank and without a click handler.
                    if(item != null) {
                        content.setText(item.getBrandName());
                        if(!TextUtils.isEmpty(item.getLogoUrl())) {
                            ImageLoaderUtils.displayImage(contentIcon, HttpCommon.GOODS_IMG_URL + item.getLogoUrl(), R.drawable.default_image);
                        }
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (m_Listener != null) {
                                    m_Listener.onDrawerAllCarsFragmentChangeListener(item);
                                }
                            }
                        });
                    }
                    break;
            }

            return convertView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so only brand rows deliver taps.
            return getItemViewType(position) != TYPE_CATEGORY_ITEM;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == TYPE_CATEGORY_ITEM;
        }

    }

    /**
     * Implemented by the host activity, which receives the brand row the user tapped.
     */
    public interface OnDrawerAllCarsFragmentChangeListener {
        public void onDrawerAllCarsFragmentChangeListener(ModelsItem item);
    }
}
