/*
 * Tests the company info screen against the shop's company and invoice records. openAs logs in
 * with a phone number and waits for the company name to appear. The owner saves both sections, and
 * the region picker's codes reach the invoice. A paused load with no regions still ends with the
 * placeholder and no progress view. Each field check blocks saving with its own toast, and another
 * member sees the company section locked.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CompanyInfoActivityTest extends AppTest {

	private CompanyInfoActivity company;

	private void openAs(String phone) {
		login(phone, "123456");
		company = open(CompanyInfoActivity.class);
		// The name field filling up signals that the shop's company answer has been applied.
		waitUntil(() -> ((TextView) company.findViewById(R.id.textview_companyname)).getText().length() > 0);
	}

	private String text(int id) {
		return ((TextView) company.findViewById(id)).getText().toString();
	}

	@Test
	public void theOwnerSavesTheCompanyAndTheInvoiceWithTheRegionPicker() {
		openAs("13800000001");
		assertEquals("上海示例汽配有限公司", text(R.id.textview_companyname));
		assertEquals("021-50001234", text(R.id.edittext_chuanzhen));
		// The save button is shown for the owner 13800000001, while the last test shows it hidden
		// for 13800000002.
		assertTrue(shown(company.findViewById(R.id.btn_edit_qyxx)));

		type(company, R.id.edittext_qyjj, "汽车配件与养护用品批发");
		click(company, R.id.btn_edit_qyxx);
		waitUntil(() -> toasted("企业信息保存成功"));
		JSONObject saved = shop.data().getJSONArray("companies").getJSONObject(0);
		assertEquals("汽车配件与养护用品批发", saved.getString("companyDescription"));
		// The fax was left as loaded yet reached the shop, so the whole section is sent, not just
		// the changed field.
		assertEquals("021-50001234", saved.getString("companyFax"));

		type(company, R.id.edittext_dwmc, "上海示例汽配有限公司");
		type(company, R.id.edittext_nsrsbm, "91310115MA1K3YJ12X");
		type(company, R.id.edittext_fapiaoname, "张三");
		click(company, R.id.textview_detailfapiao);
		click(company, R.id.textview_province);
		// The picker's third column is set to its second entry, which with the first two columns
		// as they open gives the district shown below.
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.options3)).setValue(1);
		picker.findViewById(R.id.btnSubmit).performClick();
		assertEquals("上海市,上海市,徐汇区", text(R.id.textview_province));
		click(company, R.id.btn_edit_fpxx);
		waitUntil(() -> toasted("发票信息保存成功"));
		JSONObject invoice = shop.data().getJSONArray("invoices").getJSONObject(0);
		// The names shown are saved as the matching province, city and district codes joined by
		// commas.
		assertEquals("310000,310100,310104", invoice.getString("invRecProvince"));
		assertEquals("2", invoice.getString("invContent"));
		// The new invoice id is also written into the logged-in user's info.
		assertEquals(invoice.getString("invId"), app.getUserInfo().getInvId());
	}

	@Test
	public void theDetailsComeAfterAPauseAndWithoutRegionsToPickFrom() {
		// The added invoice has a saved region code, but with the region list emptied nothing
		// matches it, so the placeholder text shows.
		shop.data().getJSONArray("invoices").add(new JSONObject().fluentPut("memberId", "1").fluentPut("invId", "77").fluentPut("invRecProvince", "320000,320500,320508"));
		shop.data().put("regions", new JSONArray());
		login();
		// The screen is paused while the shop holds its answers and is resumed afterwards, so the
		// answers land on a screen that went through a pause.
		company = openPausedWhileLoading(CompanyInfoActivity.class, new Intent()).get();
		waitUntil(() -> text(R.id.textview_companyname).length() > 0);
		assertEquals("请选择省市区", text(R.id.textview_province));
		assertFalse(shown(company.findViewById(R.id.layout_progress)));
	}

	@Test
	public void eachCheckShowsItsMessage() {
		openAs("13800000001");
		click(company, R.id.btn_edit_qyxx);
		// With nothing changed, saving is refused outright.
		assertTrue(toasted("暂无需要保存的内容"));
		type(company, R.id.edittext_chuanzhen, "fax");
		click(company, R.id.btn_edit_qyxx);
		assertTrue(toasted("请输入正确的传真号码"));
		type(company, R.id.edittext_chuanzhen, "021-50001235");
		type(company, R.id.edittext_banknum, "1234");
		click(company, R.id.btn_edit_qyxx);
		assertTrue(toasted("请输入正确的银行账号"));
		type(company, R.id.edittext_banknum, "6222020200112233445");
		type(company, R.id.edittext_postcode, "012345");
		click(company, R.id.btn_edit_qyxx);
		// Each correction moves on to the next failing field: a fax of letters, a 4-digit account
		// number and a postcode starting with 0 are each rejected.
		assertTrue(toasted("请输入正确的邮政编码"));

		type(company, R.id.edittext_nsrsbm, "123");
		click(company, R.id.btn_edit_fpxx);
		assertTrue(toasted("请输入正确的纳税人识别码"));
		// Emptying the taxpayer id lets the checks reach the registered phone, so an empty id
		// passes while 5000 as a phone does not.
		type(company, R.id.edittext_nsrsbm, "");
		type(company, R.id.edittext_zcphone, "5000");
		click(company, R.id.btn_edit_fpxx);
		assertTrue(toasted("请输入正确的注册电话"));
		// No invoice save was ever sent, so the shop still has none.
		assertTrue(shop.data().getJSONArray("invoices").isEmpty());
	}

	@Test
	public void anotherMembersCompanyIsReadOnly() {
		openAs("13800000002");
		assertFalse(shown(company.findViewById(R.id.btn_edit_qyxx)));
		assertFalse(company.findViewById(R.id.edittext_qyjj).isEnabled());
		// Only the company section is locked, and the invoice fields stay editable.
		assertTrue(company.findViewById(R.id.edittext_dwmc).isEnabled());
	}
}
