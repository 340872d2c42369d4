/*
 * Builds an expandable list of TongyongType groups for any Activity. Each group row shows only the
 * name and an arrow, and its single child row lays out the group's TongyongTypeChild entries in a
 * MyGridView through ExListChildGridViewAdapter. Tapping a grid cell reports a label made of the
 * group name and the child name to the activity through OnExListGridInteractionListener, which the
 * activity must implement. No group picture is loaded here, and the callback receives a string
 * rather than a model object.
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

public class ExListAdpater extends BaseExpandableListAdapter {
    /**
     * A plain Activity, so any screen can host this adapter as long as it implements the grid
     * listener.
     */
    private Activity m_Context;
    private ArrayList<TongyongType> datas;
    private OnExListGridInteractionListener m_Listener;

    public ExListAdpater(Activity context, ArrayList<TongyongType> datas) {
        super();
        this.m_Context = context;
        this.datas = datas;
        if (context instanceof OnExListGridInteractionListener) {
            m_Listener = (OnExListGridInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnExListGridInteractionListener");
        }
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
        // One child row per group, holding the whole grid, so childPosition is always 0.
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
        // The group's full child list, which the grid adapter consumes as a single unit.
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
        // Inflated fresh on every call; convertView is ignored.
        View view = View.inflate(m_Context, R.layout.layout_exlistview_groupview, null);
        ImageView img_group_title = (ImageView) view.findViewById(R.id.img_group_title);
        TextView groupitemTitle = (TextView) view.findViewById(R.id.textview_group_title);
        // Visibility is never set here, so the arrow keeps whatever the layout declares.
        ImageView img_group_indicator = (ImageView) view.findViewById(R.id.img_group_indicator);

        if (groupItem != null) {
            if (!TextUtils.isEmpty(groupItem.getName())) {
                groupitemTitle.setText(groupItem.getName());
            }
        }

        if(isExpanded) {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_zhankai);
        } else {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_shouqi);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Captured so the tap handler can prefix the child's name with its group's name.
        final TongyongType goodsType = (TongyongType) getGroup(groupPosition);
        final ArrayList<TongyongTypeChild> childList = (ArrayList<TongyongTypeChild>) getChild(groupPosition, childPosition);
        View childView = View.inflate(m_Context, R.layout.layout_exlistview_childview, null);
        MyGridView gridview = (MyGridView) childView.findViewById(R.id.gridview_exlistview_item);
        if(childList != null) {
            // A new grid adapter is created for each child view from the group's child list.
            ExListChildGridViewAdapter gridAdapter = new ExListChildGridViewAdapter(m_Context, childList);
            gridview.setAdapter(gridAdapter);
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TongyongTypeChild child = childList.get(position);
                // Joins the two names with a hyphen, so group "A" and child "B" produce "A-B".
                m_Listener.onExListGridInteraction(goodsType.getName() + "-" + child.getName());
            }
        });

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnExListGridInteractionListener {
        public void onExListGridInteraction(String info);
    }
}
