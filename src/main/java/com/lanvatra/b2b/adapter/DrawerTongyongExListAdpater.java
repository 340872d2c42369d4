/*
 * Renders TongyongType groups as an expandable list for SearchResultActivity. Each group has a
 * picture, a name and an arrow, and each expanded group shows one child row containing a
 * non-scrolling list of its TongyongTypeChild names. Tapping a name hands that child to the
 * activity via OnDrawerTongyongInteractionListener, which the constructor requires the activity to
 * implement. The group data is read straight from the list passed in and is never modified by this
 * adapter.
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

public class DrawerTongyongExListAdpater extends BaseExpandableListAdapter {
    /**
     * Used for layout inflation and picture loading, and also as m_Listener after the cast below.
     */
    private SearchResultActivity m_Context;
    private ArrayList<TongyongType> datas;
    private OnDrawerTongyongInteractionListener m_Listener;

    public DrawerTongyongExListAdpater(SearchResultActivity context, ArrayList<TongyongType> datas) {
        super();
        this.m_Context = context;
        this.datas = datas;
        // The check runs at construction, so a wrong activity fails at once rather than on the
        // first tap.
        if (context instanceof OnDrawerTongyongInteractionListener) {
            m_Listener = (OnDrawerTongyongInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnDrawerTongyongInteractionListener");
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
        // One child per group: the whole child collection lives in a single nested list view, so
        // childPosition is only ever 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        TongyongType groupItem = null;
        if (datas != null) {
            // A null datas yields null here, and getGroupCount then reports 0, so the list view
            // does not ask for groups in that case.
            groupItem = datas.get(groupPosition);
        }
        return groupItem;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<TongyongTypeChild> child = null;
        if (datas != null) {
            TongyongType groupItem = datas.get(groupPosition);
            // Hands back the group's full child list; if that list is null, getChildView renders
            // an empty row.
            child = groupItem.getChildList();
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions: group 4 has id 4 and its single child has id 0.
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
        // Inflated anew on each call with a null parent; convertView is ignored.
        View view = View.inflate(m_Context, R.layout.layout_exlistview_groupview, null);
        ImageView img_group_title = (ImageView) view.findViewById(R.id.img_group_title);
        TextView groupitemTitle = (TextView) view.findViewById(R.id.textview_group_title);
        ImageView img_group_indicator = (ImageView) view.findViewById(R.id.img_group_indicator);
        // The arrow is always shown for this adapter; only its icon changes with isExpanded below.
        img_group_indicator.setVisibility(View.VISIBLE);

        if (groupItem != null) {
            Utils.setImgWithPicasso(m_Context, groupItem.getGcPic(), img_group_title);
            if (!TextUtils.isEmpty(groupItem.getName())) {
                groupitemTitle.setText(groupItem.getName());
            }
        }

        if (isExpanded) {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_zhankai);
        } else {
            img_group_indicator.setBackgroundResource(R.drawable.icon_kuozhan_shouqi);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ArrayList<TongyongTypeChild> childList = (ArrayList<TongyongTypeChild>) getChild(groupPosition, childPosition);
        View childView = View.inflate(m_Context, R.layout.layout_exlistview_listchildview, null);
        NoScrollListView listView = (NoScrollListView) childView.findViewById(R.id.noscroll_listview);

        if (childList != null) {
            // The QuickAdapter is built only when there is a list to show, and each of its rows
            // displays the child's name.
            QuickAdapter<TongyongTypeChild> childQuickAdapter = new QuickAdapter<TongyongTypeChild>(m_Context, R.layout.layout_exlistview_item) {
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
                    // The tapped position maps directly into childList because that same list
                    // filled the adapter; a null entry at that index produces no callback.
                    TongyongTypeChild child = childList.get(position);
                    if (child != null)
                        m_Listener.onDrawerTongyongInteractionListener(child);
                }
            });
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public interface OnDrawerTongyongInteractionListener {
        public void onDrawerTongyongInteractionListener(TongyongTypeChild child);
    }
}
