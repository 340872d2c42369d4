/*
 * Tests the password change screen. errorAfterSave fills the three fields, clears the error on one
 * field, taps save and returns that field's error text, so each call checks one field's
 * validation. One test changes the password from the account page and logs in again with the new
 * one. The other walks every field check, then sends a wrong old password and expects the server's
 * message.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;

import org.junit.Test;

public class EditPasswordActivityTest extends AppTest {

	private EditPasswordActivity edit;

	private String errorAfterSave(String oldPassword, String newPassword, String repeat, int field) {
		type(edit, R.id.edit_oldpassword, oldPassword);
		type(edit, R.id.edit_newpassword, newPassword);
		type(edit, R.id.edit_renewpassword, repeat);
		((EditText) edit.findViewById(field)).setError(null);
		// The field's error was cleared just before, so a null result means this save set no error
		// on it.
		click(edit, R.id.textview_save);
		CharSequence error = ((EditText) edit.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void theAccountPageChangesThePasswordAndTheNewOneLogsIn() {
		login();
		AccountManageActivity account = open(AccountManageActivity.class);
		assertEquals("13800000001", ((TextView) account.findViewById(R.id.textview_username)).getText().toString());
		click(account, R.id.layout_editpassword);
		Intent intent = started(account, EditPasswordActivity.class);
		edit = open(EditPasswordActivity.class, intent);
		// A valid form passes every check, so the save goes to the shop and the screen closes when
		// it answers.
		errorAfterSave("123456", "abcdef", "abcdef", R.id.edit_newpassword);
		waitUntil(() -> edit.isFinishing());
		assertTrue(toasted("密码修改成功"));

		// The app's preferences file is emptied before logging in again with the new password.
		app.getSharedPreferences("lanvatra", 0).edit().clear().apply();
		login("13800000001", "abcdef");
		assertTrue(app.isLogin());
	}

	@Test
	public void eachCheckShowsItsMessageAndAWrongOldPasswordGetsTheServersMessage() {
		// Opened directly with a member id and no login, since only the checks and the shop's
		// answer are under test.
		edit = open(EditPasswordActivity.class, new Intent().putExtra("memberid", "1"));
		assertEquals("请输入旧密码", errorAfterSave("", "abcdef", "abcdef", R.id.edit_oldpassword));
		assertEquals("请输入新密码", errorAfterSave("123456", "", "abcdef", R.id.edit_newpassword));
		// Each case keeps the earlier fields valid, so the checks run as old password, new
		// password given, new differs from old, at least 6 characters, repeat given, repeat
		// matches.
		assertEquals("新密码不能与旧密码相同", errorAfterSave("123456", "123456", "123456", R.id.edit_newpassword));
		assertEquals("密码不能少于6位", errorAfterSave("123456", "abc", "abc", R.id.edit_newpassword));
		assertEquals("请再次输入新密码", errorAfterSave("123456", "abcdef", "", R.id.edit_renewpassword));
		assertEquals("请输入相同的新密码", errorAfterSave("123456", "abcdef", "abcdeg", R.id.edit_renewpassword));

		// Every local check passes here, so the request reaches the shop, which rejects 111111 as
		// the old password.
		errorAfterSave("111111", "abcdef", "abcdef", R.id.edit_newpassword);
		waitUntil(() -> toasted("旧密码错误"));
		assertFalse(edit.isFinishing());
	}
}
