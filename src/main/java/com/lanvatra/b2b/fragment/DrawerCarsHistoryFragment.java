/*
 * Lists car models the user has opened before, read from CarsHistoryDao, as the history page of
 * the drawer pager. initData reads the records, rebuilds the adapter and attaches the row and
 * clear handlers. It runs from onActivityCreated when the page is already visible, otherwise from
 * setUserVisibleHint once the DAO exists. A tapped row is turned into a ServicelistItem and passed
 * to the host. The clear button deletes the shown records from the DAO and empties the list.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.db.dao.CarsHistoryDao;
import com.lanvatra.b2b.db.entiry.CarsHistory;
import com.lanvatra.b2b.model.ServicelistItem;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;

import java.util.List;

/**
 * 车型浏览记录
 */
public class DrawerCarsHistoryFragment extends Fragment {
    public static final String TAG = "DrawerCarsHistoryFragment";
    /**
     * The host activity, which also serves as m_Listener and as the context for the DAO, adapter
     * and toasts.
     */
    private SearchResultActivity m_Context;

    private ListView listview_carshistory;
    private TextView textview_clearcarshistory;

    /**
     * A new adapter is built on every initData call, so a reread starts from an empty adapter
     * instead of adding to the old rows.
     */
    private QuickAdapter<CarsHistory> m_Adapter;

    /**
     * The last read from the DAO, shared between initData and the clear handler, which deletes
     * exactly these records.
     */
    private List<CarsHistory> m_HistoryList;

    //抽屉车型
    private OnDrawerCarsHistoryChooseListener m_Listener;
    /**
     * Created in onActivityCreated. setUserVisibleHint uses its non-null value as the sign that
     * views and context are ready.
     */
    private CarsHistoryDao carsHistoryDao;

    public static DrawerCarsHistoryFragment newInstance() {
        DrawerCarsHistoryFragment fragment = new DrawerCarsHistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carshistory, container, false);
        listview_carshistory = (ListView) view.findViewById(R.id.listview_carshistory);
        textview_clearcarshistory = (TextView) view.findViewById(R.id.textview_clearcarshistory);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Context = (SearchResultActivity) getActivity();
        // Fails fast if the host cannot receive the chosen history entry.
        if (!(m_Context instanceof OnDrawerCarsHistoryChooseListener)) {
            throw new RuntimeException(m_Context.toString() + " must implement OnDrawerCarsHistoryChooseListener");
        }
        m_Listener = m_Context;
        carsHistoryDao = new CarsHistoryDao(m_Context);
        // The hint defaults to true, so a fragment that is already current loads here. A page the
        // pager has marked not visible waits for setUserVisibleHint instead.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    /**
     * FragmentPagerAdapter sets this hint when the page becomes current, so the history is reread
     * each time the tab is shown and picks up models chosen in the detail list. initData needs
     * carsHistoryDao and the views, which exist only after onCreateView and onActivityCreated, so a
     * hint that comes earlier leaves the reading to onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && carsHistoryDao != null) {
            initData();
        }

    }

    private void initData() {
        // Empties the previous read before the field is pointed at a fresh list from the DAO.
        if (m_HistoryList != null) {
            m_HistoryList.clear();
        }

        m_HistoryList = carsHistoryDao.getAllHistory();
        m_Adapter = new QuickAdapter<CarsHistory>(m_Context, R.layout.layout_carhistoryitem) {
            @Override
            protected void convert(BaseAdapterHelper helper, CarsHistory item) {
                helper.setText(R.id.textview, item.getModelname());
            }
        };

        // Setting the listener again replaces the one from any earlier initData call, so each tap
        // triggers one callback.
        listview_carshistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the CarsHistory row the adapter holds at that position.
                CarsHistory item = (CarsHistory) parent.getItemAtPosition(position);
                if (item != null) {
                    // Copies the same five fields the detail list stores when it saves a record,
                    // so the host gets the same shape as a choice made in the detail list.
                    ServicelistItem servicelistItem = new ServicelistItem();
                    servicelistItem.setId(item.getCarid());
                    servicelistItem.setDataCode(item.getDatacode());
                    servicelistItem.setModelName(item.getModelname());
                    servicelistItem.setYear(item.getYear());
                    servicelistItem.setCapa(item.getCapa());
                    if (m_Listener != null) {
                        m_Listener.onDrawerCarsHistoryChooseListener(servicelistItem);
                    }
                }
            }
        });

        // The adapter is attached only when the read returned at least one record.
        if (m_HistoryList != null && m_HistoryList.size() > 0) {
            m_Adapter.addAll(m_HistoryList);
            listview_carshistory.setAdapter(m_Adapter);
        }

        textview_clearcarshistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an empty or unread history does nothing, including no toast.
                if (m_HistoryList != null && m_HistoryList.size() > 0) {
                    //清除数据
                    carsHistoryDao.deleteAllHistory(m_HistoryList);
                    m_Adapter.clear();
                    m_Adapter.notifyDataSetChanged();
                    m_HistoryList.clear();
                    Toast.makeText(m_Context, "浏览记录已清空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Implemented by the host activity, which receives the rebuilt ServicelistItem.
     */
    public interface OnDrawerCarsHistoryChooseListener {
        void onDrawerCarsHistoryChooseListener(ServicelistItem item);
    }
}
