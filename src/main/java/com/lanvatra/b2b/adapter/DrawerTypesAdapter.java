/*
 * Shows DrawerTypesItem categories in an expandable list for SearchResultActivity. A group row
 * carries the category name and picture, plus an arrow unless the type string rules it out. Its
 * one child row lists the DrawerTypesChild names in a non-scrolling list. Tapping a name forwards
 * that child to the activity through OnDrawerTypesInteractionListener. The type string is fixed at
 * construction and affects only whether the arrow is drawn.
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
import com.lanvatra.b2b.model.DrawerTypesChild;
import com.lanvatra.b2b.model.DrawerTypesItem;
import com.lanvatra.b2b.ui.NoScrollListView;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 分类 exlistview适配器
 */
public class DrawerTypesAdapter extends BaseExpandableListAdapter {

    /**
     * Serves as the inflation context and the picture-loading context and, once cast, as the tap
     * listener.
     */
    private SearchResultActivity m_Context;
    /**
     * Accepts any List, but getChild expects each item's child list to be an ArrayList.
     */
    private List<DrawerTypesItem> datas;
    /**
     * Compared against "3" in getGroupView; any other value, including null, keeps the arrow
     * visible.
     */
    private String m_Type;

    private OnDrawerTypesInteractionListener m_Listener;

    public DrawerTypesAdapter(SearchResultActivity context, List<DrawerTypesItem> datas, String type) {
        super();
        this.m_Context = context;
        this.datas = datas;
        this.m_Type = type;
        if (context instanceof OnDrawerTypesInteractionListener) {
            m_Listener = (OnDrawerTypesInteractionListener) context;
        } else {
            // Thrown at construction when the activity cannot receive taps, so a mismatched screen
            // fails before any row is drawn.
            throw new RuntimeException(context.toString() + " must implement OnDrawerTypesInteractionListener");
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
        // Always one child row per group; that row holds the full list of subcategories, so
        // childPosition stays 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        DrawerTypesItem groupItem = null;
        if (datas != null) {
            groupItem = datas.get(groupPosition);
        }
        return groupItem;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<DrawerTypesChild> child = null;
        if (datas != null) {
            DrawerTypesItem groupItem = datas.get(groupPosition);
            // The group's child list is returned whole; getChildView casts it back and builds a
            // nested list from it.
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
        DrawerTypesItem groupItem = (DrawerTypesItem) getGroup(groupPosition);
        // A new group view is inflated on every call; convertView is not consulted.
        View view = View.inflate(m_Context, R.layout.layout_exlistview_groupview, null);
        ImageView img_group_title = (ImageView) view.findViewById(R.id.img_group_title);
        TextView groupitemTitle = (TextView) view.findViewById(R.id.textview_group_title);
        ImageView img_group_indicator = (ImageView) view.findViewById(R.id.img_group_indicator);
        //区分View 隐藏箭头
        if("3".equals(m_Type)) {
            // GONE also removes the space the arrow would take; its icon is still set below but is
            // not seen.
            img_group_indicator.setVisibility(View.GONE);
        } else {
            img_group_indicator.setVisibility(View.VISIBLE);
        }

        if (groupItem != null) {
            // The title comes from getGcName and the picture from getGcpic; an empty name keeps
            // the layout's default title text.
            if (!TextUtils.isEmpty(groupItem.getGcName())) {
                groupitemTitle.setText(groupItem.getGcName());
            }
            Utils.setImgWithPicasso(m_Context, groupItem.getGcpic(), img_group_title);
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
        final ArrayList<DrawerTypesChild> childList = (ArrayList<DrawerTypesChild>) getChild(groupPosition, childPosition);
        View childView = View.inflate(m_Context, R.layout.layout_exlistview_listchildview, null);
        NoScrollListView listView = (NoScrollListView) childView.findViewById(R.id.noscroll_listview);

        // Rows use layout_lvitem_textview and show getGcName; this adapter is built even when
        // there are no children to add.
        QuickAdapter<DrawerTypesChild> childQuickAdapter = new QuickAdapter<DrawerTypesChild>(m_Context, R.layout.layout_lvitem_textview) {
            @Override
            protected void convert(BaseAdapterHelper helper, DrawerTypesChild item) {
                helper.setText(R.id.textview, item.getGcName());
            }
        };

        // A null list leaves the nested list with no adapter and no tap handler.
        if (childList != null) {
            childQuickAdapter.addAll(childList);
            listView.setAdapter(childQuickAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position matches the index in childList because the adapter was filled from
                    // it in order; whatever entry sits there, null included, is passed to the
                    // listener.
                    DrawerTypesChild child = childList.get(position);
                    m_Listener.onDrawerTypesInteractionListener(child);
                }
            });
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnDrawerTypesInteractionListener {
        public void onDrawerTypesInteractionListener(DrawerTypesChild child);
    }
}
