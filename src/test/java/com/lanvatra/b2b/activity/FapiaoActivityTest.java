/*
 * Drives the invoice form from two starting points against the shop's JSON data: a seeded invoice
 * that checkout opens the form for, and an invoice answer with nothing in it. The first test keeps
 * the checkout controller so it can pause checkout while the form is open and resume it
 * afterwards. It then checks that the saved invoice id reaches the submitted order.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FapiaoActivityTest extends AppTest {

	@Test
	public void theInvoiceFormIsFilledSavedAndItsIdUsedByTheCheckoutThatOpenedIt() {
		// The seeded invoice belongs to member 1 with id 77, and its province field holds three
		// region codes that the form must show as names.
		shop.data().getJSONArray("invoices").add(new JSONObject().fluentPut("memberId", "1").fluentPut("invId", "77")
				.fluentPut("invCompany", "上海示例汽配有限公司").fluentPut("invContent", "2").fluentPut("invRecProvince", "320000,320500,320508"));
		login();
		ActivityController<SettlementActivity> checkout = Robolectric.buildActivity(SettlementActivity.class, new Intent(app, SettlementActivity.class)
				.putExtra("buynow", true).putExtra("goodsid", "1013").putExtra("goodsname", "壳牌喜力全合成机油 5W-40 4L").putExtra("warehouseid", "W1")
				.putExtra("warehousename", "上海CDC中心仓").putExtra("num", 1).putExtra("price", 268).putExtra("levels", 2).putExtra("goodsImg", "g.png")).setup();
		SettlementActivity settlement = checkout.get();
		click(settlement, R.id.cbx_fapiao);
		started(settlement, FapiaoActivity.class);
		// The checkout is paused as it would be under the form it started, so the later resume
		// tests how it reads the saved invoice back.
		checkout.pause();

		FapiaoActivity fapiao = open(FapiaoActivity.class);
		// The company field is filled only once the stored invoice has arrived, so this waits for
		// it before reading the province.
		waitUntil(() -> ((TextView) fapiao.findViewById(R.id.edittext_dwmc)).getText().length() > 0);
		assertEquals("江苏省,苏州市,姑苏区", ((TextView) fapiao.findViewById(R.id.textview_province)).getText().toString());
		type(fapiao, R.id.edittext_fapiaoname, "李会计");
		click(fapiao, R.id.btn_edit_fpxx);
		waitUntil(fapiao::isFinishing);
		assertTrue(toasted("发票信息保存成功"));
		assertEquals("李会计", shop.data().getJSONArray("invoices").getJSONObject(0).getString("invRecName"));
		assertEquals("320000,320500,320508", shop.data().getJSONArray("invoices").getJSONObject(0).getString("invRecProvince"));
		assertEquals("77", app.getUserInfo().getInvId());

		checkout.resume();
		assertTrue(shown(settlement.findViewById(R.id.layout_fapiao)));
		click(settlement, R.id.textview_submit);
		// The shop starts with seven orders here, so the new order is the eighth, at index 7.
		waitUntil(() -> shop.data().getJSONArray("orders").size() == 8);
		assertEquals("77", shop.data().getJSONArray("orders").getJSONObject(7).getString("invoiceId"));
	}

	@Test
	public void aMemberWithNoInvoiceYetFillsInAnEmptyForm() {
		login();
		// An empty relist is the answer for a member with no invoice, so the form waits for the
		// progress view to hide rather than for filled fields.
		shop.answerNext("invk=findinvoice", 200, "{\"recode\":1,\"remes\":\"成功\",\"relist\":{}}");
		FapiaoActivity fapiao = open(FapiaoActivity.class);
		waitUntil(() -> !shown(fapiao.findViewById(R.id.layout_progress)));
		type(fapiao, R.id.edittext_dwmc, "上海示例汽配有限公司");
		click(fapiao, R.id.btn_edit_fpxx);
		waitUntil(fapiao::isFinishing);
		assertEquals("上海示例汽配有限公司", shop.data().getJSONArray("invoices").getJSONObject(0).getString("invCompany"));
	}
}
