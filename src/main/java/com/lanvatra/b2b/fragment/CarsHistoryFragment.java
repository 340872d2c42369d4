/*
 * Shows the car history stored through CarsHistoryDao as a list and rebuilds it on every resume.
 * The views are bound in onCreateView and the DAO is created in onActivityCreated, and both run
 * before onResume. In onResume, initData reads all rows, wires the list and the clear link, and
 * fills a new adapter. Tapping a row copies its stored car fields into a ServicelistItem and opens
 * SearchResultActivity as a car-item search. The clear link deletes the loaded rows from storage
 * and empties the list.
 */
package com.lanvatra.b2b.fragment;

import android.content.Context;
import android.content.Intent;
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

public class CarsHistoryFragment extends Fragment
{
    public static final String TAG = "CarsHistoryFragment";

    private ListView listview_carshistory;
    private TextView textview_clearcarshistory;
    private Context m_Context;
    /**
     * Replaced on every initData call, so rows stored while the fragment was paused appear when it
     * resumes.
     */
    private QuickAdapter<CarsHistory> m_Adapter;
    private CarsHistoryDao carsHistoryDao;
    private List<CarsHistory> m_HistoryList;
    public CarsHistoryFragment ()
    {
    }

    public static CarsHistoryFragment newInstance()
    {
        CarsHistoryFragment fragment = new CarsHistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_carshistory, container, false);
        listview_carshistory = (ListView) view.findViewById(R.id.listview_carshistory);
        textview_clearcarshistory = (TextView) view.findViewById(R.id.textview_clearcarshistory);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        m_Context = getActivity();
        carsHistoryDao = new CarsHistoryDao(m_Context);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initData();
    }

    private void initData()
    {
        // Empties the list from the previous resume before the field is pointed at a fresh DAO
        // read.
        if(m_HistoryList != null)
            m_HistoryList.clear();

        m_HistoryList = carsHistoryDao.getAllHistory();
        m_Adapter = new QuickAdapter<CarsHistory>(m_Context, R.layout.layout_carhistoryitem)
        {
            @Override
            protected void convert(BaseAdapterHelper helper, CarsHistory item)
            {
                helper.setText(R.id.textview, item.getModelname());
            }
        };
        // The handler reads the row back from the adapter by position, so it sees whatever the
        // attached adapter holds; a null item opens nothing.
        listview_carshistory.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                CarsHistory item = (CarsHistory) adapterView.getItemAtPosition(position);
                if(item != null)
                {
                    ServicelistItem servicelistItem = new ServicelistItem();
                    // Copies only the car fields the search screen receives; keyName repeats the
                    // model name and isconfirm is passed as the string "0".
                    servicelistItem.setId(item.getCarid());
                    servicelistItem.setDataCode(item.getDatacode());
                    servicelistItem.setModelName(item.getModelname());
                    servicelistItem.setYear(item.getYear());
                    servicelistItem.setCapa(item.getCapa());
                    Intent intent = new Intent(m_Context, SearchResultActivity.class);
                    intent.putExtra("carItem", servicelistItem);
                    intent.putExtra("searchType", "CarItemSearch");
                    intent.putExtra("keyName", servicelistItem.getModelName());
                    intent.putExtra("isconfirm", "0");
                    m_Context.startActivity(intent);
                }
            }
        });
        // With no stored rows the new adapter is not attached to the list.
        if(m_HistoryList != null && m_HistoryList.size() > 0)
        {
            m_Adapter.addAll(m_HistoryList);
            listview_carshistory.setAdapter(m_Adapter);
        }

        textview_clearcarshistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Does nothing when no rows were loaded.
                if(m_HistoryList != null && m_HistoryList.size() > 0)
                {
                    // The DAO receives the loaded rows before m_HistoryList.clear() runs; clearing
                    // first would hand it an empty list. The adapter is then emptied and refreshed
                    // so the rows disappear at once, and a short toast follows.
                    carsHistoryDao.deleteAllHistory(m_HistoryList);
                    m_Adapter.clear();
                    m_Adapter.notifyDataSetChanged();
                    m_HistoryList.clear();
                    Toast.makeText(m_Context, "浏览记录已清空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
