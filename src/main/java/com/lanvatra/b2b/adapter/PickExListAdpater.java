/*
 * Adapts a list of TongyongType groups to an expandable list. Each group row shows the group's
 * name and an indicator for its expanded state. Each group has exactly one child row, which lays
 * out all of that group's TongyongTypeChild items in a MyGridView through an
 * ExListChildGridViewAdapter built on demand. getGroupView and getChildView call getGroup and
 * getChild, which read straight from the datas list held since construction.
 */
package com.lanvatra.b2b.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.TongyongType;
import com.lanvatra.b2b.model.TongyongTypeChild;
import com.lanvatra.b2b.ui.MyGridView;

import java.util.ArrayList;

public class PickExListAdpater extends BaseExpandableListAdapter {

    private Activity m_Context;
    /**
     * Held by reference and never modified here; null is tolerated and reads as zero groups.
     */
    private ArrayList<TongyongType> datas;

    public PickExListAdpater(Activity context, ArrayList<TongyongType> datas) {
        this.m_Context = context;
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // A null list yields 0 groups, so the list has no group positions to ask getGroup or
        // getChild about.
        if (datas != null) {
            count = datas.size();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // each group shows all of its children in a single grid row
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
        ArrayList<TongyongTypeChild> child = null;
        if (datas != null) {
            // Returns the group's whole child list rather than one child, because the single child
            // row renders all of them; childPosition is ignored.
            child = datas.get(groupPosition).getChildList();
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child row per group this is 0 for every child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so an id points to the same item only while datas keeps its
        // order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final TongyongType groupItem = (TongyongType) getGroup(groupPosition);

        // A new view is inflated on every call and convertView is ignored, so the title and
        // indicator always start from the layout's defaults.
        View view = View.inflate(m_Context, R.layout.layout_exlistview_groupview, null);

        ImageView img_group_title = (ImageView) view.findViewById(R.id.img_group_title);
        TextView groupitemTitle = (TextView) view.findViewById(R.id.textview_group_title);
        ImageView img_group_indicator = (ImageView) view.findViewById(R.id.img_group_indicator);

        // When the group or its name is null or empty, the title keeps the layout's default text.
        if (groupItem!=null&&!TextUtils.isEmpty(groupItem.getName())) {
            groupitemTitle.setText(groupItem.getName());
        }

        // The expanded flag picks one of two indicator drawables, so the icon follows the group's
        // open or closed state on each redraw.
        if (isExpanded) {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_zhankai);
        } else {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_shouqi);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The cast matches getChild, which hands back the group's entire child list, not a single
        // child.
        final ArrayList<TongyongTypeChild> childList = (ArrayList<TongyongTypeChild>) getChild(groupPosition,
                childPosition);

        View childView = View.inflate(m_Context, R.layout.layout_exlistview_childview, null);

        MyGridView gridview = (MyGridView) childView.findViewById(R.id.gridview_exlistview_item);

        // With no child list the grid gets no adapter, so an expanded group shows an empty row.
        if (childList != null) {
            ExListChildGridViewAdapter childGridviewAdapter = new ExListChildGridViewAdapter(m_Context, childList);
            gridview.setAdapter(childGridviewAdapter);
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TongyongTypeChild child = childList.get(position);
            }
        });

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
