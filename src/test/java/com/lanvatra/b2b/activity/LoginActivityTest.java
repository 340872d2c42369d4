/*
 * Tests member login in three cases: a correct password, a login whose answer arrives while the
 * screen is paused, and a wrong password with its field checks and server message. Login state is
 * read through app.isLogin and getUserInfo.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTest {

	@Test
	public void theRightPasswordLogsTheMemberIn() {
		assertFalse(app.isLogin());
		login("13800000001", "123456");
		assertTrue(app.isLogin());
		UserInfo user = app.getUserInfo();
		assertEquals("1", user.getMemberId());
		assertEquals("上海示例汽配有限公司", user.getCompanyName());
		// Reopening the login screen prefills the phone number that last logged in.
		assertEquals("13800000001", ((EditText) open(LoginActivity.class).findViewById(R.id.edit_login_username)).getText().toString());
	}

	@Test
	public void aLoginSentWhenTheScreenPausesLogsInAfterwards() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
		type(controller.get(), R.id.edit_login_username, "13800000001");
		type(controller.get(), R.id.edit_login_password, "123456");
		// whileShopWaits holds the shop's answer while the block runs, so the pause happens before
		// the login answer is handled.
		whileShopWaits(() -> {
			click(controller.get(), R.id.btn_login);
			controller.pause();
		});
		controller.resume();
		waitUntil(controller.get()::isFinishing);
		assertTrue(app.isLogin());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndTheFieldsAreChecked() {
		LoginActivity login = open(LoginActivity.class);
		EditText name = (EditText) login.findViewById(R.id.edit_login_username);
		EditText password = (EditText) login.findViewById(R.id.edit_login_password);
		// The checks run in order: an empty phone, then a malformed one such as 12345, then a
		// missing password; a valid phone clears its own error.
		click(login, R.id.btn_login);
		assertEquals("请输入手机号", name.getError().toString());
		type(login, R.id.edit_login_username, "12345");
		click(login, R.id.btn_login);
		assertEquals("请输入正确的手机号", name.getError().toString());
		type(login, R.id.edit_login_username, "13800000001");
		click(login, R.id.btn_login);
		assertNull(name.getError());
		assertEquals("请输入密码", password.getError().toString());

		type(login, R.id.edit_login_password, "654321");
		click(login, R.id.btn_login);
		// The toast shows the message the shop returns, and the screen stays open with the member
		// logged out.
		waitUntil(() -> toasted("密码错误"));
		assertFalse(login.isFinishing());
		assertFalse(app.isLogin());

		click(login, R.id.textview_forgetpassword);
		// Forgot-password shows a dialog whose message holds a service phone number.
		assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("400-000-0000"));
	}
}
