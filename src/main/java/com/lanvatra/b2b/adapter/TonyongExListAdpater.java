/*
 * Adapts a list of TongyongType groups to an expandable list. Each group row shows the group's
 * picture, loaded through Utils.setImgWithPicasso, its name and an indicator for its expanded
 * state. Each group has exactly one child row, which lists the names of the group's
 * TongyongTypeChild items in a NoScrollListView. getGroupView and getChildView fill freshly
 * inflated views from getGroup and getChild, which read the datas list given to the constructor
 * without changing it. Tapping a child starts SearchResultActivity for a class search keyed by
 * that child's id path.
 */
package com.lanvatra.b2b.adapter;

import android.app.Activity;
import android.content.Intent;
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

public class TonyongExListAdpater extends BaseExpandableListAdapter {

    private Activity m_Context;
    /**
     * Held by reference and only read; null reads as zero groups.
     */
    private ArrayList<TongyongType> datas;

    public TonyongExListAdpater(Activity context, ArrayList<TongyongType> datas) {
        this.m_Context = context;
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // With a null list the count is 0, so no group or child positions get requested.
        if (datas != null) {
            count = datas.size();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // each group shows all of its children in a single list row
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
            // Returns the group's entire child list, since one child row shows all of it;
            // childPosition is ignored.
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
        // Always 0 in practice because each group has one child row.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they match the same item only while datas keeps its order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        TongyongType groupItem = (TongyongType) getGroup(groupPosition);

        // A new view is inflated each time and convertView is ignored.
        View view = View.inflate(m_Context, R.layout.layout_exlistview_groupview, null);

        ImageView img_group_title = (ImageView) view.findViewById(R.id.img_group_title);
        TextView groupitemTitle = (TextView) view.findViewById(R.id.textview_group_title);
        ImageView img_group_indicator = (ImageView) view.findViewById(R.id.img_group_indicator);
        // The indicator is forced visible instead of trusting the layout default.
        img_group_indicator.setVisibility(View.VISIBLE);
        if (groupItem!=null) {
            // The picture loads for any non-null group; the title stays at its layout default when
            // the name is null or empty.
            Utils.setImgWithPicasso(m_Context,groupItem.getGcPic(),img_group_title);
            if (!TextUtils.isEmpty(groupItem.getName()) ) {
                groupitemTitle.setText(groupItem.getName());
            }
        }

        // The expanded flag selects one of two indicator drawables.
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
        final ArrayList<TongyongTypeChild> childList = (ArrayList<TongyongTypeChild>) getChild(groupPosition,
                childPosition);

        View childView = View.inflate(m_Context, R.layout.layout_exlistview_listchildview, null);

        NoScrollListView listView = (NoScrollListView) childView.findViewById(R.id.noscroll_listview);
        // When the group has no child list, the row is left empty, with no adapter and no click
        // handling.
        if (childList != null) {

            // Each list row shows only the child's name in R.id.textview.
            QuickAdapter<TongyongTypeChild> childQuickAdapter = new QuickAdapter<TongyongTypeChild>(m_Context, R
                    .layout.layout_exlistview_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, TongyongTypeChild item) {
                    helper.setText(R.id.textview, item.getName());
                }
            };
            childQuickAdapter.addAll(childList);
            listView.setAdapter(childQuickAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes childList directly, the list addAll copied into the adapter
                    // in the same order.
                    TongyongTypeChild child = childList.get(position);
                    // 跳到搜索结果页面
                    if (child != null) {
                        // The child's id path goes out as keyWord and its name as keyName, with
                        // fixed extras searchType "classSearch", isconfirm "0" and isGlobalSearch
                        // false. Starting from the Activity needs no new-task flag.
                        Intent intent = new Intent(m_Context, SearchResultActivity.class);
                        intent.putExtra("searchType", "classSearch");
                        intent.putExtra("keyWord", child.getGcIdpath());
                        intent.putExtra("keyName", child.getName());
                        intent.putExtra("isconfirm", "0");
                        intent.putExtra("isGlobalSearch", false);
                        m_Context.startActivity(intent);
                    }
                }
            });
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
