/*
 * Drives an expandable list of TongyongType groups for SearchResultActivity. Each group row shows
 * the group's picture, its name and an arrow. Under each group sits exactly one child row, which
 * holds a non-scrolling list of that group's TongyongTypeChild entries. Tapping an entry passes it
 * back to the activity through OnDrawerAllCarsInteractionListener, and the constructor throws
 * unless the activity implements it. updateChild replaces one group's child list in place; the
 * screen changes only when the list view asks for child views again, for example after
 * notifyDataSetChanged.
 */
package com.lanvatra.b2b.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.model.TongyongTypeChild;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;

public class DrawerAllCarsExListAdpater extends BaseExpandableListAdapter {

    /**
     * The activity is the inflation context for every row and, once cast in the constructor, the
     * tap listener as well.
     */
    private SearchResultActivity m_Context;
    /**
     * Held by reference and not copied, so updateChild changes the caller's group objects too.
     */
    private ArrayList<TongyongType> datas;
    private OnDrawerAllCarsInteractionListener m_Listener;

    public DrawerAllCarsExListAdpater(SearchResultActivity context, ArrayList<TongyongType> datas) {
        super();
        this.m_Context = context;
        this.datas = datas;
        if (context instanceof OnDrawerAllCarsInteractionListener) {
            m_Listener = (OnDrawerAllCarsInteractionListener) context;
        } else {
            // A null context also fails here, because instanceof is false for null and
            // context.toString() then throws NullPointerException.
            throw new RuntimeException(context.toString() + " must implement OnDrawerAllCarsInteractionListener");
        }
    }

    /**
     * groupID is an index into datas; a value outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void updateChild(int groupID, ArrayList<TongyongTypeChild> childList) {
        datas.get(groupID).setChildList(childList);
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        if (datas != null) {
            count = datas.size();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports a single child because that one child view renders the whole child
        // list, so childPosition is always 0 in the methods below.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        TongyongType groupItem = null;
        if (datas != null) {
            groupItem = datas.get(groupPosition);
        }
        return groupItem;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's entire child list, not one entry; getChildView relies on this when
        // it casts the result to ArrayList.
        ArrayList<TongyongTypeChild> child = null;
        if (datas != null) {
            TongyongType groupItem = datas.get(groupPosition);
            child = groupItem.getChildList();
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TongyongType groupItem = (TongyongType) getGroup(groupPosition);
        // A fresh view is inflated on each call and convertView is not reused, so nothing from an
        // earlier row carries over.
        View view = View.inflate(m_Context, R.layout.layout_exlistview_groupview, null);
        ImageView img_group_title = (ImageView) view.findViewById(R.id.img_group_title);
        TextView groupitemTitle = (TextView) view.findViewById(R.id.textview_group_title);
        ImageView img_group_indicator = (ImageView) view.findViewById(R.id.img_group_indicator);
        img_group_indicator.setVisibility(View.VISIBLE);

        if (groupItem != null) {
            // The picture request starts first; a null or empty name leaves the title at whatever
            // text the layout declares.
            Utils.setImgWithPicasso(m_Context, groupItem.getGcPic(), img_group_title);
            if (!TextUtils.isEmpty(groupItem.getName())) {
                groupitemTitle.setText(groupItem.getName());
            }
        }

        // The arrow icon follows isExpanded, which the list view passes in when it redraws the
        // group after a toggle.
        if (isExpanded) {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_zhankai);
        } else {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_shouqi);
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ArrayList<TongyongTypeChild> childList = (ArrayList<TongyongTypeChild>) getChild(groupPosition, childPosition);
        View childView = View.inflate(m_Context, R.layout.layout_exlistview_listchildview, null);
        final NoScrollListView listView = (NoScrollListView) childView.findViewById(R.id.noscroll_listview);

        // Each child row gets its own QuickAdapter, which writes only the child's name into
        // R.id.textview.
        QuickAdapter<TongyongTypeChild> childQuickAdapter = new QuickAdapter<TongyongTypeChild>(m_Context, R.layout.layout_exlistview_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, TongyongTypeChild item) {
                helper.setText(R.id.textview, item.getName());
            }
        };

        // With a null child list the nested list gets no adapter and no tap handler, so the
        // expanded group shows an empty row.
        if (childList != null) {
            childQuickAdapter.addAll(childList);
            listView.setAdapter(childQuickAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes childList, the same list that filled the adapter above, so
                    // row 3 maps to childList.get(3); a null entry produces no callback.
                    TongyongTypeChild child = childList.get(position);
                    if (child != null)
                        m_Listener.onDrawerAllCarsInteractionListener(child);
                }
            });
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnDrawerAllCarsInteractionListener {
        public void onDrawerAllCarsInteractionListener(TongyongTypeChild child);
    }
}
