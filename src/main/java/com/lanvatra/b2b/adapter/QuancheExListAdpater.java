/*
 * Adapts a list of TongyongType groups to an expandable list. Each group row shows the group's
 * picture, its name and an indicator for its expanded state. Each group has exactly one child row
 * listing the names of the group's TongyongTypeChild items in a NoScrollListView. updateChild
 * swaps one group's child list inside the same datas list that getGroup and getChild read, and the
 * next build of that child row picks it up. Tapping a child opens SearchResultActivity as a class
 * search on that child.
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

public class QuancheExListAdpater extends BaseExpandableListAdapter {

    private Activity m_Context;
    /**
     * Held by reference; only updateChild writes into it, and null reads as zero groups.
     */
    private ArrayList<TongyongType> datas;

    public QuancheExListAdpater(Activity context, ArrayList<TongyongType> datas) {
        this.m_Context = context;
        this.datas = datas;
    }

    /**
     * Needs a non-null datas and an in-range groupPosition, otherwise get throws. The list is not
     * notified here, so the new children appear only once the caller refreshes the list, for
     * example with notifyDataSetChanged, or the row is rebuilt.
     */
    public void updateChild(int groupPosition,ArrayList<TongyongTypeChild> childList){
        datas.get(groupPosition).setChildList(childList);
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
            // Returns the whole child list because the single child row renders all of it;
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
        // Always 0 in practice, since each group has one child row.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay tied to an item only while datas keeps its order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        TongyongType groupItem = (TongyongType) getGroup(groupPosition);

        // Inflated fresh on each call, ignoring convertView.
        View view = View.inflate(m_Context, R.layout.layout_exlistview_groupview, null);

        ImageView img_group_title = (ImageView) view.findViewById(R.id.img_group_title);
        TextView groupitemTitle = (TextView) view.findViewById(R.id.textview_group_title);
        ImageView img_group_indicator = (ImageView) view.findViewById(R.id.img_group_indicator);
        // The indicator is made visible explicitly rather than relying on the layout's setting.
        img_group_indicator.setVisibility(View.VISIBLE);
        if (groupItem!=null) {
            // The picture loads whenever the group exists, even if its name is empty; the title
            // keeps its default text when the name is null or empty.
            Utils.setImgWithPicasso(m_Context,groupItem.getGcPic(),img_group_title);
            if (!TextUtils.isEmpty(groupItem.getName()) ) {
                groupitemTitle.setText(groupItem.getName());
            }
        }

        // The expanded flag chooses between two indicator drawables.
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

        // Each list row shows only the child's name. The adapter is built even when childList is
        // null, but it is attached only below.
        QuickAdapter<TongyongTypeChild> childQuickAdapter = new QuickAdapter<TongyongTypeChild>(m_Context, R
                .layout.layout_exlistview_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, TongyongTypeChild item) {
                helper.setText(R.id.textview, item.getName());
            }
        };
        // Without a child list, the row stays empty and has no click handling.
        if (childList != null) {
            childQuickAdapter.addAll(childList);
            listView.setAdapter(childQuickAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes childList itself, the same list addAll filled the adapter
                    // from.
                    TongyongTypeChild child = childList.get(position);
                    // 跳到搜索结果页面
                    if (child != null) {
                        // The search screen receives the child's id path as keyWord and its name
                        // as keyName, along with the fixed values searchType "classSearch",
                        // isconfirm "0" and isGlobalSearch false. Because m_Context is an
                        // Activity, startActivity needs no new-task flag.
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
