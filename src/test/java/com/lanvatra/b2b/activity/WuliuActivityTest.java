/*
 * Checks the logistics screen for a shipped order, whose four steps are listed with the timeline's
 * outer connectors hidden, and for an order with no logistics data, which only gets a toast.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;

public class WuliuActivityTest extends AppTest {

	@Test
	public void aShippedOrderShowsItsLogisticsStepsAndAnUnshippedOneHasNone() {
		WuliuActivity wuliu = open(WuliuActivity.class, new Intent().putExtra("ordersn", "20261204504"));
		ListView steps = (ListView) wuliu.findViewById(R.id.listview_wuliu);
		waitUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 4);
		View latest = steps.getAdapter().getView(0, null, steps);
		assertEquals("运输中，到达上海浦东分拨中心", ((TextView) latest.findViewById(R.id.textview_progressDesc)).getText().toString());
		// The first row hides its upper connector and the last row its lower one, so the timeline
		// ends cleanly at both ends.
		assertEquals(View.INVISIBLE, latest.findViewById(R.id.view_top_line).getVisibility());
		assertEquals(View.INVISIBLE, steps.getAdapter().getView(3, null, steps).findViewById(R.id.view_bottom_line).getVisibility());

		open(WuliuActivity.class, new Intent().putExtra("ordersn", "20261202502"));
		waitUntil(() -> toasted("暂无物流信息"));

		// Opened again through openPausedWhileLoading; the four steps must still fill the list.
		ListView again = (ListView) openPausedWhileLoading(WuliuActivity.class, new Intent().putExtra("ordersn", "20261204504")).get().findViewById(R.id.listview_wuliu);
		waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
	}
}
